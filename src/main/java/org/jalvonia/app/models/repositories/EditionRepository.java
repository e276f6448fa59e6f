/*
 * Loads editions by key and searches sellable editions by text, joining each edition to its detail
 * row and its model.
 */
package org.jalvonia.app.models.repositories;

import java.util.List;

import org.jalvonia.app.models.dao.DaoUtils;
import org.jalvonia.app.models.dao.Edition;
import org.jalvonia.app.models.dao.EditionDao;
import org.jalvonia.app.models.dao.EditionDetailDao;
import org.jalvonia.app.models.dao.ModelDao;
import org.jalvonia.app.utilities.Utils;

public class EditionRepository {
    public static Edition getEditionById(long editionId) {
        return DaoUtils.getDaoSession().getEditionDao().load(editionId);
    }

    public static List<Edition> searchEditions(String key) {
        key = Utils.firstNonNull(key, "");
        // the search text is bound as a parameter rather than concatenated into the SQL
        String pattern = "%" + key + "%";
        // The raw clause is appended to the DAO's own select of the edition table, which it refers
        // to as T. The NOT NULL tests on ED turn the left join into a filter that keeps only
        // editions with a detail row and an active price detail. The same pattern is bound to both
        // placeholders, so either name can match: key 12 finds editions whose model name or
        // edition name contains 12.
        return DaoUtils.getDaoSession().getEditionDao()
                .queryRaw(" LEFT JOIN editionDetail ED ON T." + EditionDao.Properties.EditionId.columnName + "=ED." + EditionDetailDao.Properties.EditionId.columnName +
                        " LEFT JOIN Model M ON T." + EditionDao.Properties.ModelId.columnName + "=M." + ModelDao.Properties.ModelId.columnName +
                        " WHERE (ED." + EditionDetailDao.Properties.EditionId.columnName + " NOT NULL AND ED." + EditionDetailDao.Properties.ActivePriceDetailId.columnName + " NOT NULL)" +
                        " AND (M." + ModelDao.Properties.Name.columnName + " LIKE ? OR T." + EditionDao.Properties.Name.columnName + " LIKE ?)",
                        pattern, pattern);
    }
}
