/*
 * Reads edition inventory rows by key or in full, and splits the items of one edition by stock
 * status into two lists: items whose status is exactly InStock, and all other items.
 */
package org.jalvonia.app.models.repositories;

import de.greenrobot.dao.query.WhereCondition;

import java.util.List;

import org.jalvonia.app.models.dao.DaoUtils;
import org.jalvonia.app.models.dao.EditionInventory;
import org.jalvonia.app.models.dao.EditionItem;
import org.jalvonia.app.models.dao.EditionItemDao;

public class EditionInventoryRepository {
    public static EditionInventory getEditionInventoryById(long editionInventoryId) {
        return DaoUtils.getDaoSession().getEditionInventoryDao().load(editionInventoryId);
    }

    public static List<EditionInventory> getAllEditionInventories() {
        return DaoUtils.getDaoSession().getEditionInventoryDao().loadAll();
    }

    public static List<EditionItem> getInStockEditionItems(long editionId) {
        // Both conditions passed to where are joined with AND, so an item must belong to this
        // edition and carry the exact status InStock.
        return DaoUtils.getDaoSession().getEditionItemDao().queryBuilder()
                .where(EditionItemDao.Properties.EditionId.eq(editionId),
                        EditionItemDao.Properties.Status.eq("InStock"))
                .build()
                .list();
    }

    public static List<EditionItem> getNotInStockEditionItems(long editionId) {
        // The raw <>? condition binds InStock as a parameter. Together with getInStockEditionItems
        // it covers every item of the edition except those whose status is null, because SQL
        // comparisons with null match neither list.
        return DaoUtils.getDaoSession().getEditionItemDao().queryBuilder()
                .where(EditionItemDao.Properties.EditionId.eq(editionId),
                        new WhereCondition.PropertyCondition(EditionItemDao.Properties.Status, "<>?", "InStock"))
                .build()
                .list();
    }
}
