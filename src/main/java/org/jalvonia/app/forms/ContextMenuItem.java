package org.jalvonia.app.forms;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable menu entry. The parcel order is label, category, icon, which differs from the
 * constructor's argument order.
 */
public class ContextMenuItem implements Parcelable {
    public int labelResId;

    public int iconResId;

    private int categoryId;

    public ContextMenuItem(int labelResId, int iconResId, int categoryId) {
        this.labelResId = labelResId;
        this.iconResId = iconResId;
        this.categoryId = categoryId;
    }

    /**
     * Must read in the same order that writeToParcel writes: label, category, icon.
     */
    protected ContextMenuItem(Parcel in) {
        labelResId = in.readInt();
        categoryId = in.readInt();
        iconResId = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(labelResId);
        dest.writeInt(categoryId);
        dest.writeInt(iconResId);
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
