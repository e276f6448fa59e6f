/*
 * Holds one shop row as plain fields and turns it into ContentValues keyed by column name, or
 * copies it into another Shop through copyTo. A DAO calls __setDaoSession when it attaches a
 * loaded entity. getOwnerUser then uses that session to load the User whose key is ownerUserId,
 * and caches that user together with the key it was loaded for. The cached key is checked against
 * ownerUserId on every call, so changing the id through setOwnerUserId makes the next getOwnerUser
 * load again.
 */
package org.jalvonia.app.models.dao;

import android.content.ContentValues;

import de.greenrobot.dao.DaoException;

import java.util.Calendar;

import org.jalvonia.app.provider.support.IContentValuesSupport;

/**
 * A shop of the user, keyed by its text shopId. The owner user is resolved lazily.
 */
public class Shop implements IContentValuesSupport {

    /**
     * Text primary key, written by getContentValues under the "shopId" key rather than "_id".
     */
    private String shopId;
    private Long businessAreaId;
    private String ownerUserId;
    private String code;
    private String name;
    private String address;
    private String logoUrl;
    /**
     * Kept as a Calendar here but stored as epoch milliseconds, both by getContentValuesWithoutId
     * and by ShopDao.
     */
    private Calendar createdDate;
    private String description;
    private String contactPhone;
    /**
     * Boxed, so null means unknown; ShopDao and ShopDetail both keep that third state apart from
     * false.
     */
    private Boolean isConfigured;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /**
     * The cached owner and the ownerUserId it was loaded for; getOwnerUser fills both together,
     * and copyTo leaves both untouched.
     */
    private transient User ownerUser;
    private transient String ownerUser__resolvedKey;

    public Shop() {
    }

    /**
     * Argument order matches the column order that ShopDao.readEntity reads in, with shopId first
     * and isConfigured last.
     */
    public Shop(String shopId, Long businessAreaId, String ownerUserId, String code, String name, String address, String logoUrl, Calendar createdDate, String description, String contactPhone, Boolean isConfigured) {
        this.shopId = shopId;
        this.businessAreaId = businessAreaId;
        this.ownerUserId = ownerUserId;
        this.code = code;
        this.name = name;
        this.address = address;
        this.logoUrl = logoUrl;
        this.createdDate = createdDate;
        this.description = description;
        this.contactPhone = contactPhone;
        this.isConfigured = isConfigured;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public Long getBusinessAreaId() {
        return businessAreaId;
    }

    public void setBusinessAreaId(Long businessAreaId) {
        this.businessAreaId = businessAreaId;
    }

    public String getOwnerUserId() {
        return ownerUserId;
    }

    public void setOwnerUserId(String ownerUserId) {
        this.ownerUserId = ownerUserId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public Calendar getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(Calendar createdDate) {
        this.createdDate = createdDate;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public Boolean getIsConfigured() {
        return isConfigured;
    }

    public void setIsConfigured(Boolean isConfigured) {
        this.isConfigured = isConfigured;
    }

    /** To-one relationship, resolved on first access. */
    public User getOwnerUser() {
        // The key is read once, so the comparison, the load and the stored key all use the same
        // value. Example: the cache holds "A" and the id is then set to "B"; the keys differ, User
        // "B" is loaded and "B" becomes the resolved key. With a null ownerUserId the stored key
        // stays null, so each call goes back to the DAO.
        String __key = this.ownerUserId;
        if (ownerUser__resolvedKey == null || !ownerUser__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            User ownerUserNew = daoSession.getUserDao().load(__key);
            // The load runs outside the lock; only the paired write of the user and its key is
            // done under the object lock.
            synchronized (this) {
                ownerUser = ownerUserNew;
                ownerUser__resolvedKey = __key;
            }
        }
        return ownerUser;
    }

    /**
     * Copies the column fields only; the target's session and cached owner stay as they were.
     */
    public void copyTo(Shop shop) {
        shop.shopId = shopId;
        shop.businessAreaId = businessAreaId;
        shop.ownerUserId = ownerUserId;
        shop.code = code;
        shop.name = name;
        shop.address = address;
        shop.logoUrl = logoUrl;
        shop.createdDate = createdDate;
        shop.description = description;
        shop.contactPhone = contactPhone;
        shop.isConfigured = isConfigured;
    }

    @Override
    public ContentValues getContentValues() {
        // Builds the non-key columns first and then adds shopId, so both methods share one column
        // list.
        ContentValues values = getContentValuesWithoutId();
        values.put("shopId", shopId);
        return values;
    }

    @Override
    public ContentValues getContentValuesWithoutId() {
        ContentValues values = new ContentValues();
        values.put("businessAreaId", businessAreaId);
        values.put("ownerUserId", ownerUserId);
        values.put("code", code);
        values.put("name", name);
        values.put("address", address);
        values.put("logoUrl", logoUrl);
        // A null date stays null; otherwise the Calendar becomes epoch milliseconds, e.g. one
        // second after the epoch gives 1000.
        values.put("createdDate", createdDate != null ? createdDate.getTimeInMillis() : null);
        values.put("description", description);
        values.put("contactPhone", contactPhone);
        values.put("isConfigured", isConfigured);
        return values;
    }
}
