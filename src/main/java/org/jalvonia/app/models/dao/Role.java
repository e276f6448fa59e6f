/*
 * Holds a role's id, name and description and turns them into ContentValues keyed by column name.
 * The id is included under "_id" only when getContentValues is used.
 */
package org.jalvonia.app.models.dao;

import android.content.ContentValues;

import org.jalvonia.app.provider.support.IContentValuesSupport;

/**
 * Entity mapped to table "Role".
 */
public class Role implements IContentValuesSupport {

    private Long roleId;
    private String name;
    private String description;

    public Role() {
    }

    public Role(Long roleId, String name, String description) {
        this.roleId = roleId;
        this.name = name;
        this.description = description;
    }

    public Long getRoleId() {
        return roleId;
    }

    public void setRoleId(Long roleId) {
        this.roleId = roleId;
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

    @Override
    public ContentValues getContentValues() {
        // Same columns as getContentValuesWithoutId, plus roleId under "_id". An unset id is put
        // as null rather than left out.
        ContentValues values = getContentValuesWithoutId();
        values.put("_id", roleId);
        return values;
    }

    @Override
    public ContentValues getContentValuesWithoutId() {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("description", description);
        return values;
    }
}
