/*
 * Checks the system notification path: with MQTT online, an order created on the server must make
 * the app post a system notification whose big text mentions the payment wait. Sending the
 * notification's content intent acts as a tap, and the screen it opens must be the main activity
 * showing the notifications page.
 */
package org.jalvonia.app.jobs;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.view.ViewPager;

import org.jalvonia.app.R;
import org.jalvonia.app.activities.MainActivity;
import org.jalvonia.app.host.AppHost;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * K4: a server message shows a system notification; tapping it opens the app on the notifications
 * page.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationTapTest {
    @BeforeClass
    public static void standIns() throws Exception {
        AppHost.startStandIns();
    }

    @Test
    public void tappedNotificationOpensNotificationsPage() throws Exception {
        ShopFloor.owner();
        long pen = ShopFloor.product("Pen", "12", false);
        ShopFloor.tab(0);
        // Being online is required because the message that triggers the notification comes over
        // MQTT.
        AppHost.awaitOnline();
        ShopFloor.call("POST", "/station/api/Order/CreateOrderWithOrderLines",
                "{\"orderLines\":[{\"editionId\":" + pen + ",\"quantity\":1}]}");
        ShadowNotificationManager notifications = shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE));
        // The notification appears asynchronously, so the test polls for the id the app posts it
        // under.
        AppHost.await(() -> notifications.getNotification(119) != null, "the system notification");
        Notification shown = notifications.getNotification(119);
        assertTrue(shadowOf(shown).getBigText().toString().contains("waits for payment"));

        // Sending the pending intent does what a tap on the notification does.
        shown.contentIntent.send();
        Activity opened = AppHost.follow();
        assertTrue(String.valueOf(opened), opened instanceof MainActivity);
        // Item 3 of the view pager is the notifications page, the same page NotificationListTest
        // opens with tab(3).
        assertEquals(3, ((ViewPager) opened.findViewById(R.id.vpPages)).getCurrentItem());
    }
}
