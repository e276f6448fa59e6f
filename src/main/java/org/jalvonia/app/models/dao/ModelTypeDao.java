/*
 * Maps ModelType rows to and from SQLite through greenDAO, keyed by the Long in column _id.
 * bindValues writes the five fields in Properties order, and the two readEntity forms read them
 * back from a cursor offset. After an insert, updateKeyAfterInsert copies the new row id into the
 * entity. Every entity the DAO attaches receives the DaoSession, which ModelType.getSpecTemplate
 * needs to load its template.
 */
package org.jalvonia.app.models.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "ModelType".
 */
public class ModelTypeDao extends AbstractDao<ModelType, Long> {

    public static final String TABLENAME = "ModelType";

    /**
     * Properties of entity ModelType.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag true ties modelTypeId to column _id. The ordinals
         * fix both the cursor offsets and the bind indexes, which are the ordinal plus one.
         */
        public final static Property ModelTypeId = new Property(0, Long.class, "modelTypeId", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "name");
        public final static Property Description = new Property(2, String.class, "description", false, "description");
        public final static Property SyncId = new Property(3, String.class, "syncId", false, "syncId");
        public final static Property SpecTemplateId = new Property(4, Long.class, "specTemplateId", false, "specTemplateId");
    }

    /**
     * Set only by the two-argument constructor. With the one-argument constructor it stays null,
     * and attached entities cannot resolve their template.
     */
    private DaoSession daoSession;

    public ModelTypeDao(DaoConfig config) {
        super(config);
    }

    public ModelTypeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ModelType entity) {
        // Clears values left from an earlier entity. A field that is null is then simply not bound
        // and is stored as NULL.
        stmt.clearBindings();
 
        Long modelTypeId = entity.getModelTypeId();
        if (modelTypeId != null) {
            stmt.bindLong(1, modelTypeId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(3, description);
        }
 
        String syncId = entity.getSyncId();
        if (syncId != null) {
            stmt.bindString(4, syncId);
        }
 
        Long specTemplateId = entity.getSpecTemplateId();
        if (specTemplateId != null) {
            stmt.bindLong(5, specTemplateId);
        }
    }

    @Override
    protected void attachEntity(ModelType entity) {
        // The base class attaches first, then the session is handed over, so entities the DAO
        // returns or stores can resolve getSpecTemplate.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at the start of the entity's range, column offset+0; e.g. offset 5 in a
        // joined cursor reads column 5.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public ModelType readEntity(Cursor cursor, int offset) {
        ModelType entity = new ModelType( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // modelTypeId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // description
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // syncId
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4) // specTemplateId
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ModelType entity, int offset) {
        // Refills an existing instance in place, field by field, in the same column order as the
        // constructor form.
        entity.setModelTypeId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDescription(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSyncId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSpecTemplateId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ModelType entity, long rowId) {
        // Copies the row id SQLite assigned into the entity, so after the insert getKey returns
        // it.
        entity.setModelTypeId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(ModelType entity) {
        if(entity != null) {
            return entity.getModelTypeId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
