/*
 * Search criteria holding a date range plus lists of staff and supplier ids. They are exposed to
 * Gson and passed between Android components as a Parcelable.
 */
package org.jalvonia.app.models.support;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class SearchImportQuery implements Parcelable {
    @Expose public DateRange dateRange;
    /**
     * Both lists start empty, not null, so callers can add ids at once; only the Parcel
     * constructor can leave them null.
     */
    @Expose public List<Long> importStaffId = new ArrayList<>();
    @Expose private List<Integer> supplierId = new ArrayList<>();

    public SearchImportQuery() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // DateRange is Parcelable, so writeValue stores it with its class name and readValue
        // rebuilds it through its CREATOR.
        out.writeValue(dateRange);
        // A presence byte before each list keeps null distinct from an empty list: 0 means null
        // and 1 means a list follows.
        if (importStaffId == null) {
            out.writeByte((byte) (0x00));
        } else {
            out.writeByte((byte) (0x01));
            out.writeList(importStaffId);
        }
        if (supplierId == null) {
            out.writeByte((byte) (0x00));
        } else {
            out.writeByte((byte) (0x01));
            out.writeList(supplierId);
        }
    }

    protected SearchImportQuery(Parcel in) {
        dateRange = (DateRange) in.readValue(DateRange.class.getClassLoader());
        // Reads in the order written; a list is rebuilt only when its byte is 1, so any other byte
        // gives null.
        if (in.readByte() == 0x01) {
            importStaffId = new ArrayList<Long>();
            in.readList(importStaffId, Long.class.getClassLoader());
        } else {
            importStaffId = null;
        }
        if (in.readByte() == 0x01) {
            supplierId = new ArrayList<Integer>();
            in.readList(supplierId, Integer.class.getClassLoader());
        } else {
            supplierId = null;
        }
    }

    public static final Parcelable.Creator<SearchImportQuery> CREATOR = new Parcelable.Creator<SearchImportQuery>() {
        @Override
        public SearchImportQuery createFromParcel(Parcel in) {
            return new SearchImportQuery(in);
        }

        @Override
        public SearchImportQuery[] newArray(int size) {
            return new SearchImportQuery[size];
        }
    };
}
