/*
 * Returns every model type row from the shared DAO session, in no specified order.
 */
package org.jalvonia.app.models.repositories;

import java.util.List;

import org.jalvonia.app.models.dao.DaoUtils;
import org.jalvonia.app.models.dao.ModelType;

public class ModelTypeRepository {
    public static List<ModelType> getAllModelTypes() {
        return DaoUtils.getDaoSession().getModelTypeDao().loadAll();
    }
}
