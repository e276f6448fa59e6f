package org.jalvonia.app.models.dao;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Draft of a model option with the values its editions take. An id of 0 marks a new option and a
 * negative id an option to delete.
 */
public class ModelOptionWithValues implements Parcelable {
    private long optionId;
    private String name;
    private List<String> values = new ArrayList<>();

    public ModelOptionWithValues() {
    }

    /**
     * The values are the distinct values the model's editions store for this option.
     */
    public ModelOptionWithValues(ModelOption modelOption) {
        this.optionId = modelOption.getModelOptionId();
        this.name = modelOption.getName();
        List<EditionOptionValue> optionValues = DaoUtils.getDaoSession().getEditionOptionValueDao().queryBuilder()
                .where(EditionOptionValueDao.Properties.OptionId.eq(optionId))
                .list();
        for (EditionOptionValue optionValue : optionValues) {
            if (optionValue.getValue() != null && !values.contains(optionValue.getValue())) {
                values.add(optionValue.getValue());
            }
        }
    }

    public long getOptionId() {
        return optionId;
    }

    public void setOptionId(long optionId) {
        this.optionId = optionId;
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

    /**
     * The values joined for display, e.g. "S, M, L".
     */
    public String getValuesString() {
        return TextUtils.join(", ", values);
    }

    //////////////////// parcelable ////////////////////
    public static final Creator<ModelOptionWithValues> CREATOR = new Creator<ModelOptionWithValues>() {
        @Override
        public ModelOptionWithValues createFromParcel(Parcel in) {
            return new ModelOptionWithValues(in);
        }

        @Override
        public ModelOptionWithValues[] newArray(int size) {
            return new ModelOptionWithValues[size];
        }
    };

    protected ModelOptionWithValues(Parcel in) {
        optionId = in.readLong();
        name = in.readString();
        in.readStringList(values);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(optionId);
        dest.writeString(name);
        dest.writeStringList(values);
    }
}
