/*
 * Retrofit interface for reading notifications and marking them as read, all through plain
 * callbacks.
 */
package org.jalvonia.app.webservices;

import java.util.List;

import org.jalvonia.app.models.dao.Notification;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;

public interface NotificationAPI {

    /**
     * Sends the ids as a JSON array body; the callback receives a Boolean.
     */
    @POST("/station/api/Notification/MarkNotificationsAsRead")
    void markNotificationAsRead(@Body List<Long> notificationIds, Callback<Boolean> callback);

    /**
     * Neither getter takes parameters; they differ only in their path.
     */
    @GET("/station/api/Notification/GetNewNotifications")
    void getNewNotifications(Callback<List<Notification>> callback);

    @GET("/station/api/Notification/GetNotifications")
    void getNotifications(Callback<List<Notification>> callback);
}
