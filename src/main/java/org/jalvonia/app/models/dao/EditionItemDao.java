/*
 * Translates EditionItem entities to and from the EditionItem table for greenDAO. bindValues
 * writes the ten fields into statement slots 1–10, and the two readEntity overloads read them back
 * from cursor offsets 0–9, in the order listed in Properties. importPrice travels as a long of
 * millionths and the two dates as epoch milliseconds. Entities that pass through a DAO built with
 * a session get that session through attachEntity, which is what lets EditionItem.getSupplier
 * resolve its supplier.
 */
package org.jalvonia.app.models.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.math.BigDecimal;

import org.jalvonia.app.utilities.Utils;

/**
 * DAO for table "EditionItem".
 */
public class EditionItemDao extends AbstractDao<EditionItem, Long> {

    public static final String TABLENAME = "EditionItem";

    /**
     * Properties of entity EditionItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Property ordinals equal cursor offsets and are one less than bind indexes, so a column
         * added or moved here must be matched in bindValues and in both readEntity methods.
         */
        public final static Property EditionItemId = new Property(0, Long.class, "editionItemId", true, "_id");
        public final static Property Status = new Property(1, String.class, "status", false, "status");
        public final static Property Serial = new Property(2, String.class, "serial", false, "serial");
        public final static Property Note = new Property(3, String.class, "note", false, "note");
        public final static Property SupplierId = new Property(4, Long.class, "supplierId", false, "supplierId");
        public final static Property StoreId = new Property(5, Long.class, "storeId", false, "storeId");
        /**
         * Declared as BigDecimal, but the column holds a long scaled by 1,000,000.
         */
        public final static Property ImportPrice = new Property(6, java.math.BigDecimal.class, "importPrice", false, "importPrice");
        public final static Property EditionId = new Property(7, Long.class, "editionId", false, "editionId");
        /**
         * Calendar fields are kept as epoch milliseconds in long columns.
         */
        public final static Property CreatedDate = new Property(8, java.util.Calendar.class, "createdDate", false, "createdDate");
        public final static Property LastModifiedDate = new Property(9, java.util.Calendar.class, "lastModifiedDate", false, "lastModifiedDate");
    }

    private DaoSession daoSession;

    public EditionItemDao(DaoConfig config) {
        super(config);
    }

    public EditionItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, EditionItem entity) {
        // The statement is reused, so clearing the bindings makes each skipped null field bind as
        // SQL NULL rather than carry the previous entity's value.
        stmt.clearBindings();
 
        Long editionItemId = entity.getEditionItemId();
        if (editionItemId != null) {
            stmt.bindLong(1, editionItemId);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(2, status);
        }
 
        String serial = entity.getSerial();
        if (serial != null) {
            stmt.bindString(3, serial);
        }
 
        String note = entity.getNote();
        if (note != null) {
            stmt.bindString(4, note);
        }
 
        Long supplierId = entity.getSupplierId();
        if (supplierId != null) {
            stmt.bindLong(5, supplierId);
        }
 
        Long storeId = entity.getStoreId();
        if (storeId != null) {
            stmt.bindLong(6, storeId);
        }
 
        java.math.BigDecimal importPrice = entity.getImportPrice();
        if (importPrice != null) {
            // Example: 3.75 binds as 3750000; precision finer than a millionth is cut off by
            // longValue.
            stmt.bindLong(7, importPrice.multiply(new BigDecimal(1000000)).longValue());
        }
 
        Long editionId = entity.getEditionId();
        if (editionId != null) {
            stmt.bindLong(8, editionId);
        }
 
        java.util.Calendar createdDate = entity.getCreatedDate();
        if (createdDate != null) {
            // Binds the instant in epoch milliseconds, independent of the calendar's time zone.
            stmt.bindLong(9, createdDate.getTimeInMillis());
        }
 
        java.util.Calendar lastModifiedDate = entity.getLastModifiedDate();
        if (lastModifiedDate != null) {
            stmt.bindLong(10, lastModifiedDate.getTimeInMillis());
        }
    }

    @Override
    protected void attachEntity(EditionItem entity) {
        super.attachEntity(entity);
        // Gives the entity the session its lazy supplier lookup needs; with the one-argument
        // constructor this is null.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns; offset lets those columns start anywhere
        // in the row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public EditionItem readEntity(Cursor cursor, int offset) {
        // Reverses the storage conversions. For example, a stored 3750000 divided by 1,000,000
        // gives 3.75, and dividing by a power of ten always ends exactly. Stored millisecond
        // values become Calendars through Utils.calendarFromMillis.
        EditionItem entity = new EditionItem( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // editionItemId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // status
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // serial
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // note
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // supplierId
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // storeId
            cursor.isNull(offset + 6) ? null : new BigDecimal(cursor.getLong(offset + 6)).divide(new BigDecimal(1000000)), // importPrice
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // editionId
            cursor.isNull(offset + 8) ? null : Utils.calendarFromMillis(cursor.getLong(offset + 8)), // createdDate
            cursor.isNull(offset + 9) ? null : Utils.calendarFromMillis(cursor.getLong(offset + 9)) // lastModifiedDate
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, EditionItem entity, int offset) {
        // Refills an existing entity field by field with the same conversions as the constructor
        // form above, leaving its session and cached supplier as they were.
        entity.setEditionItemId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setStatus(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSerial(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setNote(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSupplierId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setStoreId(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setImportPrice(cursor.isNull(offset + 6) ? null : new BigDecimal(cursor.getLong(offset + 6)).divide(new BigDecimal(1000000)));
        entity.setEditionId(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setCreatedDate(cursor.isNull(offset + 8) ? null : Utils.calendarFromMillis(cursor.getLong(offset + 8)));
        entity.setLastModifiedDate(cursor.isNull(offset + 9) ? null : Utils.calendarFromMillis(cursor.getLong(offset + 9)));
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(EditionItem entity, long rowId) {
        // The row id becomes editionItemId, so the entity can later be updated or deleted by key.
        entity.setEditionItemId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(EditionItem entity) {
        if(entity != null) {
            return entity.getEditionItemId();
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
