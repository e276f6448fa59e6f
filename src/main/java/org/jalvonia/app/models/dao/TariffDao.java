/*
 * Maps Tariff objects to and from the "Tariff" table for greenDAO's AbstractDao, converting types
 * on the way. Boolean flags become the integers 1 and 0. Calendar dates become epoch milliseconds,
 * which are turned back into Calendar objects through Utils.calendarFromMillis when read. Column
 * positions follow the Properties ordinals, with statement index ordinal + 1 and cursor column
 * offset + ordinal, and the key tariffId in column "_id" is filled in after an insert.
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
 * DAO for table "Tariff".
 */
public class TariffDao extends AbstractDao<Tariff, Long> {

    public static final String TABLENAME = "Tariff";

    /**
     * Properties of entity Tariff.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property TariffId = new Property(0, Long.class, "tariffId", true, "_id");
        public final static Property IsDraft = new Property(1, Boolean.class, "isDraft", false, "isDraft");
        public final static Property IsActive = new Property(2, Boolean.class, "isActive", false, "isActive");
        /**
         * Declared with type Calendar, but the column itself holds a long; the conversion happens
         * only in bindValues and the readers below.
         */
        public final static Property CreatedDate = new Property(3, Calendar.class, "createdDate", false, "createdDate");
        public final static Property AppliedDate = new Property(4, Calendar.class, "appliedDate", false, "appliedDate");
    }

    public TariffDao(DaoConfig config) {
        super(config);
    }

    public TariffDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Tariff entity) {
        // Clears bindings left from the previous row on this reused statement, so any field
        // skipped below ends up NULL.
        stmt.clearBindings();

        Long tariffId = entity.getTariffId();
        if (tariffId != null) {
            stmt.bindLong(1, tariffId);
        }

        Boolean isDraft = entity.getIsDraft();
        if (isDraft != null) {
            // Flags are stored as integers: true binds 1 and false binds 0, while null binds
            // nothing and stays NULL.
            stmt.bindLong(2, isDraft ? 1L : 0L);
        }

        Boolean isActive = entity.getIsActive();
        if (isActive != null) {
            stmt.bindLong(3, isActive ? 1L : 0L);
        }

        Calendar createdDate = entity.getCreatedDate();
        if (createdDate != null) {
            // Dates are bound as epoch milliseconds, the same number
            // Tariff.getContentValuesWithoutId puts.
            stmt.bindLong(4, createdDate.getTimeInMillis());
        }

        Calendar appliedDate = entity.getAppliedDate();
        if (appliedDate != null) {
            stmt.bindLong(5, appliedDate.getTimeInMillis());
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public Tariff readEntity(Cursor cursor, int offset) {
        // Flags are read as a short and compared with 0, so any nonzero value, not only 1, reads
        // back as true. Date columns are passed to Utils.calendarFromMillis only when they are not
        // NULL, so a NULL date stays null.
        Tariff entity = new Tariff( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // tariffId
            cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0, // isDraft
            cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0, // isActive
            cursor.isNull(offset + 3) ? null : Utils.calendarFromMillis(cursor.getLong(offset + 3)), // createdDate
            cursor.isNull(offset + 4) ? null : Utils.calendarFromMillis(cursor.getLong(offset + 4)) // appliedDate
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Tariff entity, int offset) {
        // Applies the same conversions as the creating overload, but to an existing instance.
        entity.setTariffId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIsDraft(cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0);
        entity.setIsActive(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        entity.setCreatedDate(cursor.isNull(offset + 3) ? null : Utils.calendarFromMillis(cursor.getLong(offset + 3)));
        entity.setAppliedDate(cursor.isNull(offset + 4) ? null : Utils.calendarFromMillis(cursor.getLong(offset + 4)));
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Tariff entity, long rowId) {
        // Stores SQLite's row id as tariffId so the inserted object carries its new key.
        entity.setTariffId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(Tariff entity) {
        if (entity != null) {
            return entity.getTariffId();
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
