/*
 * Reads import sheets by key, or as a full list ordered by SheetDate descending, optionally
 * limited to the staff member who created them.
 */
package org.jalvonia.app.models.repositories;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

import org.jalvonia.app.models.dao.DaoUtils;
import org.jalvonia.app.models.dao.ImportSheet;
import org.jalvonia.app.models.dao.ImportSheetDao;

public class ImportSheetRepository {
    public static ImportSheet getImportSheetById(long importSheetId) {
        return DaoUtils.getDaoSession().getImportSheetDao().load(importSheetId);
    }

    // a creatorStaffId of -1 returns sheets of all staff
    public static List<ImportSheet> getImportSheets(long creatorStaffId) {
        // The builder is filtered only when a real staff id is given. Unlike export sheets, the
        // list is not paged and holds every matching row.
        QueryBuilder<ImportSheet> importSheetQueryBuilder = DaoUtils.getDaoSession().getImportSheetDao().queryBuilder();
        if (creatorStaffId != -1) {
            importSheetQueryBuilder.where(ImportSheetDao.Properties.CreatorStaffId.eq(creatorStaffId));
        }
        return importSheetQueryBuilder.orderDesc(ImportSheetDao.Properties.SheetDate)
                .build()
                .list();
    }
}
