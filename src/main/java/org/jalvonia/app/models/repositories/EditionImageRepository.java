/*
 * Finds the image row that belongs to a given edition, through the shared DAO session.
 */
package org.jalvonia.app.models.repositories;

import java.util.List;

import org.jalvonia.app.models.dao.DaoUtils;
import org.jalvonia.app.models.dao.EditionImage;
import org.jalvonia.app.models.dao.EditionImageDao;

public class EditionImageRepository {
    public static EditionImage findEditionImageByEditionId(long editionId) {
        List<EditionImage> images = DaoUtils.getDaoSession().getEditionImageDao().queryBuilder()
                .where(EditionImageDao.Properties.EditionId.eq(editionId))
                .build()
                .list();
        // When several images share the edition id, the first row of the unordered result wins; no
        // match gives null.
        return images.size() > 0 ? images.get(0) : null;
    }
}
