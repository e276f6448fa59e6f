/*
 * Maps ExportSheet entities to and from rows of the ExportSheet table for greenDAO's base DAO
 * class. Writing goes through bindValues, which fills an insert or update statement by column
 * position. Reading goes through readKey and the two readEntity methods, which take columns from a
 * cursor starting at a given offset. The sheet date is kept as a long of epoch milliseconds and is
 * turned back into a Calendar on read. After an insert, the new row id becomes the entity's id,
 * and attached entities receive the DAO session passed to the constructor.
 */
package org.jalvonia.app.models.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Calendar;

import org.jalvonia.app.utilities.Utils;

/**
 * DAO for table "ExportSheet".
 */
public class ExportSheetDao extends AbstractDao<ExportSheet, Long> {

    public static final String TABLENAME = "ExportSheet";

    /**
     * Properties of entity ExportSheet.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each property's ordinal is its column position: bindValues binds it at ordinal + 1 and
         * readEntity reads it at offset + ordinal. Only the id is flagged as primary key, and it
         * is stored in the _id column.
         */
        public final static Property ExportSheetId = new Property(0, Long.class, "exportSheetId", true, "_id");
        public final static Property SheetNumber = new Property(1, String.class, "sheetNumber", false, "sheetNumber");
        public final static Property OrderId = new Property(2, Long.class, "orderId", false, "orderId");
        public final static Property SheetDate = new Property(3, Calendar.class, "sheetDate", false, "sheetDate");
        public final static Property CreatorStaffId = new Property(4, Long.class, "creatorStaffId", false, "creatorStaffId");
    }

    /**
     * Stays null when the one-argument constructor is used, in which case attachEntity hands
     * entities a null session.
     */
    private DaoSession daoSession;

    public ExportSheetDao(DaoConfig config) {
        super(config);
    }

    public ExportSheetDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ExportSheet entity) {
        // The statement is reused between rows, so old bindings are cleared first. A null field is
        // then left unbound, and SQLite stores it as NULL.
        stmt.clearBindings();

        Long exportSheetId = entity.getExportSheetId();
        if (exportSheetId != null) {
            stmt.bindLong(1, exportSheetId);
        }

        String sheetNumber = entity.getSheetNumber();
        if (sheetNumber != null) {
            stmt.bindString(2, sheetNumber);
        }

        Long orderId = entity.getOrderId();
        if (orderId != null) {
            stmt.bindLong(3, orderId);
        }

        Calendar sheetDate = entity.getSheetDate();
        if (sheetDate != null) {
            // Stored as epoch milliseconds, e.g. a Calendar at 1000 ms past the epoch is bound as
            // 1000. The Calendar's time zone is not stored.
            stmt.bindLong(4, sheetDate.getTimeInMillis());
        }

        Long creatorStaffId = entity.getCreatorStaffId();
        if (creatorStaffId != null) {
            stmt.bindLong(5, creatorStaffId);
        }
    }

    @Override
    protected void attachEntity(ExportSheet entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Offset is the cursor index of this entity's first column, so column k of the entity is
        // read at offset + k.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public ExportSheet readEntity(Cursor cursor, int offset) {
        ExportSheet entity = new ExportSheet( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // exportSheetId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // sheetNumber
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // orderId
            cursor.isNull(offset + 3) ? null : Utils.calendarFromMillis(cursor.getLong(offset + 3)), // sheetDate
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4) // creatorStaffId
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ExportSheet entity, int offset) {
        entity.setExportSheetId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSheetNumber(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setOrderId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setSheetDate(cursor.isNull(offset + 3) ? null : Utils.calendarFromMillis(cursor.getLong(offset + 3)));
        entity.setCreatorStaffId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ExportSheet entity, long rowId) {
        // The row id returned by the insert becomes the entity's id, so the caller's object
        // carries its key after saving.
        entity.setExportSheetId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(ExportSheet entity) {
        if (entity != null) {
            return entity.getExportSheetId();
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
