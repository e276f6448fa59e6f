/*
 * Checks that opening the notifications page marks notifications read both locally and on the
 * server. An order created on the server produces a notification pushed over MQTT; switching the
 * view pager to the notifications page must clear the unread count and hide the badge on the sales
 * page. A fresh fetch of the table must then bring back the same single notification, still read.
 */
package org.jalvonia.app.jobs;

import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.jalvonia.app.R;
import org.jalvonia.app.fragments.SalesFragment;
import org.jalvonia.app.host.AppHost;
import org.jalvonia.app.models.repositories.NotificationRepository;
import org.jalvonia.app.syncs.SyncRequestParams;
import org.jalvonia.app.syncs.SyncUtils;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * K3: opening the notifications page marks the unread notifications read (task 3330), here and on
 * the server, and the badge goes.
 */
@RunWith(RobolectricTestRunner.class)
public class MarkNotificationsReadTest {
    @BeforeClass
    public static void standIns() throws Exception {
        AppHost.startStandIns();
    }

    @Test
    public void openingNotificationsMarksThemRead() throws Exception {
        ShopFloor.owner();
        long pen = ShopFloor.product("Pen", "12", false);
        FragmentActivity main = ShopFloor.tab(0);
        // Being online first lets the notification arrive by MQTT push, with no fetch needed.
        AppHost.awaitOnline();
        ShopFloor.call("POST", "/station/api/Order/CreateOrderWithOrderLines",
                "{\"orderLines\":[{\"editionId\":" + pen + ",\"quantity\":1}]}");
        // The push is asynchronous, so the test polls until the single unread notification is
        // stored.
        AppHost.await(() -> NotificationRepository.countUnreadNotifications() == 1, "an unread notification");

        ((ViewPager) main.findViewById(R.id.vpPages)).setCurrentItem(3);
        // Marking read goes through a sync task, so the page change has to settle before counting.
        AppHost.settle();
        assertEquals(0, NotificationRepository.countUnreadNotifications());
        // The badge is on the sales page's view, which must hide it once nothing is unread.
        assertEquals(View.GONE, ShopFloor.find(main, SalesFragment.class).getView()
                .findViewById(R.id.txtNotificationCount).getVisibility());

        // The server's copy is read too: fetching the table again brings no unread one back.
        SyncUtils.getInstance().requestSync(new SyncRequestParams(22));
        AppHost.settle();
        // One notification in all shows that the fetched row replaced the local one instead of
        // being added beside it.
        assertEquals(1, NotificationRepository.getAllNotifications().size());
        assertEquals(0, NotificationRepository.countUnreadNotifications());
    }
}
