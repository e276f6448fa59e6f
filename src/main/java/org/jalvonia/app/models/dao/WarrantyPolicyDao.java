/*
 * Maps WarrantyPolicy entities to the WarrantyPolicy table for greenDAO's AbstractDao, with
 * warrantyPolicyId stored in the "_id" column as the Long primary key. bindValues writes the four
 * fields in ordinal order, and the readEntity methods read them back from a cursor offset.
 * updateKeyAfterInsert writes the rowid that an insert returned back into the entity.
 */
package org.jalvonia.app.models.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "WarrantyPolicy".
 */
public class WarrantyPolicyDao extends AbstractDao<WarrantyPolicy, Long> {

    public static final String TABLENAME = "WarrantyPolicy";

    /**
     * Properties of entity WarrantyPolicy.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The Java field warrantyPolicyId maps to the column "_id", the same name
         * WarrantyPolicy.getContentValues uses.
         */
        public final static Property WarrantyPolicyId = new Property(0, Long.class, "warrantyPolicyId", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "title");
        public final static Property Description = new Property(2, String.class, "description", false, "description");
        public final static Property Months = new Property(3, Short.class, "months", false, "months");
    }

    public WarrantyPolicyDao(DaoConfig config) {
        super(config);
    }

    public WarrantyPolicyDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, WarrantyPolicy entity) {
        // Clearing first makes each null field leave its column NULL instead of a value from the
        // previous entity.
        stmt.clearBindings();
 
        Long warrantyPolicyId = entity.getWarrantyPolicyId();
        // A null id leaves column 1 NULL on insert, and the entity then takes the rowid in
        // updateKeyAfterInsert.
        if (warrantyPolicyId != null) {
            stmt.bindLong(1, warrantyPolicyId);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(3, description);
        }
 
        Short months = entity.getMonths();
        if (months != null) {
            // The Short widens to a long for binding; readEntity reads it back with getShort.
            stmt.bindLong(4, months);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is read from the "_id" column at offset; a NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public WarrantyPolicy readEntity(Cursor cursor, int offset) {
        // offset marks where this entity's four columns begin in the row; each NULL column becomes
        // a null field.
        WarrantyPolicy entity = new WarrantyPolicy( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // warrantyPolicyId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // description
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) // months
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, WarrantyPolicy entity, int offset) {
        entity.setWarrantyPolicyId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDescription(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMonths(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3));
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(WarrantyPolicy entity, long rowId) {
        // The rowid from the insert becomes the id: rowId 7 sets warrantyPolicyId to 7, and 7 is
        // returned as the key.
        entity.setWarrantyPolicyId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(WarrantyPolicy entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getWarrantyPolicyId();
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
