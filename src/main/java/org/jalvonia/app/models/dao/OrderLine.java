/*
 * Holds one order line's columns and turns them into Android ContentValues keyed by the OrderLine
 * table's column names, with money written as longs scaled by 1,000,000. The Edition and
 * EditionItem getters load their target through the DaoSession that OrderLineDao passes in via
 * __setDaoSession when it attaches the entity. A line built only with a constructor therefore
 * throws on its first relation access. Each cached relation is tied to the key it was loaded for,
 * and it reloads after that foreign key changes.
 */
package org.jalvonia.app.models.dao;

import android.content.ContentValues;

import de.greenrobot.dao.DaoException;

import java.math.BigDecimal;

import org.jalvonia.app.provider.support.IContentValuesSupport;

/**
 * A line of an order, with lazily resolved Edition and EditionItem relations. The session and the
 * relations are transient, so Gson sends only the columns.
 */
public class OrderLine implements IContentValuesSupport {

    private Long orderLineId;
    private Long orderId;
    private Long editionId;
    private Long editionItemId;
    /**
     * Money fields are BigDecimal here but are stored as whole millionths, so digits past the
     * sixth decimal place are dropped on save (see getContentValuesWithoutId).
     */
    private BigDecimal price;
    private BigDecimal priceTotal;
    private BigDecimal priceDiscount;
    private Integer quantity;
    private String status;
    private Boolean hasGoldWarranty;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /**
     * Cached Edition and the editionId it was loaded for. getEdition compares this key with the
     * current editionId to decide whether the cache is stale.
     */
    private transient Edition edition;
    private transient Long edition__resolvedKey;

    /**
     * Same pair for the EditionItem relation, checked against editionItemId.
     */
    private transient EditionItem editionItem;
    private transient Long editionItem__resolvedKey;

    public OrderLine() {
    }

    /**
     * Argument order matches the column order that OrderLineDao.readEntity reads, index 0 to 9.
     */
    public OrderLine(Long orderLineId, Long orderId, Long editionId, Long editionItemId, BigDecimal price, BigDecimal priceTotal, BigDecimal priceDiscount, Integer quantity, String status, Boolean hasGoldWarranty) {
        this.orderLineId = orderLineId;
        this.orderId = orderId;
        this.editionId = editionId;
        this.editionItemId = editionItemId;
        this.price = price;
        this.priceTotal = priceTotal;
        this.priceDiscount = priceDiscount;
        this.quantity = quantity;
        this.status = status;
        this.hasGoldWarranty = hasGoldWarranty;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    public Long getOrderLineId() {
        return orderLineId;
    }

    public void setOrderLineId(Long orderLineId) {
        this.orderLineId = orderLineId;
    }

    public Long getOrderId() {
        return orderId;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }

    public Long getEditionId() {
        return editionId;
    }

    public void setEditionId(Long editionId) {
        this.editionId = editionId;
    }

    public Long getEditionItemId() {
        return editionItemId;
    }

    public void setEditionItemId(Long editionItemId) {
        this.editionItemId = editionItemId;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public BigDecimal getPriceTotal() {
        return priceTotal;
    }

    public void setPriceTotal(BigDecimal priceTotal) {
        this.priceTotal = priceTotal;
    }

    public BigDecimal getPriceDiscount() {
        return priceDiscount;
    }

    public void setPriceDiscount(BigDecimal priceDiscount) {
        this.priceDiscount = priceDiscount;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Boolean getHasGoldWarranty() {
        return hasGoldWarranty;
    }

    public void setHasGoldWarranty(Boolean hasGoldWarranty) {
        this.hasGoldWarranty = hasGoldWarranty;
    }

    /** To-one relationship, resolved on first access. */
    public Edition getEdition() {
        // The key is read once, so the comparison, the load and the recorded key all use the same
        // value. Example: the relation was resolved for key 7, then setEditionId(9) runs; 9
        // differs from 7, so the next call reloads. A null editionId leaves the resolved key null,
        // so every call goes back through the DAO.
        Long __key = this.editionId;
        if (edition__resolvedKey == null || !edition__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                // Reached whenever a load is needed and no session was attached, including on the
                // first access of a line that was never read or saved through a session-aware DAO.
                throw new DaoException("Entity is detached from DAO context");
            }
            Edition editionNew = daoSession.getEditionDao().load(__key);
            // The load runs outside the lock. Only storing the object together with its key is
            // locked, so those two fields are written as a pair.
            synchronized (this) {
                edition = editionNew;
                edition__resolvedKey = __key;
            }
        }
        return edition;
    }

    /** To-one relationship, resolved on first access. */
    public EditionItem getEditionItem() {
        // Same staleness rule as getEdition, keyed on editionItemId.
        Long __key = this.editionItemId;
        if (editionItem__resolvedKey == null || !editionItem__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            EditionItem editionItemNew = daoSession.getEditionItemDao().load(__key);
            synchronized (this) {
                editionItem = editionItemNew;
                editionItem__resolvedKey = __key;
            }
        }
        return editionItem;
    }

    @Override
    public ContentValues getContentValues() {
        // Adds the primary key under "_id", the column OrderLineDao maps orderLineId to, on top of
        // the other columns. A null id is put as null rather than left out.
        ContentValues values = getContentValuesWithoutId();
        values.put("_id", orderLineId);
        return values;
    }

    @Override
    public ContentValues getContentValuesWithoutId() {
        ContentValues values = new ContentValues();
        values.put("orderId", orderId);
        values.put("editionId", editionId);
        values.put("editionItemId", editionItemId);
        // Scales by one million and truncates to a long: 12.5 becomes 12500000, while 1.2345678
        // becomes 1234567, losing the seventh decimal. Amounts above about 9.2 trillion do not fit
        // in a long after scaling. A null price stays null instead of becoming 0.
        values.put("price", price != null ? price.multiply(new BigDecimal(1000000)).longValue() : null);
        values.put("priceTotal", priceTotal != null ? priceTotal.multiply(new BigDecimal(1000000)).longValue() : null);
        values.put("priceDiscount", priceDiscount != null ? priceDiscount.multiply(new BigDecimal(1000000)).longValue() : null);
        values.put("quantity", quantity);
        values.put("status", status);
        values.put("hasGoldWarranty", hasGoldWarranty);
        return values;
    }
}
