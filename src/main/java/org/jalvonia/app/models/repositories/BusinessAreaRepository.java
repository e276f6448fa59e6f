/*
 * Static read-only lookups of business areas through the shared DAO session: one row by primary
 * key, or every row in the table.
 */
package org.jalvonia.app.models.repositories;

import java.util.List;

import org.jalvonia.app.models.dao.BusinessArea;
import org.jalvonia.app.models.dao.DaoUtils;

public class BusinessAreaRepository {
    /**
     * Returns null when no business area has this key.
     */
    public static BusinessArea getBusinessAreaById(long businessAreaId) {
        return DaoUtils.getDaoSession().getBusinessAreaDao().load(businessAreaId);
    }

    public static List<BusinessArea> getAllBusinessAreas() {
        return DaoUtils.getDaoSession().getBusinessAreaDao().loadAll();
    }
}
