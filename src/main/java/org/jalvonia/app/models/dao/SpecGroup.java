/*
 * Holds one SpecGroup row keyed by the numeric specGroupId, with a lazily loaded list of its
 * SpecItem rows. A DAO attaches the session through __setDaoSession. getSpecItemList then asks
 * SpecItemDao for the items whose specGroupId matches and keeps the result. getContentValues
 * writes the key under "_id", the column name SpecGroupDao uses for it.
 */
package org.jalvonia.app.models.dao;

import android.content.ContentValues;

import de.greenrobot.dao.DaoException;

import java.util.List;

import org.jalvonia.app.provider.support.IContentValuesSupport;

/**
 * Entity mapped to table "SpecGroup".
 */
public class SpecGroup implements IContentValuesSupport {

    private Long specGroupId;
    /**
     * Numeric link to the owning template; SpecGroupDao's template query matches on this column.
     */
    private Long specTemplateId;
    private String name;
    private Integer sortOrder;
    private String syncId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /**
     * Null until first loaded; once set it is returned as it is, so later inserts or a changed
     * specGroupId do not show up in it.
     */
    private transient List<SpecItem> specItemList;

    public SpecGroup() {
    }

    public SpecGroup(Long specGroupId, Long specTemplateId, String name, Integer sortOrder, String syncId) {
        this.specGroupId = specGroupId;
        this.specTemplateId = specTemplateId;
        this.name = name;
        this.sortOrder = sortOrder;
        this.syncId = syncId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    public Long getSpecGroupId() {
        return specGroupId;
    }

    public void setSpecGroupId(Long specGroupId) {
        this.specGroupId = specGroupId;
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

    /** To-many relationship, resolved on first access. Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<SpecItem> getSpecItemList() {
        if (specItemList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The query runs outside the lock, so two first callers may both query; the second
            // null check keeps whichever list was stored first, and both callers get that list
            // back.
            List<SpecItem> specItemListNew = daoSession.getSpecItemDao()._querySpecGroup_SpecItemList(specGroupId);
            synchronized (this) {
                if(specItemList == null) {
                    specItemList = specItemListNew;
                }
            }
        }
        return specItemList;
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues values = getContentValuesWithoutId();
        // Added after the other columns so both methods share one column list; a null id is put as
        // a null value.
        values.put("_id", specGroupId);
        return values;
    }

    @Override
    public ContentValues getContentValuesWithoutId() {
        ContentValues values = new ContentValues();
        values.put("specTemplateId", specTemplateId);
        values.put("name", name);
        values.put("sortOrder", sortOrder);
        values.put("syncId", syncId);
        return values;
    }
}
