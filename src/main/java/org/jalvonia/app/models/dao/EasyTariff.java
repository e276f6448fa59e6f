/*
 * Pairs an edition name with its selling price, with a no-argument and a full constructor and
 * Parcelable support for handing it between Android components.
 */
package org.jalvonia.app.models.dao;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

public class EasyTariff implements Parcelable {
    private String editionName;
    private BigDecimal sellingPrice;

    public EasyTariff() {
    }

    public String getEditionName() {
        return editionName;
    }

    public void setEditionName(String editionName) {
        this.editionName = editionName;
    }

    public BigDecimal getSellingPrice() {
        return sellingPrice;
    }

    public void setSellingPrice(BigDecimal sellingPrice) {
        this.sellingPrice = sellingPrice;
    }

    /**
     * Either argument may be null; nothing is checked here.
     */
    public EasyTariff(String editionName, BigDecimal sellingPrice) {
        this.editionName = editionName;
        this.sellingPrice = sellingPrice;
    }

    /////////////////////////// Parcelable ///////////////////////////

    protected EasyTariff(Parcel in) {
        editionName = in.readString();
        // readValue matches the writeValue in writeToParcel, so a null price comes back as null.
        sellingPrice = (BigDecimal) in.readValue(BigDecimal.class.getClassLoader());
    }

    public static final Creator<EasyTariff> CREATOR = new Creator<EasyTariff>() {
        @Override
        public EasyTariff createFromParcel(Parcel in) {
            return new EasyTariff(in);
        }

        @Override
        public EasyTariff[] newArray(int size) {
            return new EasyTariff[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Name first, then price; the parcel constructor reads them in this order.
        dest.writeString(editionName);
        dest.writeValue(sellingPrice);
    }
}
