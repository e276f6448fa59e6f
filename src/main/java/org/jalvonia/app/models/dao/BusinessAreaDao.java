/*
 * Maps BusinessArea objects to the BusinessArea SQLite table through greenDAO's AbstractDao, with
 * the Long id stored in "_id" as the primary key. It creates and drops the table and binds an
 * entity's fields to insert or update statements. It reads rows back from a cursor and, after an
 * insert, writes the new row id back into the entity.
 */
package org.jalvonia.app.models.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "BusinessArea".
 */
public class BusinessAreaDao extends AbstractDao<BusinessArea, Long> {

    public static final String TABLENAME = "BusinessArea";

    /**
     * Properties of entity BusinessArea.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The true flag marks this property as the primary key, stored in the "_id" column.
         */
        public final static Property BusinessAreaId = new Property(0, Long.class, "businessAreaId", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "name");
    }


    public BusinessAreaDao(DaoConfig config) {
        super(config);
    }

    public BusinessAreaDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'BusinessArea' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: businessAreaId
                "'name' TEXT);"); // 1: name
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'BusinessArea'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, BusinessArea entity) {
        stmt.clearBindings();
 
        Long businessAreaId = entity.getBusinessAreaId();
        // A null id stays unbound as NULL, which lets SQLite choose the id.
        if (businessAreaId != null) {
            stmt.bindLong(1, businessAreaId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at the given offset, without building an entity.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public BusinessArea readEntity(Cursor cursor, int offset) {
        BusinessArea entity = new BusinessArea( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // businessAreaId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // name
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, BusinessArea entity, int offset) {
        entity.setBusinessAreaId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(BusinessArea entity, long rowId) {
        // The new rowid becomes the entity's id, e.g. an insert stored as row 12 leaves
        // businessAreaId at 12.
        entity.setBusinessAreaId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(BusinessArea entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getBusinessAreaId();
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
