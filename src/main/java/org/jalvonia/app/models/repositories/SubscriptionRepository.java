/*
 * Returns the single subscription row, or null when the table is empty; unique() throws if the
 * table holds more than one row.
 */
package org.jalvonia.app.models.repositories;

import org.jalvonia.app.models.dao.DaoUtils;
import org.jalvonia.app.models.dao.Subscription;

public class SubscriptionRepository {
    public static Subscription getCurrentSubscription() {
        return DaoUtils.getDaoSession().getSubscriptionDao().queryBuilder()
                .build()
                .unique();
    }
}
