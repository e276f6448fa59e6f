package org.jalvonia.app.models.support;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Two-part integer key where either part may be null.
 */
public class MapKey implements Parcelable {
    public Integer mKey1;
    public Integer mKey2;

    public MapKey(Integer key1, Integer key2) {
        mKey1 = key1;
        mKey2 = key2;
    }

    @Override
    public boolean equals(Object o) {
        MapKey mapKey = (MapKey) o;
        if (mapKey != null) {
            // a null part in the other key matches any value
            if (mapKey.mKey1 == null && mapKey.mKey2 == null)
                return true;
            if (mapKey.mKey1 == null) {
                return mapKey.mKey2.equals(mKey2);
            } else if (mapKey.mKey2 == null) {
                return mapKey.mKey1.equals(mKey1);
            } else {
                // Here both parts of the other key are set, so it matches when each value is equal
                // or, as in the other key, the part of this key is null.
                return ( (mKey1 == null || mapKey.mKey1.intValue() == mKey1.intValue()) && (mKey2 == null || mapKey.mKey2.intValue() == mKey2.intValue()));
            }
        }
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        // A null part matches any value, so a key with a null part equals keys whose parts differ;
        // every key therefore takes the same hash.
        return 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each part is written as a presence byte, followed by the int only when the part is
        // present.
        if (mKey1 == null) {
            dest.writeByte((byte) 0x00);
        } else {
            dest.writeByte((byte) 0x01);
            dest.writeInt(mKey1);
        }
        if (mKey2 == null) {
            dest.writeByte((byte) 0x00);
        } else {
            dest.writeByte((byte) 0x01);
            dest.writeInt(mKey2);
        }
    }

    /**
     * Reads in the same order as writeToParcel. A 0x00 byte means the part was null.
     */
    protected MapKey(Parcel in) {
        if (in.readByte() == 0x00) {
            mKey1 = null;
        } else {
            mKey1 = in.readInt();
        }
        if (in.readByte() == 0x00) {
            mKey2 = null;
        } else {
            mKey2 = in.readInt();
        }
    }

    public static final Parcelable.Creator<MapKey> CREATOR = new Parcelable.Creator<MapKey>() {
        @Override
        public MapKey createFromParcel(Parcel in) {
            return new MapKey(in);
        }

        @Override
        public MapKey[] newArray(int size) {
            return new MapKey[size];
        }
    };
}
