/*
 * Maps Customer objects to and from rows of the "Customer" SQLite table for greenDAO. Writing goes
 * through bindValues. Reading goes through the two readEntity forms, which use the same column
 * positions that the Properties constants declare. The primary key is the "_id" column. After an
 * insert, the new row id is written back into the entity, and getKey hands it to the base class.
 * Dates are stored as epoch milliseconds and turned back into Calendar objects through
 * Utils.calendarFromMillis.
 */
package org.jalvonia.app.models.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import org.jalvonia.app.utilities.Utils;

/**
 * DAO for table "Customer".
 */
public class CustomerDao extends AbstractDao<Customer, Long> {

    public static final String TABLENAME = "Customer";

    /**
     * Properties of entity Customer.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property's ordinal is the column's position in the cursor (offset + ordinal) and is
         * one less than its bind index; only CustomerId is flagged as the primary key, mapped to
         * "_id".
         */
        public final static Property CustomerId = new Property(0, Long.class, "customerId", true, "_id");
        public final static Property Code = new Property(1, String.class, "code", false, "code");
        public final static Property Name = new Property(2, String.class, "name", false, "name");
        public final static Property Phone = new Property(3, String.class, "phone", false, "phone");
        public final static Property Email = new Property(4, String.class, "email", false, "email");
        public final static Property Address = new Property(5, String.class, "address", false, "address");
        public final static Property CreatedDate = new Property(6, java.util.Calendar.class, "createdDate", false, "createdDate");
    }

    /**
     * Used when no session is given; this DAO resolves no relations, so neither constructor keeps
     * the session.
     */
    public CustomerDao(DaoConfig config) {
        super(config);
    }

    public CustomerDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Customer entity) {
        // Clearing first matters because the statement is reused. A field that is null below is
        // then left unbound, which SQLite stores as NULL instead of a value left over from the
        // previous entity.
        stmt.clearBindings();
 
        Long customerId = entity.getCustomerId();
        if (customerId != null) {
            // Bind indexes are 1-based, so column 0 (_id) binds at 1; a non-null id such as the -1
            // default is written as the row's _id.
            stmt.bindLong(1, customerId);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(2, code);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(4, phone);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(5, email);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(6, address);
        }
 
        java.util.Calendar createdDate = entity.getCreatedDate();
        if (createdDate != null) {
            // The Calendar is stored as epoch millis, the same value
            // Customer.getContentValuesWithoutId puts for the provider.
            stmt.bindLong(7, createdDate.getTimeInMillis());
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the row, read at the given offset; a NULL there gives a
        // null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public Customer readEntity(Cursor cursor, int offset) {
        // Offset shifts every column index when the row is part of a wider joined cursor. Each
        // NULL column becomes a null field, and the date column is turned back into a Calendar.
        Customer entity = new Customer( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // customerId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // code
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // phone
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // email
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // address
            cursor.isNull(offset + 6) ? null : Utils.calendarFromMillis(cursor.getLong(offset + 6)) // createdDate
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Customer entity, int offset) {
        // Same column mapping as the constructing readEntity, but it overwrites an existing
        // instance, which lets the base class refresh an object it already holds.
        entity.setCustomerId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPhone(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setEmail(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAddress(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCreatedDate(cursor.isNull(offset + 6) ? null : Utils.calendarFromMillis(cursor.getLong(offset + 6)));
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Customer entity, long rowId) {
        // Stores the SQLite row id in the entity so later updates and deletes find the new row.
        entity.setCustomerId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(Customer entity) {
        // Returns null for a null entity instead of throwing, and otherwise the entity's own id,
        // which may also be null.
        if(entity != null) {
            return entity.getCustomerId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // True lets the base class refresh existing instances through the in-place readEntity.
        return true;
    }

}
