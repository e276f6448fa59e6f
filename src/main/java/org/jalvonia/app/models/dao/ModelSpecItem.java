package org.jalvonia.app.models.dao;

import android.content.ContentValues;

import org.jalvonia.app.provider.support.IContentValuesSupport;

/**
 * The value a model has for one spec item. The table has no primary key column.
 */
public class ModelSpecItem implements IContentValuesSupport {

    private Long modelId;
    private Long specItemId;
    private String value;

    public ModelSpecItem() {
    }

    public ModelSpecItem(Long modelId, Long specItemId, String value) {
        this.modelId = modelId;
        this.specItemId = specItemId;
        this.value = value;
    }

    public Long getModelId() {
        return modelId;
    }

    public void setModelId(Long modelId) {
        this.modelId = modelId;
    }

    public Long getSpecItemId() {
        return specItemId;
    }

    public void setSpecItemId(Long specItemId) {
        this.specItemId = specItemId;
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
        values.put("modelId", modelId);
        values.put("specItemId", specItemId);
        values.put("value", value);
        return values;
    }

    @Override
    public ContentValues getContentValuesWithoutId() {
        // There is no id column, so both variants hold every column.
        return getContentValues();
    }
}
