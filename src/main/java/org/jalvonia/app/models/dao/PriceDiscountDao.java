/*
 * Maps PriceDiscount entities to and from the PriceDiscount table for greenDAO's AbstractDao.
 * bindValues fills the insert and update statements, readKey and the two readEntity forms read
 * cursor rows, and updateKeyAfterInsert stores the new row id. All four columns are stored as they
 * are, with no scaling or conversion. The Properties ordinals fix both the binding index (ordinal
 * plus one) and the cursor position (offset plus ordinal).
 */
package org.jalvonia.app.models.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "PriceDiscount".
 */
public class PriceDiscountDao extends AbstractDao<PriceDiscount, Long> {

    public static final String TABLENAME = "PriceDiscount";

    /**
     * Properties of entity PriceDiscount.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * PriceDiscountId is the primary key and maps to "_id". The other properties use their
         * field names as column names.
         */
        public final static Property PriceDiscountId = new Property(0, Long.class, "priceDiscountId", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "title");
        public final static Property Description = new Property(2, String.class, "description", false, "description");
        public final static Property ImageUrl = new Property(3, String.class, "imageUrl", false, "imageUrl");
    }

    public PriceDiscountDao(DaoConfig config) {
        super(config);
    }

    /**
     * The session goes only to the superclass; this DAO attaches nothing to the entities.
     */
    public PriceDiscountDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, PriceDiscount entity) {
        // Clears previous bindings so that each null field skipped below binds as SQL NULL.
        stmt.clearBindings();
 
        Long priceDiscountId = entity.getPriceDiscountId();
        if (priceDiscountId != null) {
            stmt.bindLong(1, priceDiscountId);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(3, description);
        }
 
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(4, imageUrl);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Column 0, counted from offset, is _id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public PriceDiscount readEntity(Cursor cursor, int offset) {
        // NULL columns become null fields, and text columns are read as stored.
        PriceDiscount entity = new PriceDiscount( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // priceDiscountId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // description
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // imageUrl
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PriceDiscount entity, int offset) {
        // Refills an existing instance in place with the same mapping as the constructor form.
        entity.setPriceDiscountId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDescription(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setImageUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(PriceDiscount entity, long rowId) {
        // The row id returned by the insert becomes priceDiscountId.
        entity.setPriceDiscountId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(PriceDiscount entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getPriceDiscountId();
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
