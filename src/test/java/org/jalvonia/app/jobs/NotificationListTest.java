/*
 * Checks the notifications page's swipe refresh: with the MQTT connection forced down, an order
 * created on the server cannot push its notification, so the list stays empty. Calling the swipe
 * layout's refresh listener then has to fetch it from the server, stop the spinner and show one
 * day header plus the notification. Counts subtract footer rows, which the list adds but which are
 * not data.
 */
package org.jalvonia.app.jobs;

import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.jalvonia.app.R;
import org.jalvonia.app.fragments.NotificationListFragment;
import org.jalvonia.app.host.AppHost;
import org.jalvonia.app.mqtt.ConnectionSingleton;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * K1: the notifications page lists the shop's notifications by day, and a swipe fetches the new
 * ones from the server.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationListTest {
    @BeforeClass
    public static void standIns() throws Exception {
        AppHost.startStandIns();
    }

    @Test
    public void swipeFetchesNewNotifications() throws Exception {
        ShopFloor.owner();
        long pen = ShopFloor.product("Pen", "12", false);
        FragmentActivity main = ShopFloor.tab(3);
        NotificationListFragment page = ShopFloor.find(main, NotificationListFragment.class);
        ListView list = (ListView) page.getView().findViewById(R.id.lvNotification);
        // Footer rows are subtracted so only headers and notifications are counted; zero here
        // means an empty list.
        assertEquals(0, list.getCount() - list.getFooterViewsCount());
        // Sent while the connection is down: only a fetch brings it.
        AppHost.awaitOnline();
        // Dropping the connection on purpose leaves a fetch as the only way for the new
        // notification to arrive.
        ConnectionSingleton.getInstance().connection.client.disconnectForcibly();
        ShopFloor.call("POST", "/station/api/Order/CreateOrderWithOrderLines",
                "{\"orderLines\":[{\"editionId\":" + pen + ",\"quantity\":1}]}");
        AppHost.settle();
        // Still empty after settling, which shows nothing came without the fetch.
        assertEquals(0, list.getCount() - list.getFooterViewsCount());

        SwipeRefreshLayout swipe = (SwipeRefreshLayout) page.getView().findViewById(R.id.srlRefresh);
        // Turning the spinner on first lets the test check that the page turns it off when the
        // fetch ends.
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        // The fetch runs as a sync, so settling waits for it and for the list to refresh.
        AppHost.settle();

        assertFalse(swipe.isRefreshing());
        // Two rows: position 0 is the day header and position 1 is the notification.
        assertEquals("a day header and the notification", 2, list.getCount() - list.getFooterViewsCount());
        // Row 1 is built straight from the adapter to read the notification's text.
        TextView content = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.txtContent);
        assertTrue(content.getText().toString(), content.getText().toString().contains("waits for payment"));
    }
}
