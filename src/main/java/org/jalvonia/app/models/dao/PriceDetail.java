/*
 * Holds one price record for an edition and turns it into ContentValues keyed by the PriceDetail
 * table's column names. Both prices are written as longs in millionths and the creation date as
 * epoch milliseconds. These are the same encodings PriceDetailDao uses when it binds and reads
 * rows. The class has no session or relations; editionId is a plain column.
 */
package org.jalvonia.app.models.dao;

import android.content.ContentValues;

import java.math.BigDecimal;
import java.util.Calendar;

import org.jalvonia.app.provider.support.IContentValuesSupport;

/**
 * Entity mapped to table "PriceDetail". Prices are stored as longs scaled by 1,000,000.
 */
public class PriceDetail implements IContentValuesSupport {

    private Long priceDetailId;
    private BigDecimal listPrice;
    private BigDecimal sellingPrice;
    /**
     * Only the instant survives storage. getTimeInMillis keeps milliseconds since the epoch, so
     * this Calendar's time zone is not saved.
     */
    private Calendar createdDate;
    private Long editionId;

    public PriceDetail() {
    }

    /**
     * Argument order matches the columns that PriceDetailDao.readEntity reads, index 0 to 4.
     */
    public PriceDetail(Long priceDetailId, BigDecimal listPrice, BigDecimal sellingPrice, Calendar createdDate, Long editionId) {
        this.priceDetailId = priceDetailId;
        this.listPrice = listPrice;
        this.sellingPrice = sellingPrice;
        this.createdDate = createdDate;
        this.editionId = editionId;
    }

    public Long getPriceDetailId() {
        return priceDetailId;
    }

    public void setPriceDetailId(Long priceDetailId) {
        this.priceDetailId = priceDetailId;
    }

    public BigDecimal getListPrice() {
        return listPrice;
    }

    public void setListPrice(BigDecimal listPrice) {
        this.listPrice = listPrice;
    }

    public BigDecimal getSellingPrice() {
        return sellingPrice;
    }

    public void setSellingPrice(BigDecimal sellingPrice) {
        this.sellingPrice = sellingPrice;
    }

    public Calendar getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(Calendar createdDate) {
        this.createdDate = createdDate;
    }

    public Long getEditionId() {
        return editionId;
    }

    public void setEditionId(Long editionId) {
        this.editionId = editionId;
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues values = getContentValuesWithoutId();
        // Adds the primary key under "_id" on top of the other columns. A null id is put as null.
        values.put("_id", priceDetailId);
        return values;
    }

    @Override
    public ContentValues getContentValuesWithoutId() {
        ContentValues values = new ContentValues();
        // 4.99 becomes 4990000, digits past the sixth decimal are truncated, and a null price
        // stays null.
        values.put("listPrice", listPrice != null ? listPrice.multiply(new BigDecimal(1000000)).longValue() : null);
        values.put("sellingPrice", sellingPrice != null ? sellingPrice.multiply(new BigDecimal(1000000)).longValue() : null);
        values.put("createdDate", createdDate != null ? createdDate.getTimeInMillis() : null);
        values.put("editionId", editionId);
        return values;
    }
}
