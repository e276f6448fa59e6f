/*
 * Maps Staff objects to and from rows of table "Staff" through greenDAO's AbstractDao, with
 * columns in the Properties order "_id", "createdDate", "isDeactivated", "globalUserId". Calendar
 * values are written as epoch milliseconds and read back through Utils.calendarFromMillis, and
 * Booleans are written as 1 or 0. attachEntity hands each managed entity the session that its user
 * and role-link relations need.
 */
package org.jalvonia.app.models.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import org.jalvonia.app.utilities.Utils;

/**
 * DAO for table "Staff".
 */
public class StaffDao extends AbstractDao<Staff, Long> {

    public static final String TABLENAME = "Staff";

    /**
     * Properties of entity Staff.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property StaffId = new Property(0, Long.class, "staffId", true, "_id");
        public final static Property CreatedDate = new Property(1, java.util.Calendar.class, "createdDate", false, "createdDate");
        public final static Property IsDeactivated = new Property(2, Boolean.class, "isDeactivated", false, "isDeactivated");
        public final static Property GlobalUserId = new Property(3, String.class, "globalUserId", false, "globalUserId");
    }

    private DaoSession daoSession;

    public StaffDao(DaoConfig config) {
        super(config);
    }

    public StaffDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Staff entity) {
        // The statement is reused between rows, so old bindings are cleared first. Any null field
        // is left unbound and stored as NULL.
        stmt.clearBindings();
 
        Long staffId = entity.getStaffId();
        if (staffId != null) {
            stmt.bindLong(1, staffId);
        }
 
        java.util.Calendar createdDate = entity.getCreatedDate();
        if (createdDate != null) {
            // Stores the instant in milliseconds, so the Calendar's time zone is not kept in the
            // row.
            stmt.bindLong(2, createdDate.getTimeInMillis());
        }
 
        Boolean isDeactivated = entity.getIsDeactivated();
        if (isDeactivated != null) {
            // true becomes 1 and false becomes 0; readEntity turns any nonzero value back into
            // true.
            stmt.bindLong(3, isDeactivated ? 1L: 0L);
        }
 
        String globalUserId = entity.getGlobalUserId();
        if (globalUserId != null) {
            stmt.bindString(4, globalUserId);
        }
    }

    @Override
    protected void attachEntity(Staff entity) {
        super.attachEntity(entity);
        // Without this session, getGlobalUser and getStaffRoleLinkList on the entity throw
        // DaoException.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public Staff readEntity(Cursor cursor, int offset) {
        // Column positions are relative to offset. A NULL in the date or flag column gives a null
        // field, not a default value.
        Staff entity = new Staff( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // staffId
            cursor.isNull(offset + 1) ? null : Utils.calendarFromMillis(cursor.getLong(offset + 1)), // createdDate
            cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0, // isDeactivated
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // globalUserId
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Staff entity, int offset) {
        entity.setStaffId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // Uses the same mapping as the constructing readEntity but fills an existing object,
        // overwriting every column field including the key.
        entity.setCreatedDate(cursor.isNull(offset + 1) ? null : Utils.calendarFromMillis(cursor.getLong(offset + 1)));
        entity.setIsDeactivated(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        entity.setGlobalUserId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Staff entity, long rowId) {
        // Writes the SQLite row id back, so after an insert the entity's staffId equals the new
        // row's "_id".
        entity.setStaffId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(Staff entity) {
        if(entity != null) {
            return entity.getStaffId();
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
