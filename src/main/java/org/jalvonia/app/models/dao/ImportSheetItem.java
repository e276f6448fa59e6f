/*
 * Holds one line of an import sheet, with its edition references, serial, quantities, prices and
 * date, as a greenDAO entity that is also a Parcelable and a ContentValues source. The relations
 * edition and editionItem load lazily through the DaoSession set by __setDaoSession. Each is
 * cached together with the key it was loaded for, so it reloads only after its id changes. delete,
 * update and refresh forward to the ImportSheetItemDao from that same session. Those three methods
 * and both relation getters throw DaoException while no session is attached. copyTo and clone copy
 * only the ten stored fields, so a copy starts detached and has no cached relations.
 */
package org.jalvonia.app.models.dao;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import de.greenrobot.dao.DaoException;

import java.math.BigDecimal;
import java.util.Calendar;

import org.jalvonia.app.provider.support.IContentValuesSupport;

public class ImportSheetItem implements Parcelable, IContentValuesSupport {

    private Long importSheetItemId;
    private Long importSheetId;
    private Long editionId;
    private Long editionItemId;
    private String serial;
    private Integer quantity;
    private Long stockQuantity;
    /**
     * Kept exact in memory; getContentValuesWithoutId scales these to fixed-point longs.
     */
    private BigDecimal price;
    private BigDecimal priceTotal;
    private Calendar itemDate;

    /**
     * transient keeps the relation caches and the session out of Java serialization; the Parcel
     * methods skip them as well, so an item rebuilt from a Parcel is detached.
     */
    private transient Edition edition;
    private transient EditionItem editionItem;

    /** Used to resolve relations */
    private transient DaoSession daoSession;
    /** Used for active entity operations. */
    private transient ImportSheetItemDao myDao;

    /**
     * Key that edition was last loaded or set for; when it differs from editionId, getEdition
     * reloads.
     */
    private transient Long edition__resolvedKey;
    private transient Long editionItem__resolvedKey;

    public ImportSheetItem() {
    }

    public ImportSheetItem(Long importSheetItemId) {
        this.importSheetItemId = importSheetItemId;
    }

    public ImportSheetItem(Long importSheetItemId, Long importSheetId, Long editionId, Long editionItemId, String serial, Integer quantity, Long stockQuantity, BigDecimal price, BigDecimal priceTotal, Calendar itemDate) {
        this.importSheetItemId = importSheetItemId;
        this.importSheetId = importSheetId;
        this.editionId = editionId;
        this.editionItemId = editionItemId;
        this.serial = serial;
        this.quantity = quantity;
        this.stockQuantity = stockQuantity;
        this.price = price;
        this.priceTotal = priceTotal;
        this.itemDate = itemDate;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity: the relation getters, delete, update and refresh then
        // throw DaoException.
        myDao = daoSession != null ? daoSession.getImportSheetItemDao() : null;
    }

    public Long getImportSheetItemId() {
        return importSheetItemId;
    }

    public void setImportSheetItemId(Long importSheetItemId) {
        this.importSheetItemId = importSheetItemId;
    }

    public Long getImportSheetId() {
        return importSheetId;
    }

    public void setImportSheetId(Long importSheetId) {
        this.importSheetId = importSheetId;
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

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    public Long getStockQuantity() {
        return stockQuantity;
    }

    public void setStockQuantity(Long stockQuantity) {
        this.stockQuantity = stockQuantity;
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

    public Calendar getItemDate() {
        return itemDate;
    }

    public void setItemDate(Calendar itemDate) {
        this.itemDate = itemDate;
    }

    public Edition getEdition() {
        Long __key = this.editionId;
        // Reloads when nothing is cached or the id has changed; for example, with 5 cached,
        // setEditionId(7) loads 7 on the next call. A null editionId never matches, so each call
        // goes to the DAO.
        if (edition__resolvedKey == null || !edition__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // Loaded outside the lock; only the two cache fields are written under synchronized,
            // so they always change together.
            Edition editionNew = daoSession.getEditionDao().load(__key);
            synchronized (this) {
                edition = editionNew;
                edition__resolvedKey = __key;
            }
        }
        return edition;
    }

    public void setEdition(Edition edition) {
        synchronized (this) {
            this.edition = edition;
            // Keeps the id, the object and the resolved key in step, so the next getEdition
            // returns this object without a query; null clears the id.
            editionId = edition == null ? null : edition.getEditionId();
            edition__resolvedKey = editionId;
        }
    }

    public EditionItem getEditionItem() {
        Long __key = this.editionItemId;
        // Same lazy reload rule as getEdition, keyed on editionItemId.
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

    public void setEditionItem(EditionItem editionItem) {
        synchronized (this) {
            this.editionItem = editionItem;
            // Same as setEdition: the id follows the object and is marked resolved.
            editionItemId = editionItem == null ? null : editionItem.getEditionItemId();
            editionItem__resolvedKey = editionItemId;
        }
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // myDao is set together with daoSession in __setDaoSession.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    public void copyTo(ImportSheetItem importSheetItem) {
        // Copies the ten stored fields only; the session, the DAO and the relation caches on the
        // target stay as they were. References are shared, so both items hold the same Calendar
        // object for itemDate.
        importSheetItem.importSheetItemId = this.importSheetItemId;
        importSheetItem.importSheetId = this.importSheetId;
        importSheetItem.editionId = this.editionId;
        importSheetItem.editionItemId = this.editionItemId;
        importSheetItem.serial = this.serial;
        importSheetItem.quantity = this.quantity;
        importSheetItem.stockQuantity = this.stockQuantity;
        importSheetItem.price = this.price;
        importSheetItem.priceTotal = this.priceTotal;
        importSheetItem.itemDate = this.itemDate;
    }

    @Override
    public ImportSheetItem clone() {
        // Builds a new object instead of calling Object.clone, so the copy stays detached until
        // __setDaoSession is called on it, as ImportSheetDetail does.
        ImportSheetItem importSheetItem = new ImportSheetItem();
        copyTo(importSheetItem);
        return importSheetItem;
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues values = getContentValuesWithoutId();
        // Adds the key to the other values; the WithoutId form leaves _id out so the database can
        // assign it.
        values.put("_id", importSheetItemId);
        return values;
    }

    @Override
    public ContentValues getContentValuesWithoutId() {
        ContentValues values = new ContentValues();
        values.put("importSheetId", importSheetId);
        values.put("editionId", editionId);
        values.put("editionItemId", editionItemId);
        values.put("serial", serial);
        values.put("quantity", quantity);
        values.put("stockQuantity", stockQuantity);
        // amounts are stored as fixed-point longs scaled by 1,000,000
        values.put("price", price != null ? price.multiply(new BigDecimal(1000000)).longValue() : null);
        values.put("priceTotal", priceTotal != null ? priceTotal.multiply(new BigDecimal(1000000)).longValue() : null);
        // Dates are stored as epoch milliseconds, and a null field is put as NULL.
        values.put("itemDate", itemDate != null ? itemDate.getTimeInMillis() : null);

        return values;
    }


    // Constructors and methods for parcelable

    protected ImportSheetItem(Parcel in) {
        // Fields must be read in exactly the order writeToParcel writes them; a 0x00 flag byte
        // means null, and no value follows it.
        importSheetItemId = in.readByte() == 0x00 ? null : in.readLong();
        importSheetId = in.readByte() == 0x00 ? null : in.readLong();
        editionId = in.readByte() == 0x00 ? null : in.readLong();
        editionItemId = in.readByte() == 0x00 ? null : in.readLong();
        // readString and writeString carry null themselves, so serial has no flag byte.
        serial = in.readString();
        quantity = in.readByte() == 0x00 ? null : in.readInt();
        stockQuantity = in.readByte() == 0x00 ? null : in.readLong();
        // readValue returns null where writeValue wrote null, so these fields need no flag byte
        // either.
        price = (BigDecimal) in.readValue(BigDecimal.class.getClassLoader());
        priceTotal = (BigDecimal) in.readValue(BigDecimal.class.getClassLoader());
        itemDate = (Calendar) in.readValue(Calendar.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each nullable number is written as a flag byte: 0x01 followed by the value, or 0x00
        // alone.
        if (importSheetItemId == null) {
            dest.writeByte((byte) 0x00);
        } else {
            dest.writeByte((byte) 0x01);
            dest.writeLong(importSheetItemId);
        }
        if (importSheetId == null) {
            dest.writeByte((byte) 0x00);
        } else {
            dest.writeByte((byte) 0x01);
            dest.writeLong(importSheetId);
        }
        if (editionId == null) {
            dest.writeByte((byte) 0x00);
        } else {
            dest.writeByte((byte) 0x01);
            dest.writeLong(editionId);
        }
        if (editionItemId == null) {
            dest.writeByte((byte) 0x00);
        } else {
            dest.writeByte((byte) 0x01);
            dest.writeLong(editionItemId);
        }
        dest.writeString(serial);
        if (quantity == null) {
            dest.writeByte((byte) 0x00);
        } else {
            dest.writeByte((byte) 0x01);
            dest.writeInt(quantity);
        }
        if (stockQuantity == null) {
            dest.writeByte((byte) 0x00);
        } else {
            dest.writeByte((byte) 0x01);
            dest.writeLong(stockQuantity);
        }
        // BigDecimal and Calendar go through writeValue, which tags the type and handles null.
        dest.writeValue(price);
        dest.writeValue(priceTotal);
        dest.writeValue(itemDate);
    }

    @Override
    public int describeContents() {
        // 0 means the Parcel holds no file descriptors.
        return 0;
    }

    /**
     * Parcel uses this to rebuild items, for example for the list that ImportSheetDetail reads
     * with readList.
     */
    public static final Creator<ImportSheetItem> CREATOR = new Creator<ImportSheetItem>() {
        @Override
        public ImportSheetItem createFromParcel(Parcel in) {
            return new ImportSheetItem(in);
        }

        @Override
        public ImportSheetItem[] newArray(int size) {
            return new ImportSheetItem[size];
        }
    };

}
