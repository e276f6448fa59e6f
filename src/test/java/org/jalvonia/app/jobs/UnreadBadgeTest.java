/*
 * Creates an owner and one product and opens the Sales tab, whose notification badge must start
 * hidden. Once the app is online, it places two orders on the server and waits for the badge to
 * read 2 and become visible. Tapping the badge must then move the main pager to page 3.
 */
package org.jalvonia.app.jobs;

import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import org.jalvonia.app.R;
import org.jalvonia.app.fragments.SalesFragment;
import org.jalvonia.app.host.AppHost;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * K2: a tab's badge counts the unread notifications that arrive, and tapping it opens the
 * notifications page.
 */
@RunWith(RobolectricTestRunner.class)
public class UnreadBadgeTest {
    @BeforeClass
    public static void standIns() throws Exception {
        AppHost.startStandIns();
    }

    @Test
    public void badgeCountsUnreadAndOpensNotifications() throws Exception {
        ShopFloor.owner();
        long pen = ShopFloor.product("Pen", "12", false);
        FragmentActivity main = ShopFloor.tab(0);
        final TextView badge = (TextView) ShopFloor.find(main, SalesFragment.class).getView()
                .findViewById(R.id.txtNotificationCount);
        assertEquals(View.GONE, badge.getVisibility());
        // Waiting until the app is online before placing the orders lets it receive both order
        // notifications, so the badge can reach 2.
        AppHost.awaitOnline();

        for (int i = 0; i < 2; i++) {
            ShopFloor.call("POST", "/station/api/Order/CreateOrderWithOrderLines",
                    "{\"orderLines\":[{\"editionId\":" + pen + ",\"quantity\":1}]}");
        }
        // A plain settle is not used here because the notifications come from the server, so the
        // test waits on the badge text under a label that names the failure.
        AppHost.await(() -> "2".equals(badge.getText().toString()), "two unread on the badge");
        assertEquals(View.VISIBLE, badge.getVisibility());

        badge.performClick();
        AppHost.settle();
        assertEquals(3, ((ViewPager) main.findViewById(R.id.vpPages)).getCurrentItem());
    }
}
