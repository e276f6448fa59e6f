/*
 * Carries a generated edition name and its option values between Android components as a
 * Parcelable. writeToParcel writes the name and then the list, and the Parcel constructor reads
 * them back in that same order, so the two must change together.
 */
package org.jalvonia.app.models.dao;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Name of a generated edition with the option values it stands for.
 */
public class EditionNameAndValues implements Parcelable {
    private String name;
    /**
     * Starts as an empty list, so readStringList in the Parcel constructor has a list to fill.
     */
    private List<String> values = new ArrayList<>();

    public EditionNameAndValues() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getValues() {
        return values;
    }

    //////////////////// parcelable ////////////////////
    public static final Creator<EditionNameAndValues> CREATOR = new Creator<EditionNameAndValues>() {
        @Override
        public EditionNameAndValues createFromParcel(Parcel in) {
            return new EditionNameAndValues(in);
        }

        @Override
        public EditionNameAndValues[] newArray(int size) {
            return new EditionNameAndValues[size];
        }
    };

    protected EditionNameAndValues(Parcel in) {
        name = in.readString();
        in.readStringList(values);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeStringList(values);
    }
}
