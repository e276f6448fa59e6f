/*
 * Drives the Management tab's settings for an owner created with inventory management and
 * confirmed exports both on. The Inventory tab starts with the export request list. On the
 * settings page the inventory option must be disabled, and one tap turns confirmed exports off.
 * The server's shop configuration and the Inventory tab's fragment must then both reflect the
 * change.
 */
package org.jalvonia.app.jobs;

import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import org.jalvonia.app.R;
import org.jalvonia.app.fragments.ExportFragment;
import org.jalvonia.app.fragments.ExportRequestOrderListFragment;
import org.jalvonia.app.fragments.ManagementFragment;
import org.jalvonia.app.fragments.SettingsFragment;
import org.jalvonia.app.host.AppHost;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/**
 * M1: shop settings from the Management tab: inventory management can no longer be changed, and
 * turning off confirmed exports is saved on the server and moves the Inventory tab from the export
 * requests to the exports.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopSettingsTest {
    @BeforeClass
    public static void standIns() throws Exception {
        AppHost.startStandIns();
    }

    @Test
    public void settingsChangeWhatTheInventoryTabShows() throws Exception {
        ShopFloor.owner("inventoryManagement", "requireConfirmingExport");
        FragmentActivity main = ShopFloor.tab(2);
        assertNotNull(ShopFloor.find(main, ExportRequestOrderListFragment.class));

        ((ViewPager) main.findViewById(R.id.vpPages)).setCurrentItem(4);
        AppHost.settle();
        ShopFloor.page(main, ManagementFragment.class, 8);
        SettingsFragment settings = ShopFloor.find(main, SettingsFragment.class);
        assertFalse(settings.findPreference("inventoryManagement").isEnabled());
        FirstTimeSettingsTest.click(settings, "requireConfirmingExport");

        // Reading the flag back from the server as 0 shows that the tap was saved remotely and not
        // only in the local preference.
        assertEquals(0, ShopFloor.call("GET", "/station/api/ShopConfiguration/Get", null).getAsJsonObject("value")
                .getAsJsonObject("salesFlow").get("requireConfirmingExport").getAsInt());
        assertNull(ShopFloor.find(main, ExportRequestOrderListFragment.class));
        assertNotNull(ShopFloor.find(main, ExportFragment.class));
    }
}
