/*
 * Maps EditionGroup objects to and from the "EditionGroup" table for greenDAO. bindValues writes a
 * row, and the two readEntity forms read one back. Unlike a plain DAO, it keeps the DaoSession it
 * was built with and gives it to each entity in attachEntity, so that the entity can later load
 * its linked rows. Booleans are stored as 1 or 0 and read back as true for any non-zero value.
 */
package org.jalvonia.app.models.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "EditionGroup".
 */
public class EditionGroupDao extends AbstractDao<EditionGroup, Long> {

    public static final String TABLENAME = "EditionGroup";

    /**
     * Properties of entity EditionGroup.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals give cursor positions. EditionGroupId is the primary key, stored in "_id", and
         * IsActive is an integer column holding a boolean.
         */
        public final static Property EditionGroupId = new Property(0, Long.class, "editionGroupId", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "name");
        public final static Property Description = new Property(2, String.class, "description", false, "description");
        public final static Property IsActive = new Property(3, Boolean.class, "isActive", false, "isActive");
    }

    /**
     * Set only by the two-argument constructor; with the one-argument constructor it stays null,
     * and attached entities get no session.
     */
    private DaoSession daoSession;

    public EditionGroupDao(DaoConfig config) {
        super(config);
    }

    public EditionGroupDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, EditionGroup entity) {
        // Clearing stops a null field from keeping the previous entity's bound value.
        stmt.clearBindings();
 
        Long editionGroupId = entity.getEditionGroupId();
        if (editionGroupId != null) {
            stmt.bindLong(1, editionGroupId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(3, description);
        }
 
        Boolean isActive = entity.getIsActive();
        if (isActive != null) {
            // SQLite has no boolean type, so true is bound as 1 and false as 0; null leaves the
            // column NULL.
            stmt.bindLong(4, isActive ? 1L: 0L);
        }
    }

    /**
     * Runs the base attach first and then hands the entity this DAO's session, which EditionGroup
     * needs to resolve its relations.
     */
    @Override
    protected void attachEntity(EditionGroup entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first column at the given offset, giving null when it is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public EditionGroup readEntity(Cursor cursor, int offset) {
        // For isActive, a NULL column stays null and any non-zero value reads as true; for
        // example, a stored 2 gives true and 0 gives false.
        EditionGroup entity = new EditionGroup( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // editionGroupId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // description
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0 // isActive
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, EditionGroup entity, int offset) {
        entity.setEditionGroupId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDescription(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // In-place form of the mapping above, used by the base class to refresh an instance it
        // already holds.
        entity.setIsActive(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(EditionGroup entity, long rowId) {
        // Copies the SQLite row id into the entity after an insert.
        entity.setEditionGroupId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(EditionGroup entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getEditionGroupId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // True enables in-place refresh of instances through the second readEntity.
        return true;
    }

}
