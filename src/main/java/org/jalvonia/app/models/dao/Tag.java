/*
 * Holds one tag row, a nullable numeric key and a name, and turns it into ContentValues for
 * content provider writes, either with the key under column "_id" or with the name alone.
 */
package org.jalvonia.app.models.dao;

import android.content.ContentValues;

import org.jalvonia.app.provider.support.IContentValuesSupport;

/**
 * Entity mapped to table "Tag".
 */
public class Tag implements IContentValuesSupport {

    private Long tagId;
    private String name;

    public Tag() {
    }

    public Tag(Long tagId, String name) {
        this.tagId = tagId;
        this.name = name;
    }

    public Long getTagId() {
        return tagId;
    }

    public void setTagId(Long tagId) {
        this.tagId = tagId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public ContentValues getContentValues() {
        // Starts from the id-less values and adds "_id", putting a null key as a null value rather
        // than leaving the column out.
        ContentValues values = getContentValuesWithoutId();
        values.put("_id", tagId);
        return values;
    }

    @Override
    public ContentValues getContentValuesWithoutId() {
        ContentValues values = new ContentValues();
        values.put("name", name);
        return values;
    }
}
