/*
 * Plain row object for the Category table that can turn itself into ContentValues.
 * getContentValuesWithoutId gives every column except the key, and getContentValues adds the key
 * under "_id", so a caller picks whether the written row carries its id. The keys here match the
 * column names that CategoryDao.Properties declares.
 */
package org.jalvonia.app.models.dao;

import android.content.ContentValues;

import org.jalvonia.app.provider.support.IContentValuesSupport;

/**
 * Entity mapped to table "Category".
 */
public class Category implements IContentValuesSupport {

    private Long categoryId;
    private String name;
    private String description;
    private Long parentCategoryId;
    private String syncId;

    public Category() {
    }

    /**
     * The argument order matches the column order CategoryDao.readEntity reads: _id, name,
     * description, parentCategoryId, syncId.
     */
    public Category(Long categoryId, String name, String description, Long parentCategoryId, String syncId) {
        this.categoryId = categoryId;
        this.name = name;
        this.description = description;
        this.parentCategoryId = parentCategoryId;
        this.syncId = syncId;
    }

    public Long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Long categoryId) {
        this.categoryId = categoryId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Long getParentCategoryId() {
        return parentCategoryId;
    }

    public void setParentCategoryId(Long parentCategoryId) {
        this.parentCategoryId = parentCategoryId;
    }

    public String getSyncId() {
        return syncId;
    }

    public void setSyncId(String syncId) {
        this.syncId = syncId;
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues values = getContentValuesWithoutId();
        // The id goes under "_id", the key column CategoryDao maps categoryId to; a null id is put
        // as an explicit null.
        values.put("_id", categoryId);
        return values;
    }

    @Override
    public ContentValues getContentValuesWithoutId() {
        // Each of the four columns is put even when its value is null, so writing these values
        // sets that column to NULL rather than leaving it as it was.
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("description", description);
        values.put("parentCategoryId", parentCategoryId);
        values.put("syncId", syncId);
        return values;
    }
}
