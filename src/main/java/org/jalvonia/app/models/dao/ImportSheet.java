/*
 * Holds one import sheet row: ten column fields, relations to its supplier, creator staff and
 * items, and two ways to move the data elsewhere. Relations are fetched on demand through the DAO
 * session set by __setDaoSession. On an instance that was never given a session, getSupplier and
 * getImportSheetItemList throw a DaoException before any load. Column values become ContentValues
 * keyed by column name, and they are written to and read from a Parcel in one fixed order. The
 * session and cached relations are transient and are left out of both.
 */
package org.jalvonia.app.models.dao;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import de.greenrobot.dao.DaoException;

import java.util.Calendar;
import java.util.List;

import org.jalvonia.app.provider.support.IContentValuesSupport;

/**
 * Import sheet with lazily resolved Supplier and item list. Relations and the session are transient
 * and are not copied or parcelled.
 */
public class ImportSheet implements Parcelable, IContentValuesSupport {

    private Long importSheetId;
    private String sheetNumber;
    private Calendar sheetDate;
    private String shipperName;
    private String shipperAddress;
    private String shipperPhone;
    private String editionNames;
    private Long supplierId;
    private Long creatorStaffId;
    private Long storeId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /**
     * Cached relation plus the supplierId it was loaded for; a mismatch between the key and
     * supplierId marks the cache stale.
     */
    private transient Supplier supplier;
    private transient Long supplier__resolvedKey;

    /**
     * Kept in step with creatorStaffId by setStaff.
     */
    private transient Staff staff;
    private transient Long staff__resolvedKey;

    /**
     * Null until first read; once loaded, it stays cached.
     */
    private transient List<ImportSheetItem> importSheetItemList;

    public ImportSheet() {
    }

    public ImportSheet(Long importSheetId, String sheetNumber, Calendar sheetDate, String shipperName, String shipperAddress, String shipperPhone, String editionNames, Long supplierId, Long creatorStaffId, Long storeId) {
        this.importSheetId = importSheetId;
        this.sheetNumber = sheetNumber;
        this.sheetDate = sheetDate;
        this.shipperName = shipperName;
        this.shipperAddress = shipperAddress;
        this.shipperPhone = shipperPhone;
        this.editionNames = editionNames;
        this.supplierId = supplierId;
        this.creatorStaffId = creatorStaffId;
        this.storeId = storeId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    public Long getImportSheetId() {
        return importSheetId;
    }

    public void setImportSheetId(Long importSheetId) {
        this.importSheetId = importSheetId;
    }

    public String getSheetNumber() {
        return sheetNumber;
    }

    public void setSheetNumber(String sheetNumber) {
        this.sheetNumber = sheetNumber;
    }

    public Calendar getSheetDate() {
        return sheetDate;
    }

    public void setSheetDate(Calendar sheetDate) {
        this.sheetDate = sheetDate;
    }

    public String getShipperName() {
        return shipperName;
    }

    public void setShipperName(String shipperName) {
        this.shipperName = shipperName;
    }

    public String getShipperAddress() {
        return shipperAddress;
    }

    public void setShipperAddress(String shipperAddress) {
        this.shipperAddress = shipperAddress;
    }

    public String getShipperPhone() {
        return shipperPhone;
    }

    public void setShipperPhone(String shipperPhone) {
        this.shipperPhone = shipperPhone;
    }

    public String getEditionNames() {
        return editionNames;
    }

    public void setEditionNames(String editionNames) {
        this.editionNames = editionNames;
    }

    public Long getSupplierId() {
        return supplierId;
    }

    public void setSupplierId(Long supplierId) {
        this.supplierId = supplierId;
    }

    public Long getCreatorStaffId() {
        return creatorStaffId;
    }

    public void setCreatorStaffId(Long creatorStaffId) {
        this.creatorStaffId = creatorStaffId;
    }

    public Long getStoreId() {
        return storeId;
    }

    public void setStoreId(Long storeId) {
        this.storeId = storeId;
    }

    /** To-one relationship, resolved on first access. */
    public Supplier getSupplier() {
        Long __key = this.supplierId;
        // Reloads whenever supplierId has changed since the last load, e.g. after
        // setSupplierId(7), a cache resolved for 5 is discarded on the next call. With a null
        // supplierId, the resolved key also stays null, so each call goes to the DAO again.
        if (supplier__resolvedKey == null || !supplier__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The load runs outside the lock. Only the write of the result and its key is
            // synchronized, so those two fields change together.
            Supplier supplierNew = daoSession.getSupplierDao().load(__key);
            synchronized (this) {
                supplier = supplierNew;
                supplier__resolvedKey = __key;
            }
        }
        return supplier;
    }

    public void setSupplier(Supplier supplier) {
        synchronized (this) {
            this.supplier = supplier;
            // Setting the key alongside the object means the next getSupplier sees matching keys
            // and returns this object without a database read.
            supplierId = supplier == null ? null : supplier.getSupplierId();
            supplier__resolvedKey = supplierId;
        }
    }

    /** Sets the creator staff, as the deep load of ImportSheetDao does. */
    public void setStaff(Staff staff) {
        synchronized (this) {
            this.staff = staff;
            // A null staff clears creatorStaffId as well.
            creatorStaffId = staff == null ? null : staff.getStaffId();
            staff__resolvedKey = creatorStaffId;
        }
    }

    /** To-many relationship, resolved on first access. Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<ImportSheetItem> getImportSheetItemList() {
        if (importSheetItemList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // Items are selected by the importSheetId held at the time of first access.
            List<ImportSheetItem> importSheetItemListNew = daoSession.getImportSheetItemDao()._queryImportSheet_ImportSheetItemList(importSheetId);
            synchronized (this) {
                // Checked again under the lock: if two threads load at once, the list stored first
                // is kept and both return that same object.
                if (importSheetItemList == null) {
                    importSheetItemList = importSheetItemListNew;
                }
            }
        }
        return importSheetItemList;
    }

    /**
     * Copies the column fields only; the target's session and cached relations stay as they were.
     */
    public void copyTo(ImportSheet importSheet) {
        // These assignments copy references, so both sheets then share the same Calendar instance.
        importSheet.importSheetId = importSheetId;
        importSheet.sheetNumber = sheetNumber;
        importSheet.sheetDate = sheetDate;
        importSheet.shipperName = shipperName;
        importSheet.shipperAddress = shipperAddress;
        importSheet.shipperPhone = shipperPhone;
        importSheet.editionNames = editionNames;
        importSheet.supplierId = supplierId;
        importSheet.creatorStaffId = creatorStaffId;
        importSheet.storeId = storeId;
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues values = getContentValuesWithoutId();
        // Added to the id-less set, so the two methods differ only in the _id entry, which may
        // hold a null value.
        values.put("_id", importSheetId);
        return values;
    }

    @Override
    public ContentValues getContentValuesWithoutId() {
        ContentValues values = new ContentValues();
        values.put("sheetNumber", sheetNumber);
        // The date goes in as epoch milliseconds. A missing date is put as an explicit null value
        // rather than left out.
        values.put("sheetDate", sheetDate != null ? sheetDate.getTimeInMillis() : null);
        values.put("shipperName", shipperName);
        values.put("shipperAddress", shipperAddress);
        values.put("shipperPhone", shipperPhone);
        values.put("editionNames", editionNames);
        values.put("supplierId", supplierId);
        values.put("creatorStaffId", creatorStaffId);
        values.put("storeId", storeId);
        return values;
    }


    // Constructors and methods for parcelable

    protected ImportSheet(Parcel in) {
        // Fields are read in exactly the order writeToParcel writes them. Each nullable Long is
        // preceded by the marker byte from writeLong, where 0 means null.
        importSheetId = in.readByte() == 0x00 ? null : in.readLong();
        sheetNumber = in.readString();
        // The Calendar was written with writeValue, which records its type with it, and it comes
        // back as a new object.
        sheetDate = (Calendar) in.readValue(Calendar.class.getClassLoader());
        shipperName = in.readString();
        shipperAddress = in.readString();
        shipperPhone = in.readString();
        editionNames = in.readString();
        supplierId = in.readByte() == 0x00 ? null : in.readLong();
        creatorStaffId = in.readByte() == 0x00 ? null : in.readLong();
        storeId = in.readByte() == 0x00 ? null : in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeLong(dest, importSheetId);
        dest.writeString(sheetNumber);
        dest.writeValue(sheetDate);
        dest.writeString(shipperName);
        dest.writeString(shipperAddress);
        dest.writeString(shipperPhone);
        dest.writeString(editionNames);
        writeLong(dest, supplierId);
        writeLong(dest, creatorStaffId);
        writeLong(dest, storeId);
    }

    /** A nullable Long is written as a 0/1 marker byte, then the value if present. */
    private static void writeLong(Parcel dest, Long value) {
        if (value == null) {
            dest.writeByte((byte) 0x00);
        } else {
            dest.writeByte((byte) 0x01);
            dest.writeLong(value);
        }
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }
}
