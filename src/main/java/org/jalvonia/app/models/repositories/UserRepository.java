/*
 * Loads the user whose string id is stored in preferences, returning null when no user row has
 * that id.
 */
package org.jalvonia.app.models.repositories;

import org.jalvonia.app.models.dao.DaoUtils;
import org.jalvonia.app.models.dao.User;
import org.jalvonia.app.utilities.PrefUtils;

public class UserRepository {
    public static User getCurrentUser() {
        String userId = PrefUtils.getUserId();
        return DaoUtils.getDaoSession().getUserDao().load(userId);
    }
}
