/*
 * Holds one SpecItem row with eight nullable column fields and turns it into ContentValues keyed
 * by column name. It has no session field and no relation getters. It is the target of
 * SpecGroup.getSpecItemList, which finds items through the specGroupId stored here.
 */
package org.jalvonia.app.models.dao;

import android.content.ContentValues;

import org.jalvonia.app.provider.support.IContentValuesSupport;

/**
 * Entity mapped to table "SpecItem".
 */
public class SpecItem implements IContentValuesSupport {

    private Long specItemId;
    /**
     * Links the item to its group; SpecItemDao's group query matches on this column.
     */
    private Long specGroupId;
    private String name;
    private String valueType;
    private Long specFilterId;
    /**
     * Boxed, so it can be null; SpecItemDao stores true as 1 and false as 0.
     */
    private Boolean isHighlight;
    private Integer sortOrder;
    private String syncId;

    public SpecItem() {
    }

    /**
     * Argument order follows the column order that SpecItemDao.readEntity reads.
     */
    public SpecItem(Long specItemId, Long specGroupId, String name, String valueType, Long specFilterId, Boolean isHighlight, Integer sortOrder, String syncId) {
        this.specItemId = specItemId;
        this.specGroupId = specGroupId;
        this.name = name;
        this.valueType = valueType;
        this.specFilterId = specFilterId;
        this.isHighlight = isHighlight;
        this.sortOrder = sortOrder;
        this.syncId = syncId;
    }

    public Long getSpecItemId() {
        return specItemId;
    }

    public void setSpecItemId(Long specItemId) {
        this.specItemId = specItemId;
    }

    public Long getSpecGroupId() {
        return specGroupId;
    }

    public void setSpecGroupId(Long specGroupId) {
        this.specGroupId = specGroupId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValueType() {
        return valueType;
    }

    public void setValueType(String valueType) {
        this.valueType = valueType;
    }

    public Long getSpecFilterId() {
        return specFilterId;
    }

    public void setSpecFilterId(Long specFilterId) {
        this.specFilterId = specFilterId;
    }

    public Boolean getIsHighlight() {
        return isHighlight;
    }

    public void setIsHighlight(Boolean isHighlight) {
        this.isHighlight = isHighlight;
    }

    public Integer getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(Integer sortOrder) {
        this.sortOrder = sortOrder;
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
        // The key goes under "_id" rather than "specItemId", matching the column name SpecItemDao
        // uses. It is added after the other columns so getContentValuesWithoutId shares the same
        // list.
        values.put("_id", specItemId);
        return values;
    }

    @Override
    public ContentValues getContentValuesWithoutId() {
        ContentValues values = new ContentValues();
        values.put("specGroupId", specGroupId);
        values.put("name", name);
        values.put("valueType", valueType);
        values.put("specFilterId", specFilterId);
        values.put("isHighlight", isHighlight);
        values.put("sortOrder", sortOrder);
        values.put("syncId", syncId);
        return values;
    }
}
