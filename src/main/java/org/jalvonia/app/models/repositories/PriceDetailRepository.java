/*
 * Loads one price detail by primary key from the shared DAO session, returning null when it is
 * absent.
 */
package org.jalvonia.app.models.repositories;

import org.jalvonia.app.models.dao.DaoUtils;
import org.jalvonia.app.models.dao.PriceDetail;

public class PriceDetailRepository {
    public static PriceDetail getPriceDetailById(long priceDetailId) {
        return DaoUtils.getDaoSession().getPriceDetailDao().load(priceDetailId);
    }
}
