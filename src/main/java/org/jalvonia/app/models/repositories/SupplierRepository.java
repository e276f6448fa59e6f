/*
 * Reads suppliers from the shared DAO session, either one by key or all of them.
 */
package org.jalvonia.app.models.repositories;

import java.util.List;

import org.jalvonia.app.models.dao.DaoUtils;
import org.jalvonia.app.models.dao.Supplier;
import org.jalvonia.app.models.dao.SupplierDao;

public class SupplierRepository {
    public static Supplier getSupplierById(long supplierId) {
        return DaoUtils.getDaoSession().getSupplierDao().load(supplierId);
    }

    public static List<Supplier> getAllSuppliers() {
        // Sorted by name in ascending order so the list reads alphabetically.
        return DaoUtils.getDaoSession().getSupplierDao().queryBuilder()
                .orderAsc(SupplierDao.Properties.Name)
                .build()
                .list();
    }
}
