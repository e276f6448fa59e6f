package org.jalvonia.app.models.dao;

import android.content.ContentValues;

import org.jalvonia.app.provider.support.IContentValuesSupport;

/**
 * The value an edition has for one model option. The table has no primary key column.
 */
public class EditionOptionValue implements IContentValuesSupport {

    private Long editionId;
    private Long optionId;
    private String value;

    public EditionOptionValue() {
    }

    public EditionOptionValue(Long editionId, Long optionId, String value) {
        this.editionId = editionId;
        this.optionId = optionId;
        this.value = value;
    }

    public Long getEditionId() {
        return editionId;
    }

    public void setEditionId(Long editionId) {
        this.editionId = editionId;
    }

    public Long getOptionId() {
        return optionId;
    }

    public void setOptionId(Long optionId) {
        this.optionId = optionId;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        values.put("editionId", editionId);
        values.put("optionId", optionId);
        values.put("value", value);
        return values;
    }

    @Override
    public ContentValues getContentValuesWithoutId() {
        // There is no id column, so both variants hold every column.
        return getContentValues();
    }
}
