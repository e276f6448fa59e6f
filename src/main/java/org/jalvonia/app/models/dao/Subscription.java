/*
 * Entity row for the shop's billing plan: shop id, sku, state code, expiry date, staff count and
 * active flag, with no key column. The getters and setters are plain. Both ContentValues methods
 * return the same full set of columns, with the expiry date as epoch milliseconds.
 */
package org.jalvonia.app.models.dao;

import android.content.ContentValues;

import java.util.Calendar;

import org.jalvonia.app.provider.support.IContentValuesSupport;

/**
 * The shop's billing plan. The table has no primary key column.
 */
public class Subscription implements IContentValuesSupport {

    /**
     * Only a column value; this entity has no key field.
     */
    private String shopId;
    private String sku;
    /**
     * A numeric state code held as given; this class does not interpret it.
     */
    private Integer state;
    private Calendar expiryDate;
    /**
     * Nullable like every field here, so a null count is stored as NULL, not zero.
     */
    private Integer staffCount;
    private Boolean isActive;

    public Subscription() {
    }

    public Subscription(String shopId, String sku, Integer state, Calendar expiryDate, Integer staffCount, Boolean isActive) {
        this.shopId = shopId;
        this.sku = sku;
        this.state = state;
        this.expiryDate = expiryDate;
        this.staffCount = staffCount;
        this.isActive = isActive;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public Calendar getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(Calendar expiryDate) {
        this.expiryDate = expiryDate;
    }

    public Integer getStaffCount() {
        return staffCount;
    }

    public void setStaffCount(Integer staffCount) {
        this.staffCount = staffCount;
    }

    public Boolean getIsActive() {
        return isActive;
    }

    public void setIsActive(Boolean isActive) {
        this.isActive = isActive;
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        values.put("shopId", shopId);
        values.put("sku", sku);
        values.put("state", state);
        // Stored as epoch milliseconds to match SubscriptionDao; a null expiry stays null.
        values.put("expiryDate", expiryDate != null ? expiryDate.getTimeInMillis() : null);
        values.put("staffCount", staffCount);
        values.put("isActive", isActive);
        return values;
    }

    @Override
    public ContentValues getContentValuesWithoutId() {
        // There is no id column, so both variants hold every column.
        return getContentValues();
    }
}
