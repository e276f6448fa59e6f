package org.jalvonia.app.models.dao;

import android.content.ContentValues;

import org.jalvonia.app.provider.support.IContentValuesSupport;

/**
 * Puts a price detail into a tariff. The table has no primary key column.
 */
public class TariffPriceDetailLink implements IContentValuesSupport {

    private Long tariffId;
    private Long priceDetailId;

    public TariffPriceDetailLink() {
    }

    public TariffPriceDetailLink(Long tariffId, Long priceDetailId) {
        this.tariffId = tariffId;
        this.priceDetailId = priceDetailId;
    }

    public Long getTariffId() {
        return tariffId;
    }

    public void setTariffId(Long tariffId) {
        this.tariffId = tariffId;
    }

    public Long getPriceDetailId() {
        return priceDetailId;
    }

    public void setPriceDetailId(Long priceDetailId) {
        this.priceDetailId = priceDetailId;
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        values.put("tariffId", tariffId);
        values.put("priceDetailId", priceDetailId);
        return values;
    }

    @Override
    public ContentValues getContentValuesWithoutId() {
        // There is no id column, so both variants hold every column.
        return getContentValues();
    }
}
