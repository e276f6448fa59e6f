/*
 * Reads price discounts from the shared DAO session, either one by primary key or all of them.
 */
package org.jalvonia.app.models.repositories;

import java.util.List;

import org.jalvonia.app.models.dao.DaoUtils;
import org.jalvonia.app.models.dao.PriceDiscount;

public class PriceDiscountRepository {
    public static PriceDiscount getPriceDiscountById(long priceDiscountId) {
        // Returns null when no discount has this key.
        return DaoUtils.getDaoSession().getPriceDiscountDao().load(priceDiscountId);
    }

    public static List<PriceDiscount> getAllPriceDiscounts() {
        return DaoUtils.getDaoSession().getPriceDiscountDao().loadAll();
    }
}
