/*
 * Maps OrderLine entities to and from the OrderLine SQLite table for greenDAO's AbstractDao.
 * AbstractDao calls bindValues on insert and update, readKey and readEntity to turn cursor rows
 * into objects, and updateKeyAfterInsert to copy the new row id back. Column positions are fixed
 * by the Properties ordinals: the binding index is the ordinal plus one, and the cursor index is
 * the offset plus the ordinal, so both sides must change together. Entities attached by this DAO
 * receive its DaoSession so their relation getters can load. _queryOrder_OrderLineList returns the
 * lines of one order.
 */
package org.jalvonia.app.models.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.math.BigDecimal;
import java.util.List;

/**
 * DAO for table "OrderLine".
 */
public class OrderLineDao extends AbstractDao<OrderLine, Long> {

    public static final String TABLENAME = "OrderLine";

    /**
     * Properties of entity OrderLine.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * OrderLineId is the primary key and maps to the "_id" column. Every other property uses
         * its field name as the column name.
         */
        public final static Property OrderLineId = new Property(0, Long.class, "orderLineId", true, "_id");
        public final static Property OrderId = new Property(1, Long.class, "orderId", false, "orderId");
        public final static Property EditionId = new Property(2, Long.class, "editionId", false, "editionId");
        public final static Property EditionItemId = new Property(3, Long.class, "editionItemId", false, "editionItemId");
        /**
         * Declared as BigDecimal, but the column holds the scaled long (12.5 is stored as
         * 12500000), and that stored number is what any condition on this column is compared with.
         */
        public final static Property Price = new Property(4, BigDecimal.class, "price", false, "price");
        public final static Property PriceTotal = new Property(5, BigDecimal.class, "priceTotal", false, "priceTotal");
        public final static Property PriceDiscount = new Property(6, BigDecimal.class, "priceDiscount", false, "priceDiscount");
        public final static Property Quantity = new Property(7, Integer.class, "quantity", false, "quantity");
        public final static Property Status = new Property(8, String.class, "status", false, "status");
        public final static Property HasGoldWarranty = new Property(9, Boolean.class, "hasGoldWarranty", false, "hasGoldWarranty");
    }

    /**
     * Set only by the two-argument constructor. With the one-argument constructor it stays null,
     * so attached entities get no session and their relation getters throw.
     */
    private DaoSession daoSession;

    /**
     * Built once on first use and then reused for every order id. Creation is guarded by this
     * DAO's monitor.
     */
    private Query<OrderLine> order_OrderLineListQuery;

    public OrderLineDao(DaoConfig config) {
        super(config);
    }

    public OrderLineDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, OrderLine entity) {
        // Clearing first makes each null field skipped below bind as SQL NULL, rather than keeping
        // a value left from an earlier use of this statement.
        stmt.clearBindings();

        // A null id leaves parameter 1 as NULL. After an insert, updateKeyAfterInsert writes the
        // row id SQLite returned into the entity.
        Long orderLineId = entity.getOrderLineId();
        if (orderLineId != null) {
            stmt.bindLong(1, orderLineId);
        }

        Long orderId = entity.getOrderId();
        if (orderId != null) {
            stmt.bindLong(2, orderId);
        }

        Long editionId = entity.getEditionId();
        if (editionId != null) {
            stmt.bindLong(3, editionId);
        }

        Long editionItemId = entity.getEditionItemId();
        if (editionItemId != null) {
            stmt.bindLong(4, editionItemId);
        }

        BigDecimal price = entity.getPrice();
        if (price != null) {
            // Same scaling as OrderLine.getContentValuesWithoutId: 19.99 binds as 19990000, and
            // digits past six decimals are truncated.
            stmt.bindLong(5, price.multiply(new BigDecimal(1000000)).longValue());
        }

        BigDecimal priceTotal = entity.getPriceTotal();
        if (priceTotal != null) {
            stmt.bindLong(6, priceTotal.multiply(new BigDecimal(1000000)).longValue());
        }

        BigDecimal priceDiscount = entity.getPriceDiscount();
        if (priceDiscount != null) {
            stmt.bindLong(7, priceDiscount.multiply(new BigDecimal(1000000)).longValue());
        }

        Integer quantity = entity.getQuantity();
        if (quantity != null) {
            stmt.bindLong(8, quantity);
        }

        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(9, status);
        }

        Boolean hasGoldWarranty = entity.getHasGoldWarranty();
        if (hasGoldWarranty != null) {
            // Booleans are stored as 1 or 0 and read back with getShort != 0, so any non-zero
            // stored value reads as true.
            stmt.bindLong(10, hasGoldWarranty ? 1L : 0L);
        }
    }

    @Override
    protected void attachEntity(OrderLine entity) {
        super.attachEntity(entity);
        // The superclass attaches the entity first. The session is then handed in so getEdition
        // and getEditionItem can load.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Column 0, counted from offset, is _id. The offset lets these columns be read from a
        // cursor where they start after other columns.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public OrderLine readEntity(Cursor cursor, int offset) {
        // Reads each column in Properties order, and NULL columns become null fields rather than 0
        // or false. Prices divide the stored long by one million: 12500000 reads as 12.5 and
        // 12000000 as 12. A value saved as 12.50 therefore returns as 12.5, with a different
        // BigDecimal scale.
        OrderLine entity = new OrderLine( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // orderLineId
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // orderId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // editionId
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // editionItemId
            cursor.isNull(offset + 4) ? null : new BigDecimal(cursor.getLong(offset + 4)).divide(new BigDecimal(1000000)), // price
            cursor.isNull(offset + 5) ? null : new BigDecimal(cursor.getLong(offset + 5)).divide(new BigDecimal(1000000)), // priceTotal
            cursor.isNull(offset + 6) ? null : new BigDecimal(cursor.getLong(offset + 6)).divide(new BigDecimal(1000000)), // priceDiscount
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // quantity
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // status
            cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0 // hasGoldWarranty
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, OrderLine entity, int offset) {
        // Refills an existing instance in place with the same column mapping as the constructor
        // form above, so the object identity is kept.
        entity.setOrderLineId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOrderId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setEditionId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setEditionItemId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setPrice(cursor.isNull(offset + 4) ? null : new BigDecimal(cursor.getLong(offset + 4)).divide(new BigDecimal(1000000)));
        entity.setPriceTotal(cursor.isNull(offset + 5) ? null : new BigDecimal(cursor.getLong(offset + 5)).divide(new BigDecimal(1000000)));
        entity.setPriceDiscount(cursor.isNull(offset + 6) ? null : new BigDecimal(cursor.getLong(offset + 6)).divide(new BigDecimal(1000000)));
        entity.setQuantity(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setStatus(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setHasGoldWarranty(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(OrderLine entity, long rowId) {
        // The row id returned by the insert becomes orderLineId, so an entity inserted with a null
        // id has its id set afterwards.
        entity.setOrderLineId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(OrderLine entity) {
        // A null entity yields a null key instead of throwing.
        if (entity != null) {
            return entity.getOrderLineId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "orderLineList" to-many relationship of Order. */
    public List<OrderLine> _queryOrder_OrderLineList(Long orderId) {
        // Only the lazy build is locked, so two threads cannot both build the shared query and
        // overwrite each other.
        synchronized (this) {
            if (order_OrderLineListQuery == null) {
                QueryBuilder<OrderLine> queryBuilder = queryBuilder();
                // eq(null) is a placeholder; parameter 0 is filled in on each call below.
                queryBuilder.where(Properties.OrderId.eq(null));
                order_OrderLineListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns this thread's own copy, so setting the parameter here does not
        // change a query another thread is running. Example: orderId 42 lists every OrderLine row
        // whose orderId column is 42.
        Query<OrderLine> query = order_OrderLineListQuery.forCurrentThread();
        query.setParameter(0, orderId);
        return query.list();
    }
}
