/*
 * Holds one ModelOption row, a named option in a group that belongs to a model through modelId,
 * and turns its fields into ContentValues keyed by column name.
 */
package org.jalvonia.app.models.dao;

import android.content.ContentValues;

import org.jalvonia.app.provider.support.IContentValuesSupport;

/**
 * Entity mapped to table "ModelOption".
 */
public class ModelOption implements IContentValuesSupport {

    /**
     * Written under the column name _id, and only by getContentValues.
     */
    private Long modelOptionId;
    private String name;
    /**
     * Links the option to its model; ModelOptionDao lists options by this value.
     */
    private Long modelId;
    private String optionGroup;
    private String syncId;

    public ModelOption() {
    }

    public ModelOption(Long modelOptionId, String name, Long modelId, String optionGroup, String syncId) {
        this.modelOptionId = modelOptionId;
        this.name = name;
        this.modelId = modelId;
        this.optionGroup = optionGroup;
        this.syncId = syncId;
    }

    public Long getModelOptionId() {
        return modelOptionId;
    }

    public void setModelOptionId(Long modelOptionId) {
        this.modelOptionId = modelOptionId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getModelId() {
        return modelId;
    }

    public void setModelId(Long modelId) {
        this.modelId = modelId;
    }

    public String getOptionGroup() {
        return optionGroup;
    }

    public void setOptionGroup(String optionGroup) {
        this.optionGroup = optionGroup;
    }

    public String getSyncId() {
        return syncId;
    }

    public void setSyncId(String syncId) {
        this.syncId = syncId;
    }

    @Override
    public ContentValues getContentValues() {
        // Starts from the id-less set and adds _id, so a null id is stored as an explicit null
        // value.
        ContentValues values = getContentValuesWithoutId();
        values.put("_id", modelOptionId);
        return values;
    }

    @Override
    public ContentValues getContentValuesWithoutId() {
        // Keys match the column names in ModelOptionDao's properties, e.g. modelId for the owning
        // model.
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("modelId", modelId);
        values.put("optionGroup", optionGroup);
        values.put("syncId", syncId);
        return values;
    }
}
