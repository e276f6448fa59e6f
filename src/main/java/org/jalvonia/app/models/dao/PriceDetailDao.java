/*
 * Maps PriceDetail entities to and from the PriceDetail table for greenDAO's AbstractDao.
 * bindValues fills the insert and update statements, readKey and both readEntity forms turn cursor
 * rows into objects, and updateKeyAfterInsert stores the new row id in the entity. The Properties
 * ordinal fixes each column's position: the binding index is the ordinal plus one, and the cursor
 * index is the offset plus the ordinal. Prices travel as longs in millionths and the creation date
 * as epoch milliseconds, which is rebuilt through Utils.calendarFromMillis on read.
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
 * DAO for table "PriceDetail".
 */
public class PriceDetailDao extends AbstractDao<PriceDetail, Long> {

    public static final String TABLENAME = "PriceDetail";

    /**
     * Properties of entity PriceDetail.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property PriceDetailId = new Property(0, Long.class, "priceDetailId", true, "_id");
        /**
         * Typed BigDecimal and Calendar here, but the columns hold the scaled long and the
         * millisecond count. Those stored numbers are what the table contains.
         */
        public final static Property ListPrice = new Property(1, java.math.BigDecimal.class, "listPrice", false, "listPrice");
        public final static Property SellingPrice = new Property(2, java.math.BigDecimal.class, "sellingPrice", false, "sellingPrice");
        public final static Property CreatedDate = new Property(3, java.util.Calendar.class, "createdDate", false, "createdDate");
        public final static Property EditionId = new Property(4, Long.class, "editionId", false, "editionId");
    }

    public PriceDetailDao(DaoConfig config) {
        super(config);
    }

    /**
     * The session is passed to the superclass only; PriceDetail has no relations that would use
     * it.
     */
    public PriceDetailDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, PriceDetail entity) {
        // Clears earlier bindings so that each null field skipped below binds as SQL NULL.
        stmt.clearBindings();
 
        Long priceDetailId = entity.getPriceDetailId();
        if (priceDetailId != null) {
            stmt.bindLong(1, priceDetailId);
        }
 
        java.math.BigDecimal listPrice = entity.getListPrice();
        if (listPrice != null) {
            // 4.99 binds as 4990000, and digits past six decimals are truncated.
            stmt.bindLong(2, listPrice.multiply(new BigDecimal(1000000)).longValue());
        }
 
        java.math.BigDecimal sellingPrice = entity.getSellingPrice();
        if (sellingPrice != null) {
            stmt.bindLong(3, sellingPrice.multiply(new BigDecimal(1000000)).longValue());
        }
 
        java.util.Calendar createdDate = entity.getCreatedDate();
        if (createdDate != null) {
            // Stores only the instant in milliseconds, so the Calendar's time zone is not kept.
            stmt.bindLong(4, createdDate.getTimeInMillis());
        }
 
        Long editionId = entity.getEditionId();
        if (editionId != null) {
            stmt.bindLong(5, editionId);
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
    public PriceDetail readEntity(Cursor cursor, int offset) {
        // NULL columns become null fields. A stored 4990000 reads back as 4.99, since dividing by
        // one million always terminates. The date long is handed to Utils.calendarFromMillis.
        PriceDetail entity = new PriceDetail( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // priceDetailId
            cursor.isNull(offset + 1) ? null : new BigDecimal(cursor.getLong(offset + 1)).divide(new BigDecimal(1000000)), // listPrice
            cursor.isNull(offset + 2) ? null : new BigDecimal(cursor.getLong(offset + 2)).divide(new BigDecimal(1000000)), // sellingPrice
            cursor.isNull(offset + 3) ? null : Utils.calendarFromMillis(cursor.getLong(offset + 3)), // createdDate
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4) // editionId
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PriceDetail entity, int offset) {
        // Refills an existing instance in place with the same mapping as the constructor form.
        entity.setPriceDetailId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setListPrice(cursor.isNull(offset + 1) ? null : new BigDecimal(cursor.getLong(offset + 1)).divide(new BigDecimal(1000000)));
        entity.setSellingPrice(cursor.isNull(offset + 2) ? null : new BigDecimal(cursor.getLong(offset + 2)).divide(new BigDecimal(1000000)));
        entity.setCreatedDate(cursor.isNull(offset + 3) ? null : Utils.calendarFromMillis(cursor.getLong(offset + 3)));
        entity.setEditionId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(PriceDetail entity, long rowId) {
        // The row id returned by the insert becomes priceDetailId.
        entity.setPriceDetailId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(PriceDetail entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getPriceDetailId();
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
