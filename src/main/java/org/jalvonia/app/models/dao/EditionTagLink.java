/*
 * Holds one tag-to-edition link, a pair of ids, and turns it into ContentValues; with no id
 * column, both ContentValues methods give editionId and tagId.
 */
package org.jalvonia.app.models.dao;

import android.content.ContentValues;

import org.jalvonia.app.provider.support.IContentValuesSupport;

/**
 * Tags an edition. The table has no primary key column.
 */
public class EditionTagLink implements IContentValuesSupport {

    private Long editionId;
    private Long tagId;

    public EditionTagLink() {
    }

    public EditionTagLink(Long editionId, Long tagId) {
        this.editionId = editionId;
        this.tagId = tagId;
    }

    public Long getEditionId() {
        return editionId;
    }

    public void setEditionId(Long editionId) {
        this.editionId = editionId;
    }

    public Long getTagId() {
        return tagId;
    }

    public void setTagId(Long tagId) {
        this.tagId = tagId;
    }

    @Override
    public ContentValues getContentValues() {
        // A null id is put into the map as a null value, not left out.
        ContentValues values = new ContentValues();
        values.put("editionId", editionId);
        values.put("tagId", tagId);
        return values;
    }

    @Override
    public ContentValues getContentValuesWithoutId() {
        // There is no id column, so both variants hold every column.
        return getContentValues();
    }
}
