/*
 * Holds one EditionItem row and turns it into ContentValues for the content provider, storing
 * importPrice as a long of millionths and both dates as epoch milliseconds. Once a DAO attaches it
 * to a session, getSupplier loads the Supplier for supplierId on demand and caches it together
 * with the id it was loaded for. getContentValues is getContentValuesWithoutId plus the _id
 * column. getContentValuesForUpdateTariff writes only the price column, in the same scaled form.
 */
package org.jalvonia.app.models.dao;

import android.content.ContentValues;

import de.greenrobot.dao.DaoException;

import java.math.BigDecimal;
import java.util.Calendar;

import org.jalvonia.app.provider.support.IContentValuesSupport;

/**
 * Entity mapped to table "EditionItem". importPrice is stored as a long scaled by 1,000,000.
 */
public class EditionItem implements IContentValuesSupport {

    private Long editionItemId;
    private String status;
    private String serial;
    private String note;
    private Long supplierId;
    private Long storeId;
    /**
     * Kept as a decimal in memory; each write path multiplies it by 1,000,000, and both reads in
     * EditionItemDao divide it back.
     */
    private BigDecimal importPrice;
    private Long editionId;
    private Calendar createdDate;
    private Calendar lastModifiedDate;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    private transient Supplier supplier;
    /**
     * The supplierId the cached supplier was loaded for; a mismatch with the current supplierId
     * forces a reload.
     */
    private transient Long supplier__resolvedKey;

    public EditionItem() {
    }

    public EditionItem(Long editionItemId, String status, String serial, String note, Long supplierId, Long storeId, BigDecimal importPrice, Long editionId, Calendar createdDate, Calendar lastModifiedDate) {
        this.editionItemId = editionItemId;
        this.status = status;
        this.serial = serial;
        this.note = note;
        this.supplierId = supplierId;
        this.storeId = storeId;
        this.importPrice = importPrice;
        this.editionId = editionId;
        this.createdDate = createdDate;
        this.lastModifiedDate = lastModifiedDate;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    public Long getEditionItemId() {
        return editionItemId;
    }

    public void setEditionItemId(Long editionItemId) {
        this.editionItemId = editionItemId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public Long getSupplierId() {
        return supplierId;
    }

    public void setSupplierId(Long supplierId) {
        this.supplierId = supplierId;
    }

    public Long getStoreId() {
        return storeId;
    }

    public void setStoreId(Long storeId) {
        this.storeId = storeId;
    }

    public BigDecimal getImportPrice() {
        return importPrice;
    }

    public void setImportPrice(BigDecimal importPrice) {
        this.importPrice = importPrice;
    }

    public Long getEditionId() {
        return editionId;
    }

    public void setEditionId(Long editionId) {
        this.editionId = editionId;
    }

    public Calendar getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(Calendar createdDate) {
        this.createdDate = createdDate;
    }

    public Calendar getLastModifiedDate() {
        return lastModifiedDate;
    }

    public void setLastModifiedDate(Calendar lastModifiedDate) {
        this.lastModifiedDate = lastModifiedDate;
    }

    /** To-one relationship, resolved on first access. */
    public Supplier getSupplier() {
        // Comparing against the resolved key makes a changed supplierId reload on next access;
        // while supplierId is null, the resolved key also stays null, so every call goes back to
        // the session.
        Long __key = this.supplierId;
        if (supplier__resolvedKey == null || !supplier__resolvedKey.equals(__key)) {
            // Throws when no session has been set through __setDaoSession, as with an entity built
            // by a constructor and not read through a DAO.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            Supplier supplierNew = daoSession.getSupplierDao().load(__key);
            synchronized (this) {
                supplier = supplierNew;
                supplier__resolvedKey = __key;
            }
        }
        return supplier;
    }

    /**
     * Values for updating the tariff column of a stored item, its import price.
     */
    public ContentValues getContentValuesForUpdateTariff() {
        ContentValues values = new ContentValues();
        // Example: an import price of 12.5 is stored as 12500000; longValue drops any digits past
        // the sixth decimal, and a null price stores SQL NULL.
        values.put("importPrice", importPrice != null ? importPrice.multiply(new BigDecimal(1000000)).longValue() : null);
        return values;
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues values = getContentValuesWithoutId();
        values.put("_id", editionItemId);
        return values;
    }

    @Override
    public ContentValues getContentValuesWithoutId() {
        ContentValues values = new ContentValues();
        values.put("status", status);
        values.put("serial", serial);
        values.put("note", note);
        values.put("supplierId", supplierId);
        values.put("storeId", storeId);
        values.put("importPrice", importPrice != null ? importPrice.multiply(new BigDecimal(1000000)).longValue() : null);
        values.put("editionId", editionId);
        // Dates go in as epoch milliseconds, the same form EditionItemDao binds and reads back
        // through Utils.calendarFromMillis.
        values.put("createdDate", createdDate != null ? createdDate.getTimeInMillis() : null);
        values.put("lastModifiedDate", lastModifiedDate != null ? lastModifiedDate.getTimeInMillis() : null);
        return values;
    }
}
