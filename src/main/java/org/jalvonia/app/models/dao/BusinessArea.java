/*
 * Holds a business area's id and name and turns them into ContentValues whose keys match the
 * BusinessArea table columns.
 */
package org.jalvonia.app.models.dao;

import android.content.ContentValues;

import org.jalvonia.app.provider.support.IContentValuesSupport;

public class BusinessArea implements IContentValuesSupport {

    private Long businessAreaId;
    private String name;

    public BusinessArea() {
    }

    public BusinessArea(Long businessAreaId) {
        this.businessAreaId = businessAreaId;
    }

    public BusinessArea(Long businessAreaId, String name) {
        this.businessAreaId = businessAreaId;
        this.name = name;
    }

    public Long getBusinessAreaId() {
        return businessAreaId;
    }

    public void setBusinessAreaId(Long businessAreaId) {
        this.businessAreaId = businessAreaId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Copies both fields into an existing object; clone uses it to fill a new instance.
     */
    public void copyTo(BusinessArea businessArea) {
        businessArea.businessAreaId = businessAreaId;
        businessArea.name = name;
    }

    @Override
    public BusinessArea clone() {
        BusinessArea businessArea = new BusinessArea();
        copyTo(businessArea);
        return businessArea;
    }

    @Override
    public ContentValues getContentValues() {
        // The id goes under "_id", the table's primary key column; the without-id variant leaves
        // it out, so its values carry only the name.
        final ContentValues values = getContentValuesWithoutId();
        values.put("_id", businessAreaId);
        return values;
    }

    @Override
    public ContentValues getContentValuesWithoutId() {
        final ContentValues values = new ContentValues();
        values.put("name", name);
        return values;
    }
}
