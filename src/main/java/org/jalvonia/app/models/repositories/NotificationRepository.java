/*
 * Reads notifications from the shared DAO session: the number still unread, and the full list
 * sorted newest first.
 */
package org.jalvonia.app.models.repositories;

import java.util.List;

import org.jalvonia.app.models.dao.DaoUtils;
import org.jalvonia.app.models.dao.Notification;
import org.jalvonia.app.models.dao.NotificationDao;

public class NotificationRepository {
    public static long countUnreadNotifications() {
        // The count is the size of the loaded list of rows whose IsRead flag is false.
        return DaoUtils.getDaoSession().getNotificationDao().queryBuilder()
                .where(NotificationDao.Properties.IsRead.eq(false))
                .build()
                .list()
                .size();
    }

    public static List<Notification> getAllNotifications() {
        return DaoUtils.getDaoSession().getNotificationDao().queryBuilder()
                .orderDesc(NotificationDao.Properties.CreatedDate)
                .build()
                .list();
    }
}
