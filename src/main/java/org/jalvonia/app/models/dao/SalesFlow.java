/*
 * Holds five yes-or-no settings for the sales process and carries them through an Android Parcel.
 * writeToParcel stores each flag as one byte, 1 for true and 0 for false, and the Parcel
 * constructor reads them back in the same order. Any nonzero byte reads back as true. An instance
 * made with the public constructor has every flag false until its setters are called.
 */
package org.jalvonia.app.models.dao;

import android.os.Parcel;
import android.os.Parcelable;

@SuppressWarnings("all")
public class SalesFlow implements Parcelable {
    private boolean separateCashierAndSalesman;
    private boolean allowChangingPriceInOrders;
    private boolean allowViewingOthersOrders;
    private boolean requireConfirmingExport;
    private boolean requireCustomerInfo;

    public SalesFlow() {}

    public boolean isSeparateCashierAndSalesman() {
        return separateCashierAndSalesman;
    }

    public void setSeparateCashierAndSalesman(boolean separateCashierAndSalesman) {
        this.separateCashierAndSalesman = separateCashierAndSalesman;
    }

    public boolean isAllowChangingPriceInOrders() {
        return allowChangingPriceInOrders;
    }

    public void setAllowChangingPriceInOrders(boolean allowChangingPriceInOrders) {
        this.allowChangingPriceInOrders = allowChangingPriceInOrders;
    }

    public boolean isAllowViewingOthersOrders() {
        return allowViewingOthersOrders;
    }

    public void setAllowViewingOthersOrders(boolean allowViewingOthersOrders) {
        this.allowViewingOthersOrders = allowViewingOthersOrders;
    }

    public boolean isRequireConfirmingExport() {
        return requireConfirmingExport;
    }

    public void setRequireConfirmingExport(boolean requireConfirmingExport) {
        this.requireConfirmingExport = requireConfirmingExport;
    }

    public boolean isRequireCustomerInfo() {
        return requireCustomerInfo;
    }

    public void setRequireCustomerInfo(boolean requireCustomerInfo) {
        this.requireCustomerInfo = requireCustomerInfo;
    }

    /**
     * Reads the five bytes in exactly the order that writeToParcel writes them, so adding or
     * reordering a field means changing both methods together.
     */
    protected SalesFlow(Parcel in) {
        separateCashierAndSalesman = in.readByte() != 0x00;
        allowChangingPriceInOrders = in.readByte() != 0x00;
        allowViewingOthersOrders = in.readByte() != 0x00;
        requireConfirmingExport = in.readByte() != 0x00;
        requireCustomerInfo = in.readByte() != 0x00;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // One byte per flag. For example, with only requireCustomerInfo true the bytes are 0, 0,
        // 0, 0, 1.
        dest.writeByte((byte) (separateCashierAndSalesman ? 0x01 : 0x00));
        dest.writeByte((byte) (allowChangingPriceInOrders ? 0x01 : 0x00));
        dest.writeByte((byte) (allowViewingOthersOrders ? 0x01 : 0x00));
        dest.writeByte((byte) (requireConfirmingExport ? 0x01 : 0x00));
        dest.writeByte((byte) (requireCustomerInfo ? 0x01 : 0x00));
    }

    /**
     * Android looks up this CREATOR field by name to rebuild SalesFlow objects from a parcel.
     */
    @SuppressWarnings("unused")
    public static final Parcelable.Creator<SalesFlow> CREATOR = new Parcelable.Creator<SalesFlow>() {
        @Override
        public SalesFlow createFromParcel(Parcel in) {
            return new SalesFlow(in);
        }

        @Override
        public SalesFlow[] newArray(int size) {
            return new SalesFlow[size];
        }
    };
}
