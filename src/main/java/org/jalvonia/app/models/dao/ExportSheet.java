/*
 * Holds one export sheet row and turns it into ContentValues for the content provider, with
 * sheetDate stored as epoch milliseconds. Once a DAO attaches a session, getOrder and
 * getCreatorStaff load the Order and Staff for orderId and creatorStaffId on demand. Each caches
 * its result together with the id it was loaded for, so a changed id triggers a fresh load.
 * getContentValues is getContentValuesWithoutId plus the _id column.
 */
package org.jalvonia.app.models.dao;

import android.content.ContentValues;

import de.greenrobot.dao.DaoException;

import java.util.Calendar;

import org.jalvonia.app.provider.support.IContentValuesSupport;

/**
 * Export sheet of an order, with lazily resolved Order and creator Staff relations.
 */
public class ExportSheet implements IContentValuesSupport {

    private Long exportSheetId;
    private String sheetNumber;
    private Long orderId;
    private Calendar sheetDate;
    private Long creatorStaffId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    private transient Order order;
    /**
     * The orderId that order was loaded for; compared with orderId on each getOrder call.
     */
    private transient Long order__resolvedKey;

    private transient Staff creatorStaff;
    private transient Long creatorStaff__resolvedKey;

    public ExportSheet() {
    }

    public ExportSheet(Long exportSheetId, String sheetNumber, Long orderId, Calendar sheetDate, Long creatorStaffId) {
        this.exportSheetId = exportSheetId;
        this.sheetNumber = sheetNumber;
        this.orderId = orderId;
        this.sheetDate = sheetDate;
        this.creatorStaffId = creatorStaffId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    public Long getExportSheetId() {
        return exportSheetId;
    }

    public void setExportSheetId(Long exportSheetId) {
        this.exportSheetId = exportSheetId;
    }

    public String getSheetNumber() {
        return sheetNumber;
    }

    public void setSheetNumber(String sheetNumber) {
        this.sheetNumber = sheetNumber;
    }

    public Long getOrderId() {
        return orderId;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }

    public Calendar getSheetDate() {
        return sheetDate;
    }

    public void setSheetDate(Calendar sheetDate) {
        this.sheetDate = sheetDate;
    }

    public Long getCreatorStaffId() {
        return creatorStaffId;
    }

    public void setCreatorStaffId(Long creatorStaffId) {
        this.creatorStaffId = creatorStaffId;
    }

    /** To-one relationship, resolved on first access. */
    public Order getOrder() {
        // A null orderId leaves the resolved key null too, so each call goes back to the session;
        // a non-null id is loaded once and then served from the cache until orderId changes.
        Long __key = this.orderId;
        if (order__resolvedKey == null || !order__resolvedKey.equals(__key)) {
            // Throws for an entity that no DAO has given a session, such as one just built with a
            // constructor.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            Order orderNew = daoSession.getOrderDao().load(__key);
            // The load runs outside the lock; the lock only keeps the cached entity and its key
            // assigned together.
            synchronized (this) {
                order = orderNew;
                order__resolvedKey = __key;
            }
        }
        return order;
    }

    /** To-one relationship, resolved on first access. */
    public Staff getCreatorStaff() {
        Long __key = this.creatorStaffId;
        // Same caching as getOrder, keyed by creatorStaffId and loaded through the Staff DAO.
        if (creatorStaff__resolvedKey == null || !creatorStaff__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            Staff creatorStaffNew = daoSession.getStaffDao().load(__key);
            synchronized (this) {
                creatorStaff = creatorStaffNew;
                creatorStaff__resolvedKey = __key;
            }
        }
        return creatorStaff;
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues values = getContentValuesWithoutId();
        values.put("_id", exportSheetId);
        return values;
    }

    @Override
    public ContentValues getContentValuesWithoutId() {
        ContentValues values = new ContentValues();
        values.put("sheetNumber", sheetNumber);
        values.put("orderId", orderId);
        // Stored as epoch milliseconds; a null date puts SQL NULL.
        values.put("sheetDate", sheetDate != null ? sheetDate.getTimeInMillis() : null);
        values.put("creatorStaffId", creatorStaffId);
        return values;
    }
}
