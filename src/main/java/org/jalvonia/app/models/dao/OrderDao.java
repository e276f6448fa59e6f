/*
 * Maps Order entities to the table OrderTable through greenDAO, keyed by the Long in column _id.
 * bindValues and the two readEntity forms all use the fifteen columns in Properties order. Dates
 * are stored as epoch milliseconds and rebuilt with Utils.calendarFromMillis. The four money
 * amounts are stored as whole longs holding the value times 1,000,000, and are divided back on
 * read. Inserted orders get their row id copied back, and attached orders receive this DAO's
 * DaoSession.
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
 * DAO for table "OrderTable".
 */
public class OrderDao extends AbstractDao<Order, Long> {

    /**
     * The table is OrderTable, not Order, so raw SQL for this entity has to name OrderTable.
     */
    public static final String TABLENAME = "OrderTable";

    /**
     * Properties of entity Order.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal i is read at cursor offset+i and bound at index i+1. Adding or moving a column
         * means changing the Properties, bindValues and both readEntity forms together.
         */
        public final static Property OrderId = new Property(0, Long.class, "orderId", true, "_id");
        public final static Property OrderNumber = new Property(1, String.class, "orderNumber", false, "orderNumber");
        public final static Property OrderDate = new Property(2, java.util.Calendar.class, "orderDate", false, "orderDate");
        public final static Property CustomerId = new Property(3, Long.class, "customerId", false, "customerId");
        public final static Property SalesStaffId = new Property(4, Long.class, "salesStaffId", false, "salesStaffId");
        public final static Property CashierStaffId = new Property(5, Long.class, "cashierStaffId", false, "cashierStaffId");
        /**
         * BigDecimal properties map to integer columns holding the amount times 1,000,000, not to
         * text or real columns.
         */
        public final static Property PriceAmount = new Property(6, java.math.BigDecimal.class, "priceAmount", false, "priceAmount");
        public final static Property Vat = new Property(7, java.math.BigDecimal.class, "vat", false, "vat");
        public final static Property DiscountAmount = new Property(8, java.math.BigDecimal.class, "discountAmount", false, "discountAmount");
        public final static Property NetAmount = new Property(9, java.math.BigDecimal.class, "netAmount", false, "netAmount");
        public final static Property PaymentId = new Property(10, Long.class, "paymentId", false, "paymentId");
        public final static Property Note = new Property(11, String.class, "note", false, "note");
        public final static Property Status = new Property(12, String.class, "status", false, "status");
        public final static Property StoreId = new Property(13, Long.class, "storeId", false, "storeId");
        /**
         * PaymentDate is a Calendar like OrderDate and uses the same millisecond encoding.
         */
        public final static Property PaymentDate = new Property(14, java.util.Calendar.class, "paymentDate", false, "paymentDate");
    }

    /**
     * Null unless the two-argument constructor was used; attachEntity passes it to every order it
     * attaches.
     */
    private DaoSession daoSession;

    public OrderDao(DaoConfig config) {
        super(config);
    }

    public OrderDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Order entity) {
        // Reset first, since null fields are left unbound and must not inherit the previous
        // order's values.
        stmt.clearBindings();
 
        Long orderId = entity.getOrderId();
        if (orderId != null) {
            stmt.bindLong(1, orderId);
        }
 
        String orderNumber = entity.getOrderNumber();
        if (orderNumber != null) {
            stmt.bindString(2, orderNumber);
        }
 
        java.util.Calendar orderDate = entity.getOrderDate();
        if (orderDate != null) {
            // Only the instant is kept; e.g. an order date 1,500 ms past the epoch is stored as
            // 1500, and the Calendar's time zone is not stored.
            stmt.bindLong(3, orderDate.getTimeInMillis());
        }
 
        Long customerId = entity.getCustomerId();
        if (customerId != null) {
            stmt.bindLong(4, customerId);
        }
 
        Long salesStaffId = entity.getSalesStaffId();
        if (salesStaffId != null) {
            stmt.bindLong(5, salesStaffId);
        }
 
        Long cashierStaffId = entity.getCashierStaffId();
        if (cashierStaffId != null) {
            stmt.bindLong(6, cashierStaffId);
        }
 
        java.math.BigDecimal priceAmount = entity.getPriceAmount();
        if (priceAmount != null) {
            // Scales to six decimals and truncates the rest: 12.345 becomes 12345000, while
            // 0.1234567 becomes 123456. longValue keeps only the low 64 bits, so an amount must
            // stay under about 9.2 trillion in magnitude to come back unchanged.
            stmt.bindLong(7, priceAmount.multiply(new BigDecimal(1000000)).longValue());
        }
 
        java.math.BigDecimal vat = entity.getVat();
        if (vat != null) {
            // Same six-decimal encoding as priceAmount; e.g. a vat of 0.07 is stored as 70000.
            stmt.bindLong(8, vat.multiply(new BigDecimal(1000000)).longValue());
        }
 
        java.math.BigDecimal discountAmount = entity.getDiscountAmount();
        if (discountAmount != null) {
            stmt.bindLong(9, discountAmount.multiply(new BigDecimal(1000000)).longValue());
        }
 
        java.math.BigDecimal netAmount = entity.getNetAmount();
        if (netAmount != null) {
            stmt.bindLong(10, netAmount.multiply(new BigDecimal(1000000)).longValue());
        }
 
        Long paymentId = entity.getPaymentId();
        if (paymentId != null) {
            stmt.bindLong(11, paymentId);
        }
 
        String note = entity.getNote();
        if (note != null) {
            stmt.bindString(12, note);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(13, status);
        }
 
        Long storeId = entity.getStoreId();
        if (storeId != null) {
            stmt.bindLong(14, storeId);
        }
 
        java.util.Calendar paymentDate = entity.getPaymentDate();
        if (paymentDate != null) {
            // Same millisecond encoding as orderDate; a null payment date leaves the column NULL.
            stmt.bindLong(15, paymentDate.getTimeInMillis());
        }
    }

    @Override
    protected void attachEntity(Order entity) {
        super.attachEntity(entity);
        // Gives each attached order the session, after the base class has done its own attach.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the order's range in the cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public Order readEntity(Cursor cursor, int offset) {
        // Reads fifteen columns starting at offset; a NULL in any column gives a null field.
        Order entity = new Order( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // orderId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // orderNumber
            cursor.isNull(offset + 2) ? null : Utils.calendarFromMillis(cursor.getLong(offset + 2)), // orderDate
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // customerId
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // salesStaffId
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // cashierStaffId
            cursor.isNull(offset + 6) ? null : new BigDecimal(cursor.getLong(offset + 6)).divide(new BigDecimal(1000000)), // priceAmount
            cursor.isNull(offset + 7) ? null : new BigDecimal(cursor.getLong(offset + 7)).divide(new BigDecimal(1000000)), // vat
            cursor.isNull(offset + 8) ? null : new BigDecimal(cursor.getLong(offset + 8)).divide(new BigDecimal(1000000)), // discountAmount
            cursor.isNull(offset + 9) ? null : new BigDecimal(cursor.getLong(offset + 9)).divide(new BigDecimal(1000000)), // netAmount
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // paymentId
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // note
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // status
            cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13), // storeId
            cursor.isNull(offset + 14) ? null : Utils.calendarFromMillis(cursor.getLong(offset + 14)) // paymentDate
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Order entity, int offset) {
        // Refills an existing order in place, with the same conversions as the constructor form.
        entity.setOrderId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOrderNumber(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setOrderDate(cursor.isNull(offset + 2) ? null : Utils.calendarFromMillis(cursor.getLong(offset + 2)));
        entity.setCustomerId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setSalesStaffId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setCashierStaffId(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        // Dividing by 10^6 always gives a terminating result, so divide without a MathContext
        // cannot throw. For example, 12345000 reads back as 12.345 and 12500000 as 12.5, so the
        // scale read back can differ from the one written.
        entity.setPriceAmount(cursor.isNull(offset + 6) ? null : new BigDecimal(cursor.getLong(offset + 6)).divide(new BigDecimal(1000000)));
        entity.setVat(cursor.isNull(offset + 7) ? null : new BigDecimal(cursor.getLong(offset + 7)).divide(new BigDecimal(1000000)));
        entity.setDiscountAmount(cursor.isNull(offset + 8) ? null : new BigDecimal(cursor.getLong(offset + 8)).divide(new BigDecimal(1000000)));
        entity.setNetAmount(cursor.isNull(offset + 9) ? null : new BigDecimal(cursor.getLong(offset + 9)).divide(new BigDecimal(1000000)));
        entity.setPaymentId(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setNote(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setStatus(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setStoreId(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
        entity.setPaymentDate(cursor.isNull(offset + 14) ? null : Utils.calendarFromMillis(cursor.getLong(offset + 14)));
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Order entity, long rowId) {
        // Copies the new row id into orderId, so the order can be updated or deleted by key
        // afterwards.
        entity.setOrderId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(Order entity) {
        // A null entity gives a null key; an order not yet inserted gives its null orderId.
        if(entity != null) {
            return entity.getOrderId();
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
