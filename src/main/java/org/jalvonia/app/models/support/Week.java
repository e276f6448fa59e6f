/*
 * MapKey with both key parts null plus a load status; its Parcel output appends the status after
 * MapKey's fields.
 */
package org.jalvonia.app.models.support;

import android.os.Parcel;

public class Week extends MapKey {
    public int mLoadStatus;

    protected Week() {
        super(null, null);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(mLoadStatus);
    }
}
