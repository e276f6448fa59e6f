/*
 * Holds one warranty policy: an id, a title, a description and a length in months.
 * getContentValues builds the column map for the provider, with or without the "_id" column. The
 * Parcelable methods pass the same four fields between components and write a flag byte before
 * each nullable number.
 */
package org.jalvonia.app.models.dao;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import org.jalvonia.app.provider.support.IContentValuesSupport;

/**
 * Entity mapped to table "WarrantyPolicy".
 */
public class WarrantyPolicy implements Parcelable, IContentValuesSupport {

    private Long warrantyPolicyId;
    private String title;
    private String description;
    private Short months;

    public WarrantyPolicy() {
    }

    public WarrantyPolicy(Long warrantyPolicyId, String title, String description, Short months) {
        this.warrantyPolicyId = warrantyPolicyId;
        this.title = title;
        this.description = description;
        this.months = months;
    }

    public Long getWarrantyPolicyId() {
        return warrantyPolicyId;
    }

    public void setWarrantyPolicyId(Long warrantyPolicyId) {
        this.warrantyPolicyId = warrantyPolicyId;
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

    public Short getMonths() {
        return months;
    }

    public void setMonths(Short months) {
        this.months = months;
    }

    @Override
    public ContentValues getContentValues() {
        // Starts from the map without the id and adds it under "_id", so the two maps differ only
        // in that column; a null id is put as a null value.
        ContentValues values = getContentValuesWithoutId();
        values.put("_id", warrantyPolicyId);
        return values;
    }

    @Override
    public ContentValues getContentValuesWithoutId() {
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("description", description);
        values.put("months", months);
        return values;
    }

    protected WarrantyPolicy(Parcel in) {
        // A 0 flag byte means the number was null and no long follows; any other flag means the
        // long comes next.
        warrantyPolicyId = in.readByte() == 0x00 ? null : in.readLong();
        title = in.readString();
        description = in.readString();
        // months travels as an int and is cast back to short; 24 is written as flag 1, then int
        // 24.
        months = in.readByte() == 0x00 ? null : (short) in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each nullable number is preceded by a flag byte, 0 for null and 1 for present, matching
        // the Parcel constructor.
        if (warrantyPolicyId == null) {
            dest.writeByte((byte) 0x00);
        } else {
            dest.writeByte((byte) 0x01);
            dest.writeLong(warrantyPolicyId);
        }
        dest.writeString(title);
        dest.writeString(description);
        if (months == null) {
            dest.writeByte((byte) 0x00);
        } else {
            dest.writeByte((byte) 0x01);
            dest.writeInt(months);
        }
    }

    public static final Creator<WarrantyPolicy> CREATOR = new Creator<WarrantyPolicy>() {
        @Override
        public WarrantyPolicy createFromParcel(Parcel in) {
            return new WarrantyPolicy(in);
        }

        @Override
        public WarrantyPolicy[] newArray(int size) {
            return new WarrantyPolicy[size];
        }
    };
}
