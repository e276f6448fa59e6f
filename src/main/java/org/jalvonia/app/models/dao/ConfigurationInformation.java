/*
 * Holds a shop's configuration and carries it between components as a Parcelable. Only locale has
 * a setter; the two flows are reached through their getters and changed in place. writeValue
 * stores each flow together with its type, and the Parcel constructor reads it back with that
 * class's loader.
 */
package org.jalvonia.app.models.dao;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The configuration of a shop: its business and sales flows and its locale. Both flows are
 * non-null after the no-arg constructor.
 */
public class ConfigurationInformation implements Parcelable {

    private BizFlow bizFlow = new BizFlow();
    private SalesFlow salesFlow = new SalesFlow();
    private String locale;

    public ConfigurationInformation() {
    }

    public BizFlow getBizFlow() {
        return bizFlow;
    }

    public SalesFlow getSalesFlow() {
        return salesFlow;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue accepts only types Parcel knows how to write, so BizFlow and SalesFlow must
        // be one of those for this call to succeed.
        dest.writeValue(bizFlow);
        dest.writeValue(salesFlow);
        dest.writeString(locale);
    }

    protected ConfigurationInformation(Parcel in) {
        // The order must match writeToParcel: bizFlow, salesFlow, locale. A flow written as null
        // comes back null here, so the non-null promise of the no-arg constructor does not cover
        // unparceled objects.
        bizFlow = (BizFlow) in.readValue(BizFlow.class.getClassLoader());
        salesFlow = (SalesFlow) in.readValue(SalesFlow.class.getClassLoader());
        locale = in.readString();
    }

    public static final Parcelable.Creator<ConfigurationInformation> CREATOR = new Parcelable.Creator<ConfigurationInformation>() {
        @Override
        public ConfigurationInformation createFromParcel(Parcel source) {
            return new ConfigurationInformation(source);
        }

        @Override
        public ConfigurationInformation[] newArray(int size) {
            return new ConfigurationInformation[size];
        }
    };
}
