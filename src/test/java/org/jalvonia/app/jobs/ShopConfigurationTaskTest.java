package org.jalvonia.app.jobs;

import android.preference.SwitchPreference;
import android.support.v4.app.FragmentActivity;

import com.google.gson.JsonObject;

import org.jalvonia.app.fragments.ExportRequestOrderListFragment;
import org.jalvonia.app.fragments.InventoryFragment;
import org.jalvonia.app.fragments.ManagementFragment;
import org.jalvonia.app.fragments.SettingsFragment;
import org.jalvonia.app.host.AppHost;
import org.jalvonia.app.listeners.Events;
import org.jalvonia.app.syncs.SyncUtils;
import org.jalvonia.app.utilities.ConfigurationUtils;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Task 4357 and the ShopConfiguration table sync: the shop's configuration as the server holds it,
 * here after another device changed it while the Settings page is open, is applied to the running
 * app and shown there, once; a fetch that fails ends in its event too.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopConfigurationTaskTest {
    @BeforeClass
    public static void standIns() throws Exception {
        AppHost.startStandIns();
    }

    @Test
    public void configurationChangedElsewhereIsFetchedAndApplied() throws Exception {
        ShopFloor.owner("inventoryManagement", "requireCustomerInfo", "allowChangingPriceInOrders");
        FragmentActivity main = ShopFloor.tab(4);
        AppHost.awaitOnline();
        ShopFloor.page(main, ManagementFragment.class, 8);
        SettingsFragment settings = ShopFloor.find(main, SettingsFragment.class);
        assertFalse(ConfigurationUtils.isRequireConfirmingExport());

        // While the Settings page is open, another device turns export confirming and separate cashiers on
        // and the other two off; the server tells the app by the table's name
        ShopFloor.call("POST", "/station/api/ShopConfiguration/InsertOrUpdate",
                "{\"bizFlow\":{\"inventoryManagement\":1,\"promotion\":1},\"salesFlow\":"
                        + "{\"separateCashierAndSalesman\":1,\"requireConfirmingExport\":1},\"locale\":\"en-US\"}");
        ShopFloor.dataChanged("ShopConfiguration");
        AppHost.await(ConfigurationUtils::isRequireConfirmingExport, "the configuration applied");
        // await has settled, so no request is left: the fetched flags stand in the app's store (that of
        // ConfigurationUtils), on the page and on the server
        JsonObject saved = ShopFloor.call("GET", "/station/api/ShopConfiguration/Get", null).getAsJsonObject("value");
        String[] flags = {"inventoryManagement", "requireConfirmingExport", "separateCashierAndSalesman",
                "requireCustomerInfo", "allowViewingOthersOrders", "allowChangingPriceInOrders"};
        for (int i = 0; i < flags.length; i++) {
            boolean fetched = i < 3;
            assertEquals(flags[i], fetched, settings.getPreferenceScreen().getSharedPreferences().getBoolean(flags[i], false));
            assertEquals(flags[i], fetched, ((SwitchPreference) settings.findPreference(flags[i])).isChecked());
            assertEquals(flags[i], fetched ? 1 : 0,
                    saved.getAsJsonObject(i == 0 ? "bizFlow" : "salesFlow").get(flags[i]).getAsInt());
        }
        ShopFloor.show(main, 2);
        ShopFloor.page(main, InventoryFragment.class, 0);
        assertNotNull(ShopFloor.find(main, ExportRequestOrderListFragment.class));

        Heard heard = Heard.listen();
        SyncUtils.getInstance().requestTaskSync(4357, null);
        AppHost.settle();
        Events.GetShopConfigurationFinishedEvent done = heard.last(Events.GetShopConfigurationFinishedEvent.class);
        assertTrue(done.success);
        assertTrue(done.data.getBizFlow().isInventoryManagement());
        assertTrue(done.data.getSalesFlow().isRequireConfirmingExport());

        // With the server out of reach (stopped here, the last step) the fetch ends in a failure
        AppHost.backend().stop();
        SyncUtils.getInstance().requestTaskSync(4357, null);
        AppHost.settle();
        assertFalse(heard.last(Events.GetShopConfigurationFinishedEvent.class).success);
    }
}
