/*
 * Holds two business-flow switches, promotion and inventory management, and lets them travel
 * between Android components as a Parcelable. writeToParcel stores each flag as one byte, 1 for
 * true and 0 for false. The Parcel constructor reads the bytes back in the same order, so the two
 * methods must change together.
 */
package org.jalvonia.app.models.dao;

import android.os.Parcel;
import android.os.Parcelable;

public class BizFlow implements Parcelable {

    private boolean promotion;
    private boolean inventoryManagement;

    public BizFlow() {
    }

    public boolean isPromotion() {
        return promotion;
    }

    public void setPromotion(boolean promotion) {
        this.promotion = promotion;
    }

    public boolean isInventoryManagement() {
        return inventoryManagement;
    }

    public void setInventoryManagement(boolean inventoryManagement) {
        this.inventoryManagement = inventoryManagement;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (this.promotion ? 1 : 0));
        dest.writeByte((byte) (this.inventoryManagement ? 1 : 0));
    }

    protected BizFlow(Parcel in) {
        // Any non-zero byte reads as true.
        this.promotion = in.readByte() != 0;
        this.inventoryManagement = in.readByte() != 0;
    }

    public static final Parcelable.Creator<BizFlow> CREATOR = new Parcelable.Creator<BizFlow>() {
        @Override
        public BizFlow createFromParcel(Parcel source) {
            return new BizFlow(source);
        }

        @Override
        public BizFlow[] newArray(int size) {
            return new BizFlow[size];
        }
    };
}
