package org.jalvonia.app.models.dao;

import android.content.ContentValues;

import org.jalvonia.app.provider.support.IContentValuesSupport;

/**
 * Puts a model into a category. The table has no primary key column.
 */
public class ModelCategoryLink implements IContentValuesSupport {

    private Long modelId;
    private Long categoryId;

    public ModelCategoryLink() {
    }

    public ModelCategoryLink(Long modelId, Long categoryId) {
        this.modelId = modelId;
        this.categoryId = categoryId;
    }

    public Long getModelId() {
        return modelId;
    }

    public void setModelId(Long modelId) {
        this.modelId = modelId;
    }

    public Long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Long categoryId) {
        this.categoryId = categoryId;
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        values.put("modelId", modelId);
        values.put("categoryId", categoryId);
        return values;
    }

    @Override
    public ContentValues getContentValuesWithoutId() {
        // There is no id column, so both variants hold every column.
        return getContentValues();
    }
}
