/*
 * Holds a discount's title, description and image URL and turns them into ContentValues for the
 * PriceDiscount table. It also implements Parcelable so the object can travel in an Android
 * Parcel. writeToParcel and the Parcel constructor must handle the same fields in the same order:
 * a presence byte, the id when present, then title, description and imageUrl. CREATOR rebuilds
 * instances through that constructor.
 */
package org.jalvonia.app.models.dao;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import org.jalvonia.app.provider.support.IContentValuesSupport;

/**
 * Entity mapped to table "PriceDiscount".
 */
public class PriceDiscount implements Parcelable, IContentValuesSupport {

    private Long priceDiscountId;
    private String title;
    private String description;
    private String imageUrl;

    public PriceDiscount() {
    }

    /**
     * Argument order matches the column order that PriceDiscountDao.readEntity reads.
     */
    public PriceDiscount(Long priceDiscountId, String title, String description, String imageUrl) {
        this.priceDiscountId = priceDiscountId;
        this.title = title;
        this.description = description;
        this.imageUrl = imageUrl;
    }

    public Long getPriceDiscountId() {
        return priceDiscountId;
    }

    public void setPriceDiscountId(Long priceDiscountId) {
        this.priceDiscountId = priceDiscountId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Override
    public ContentValues getContentValues() {
        // Adds the primary key under "_id" after the other columns. A null id is put as null.
        ContentValues values = getContentValuesWithoutId();
        values.put("_id", priceDiscountId);
        return values;
    }

    @Override
    public ContentValues getContentValuesWithoutId() {
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("description", description);
        values.put("imageUrl", imageUrl);
        return values;
    }

    protected PriceDiscount(Parcel in) {
        // A 0x00 flag means the id was null and no long follows; any other byte means a long
        // follows. The read order must mirror writeToParcel exactly, or the strings are read from
        // the wrong position.
        priceDiscountId = in.readByte() == 0x00 ? null : in.readLong();
        title = in.readString();
        description = in.readString();
        imageUrl = in.readString();
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcelled data holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeLong takes a primitive, so a presence byte goes before the id. A null id writes
        // only 0x00; id 5 writes 0x01 and then 5.
        if (priceDiscountId == null) {
            dest.writeByte((byte) 0x00);
        } else {
            dest.writeByte((byte) 0x01);
            dest.writeLong(priceDiscountId);
        }
        // Parcel.writeString accepts null, so the strings need no presence flag.
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(imageUrl);
    }

    /**
     * Required by Parcelable. createFromParcel goes through the Parcel constructor, and newArray
     * returns an array of nulls of the requested size.
     */
    public static final Creator<PriceDiscount> CREATOR = new Creator<PriceDiscount>() {
        @Override
        public PriceDiscount createFromParcel(Parcel in) {
            return new PriceDiscount(in);
        }

        @Override
        public PriceDiscount[] newArray(int size) {
            return new PriceDiscount[size];
        }
    };
}
