/*
 * Wraps a ConfigurationInformation value and an isConfigured flag, and getBizFlow and getSalesFlow
 * read straight from the wrapped value. The pair is parcelled as the value and then one flag byte,
 * and the Parcel constructor reads them back in that order.
 */
package org.jalvonia.app.models.dao;

import android.os.Parcel;
import android.os.Parcelable;

@SuppressWarnings("all")
public class ShopConfiguration implements Parcelable {

    /**
     * Starts as an empty object so the flow getters work on a new instance; after unparcelling it
     * holds whatever readValue returned.
     */
    private ConfigurationInformation value = new ConfigurationInformation();
    /**
     * This class has no setter for the flag, so it starts false and the Parcel constructor
     * restores it.
     */
    private boolean isConfigured;

    public ShopConfiguration() {}

    public boolean isConfigured() {
        return isConfigured;
    }

    public BizFlow getBizFlow() {
        return value.getBizFlow();
    }

    public SalesFlow getSalesFlow() {
        return value.getSalesFlow();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(value);
        dest.writeByte((byte) (isConfigured ? 0x01 : 0x00));
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<ShopConfiguration> CREATOR = new Parcelable.Creator<ShopConfiguration>() {
        @Override
        public ShopConfiguration createFromParcel(Parcel in) {
            return new ShopConfiguration(in);
        }

        @Override
        public ShopConfiguration[] newArray(int size) {
            return new ShopConfiguration[size];
        }
    };

    protected ShopConfiguration(Parcel in) {
        value = (ConfigurationInformation) in.readValue(ConfigurationInformation.class.getClassLoader());
        isConfigured = in.readByte() != 0x00;
    }

    public ConfigurationInformation getValue() {
        return value;
    }
}
