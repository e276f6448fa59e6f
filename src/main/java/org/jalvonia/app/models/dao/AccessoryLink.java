/*
 * Represents one row of the AccessoryLink table, pairing an edition id with the id of an accessory
 * edition, and lazily resolves that accessory as an Edition through the attached DaoSession.
 * AccessoryLinkDao attaches each loaded entity by calling __setDaoSession, and that session is
 * what getEdition, delete, update and refresh depend on; without it each of them throws
 * DaoException. Both columns are written to ContentValues for the content provider.
 */
package org.jalvonia.app.models.dao;

import android.content.ContentValues;

import de.greenrobot.dao.DaoException;

import org.jalvonia.app.provider.support.IContentValuesSupport;

public class AccessoryLink implements IContentValuesSupport {

    private Long editionId;
    private Long accessoryEditionId;
    /**
     * Cached accessory Edition, keyed by accessoryEditionId rather than editionId;
     * edition__resolvedKey records which id it was loaded for.
     */
    private Edition edition;

    private transient DaoSession daoSession;
    private transient AccessoryLinkDao myDao;

    private Long edition__resolvedKey;

    public AccessoryLink() {

    }

    public AccessoryLink(Long editionId, Long accessoryEditionId) {
        this.editionId = editionId;
        this.accessoryEditionId = accessoryEditionId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null clears the DAO as well, so later delete, update and refresh calls throw
        // again.
        myDao = daoSession != null ? daoSession.getAccessoryLinkDao() : null;
    }

    public Long getEditionId() {
        return editionId;
    }

    public void setEditionId(Long editionId) {
        this.editionId = editionId;
    }

    public Long getAccessoryEditionId() {
        return accessoryEditionId;
    }

    public void setAccessoryEditionId(Long accessoryEditionId) {
        this.accessoryEditionId = accessoryEditionId;
    }

    /** To-one relationship, resolved on first access. */
    public Edition getEdition() {
        Long __key = accessoryEditionId;
        // Reloads whenever accessoryEditionId differs from the id last loaded; a null id never
        // counts as resolved, so every call with a null id goes back to the session.
        if (edition__resolvedKey == null || !edition__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            Edition editionNew = daoSession.getEditionDao().load(__key);
            // The cached Edition and the key it belongs to are written together under the entity's
            // lock so the pair stays consistent.
            synchronized (this) {
                edition = editionNew;
            	edition__resolvedKey = __key;
            }
        }
        return edition;
    }

    public void setEdition(Edition edition) {
        synchronized (this) {
            this.edition = edition;
            // Also rewrites the foreign key from the given Edition and marks it resolved, so the
            // next getEdition returns this object without a database load; passing null clears the
            // key.
            accessoryEditionId = edition == null ? null : edition.getEditionId();
            edition__resolvedKey = accessoryEditionId;
        }
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    @Override
    public ContentValues getContentValues() {
        final ContentValues values = new ContentValues();
        values.put("editionId", editionId);
        values.put("accessoryEditionId", accessoryEditionId);
        return values;
    }

    @Override
    public ContentValues getContentValuesWithoutId() {
        // The table has no id column, so both variants hold the same two values.
        return getContentValues();
    }
}
