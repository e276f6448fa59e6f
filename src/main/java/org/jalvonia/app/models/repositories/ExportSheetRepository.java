/*
 * Pages through export sheets newest first, twenty at a time, optionally limited to the staff
 * member who created them. It also fetches a single sheet by its own key or by the order it
 * belongs to.
 */
package org.jalvonia.app.models.repositories;

import java.util.List;

import org.jalvonia.app.models.dao.DaoUtils;
import org.jalvonia.app.models.dao.ExportSheet;
import org.jalvonia.app.models.dao.ExportSheetDao;

public class ExportSheetRepository {
    // a creatorStaffId of -1 returns sheets of all staff
    public static List<ExportSheet> getExportSheets(long creatorStaffId, int offset) {
        // Offset counts rows, not pages, so callers step through pages by passing 0, 20, 40 and so
        // on.
        if (creatorStaffId != -1) {
            // Newest SheetDate first, 20 rows from offset.
            return DaoUtils.getDaoSession().getExportSheetDao().queryBuilder()
                    .where(ExportSheetDao.Properties.CreatorStaffId.eq(creatorStaffId))
                    .orderDesc(ExportSheetDao.Properties.SheetDate)
                    .limit(20)
                    .offset(offset)
                    .build()
                    .list();
        } else {
            // Uses the same order and page size as the staff branch, with no filter on the
            // creator.
            return DaoUtils.getDaoSession().getExportSheetDao().queryBuilder()
                    .orderDesc(ExportSheetDao.Properties.SheetDate)
                    .limit(20)
                    .offset(offset)
                    .build()
                    .list();
        }
    }

    public static ExportSheet getExportSheetByOrderId(long orderId) {
        // unique() returns null when no sheet has this order id and throws a DaoException when
        // more than one does.
        return DaoUtils.getDaoSession().getExportSheetDao().queryBuilder()
                .where(ExportSheetDao.Properties.OrderId.eq(orderId))
                .build()
                .unique();
    }

    public static ExportSheet getExportSheetById(long exportSheetId) {
        return DaoUtils.getDaoSession().getExportSheetDao().load(exportSheetId);
    }
}
