/*
 * Loads one edition detail by primary key from the shared DAO session, or null when no row has
 * that key.
 */
package org.jalvonia.app.models.repositories;

import org.jalvonia.app.models.dao.DaoUtils;
import org.jalvonia.app.models.dao.EditionDetail;

public class EditionDetailRepository {
    public static EditionDetail getEditionDetailById(long editionDetailId) {
        return DaoUtils.getDaoSession().getEditionDetailDao().load(editionDetailId);
    }
}
