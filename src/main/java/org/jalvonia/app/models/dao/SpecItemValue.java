/*
 * Holds an editable copy of one spec item's id and value, filled either from a ModelSpecItem or
 * from explicit arguments, and carries it across Android parcels. writeToParcel and the Parcel
 * constructor must stay in step: they read and write a presence byte, then the id when present,
 * then the value string.
 */
package org.jalvonia.app.models.dao;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Draft value of one spec item of a product. Built from a ModelSpecItem, it copies the item id and
 * value.
 */
public class SpecItemValue implements Parcelable {
    private Long specItemId;
    private String specValue;

    /**
     * Both fields are read once here, so later changes to the ModelSpecItem do not reach this
     * object.
     */
    public SpecItemValue(ModelSpecItem modelSpecItem) {
        this.specItemId = modelSpecItem.getSpecItemId();
        this.specValue = modelSpecItem.getValue();
    }

    public SpecItemValue(Long specItemId, String specValue) {
        this.specItemId = specItemId;
        this.specValue = specValue;
    }

    public Long getSpecItemId() {
        return specItemId;
    }

    public String getSpecValue() {
        return specValue;
    }

    public void setSpecValue(String specValue) {
        this.specValue = specValue;
    }

    //////////////////// parcelable ////////////////////
    public static final Creator<SpecItemValue> CREATOR = new Creator<SpecItemValue>() {
        @Override
        public SpecItemValue createFromParcel(Parcel in) {
            return new SpecItemValue(in);
        }

        @Override
        public SpecItemValue[] newArray(int size) {
            return new SpecItemValue[size];
        }
    };

    protected SpecItemValue(Parcel in) {
        // A zero byte means the id was written as null; for example, byte 0x01 followed by long 42
        // gives id 42.
        specItemId = in.readByte() == 0x00 ? null : in.readLong();
        specValue = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The marker byte lets a null Long survive, because writeLong only takes a primitive.
        if (specItemId == null) {
            dest.writeByte((byte) 0x00);
        } else {
            dest.writeByte((byte) 0x01);
            dest.writeLong(specItemId);
        }
        dest.writeString(specValue);
    }
}
