/*
 * Extends Shop with three image fields and makes the whole object Parcelable so it can be passed
 * between Android components. One constructor fills the Shop columns from an existing Shop through
 * copyTo. The other rebuilds every field from a Parcel made by writeToParcel, and it must read the
 * fields in exactly the order they were written. Neither path carries the DAO session or the
 * cached owner, so getOwnerUser on a ShopDetail throws the detached exception until
 * __setDaoSession is called on it.
 */
package org.jalvonia.app.models.dao;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Calendar;

/**
 * A copy of a shop being edited, with the new logo picked on the device: imagePath names it, and
 * imageBase64 and imageExt carry it to the server.
 */
public class ShopDetail extends Shop implements Parcelable {
    private String imagePath;
    private String imageExt;
    private String imageBase64;

    /**
     * A null shop gives an empty detail.
     */
    public ShopDetail(Shop shop) {
        // Only the column fields are copied; the image fields start out null.
        if (shop != null) {
            shop.copyTo(this);
        }
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setImageExt(String imageExt) {
        this.imageExt = imageExt;
    }

    public void setImageBase64(String imageBase64) {
        this.imageBase64 = imageBase64;
    }

    //////////////////// parcelable ////////////////////
    public static final Creator<ShopDetail> CREATOR = new Creator<ShopDetail>() {
        @Override
        public ShopDetail createFromParcel(Parcel in) {
            return new ShopDetail(in);
        }

        @Override
        public ShopDetail[] newArray(int size) {
            return new ShopDetail[size];
        }
    };

    protected ShopDetail(Parcel in) {
        setShopId(in.readString());
        // A flag byte comes before the long: 0 means null and nothing more was written, and any
        // other byte means a long follows.
        setBusinessAreaId(in.readByte() == 0x00 ? null : in.readLong());
        setOwnerUserId(in.readString());
        setCode(in.readString());
        setName(in.readString());
        setAddress(in.readString());
        setLogoUrl(in.readString());
        // The Calendar goes through the Parcel's generic value path, which also carries null, so a
        // missing date comes back as null.
        setCreatedDate((Calendar) in.readValue(Calendar.class.getClassLoader()));
        setDescription(in.readString());
        setContactPhone(in.readString());
        byte isConfiguredVal = in.readByte();
        // 0x02 gives null, 0x00 gives false, and any other byte gives true.
        setIsConfigured(isConfiguredVal == 0x02 ? null : isConfiguredVal != 0x00);
        imagePath = in.readString();
        imageExt = in.readString();
        // The image fields come last, after all the Shop columns, in the same order writeToParcel
        // appends them.
        imageBase64 = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getShopId());
        if (getBusinessAreaId() == null) {
            dest.writeByte((byte) 0x00);
        } else {
            dest.writeByte((byte) 0x01);
            dest.writeLong(getBusinessAreaId());
        }
        dest.writeString(getOwnerUserId());
        dest.writeString(getCode());
        dest.writeString(getName());
        dest.writeString(getAddress());
        dest.writeString(getLogoUrl());
        dest.writeValue(getCreatedDate());
        dest.writeString(getDescription());
        dest.writeString(getContactPhone());
        // A Boolean is a single byte: 0 false, 1 true, 2 null.
        dest.writeByte((byte) (getIsConfigured() == null ? 0x02 : getIsConfigured() ? 0x01 : 0x00));
        dest.writeString(imagePath);
        dest.writeString(imageExt);
        dest.writeString(imageBase64);
    }
}
