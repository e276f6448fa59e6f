package org.jalvonia.app.models.dao;

import android.content.ContentValues;

import org.jalvonia.app.provider.support.IContentValuesSupport;

/**
 * Puts an edition into an edition group. The table has no primary key column.
 */
public class EditionGroupLink implements IContentValuesSupport {

    private Long editionId;
    private Long editionGroupId;

    public EditionGroupLink() {
    }

    public EditionGroupLink(Long editionId, Long editionGroupId) {
        this.editionId = editionId;
        this.editionGroupId = editionGroupId;
    }

    public Long getEditionId() {
        return editionId;
    }

    public void setEditionId(Long editionId) {
        this.editionId = editionId;
    }

    public Long getEditionGroupId() {
        return editionGroupId;
    }

    public void setEditionGroupId(Long editionGroupId) {
        this.editionGroupId = editionGroupId;
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        values.put("editionId", editionId);
        values.put("editionGroupId", editionGroupId);
        return values;
    }

    @Override
    public ContentValues getContentValuesWithoutId() {
        // There is no id column, so both variants hold every column.
        return getContentValues();
    }
}
