/*
 * Walks three logins in sequence. The steps share the activity, the shop table and the stored shop
 * id, so each step depends on the deletions and settings before it. loggedIn posts the
 * LoginFinishedEvent the login screen reacts to and idles the main looper, so its routing runs
 * before each assertion.
 */
package org.jalvonia.app.activities;

import android.os.Looper;

import org.jalvonia.app.listeners.Events;
import org.jalvonia.app.models.dao.DaoUtils;
import org.jalvonia.app.models.dao.Shop;
import org.jalvonia.app.models.dao.ShopDao;
import org.jalvonia.app.models.dao.Supplier;
import org.jalvonia.app.models.dao.SupplierDao;
import org.jalvonia.app.utilities.EventBusUtils;
import org.jalvonia.app.utilities.PrefUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The route after a login by the user's shops: among several shops the stored one is kept without
 * asking; a single shop is taken, and the local data is wiped only when it is another shop.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginRoutingTest {
    @Test
    public void routeKeepsTheStoredShopAndWipesDataOnlyOnAChange() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ShopDao shops = DaoUtils.getDaoSession().getShopDao();
        SupplierDao suppliers = DaoUtils.getDaoSession().getSupplierDao();
        shops.insert(new Shop("shop-1", 1L, "owner", "S1", "One", null, null, null, null, null, true));
        shops.insert(new Shop("shop-2", 1L, "owner", "S2", "Two", null, null, null, null, null, true));

        PrefUtils.setShopId("shop-2");
        loggedIn();
        // No activity was started, so with two shops the app did not ask for a choice and kept
        // shop-2.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("shop-2", PrefUtils.getShopId());

        // shop-1 is now the only shop and the stored id already names it. The supplier row must
        // therefore survive this login.
        shops.deleteByKey("shop-2");
        PrefUtils.setShopId("shop-1");
        suppliers.insert(new Supplier(1L, "SUP", "Supplier", null, null, null, null, null, null, null));
        loggedIn();
        assertEquals(1, suppliers.count());

        // The stored shop-2 no longer exists. The only shop, shop-1, is taken, and the change
        // wipes the supplier row.
        PrefUtils.setShopId("shop-2");
        loggedIn();
        assertEquals("shop-1", PrefUtils.getShopId());
        assertEquals(0, suppliers.count());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    private static void loggedIn() {
        EventBusUtils.post(new Events.LoginFinishedEvent("public-key", "licence-key"));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
