/*
 * Maps Shop entities to and from the Shop table for the greenDAO base DAO. Properties fixes the
 * column order by ordinal. bindValues writes statement slot ordinal+1, and both readEntity forms
 * read cursor column offset+ordinal, so all three must keep the same order. The key is the text
 * shopId, which the caller supplies, not the SQLite row id. Loaded entities receive the session
 * through attachEntity, and that is what lets Shop.getOwnerUser resolve its owner.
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
 * DAO for table "Shop".
 */
public class ShopDao extends AbstractDao<Shop, String> {

    public static final String TABLENAME = "Shop";

    /**
     * Properties of entity Shop.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the only primary-key property; its column is also named "shopId".
         */
        public final static Property ShopId = new Property(0, String.class, "shopId", true, "shopId");
        public final static Property BusinessAreaId = new Property(1, Long.class, "businessAreaId", false, "businessAreaId");
        public final static Property OwnerUserId = new Property(2, String.class, "ownerUserId", false, "ownerUserId");
        public final static Property Code = new Property(3, String.class, "code", false, "code");
        public final static Property Name = new Property(4, String.class, "name", false, "name");
        public final static Property Address = new Property(5, String.class, "address", false, "address");
        public final static Property LogoUrl = new Property(6, String.class, "logoUrl", false, "logoUrl");
        /**
         * Declared as Calendar, but the column holds the milliseconds that bindValues writes and
         * readEntity turns back.
         */
        public final static Property CreatedDate = new Property(7, Calendar.class, "createdDate", false, "createdDate");
        public final static Property Description = new Property(8, String.class, "description", false, "description");
        public final static Property ContactPhone = new Property(9, String.class, "contactPhone", false, "contactPhone");
        public final static Property IsConfigured = new Property(10, Boolean.class, "isConfigured", false, "isConfigured");
    }

    /**
     * Kept only to hand to each attached Shop; it is null when the one-argument constructor was
     * used, and then entities get a null session.
     */
    private DaoSession daoSession;

    public ShopDao(DaoConfig config) {
        super(config);
    }

    public ShopDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Shop entity) {
        // The statement is reused and a null field is simply not bound, so this clear is what
        // makes it SQL NULL instead of the previous entity's value.
        stmt.clearBindings();

        String shopId = entity.getShopId();
        if (shopId != null) {
            stmt.bindString(1, shopId);
        }

        Long businessAreaId = entity.getBusinessAreaId();
        if (businessAreaId != null) {
            stmt.bindLong(2, businessAreaId);
        }

        String ownerUserId = entity.getOwnerUserId();
        if (ownerUserId != null) {
            stmt.bindString(3, ownerUserId);
        }

        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(4, code);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }

        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(6, address);
        }

        String logoUrl = entity.getLogoUrl();
        if (logoUrl != null) {
            stmt.bindString(7, logoUrl);
        }

        Calendar createdDate = entity.getCreatedDate();
        if (createdDate != null) {
            // Stores the Calendar as epoch milliseconds, matching Shop.getContentValuesWithoutId.
            stmt.bindLong(8, createdDate.getTimeInMillis());
        }

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(9, description);
        }

        String contactPhone = entity.getContactPhone();
        if (contactPhone != null) {
            stmt.bindString(10, contactPhone);
        }

        Boolean isConfigured = entity.getIsConfigured();
        if (isConfigured != null) {
            // true binds 1 and false binds 0; a null skips the bind and stays SQL NULL.
            stmt.bindLong(11, isConfigured ? 1L : 0L);
        }
    }

    @Override
    protected void attachEntity(Shop entity) {
        super.attachEntity(entity);
        // Runs after the base DAO attaches the entity, so a Shop handed out by this DAO can load
        // its owner instead of throwing the detached exception.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Only the shopId column is read; a NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public Shop readEntity(Cursor cursor, int offset) {
        // Columns are read from offset upward, so a Shop can sit inside a wider row; e.g. offset 3
        // reads shopId from column 3 and isConfigured from column 13.
        Shop entity = new Shop( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // shopId
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // businessAreaId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // ownerUserId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // code
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // name
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // address
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // logoUrl
            cursor.isNull(offset + 7) ? null : Utils.calendarFromMillis(cursor.getLong(offset + 7)), // createdDate
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // description
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // contactPhone
            cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0 // isConfigured
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Shop entity, int offset) {
        entity.setShopId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setBusinessAreaId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setOwnerUserId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCode(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAddress(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLogoUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // The stored milliseconds go through Utils.calendarFromMillis; a NULL column gives a null
        // date.
        entity.setCreatedDate(cursor.isNull(offset + 7) ? null : Utils.calendarFromMillis(cursor.getLong(offset + 7)));
        entity.setDescription(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setContactPhone(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        // Any nonzero stored value reads as true, so 1 and 5 both give true, and NULL gives null.
        entity.setIsConfigured(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0);
    }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(Shop entity, long rowId) {
        // The key is a text column, not the rowid.
        return entity.getShopId();
    }

    /** @inheritdoc */
    @Override
    public String getKey(Shop entity) {
        // A null entity gives a null key rather than an exception.
        if (entity != null) {
            return entity.getShopId();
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
