/*
 * Entity row for a spec template: its key, name and sync id, plus a lazily loaded list of its
 * SpecGroup rows. The DAO attaches a DaoSession after loading, and getSpecGroupList needs that
 * session on its first call. getContentValues and getContentValuesWithoutId turn the column fields
 * into ContentValues for IContentValuesSupport callers.
 */
package org.jalvonia.app.models.dao;

import android.content.ContentValues;

import de.greenrobot.dao.DaoException;

import java.util.List;

import org.jalvonia.app.provider.support.IContentValuesSupport;

/**
 * Entity mapped to table "SpecTemplate".
 */
public class SpecTemplate implements IContentValuesSupport {

    private Long specTemplateId;
    private String name;
    private String syncId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /**
     * Stays null until the first call to getSpecGroupList and then keeps that result, so later
     * database changes are not seen through this object.
     */
    private transient List<SpecGroup> specGroupList;

    public SpecTemplate() {
    }

    public SpecTemplate(Long specTemplateId, String name, String syncId) {
        this.specTemplateId = specTemplateId;
        this.name = name;
        this.syncId = syncId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    public Long getSpecTemplateId() {
        return specTemplateId;
    }

    public void setSpecTemplateId(Long specTemplateId) {
        this.specTemplateId = specTemplateId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSyncId() {
        return syncId;
    }

    public void setSyncId(String syncId) {
        this.syncId = syncId;
    }

    /** To-many relationship, resolved on first access. Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<SpecGroup> getSpecGroupList() {
        if (specGroupList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The query runs outside the lock. If two threads race, the first to enter the
            // synchronized block keeps its list and the other thread's result is dropped.
            List<SpecGroup> specGroupListNew = daoSession.getSpecGroupDao()._querySpecTemplate_SpecGroupList(specTemplateId);
            synchronized (this) {
                if(specGroupList == null) {
                    specGroupList = specGroupListNew;
                }
            }
        }
        return specGroupList;
    }

    @Override
    public ContentValues getContentValues() {
        // Holds the same columns as the without-id variant plus "_id" set to specTemplateId, which
        // may be null.
        ContentValues values = getContentValuesWithoutId();
        values.put("_id", specTemplateId);
        return values;
    }

    @Override
    public ContentValues getContentValuesWithoutId() {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("syncId", syncId);
        return values;
    }
}
