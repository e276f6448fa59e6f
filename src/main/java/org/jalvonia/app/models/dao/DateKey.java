/*
 * Pairs a date string with a total amount and a load status, and travels between Android
 * components as a Parcelable. Equality and hashing use only the date, so keys that differ in total
 * or status still count as equal and collide in hash sets. The parcel constructor reads date,
 * total, then status, the same order writeToParcel writes them.
 */
package org.jalvonia.app.models.dao;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

public class DateKey implements Parcelable {
    /**
     * A new key has status 0, which is NOT_LOADED, because the constructor leaves the int at its
     * default.
     */
    public static final int NOT_LOADED = 0;
    public static final int LOADED = 1;
    public static final int LOADING = 2;

    private String mDate;
    private BigDecimal mTotalAmount;
    private int mLoadStatus;

    public DateKey(String date) {
        this.mDate = date;
    }

    public int getLoadStatus() {
        return mLoadStatus;
    }

    public void setLoadStatus(int status) {
        this.mLoadStatus = status;
    }

    public String getDate() {
        return mDate;
    }

    public BigDecimal getTotalAmount() {
        return mTotalAmount;
    }

    public void setTotalAmount(BigDecimal totalAmount) {
        this.mTotalAmount = totalAmount;
    }

    @Override
    public boolean equals(Object o) {
        DateKey other;
        boolean equal;
        // Non-null input is cast and compared by date alone; two null dates are equal, while a
        // null date against a set one is not.
        if (o != null) {
            other = (DateKey) o;

            if (other.getDate() == null && mDate == null) {
                equal = true;
            } else if (other.getDate() == null && mDate != null) {
                equal = false;
            } else if (other.getDate() != null && mDate == null) {
                equal = false;
            } else {
                equal = other.getDate().equals(mDate);
            }

        } else {
            // Reached only for null, where Object.equals returns false.
            equal = super.equals(o);
        }

        return equal;
    }

    @Override
    public int hashCode() {
        return mDate == null ? 0 : mDate.hashCode();
    }

    public static final Creator<DateKey> CREATOR = new Creator<DateKey>() {
        @Override
        public DateKey createFromParcel(Parcel in) {
            return new DateKey(in);
        }

        @Override
        public DateKey[] newArray(int size) {
            return new DateKey[size];
        }
    };

    protected DateKey(Parcel in) {
        mDate = in.readString();
        // writeValue and readValue carry a null total through the parcel, which a plain write of
        // the number could not.
        mTotalAmount = (BigDecimal) in.readValue(BigDecimal.class.getClassLoader());
        mLoadStatus = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mDate);
        dest.writeValue(mTotalAmount);
        dest.writeInt(mLoadStatus);
    }
}
