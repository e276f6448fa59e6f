package org.jalvonia.app.forms;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable menu entry. The parcel order is item, icon, label, which differs from the
 * constructor's argument order.
 */
public class ContextMenuItem implements Parcelable {
    public int itemId;

    public int labelResId;

    private int iconResId;

    public ContextMenuItem(int itemId, int labelResId, int iconResId) {
        this.itemId = itemId;
        this.labelResId = labelResId;
        this.iconResId = iconResId;
    }

    /**
     * Must read in the same order that writeToParcel writes: item, icon, label.
     */
    protected ContextMenuItem(Parcel in) {
        itemId = in.readInt();
        iconResId = in.readInt();
        labelResId = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(itemId);
        dest.writeInt(iconResId);
        dest.writeInt(labelResId);
    }

    public static final Creator<ContextMenuItem> CREATOR = new Creator<ContextMenuItem>() {
        @Override
        public ContextMenuItem createFromParcel(Parcel in) {
            return new ContextMenuItem(in);
        }

        @Override
        public ContextMenuItem[] newArray(int size) {
            return new ContextMenuItem[size];
        }
    };
}
