/*
 * Reads warranty policies from the shared DAO session, either all of them or one by primary key.
 */
package org.jalvonia.app.models.repositories;

import java.util.List;

import org.jalvonia.app.models.dao.DaoUtils;
import org.jalvonia.app.models.dao.WarrantyPolicy;

public class WarrantyPolicyRepository {
    public static List<WarrantyPolicy> getAllWarrantyPolicies() {
        return DaoUtils.getDaoSession().getWarrantyPolicyDao().loadAll();
    }

    public static WarrantyPolicy getWarrantyPolicyById(long warrantyPolicyId) {
        // Returns null when no policy has this key.
        return DaoUtils.getDaoSession().getWarrantyPolicyDao().load(warrantyPolicyId);
    }
}
