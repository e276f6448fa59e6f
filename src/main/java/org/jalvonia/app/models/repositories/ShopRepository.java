/*
 * Reads shops from the shared DAO session: the shop whose id is stored in preferences, or every
 * shop.
 */
package org.jalvonia.app.models.repositories;

import java.util.List;

import org.jalvonia.app.models.dao.DaoUtils;
import org.jalvonia.app.models.dao.Shop;
import org.jalvonia.app.utilities.PrefUtils;

public class ShopRepository {
    public static Shop getCurrentShop() {
        String shopId = PrefUtils.getShopId();
        // Returns null when no shop row matches the stored string id.
        return DaoUtils.getDaoSession().getShopDao().load(shopId);
    }

    public static List<Shop> getAllShops() {
        return DaoUtils.getDaoSession().getShopDao().loadAll();
    }
}
