/*
 * Holds one order's stored fields and turns them into ContentValues for a content provider. Dates
 * become epoch milliseconds and money amounts become longs scaled by a million. Once
 * __setDaoSession attaches a session, the staff, customer and order-line getters load related rows
 * and cache them. Each to-one cache is paired with the id it was loaded for. delete, update and
 * refresh go through the DAO taken from that session, so they throw DaoException until it is
 * attached.
 */
package org.jalvonia.app.models.dao;

import android.content.ContentValues;

import de.greenrobot.dao.DaoException;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.List;

import org.jalvonia.app.provider.support.IContentValuesSupport;

public class Order implements IContentValuesSupport {

    private Long orderId;
    private String orderNumber;
    private java.util.Calendar orderDate;
    private Long customerId;
    private Long salesStaffId;
    private Long cashierStaffId;
    private java.math.BigDecimal priceAmount;
    private java.math.BigDecimal vat;
    /**
     * Starts at zero, so an order built with the no-arg constructor writes 0 for the discount
     * column instead of null; the full constructor overwrites it with whatever it is given, null
     * included.
     */
    private java.math.BigDecimal discountAmount = new BigDecimal(0);
    private java.math.BigDecimal netAmount;
    private Long paymentId;
    /**
     * Defaults to an empty string, but the full constructor and setNote can still set it to null.
     */
    private String note = "";
    private String status;
    private Long storeId;
    private java.util.Calendar paymentDate;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient OrderDao myDao;

    /**
     * Cached cashier plus the cashierStaffId it was loaded for; a mismatch between that key and
     * the current id makes getCashierStaff load again.
     */
    private transient Staff CashierStaff;
    private transient Long CashierStaff__resolvedKey;

    private transient Staff SalesStaff;
    private transient Long SalesStaff__resolvedKey;

    private transient Customer customer;
    private transient Long customer__resolvedKey;

    /**
     * Null means not loaded yet or reset; getOrderLineList fills it on demand.
     */
    private transient List<OrderLine> orderLineList;

    public Order() {
    }

    public Order(Long orderId) {
        this.orderId = orderId;
    }

    public Order(Long orderId, String orderNumber, java.util.Calendar orderDate, Long customerId, Long salesStaffId, Long cashierStaffId, java.math.BigDecimal priceAmount, java.math.BigDecimal vat, java.math.BigDecimal discountAmount, java.math.BigDecimal netAmount, Long paymentId, String note, String status, Long storeId, java.util.Calendar paymentDate) {
        this.orderId = orderId;
        this.orderNumber = orderNumber;
        this.orderDate = orderDate;
        this.customerId = customerId;
        this.salesStaffId = salesStaffId;
        this.cashierStaffId = cashierStaffId;
        this.priceAmount = priceAmount;
        this.vat = vat;
        this.discountAmount = discountAmount;
        this.netAmount = netAmount;
        this.paymentId = paymentId;
        this.note = note;
        this.status = status;
        this.storeId = storeId;
        this.paymentDate = paymentDate;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Clearing the session also clears myDao, which makes delete, update and refresh throw
        // afterwards.
        myDao = daoSession != null ? daoSession.getOrderDao() : null;
    }

    public Long getOrderId() {
        return orderId;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public java.util.Calendar getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(java.util.Calendar orderDate) {
        this.orderDate = orderDate;
    }

    public Long getCustomerId() {
        return customerId;
    }

    public void setCustomerId(Long customerId) {
        this.customerId = customerId;
    }

    public Long getSalesStaffId() {
        return salesStaffId;
    }

    public void setSalesStaffId(Long salesStaffId) {
        this.salesStaffId = salesStaffId;
    }

    public Long getCashierStaffId() {
        return cashierStaffId;
    }

    public void setCashierStaffId(Long cashierStaffId) {
        this.cashierStaffId = cashierStaffId;
    }

    public java.math.BigDecimal getPriceAmount() {
        return priceAmount;
    }

    public void setPriceAmount(java.math.BigDecimal priceAmount) {
        this.priceAmount = priceAmount;
    }

    public java.math.BigDecimal getVat() {
        return vat;
    }

    public void setVat(java.math.BigDecimal vat) {
        this.vat = vat;
    }

    public java.math.BigDecimal getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(java.math.BigDecimal discountAmount) {
        this.discountAmount = discountAmount;
    }

    public java.math.BigDecimal getNetAmount() {
        return netAmount;
    }

    public void setNetAmount(java.math.BigDecimal netAmount) {
        this.netAmount = netAmount;
    }

    public Long getPaymentId() {
        return paymentId;
    }

    public void setPaymentId(Long paymentId) {
        this.paymentId = paymentId;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Long getStoreId() {
        return storeId;
    }

    public void setStoreId(Long storeId) {
        this.storeId = storeId;
    }

    public java.util.Calendar getPaymentDate() {
        return paymentDate;
    }

    public void setPaymentDate(java.util.Calendar paymentDate) {
        this.paymentDate = paymentDate;
    }

    /** To-one relationship, resolved on first access. */
    public Staff getCashierStaff() {
        // Reading the id once keeps the loaded Staff and the stored resolved key tied to the same
        // id.
        Long __key = this.cashierStaffId;
        // Reloads when nothing was resolved or the id changed. For example, after a load for id 5,
        // setCashierStaffId(7) leaves the resolved key at 5, so the next call loads staff 7. When
        // the id is null the resolved key stays null, so every call goes to the DAO again.
        if (CashierStaff__resolvedKey == null || !CashierStaff__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The DAO load runs outside the lock; only storing the object and its key is
            // synchronized, so readers never see one without the other.
            Staff CashierStaffNew = daoSession.getStaffDao().load(__key);
            synchronized (this) {
                CashierStaff = CashierStaffNew;
            	CashierStaff__resolvedKey = __key;
            }
        }
        return CashierStaff;
    }

    public void setCashierStaff(Staff CashierStaff) {
        synchronized (this) {
            this.CashierStaff = CashierStaff;
            // Sets the id from the given Staff so id and cache agree; passing null clears the id
            // and the resolved key, so a later get goes back to the DAO.
            cashierStaffId = CashierStaff == null ? null : CashierStaff.getStaffId();
            CashierStaff__resolvedKey = cashierStaffId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Staff getSalesStaff() {
        // Same lazy pattern as the cashier getter, keyed on salesStaffId.
        Long __key = this.salesStaffId;
        if (SalesStaff__resolvedKey == null || !SalesStaff__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            Staff SalesStaffNew = daoSession.getStaffDao().load(__key);
            synchronized (this) {
                SalesStaff = SalesStaffNew;
            	SalesStaff__resolvedKey = __key;
            }
        }
        return SalesStaff;
    }

    public void setSalesStaff(Staff SalesStaff) {
        synchronized (this) {
            this.SalesStaff = SalesStaff;
            // Keeps salesStaffId in step with the cached object, as the cashier setter does.
            salesStaffId = SalesStaff == null ? null : SalesStaff.getStaffId();
            SalesStaff__resolvedKey = salesStaffId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Customer getCustomer() {
        // Same lazy pattern, keyed on customerId and loaded through the customer DAO.
        Long __key = this.customerId;
        if (customer__resolvedKey == null || !customer__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            Customer customerNew = daoSession.getCustomerDao().load(__key);
            synchronized (this) {
                customer = customerNew;
            	customer__resolvedKey = __key;
            }
        }
        return customer;
    }

    public void setCustomer(Customer customer) {
        synchronized (this) {
            this.customer = customer;
            // A null customer clears customerId, so the row then has no customer link.
            customerId = customer == null ? null : customer.getCustomerId();
            customer__resolvedKey = customerId;
        }
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<OrderLine> getOrderLineList() {
        if (orderLineList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // Queries the lines belonging to this orderId, outside the lock, so two threads may
            // both run the query.
            List<OrderLine> orderLineListNew = daoSession.getOrderLineDao()._queryOrder_OrderLineList(orderId);
            synchronized (this) {
                // Checked again under the lock so that the first list stored wins and a later
                // result is dropped instead of replacing a list a caller may already hold.
                if(orderLineList == null) {
                    orderLineList = orderLineListNew;
                }
            }
        }
        return orderLineList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetOrderLineList() {
        // Only drops the cache; the next getOrderLineList runs the query again against the current
        // orderId.
        orderLineList = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // myDao is only set through __setDaoSession, so an order built with new or clone has none.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Copies only the stored fields, and copies references: Calendar and BigDecimal objects end up
     * shared, so changing a shared Calendar changes both orders. The session and cached relations
     * are not copied.
     */
    public void copyTo (Order target) {
        target.orderId = orderId;
        target.orderNumber =  orderNumber;
        target.orderDate = orderDate;
        target.customerId = customerId;
        target.salesStaffId = salesStaffId;
        target.cashierStaffId = cashierStaffId;
        target.priceAmount = priceAmount;
        target.vat = vat;
        target.discountAmount = discountAmount;
        target.netAmount = netAmount;
        target.paymentId = paymentId;
        target.note = note;
        target.status = status;
        target.storeId = storeId;
        target.paymentDate = paymentDate;
    }

    @Override
    public Order clone() {
        // The copy has no session, so its relation getters and delete, update and refresh throw
        // DaoException until a session is attached.
        Order order = new Order();
        this.copyTo(order);
        return order;
    }

    @Override
    public ContentValues getContentValues() {
        // Adds the primary key on top of the other columns; a null orderId is written as a null
        // _id.
        ContentValues values = this.getContentValuesWithoutId();

        //Primary key
        values.put("_id", this.orderId);

        return values;
    }

    @Override
    public ContentValues getContentValuesWithoutId() {
        ContentValues values = new ContentValues();

        values.put("orderNumber", this.orderNumber);
        // Dates are stored as epoch milliseconds; a null date stays null.
        values.put("orderDate", this.orderDate != null ? this.orderDate.getTimeInMillis() : null);
        values.put("customerId", this.customerId);
        values.put("salesStaffId", this.salesStaffId);
        values.put("cashierStaffId", this.cashierStaffId);
        // Amounts are scaled by 1,000,000 and then cut to a long, so 12.345 becomes 12345000.
        // Digits past the sixth decimal are dropped toward zero: 0.0000009 becomes 0. A scaled
        // value too big for a long keeps only its low 64 bits.
        values.put("priceAmount", this.priceAmount != null ? this.priceAmount.multiply(new BigDecimal(1000000)).longValue() : null);
        values.put("vat", this.vat != null ? this.vat.multiply(new BigDecimal(1000000)).longValue() : null);
        // Usually 0 rather than null, because the field starts at zero unless a constructor or
        // setter sets it to null.
        values.put("discountAmount", this.discountAmount != null ? this.discountAmount.multiply(new BigDecimal(1000000)).longValue() : null);
        values.put("netAmount", this.netAmount != null ? this.netAmount.multiply(new BigDecimal(1000000)).longValue() : null);
        values.put("paymentId", this.paymentId);
        // Written as given, so it is an empty string unless set otherwise, and null if it was set
        // to null.
        values.put("note", this.note);
        values.put("status", this.status);
        values.put("storeId", this.storeId);
        // Same millisecond conversion as orderDate; an order without a payment date writes null.
        values.put("paymentDate", this.paymentDate != null ? this.paymentDate.getTimeInMillis() : null);

        return values;
    }
}
