/*
 * Reads edition groups from the shared DAO session: one by key, all of them, or those whose name
 * contains a search text. Both lists are sorted by name in ascending order.
 */
package org.jalvonia.app.models.repositories;

import de.greenrobot.dao.query.WhereCondition;

import java.util.List;

import org.jalvonia.app.models.dao.DaoUtils;
import org.jalvonia.app.models.dao.EditionGroup;
import org.jalvonia.app.models.dao.EditionGroupDao;

public class EditionGroupRepository {
    public static EditionGroup getEditionGroupById(long editionGroupId) {
        return DaoUtils.getDaoSession().getEditionGroupDao().load(editionGroupId);
    }

    public static List<EditionGroup> getAllEditionGroups() {
        return DaoUtils.getDaoSession().getEditionGroupDao().queryBuilder()
                .orderAsc(EditionGroupDao.Properties.Name)
                .build()
                .list();
    }

    public static List<EditionGroup> searchEditionGroups(String key) {
        // The key is wrapped in % wildcards and bound as the LIKE parameter, so a key of pro
        // matches any group name that contains pro anywhere in it.
        return DaoUtils.getDaoSession().getEditionGroupDao().queryBuilder()
                .where(new WhereCondition.PropertyCondition(EditionGroupDao.Properties.Name, " LIKE ?", "%" + key + "%"))
                .orderAsc(EditionGroupDao.Properties.Name)
                .build()
                .list();
    }
}
