/*
 * Maps SpecTemplate objects to and from rows of table "SpecTemplate" through greenDAO's
 * AbstractDao. Properties fixes the column order as 0 "_id", 1 "name" and 2 "syncId". bindValues
 * uses those positions plus one because statement bindings are 1-based, while the read methods add
 * them to the cursor offset. Entities managed by this DAO get its session through attachEntity,
 * which is what lets their lazy relation resolve.
 */
package org.jalvonia.app.models.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "SpecTemplate".
 */
public class SpecTemplateDao extends AbstractDao<SpecTemplate, Long> {

    public static final String TABLENAME = "SpecTemplate";

    /**
     * Properties of entity SpecTemplate.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The true flag marks this as the primary key property, stored in the "_id" column.
         */
        public final static Property SpecTemplateId = new Property(0, Long.class, "specTemplateId", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "name");
        public final static Property SyncId = new Property(2, String.class, "syncId", false, "syncId");
    }

    private DaoSession daoSession;

    public SpecTemplateDao(DaoConfig config) {
        super(config);
    }

    public SpecTemplateDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, SpecTemplate entity) {
        // The statement is reused between rows, so old bindings must be cleared first. A null
        // field is simply left unbound, which SQLite stores as NULL.
        stmt.clearBindings();
 
        Long specTemplateId = entity.getSpecTemplateId();
        if (specTemplateId != null) {
            stmt.bindLong(1, specTemplateId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String syncId = entity.getSyncId();
        if (syncId != null) {
            stmt.bindString(3, syncId);
        }
    }

    @Override
    protected void attachEntity(SpecTemplate entity) {
        super.attachEntity(entity);
        // Gives the entity the session it needs to resolve getSpecGroupList; without it that call
        // throws DaoException.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public SpecTemplate readEntity(Cursor cursor, int offset) {
        // The offset lets this read from a cursor whose columns start later; for example, offset 3
        // reads name from cursor column 4.
        SpecTemplate entity = new SpecTemplate( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // specTemplateId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // syncId
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SpecTemplate entity, int offset) {
        entity.setSpecTemplateId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSyncId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(SpecTemplate entity, long rowId) {
        // Copies the row id that SQLite assigned on insert back into the entity, so a new template
        // with a null id gets its key.
        entity.setSpecTemplateId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(SpecTemplate entity) {
        if(entity != null) {
            return entity.getSpecTemplateId();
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
