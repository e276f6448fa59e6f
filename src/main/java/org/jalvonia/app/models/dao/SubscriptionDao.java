/*
 * Maps Subscription objects to and from rows of table "Subscription" through greenDAO's
 * AbstractDao. The table has no primary key, so the key type is Void. readKey, getKey and
 * updateKeyAfterInsert all return null, and the inserted row id is not stored on the entity.
 * Columns follow the Properties order: the expiry date is written as epoch milliseconds and read
 * back through Utils.calendarFromMillis, and the active flag is written as 1 or 0. Subscription
 * has no relations, and this DAO keeps no session reference.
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
 * DAO for table "Subscription".
 */
public class SubscriptionDao extends AbstractDao<Subscription, Void> {

    public static final String TABLENAME = "Subscription";

    /**
     * Properties of entity Subscription.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property ShopId = new Property(0, String.class, "shopId", false, "shopId");
        public final static Property Sku = new Property(1, String.class, "sku", false, "sku");
        public final static Property State = new Property(2, Integer.class, "state", false, "state");
        public final static Property ExpiryDate = new Property(3, Calendar.class, "expiryDate", false, "expiryDate");
        public final static Property StaffCount = new Property(4, Integer.class, "staffCount", false, "staffCount");
        public final static Property IsActive = new Property(5, Boolean.class, "isActive", false, "isActive");
    }

    public SubscriptionDao(DaoConfig config) {
        super(config);
    }

    /**
     * The session goes only to the superclass; no field keeps it here.
     */
    public SubscriptionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Subscription entity) {
        // The statement is reused, so old bindings are cleared first. A null field stays unbound
        // and becomes NULL; for example, a Subscription with only shopId set stores NULL in the
        // other five columns.
        stmt.clearBindings();

        String shopId = entity.getShopId();
        if (shopId != null) {
            stmt.bindString(1, shopId);
        }

        String sku = entity.getSku();
        if (sku != null) {
            stmt.bindString(2, sku);
        }

        Integer state = entity.getState();
        if (state != null) {
            // The Integer widens to long for binding, and readEntity reads it back with getInt.
            stmt.bindLong(3, state);
        }

        Calendar expiryDate = entity.getExpiryDate();
        if (expiryDate != null) {
            stmt.bindLong(4, expiryDate.getTimeInMillis());
        }

        Integer staffCount = entity.getStaffCount();
        if (staffCount != null) {
            stmt.bindLong(5, staffCount);
        }

        Boolean isActive = entity.getIsActive();
        if (isActive != null) {
            // true is stored as 1 and false as 0; reading treats any nonzero value as true.
            stmt.bindLong(6, isActive ? 1L : 0L);
        }
    }

    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        // There is nothing to read because the table has no key column.
        return null;
    }

    /** @inheritdoc */
    @Override
    public Subscription readEntity(Cursor cursor, int offset) {
        // Columns are read relative to offset in Properties order, and each NULL gives a null
        // field.
        Subscription entity = new Subscription( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // shopId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // sku
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // state
            cursor.isNull(offset + 3) ? null : Utils.calendarFromMillis(cursor.getLong(offset + 3)), // expiryDate
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // staffCount
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0 // isActive
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Subscription entity, int offset) {
        entity.setShopId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setSku(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setState(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        // A NULL expiry column sets the field back to null, overwriting any earlier date on the
        // reused object.
        entity.setExpiryDate(cursor.isNull(offset + 3) ? null : Utils.calendarFromMillis(cursor.getLong(offset + 3)));
        entity.setStaffCount(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setIsActive(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
    }

    /** @inheritdoc */
    @Override
    protected Void updateKeyAfterInsert(Subscription entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }

    /** @inheritdoc */
    @Override
    public Void getKey(Subscription entity) {
        // With no key column, no key can be taken from the entity.
        return null;
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
