/*
 * Holds one ModelType row and lazily resolves its SpecTemplate. The DAO calls __setDaoSession when
 * it attaches an entity. getSpecTemplate needs that session to load the template by
 * specTemplateId, and it caches the template against the id it was loaded for. The two
 * ContentValues methods give the same columns as the DAO's Properties, one with _id and one
 * without.
 */
package org.jalvonia.app.models.dao;

import android.content.ContentValues;

import de.greenrobot.dao.DaoException;

import org.jalvonia.app.provider.support.IContentValuesSupport;

/**
 * Entity mapped to table "ModelType".
 */
public class ModelType implements IContentValuesSupport {

    private Long modelTypeId;
    private String name;
    private String description;
    private String syncId;
    private Long specTemplateId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /**
     * Transient, like daoSession, so a serialized and restored entity comes back detached and with
     * no cached template.
     */
    private transient SpecTemplate specTemplate;
    private transient Long specTemplate__resolvedKey;

    public ModelType() {
    }

    public ModelType(Long modelTypeId, String name, String description, String syncId, Long specTemplateId) {
        this.modelTypeId = modelTypeId;
        this.name = name;
        this.description = description;
        this.syncId = syncId;
        this.specTemplateId = specTemplateId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    public Long getModelTypeId() {
        return modelTypeId;
    }

    public void setModelTypeId(Long modelTypeId) {
        this.modelTypeId = modelTypeId;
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

    public String getSyncId() {
        return syncId;
    }

    public void setSyncId(String syncId) {
        this.syncId = syncId;
    }

    public Long getSpecTemplateId() {
        return specTemplateId;
    }

    public void setSpecTemplateId(Long specTemplateId) {
        this.specTemplateId = specTemplateId;
    }

    /** To-one relationship, resolved on first access. */
    public SpecTemplate getSpecTemplate() {
        Long __key = this.specTemplateId;
        // Reloads when nothing is cached or when specTemplateId has changed since the last load.
        // With a null specTemplateId the resolved key stays null, so every call loads again.
        if (specTemplate__resolvedKey == null || !specTemplate__resolvedKey.equals(__key)) {
            // Thrown for an entity built by hand or not yet attached through
            // ModelTypeDao.attachEntity.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            SpecTemplate specTemplateNew = daoSession.getSpecTemplateDao().load(__key);
            // The load runs outside the lock; only the template and the key it belongs to are set
            // together as one step.
            synchronized (this) {
                specTemplate = specTemplateNew;
                specTemplate__resolvedKey = __key;
            }
        }
        return specTemplate;
    }

    @Override
    public ContentValues getContentValues() {
        // Builds on the column set without _id and adds the key, e.g. modelTypeId 7 gives the four
        // value columns plus _id=7.
        ContentValues values = getContentValuesWithoutId();
        values.put("_id", modelTypeId);
        return values;
    }

    @Override
    public ContentValues getContentValuesWithoutId() {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("description", description);
        values.put("syncId", syncId);
        values.put("specTemplateId", specTemplateId);
        return values;
    }
}
