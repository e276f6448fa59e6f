/*
 * Holds one image row for an edition: its URL, title and sort position, plus the owning edition's
 * id. CRUD work runs through EditionImageDao. For the content provider, the image turns itself
 * into a ContentValues map, with or without the "_id" key.
 */
package org.jalvonia.app.models.dao;

import android.content.ContentValues;

import org.jalvonia.app.provider.support.IContentValuesSupport;

/**
 * Entity mapped to table "EditionImage".
 */
public class EditionImage implements IContentValuesSupport {

    /**
     * Primary key, stored in the "_id" column; the other fields are nullable boxed types, so a
     * missing value stays null.
     */
    private Long editionImageId;
    /**
     * Id of the owning edition; EditionImageDao filters on this column to build an edition's image
     * list.
     */
    private Long editionId;
    private String imageUrl;
    private Integer sortOrder;
    private String title;

    public EditionImage() {
    }

    public EditionImage(Long editionImageId, Long editionId, String imageUrl, Integer sortOrder, String title) {
        this.editionImageId = editionImageId;
        this.editionId = editionId;
        this.imageUrl = imageUrl;
        this.sortOrder = sortOrder;
        this.title = title;
    }

    public Long getEditionImageId() {
        return editionImageId;
    }

    public void setEditionImageId(Long editionImageId) {
        this.editionImageId = editionImageId;
    }

    public Long getEditionId() {
        return editionId;
    }

    public void setEditionId(Long editionId) {
        this.editionId = editionId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public Integer getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(Integer sortOrder) {
        this.sortOrder = sortOrder;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Adds "_id" on top of the columns without it; a null id is still put, as a null entry.
     */
    @Override
    public ContentValues getContentValues() {
        ContentValues values = getContentValuesWithoutId();
        values.put("_id", editionImageId);
        return values;
    }

    /**
     * Keys match the column names declared in EditionImageDao.Properties, leaving out "_id".
     */
    @Override
    public ContentValues getContentValuesWithoutId() {
        ContentValues values = new ContentValues();
        values.put("editionId", editionId);
        values.put("imageUrl", imageUrl);
        values.put("sortOrder", sortOrder);
        values.put("title", title);
        return values;
    }
}
