package org.jalvonia.app.jobs;

import android.support.v4.app.FragmentActivity;

import org.jalvonia.app.fragments.ExportRequestOrderListFragment;
import org.jalvonia.app.fragments.InventoryFragment;
import org.jalvonia.app.host.AppHost;
import org.jalvonia.app.listeners.Events;
import org.jalvonia.app.syncs.SyncUtils;
import org.jalvonia.app.utilities.ConfigurationUtils;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Task 4357 and the ShopConfiguration table sync: the shop's configuration as the server holds it,
 * here after another device changed it, is applied to the running app; a fetch that fails ends in
 * its event too.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopConfigurationTaskTest {
    @BeforeClass
    public static void standIns() throws Exception {
        AppHost.startStandIns();
    }

    @Test
    public void configurationChangedElsewhereIsFetchedAndApplied() throws Exception {
        ShopFloor.owner("inventoryManagement");
        FragmentActivity main = ShopFloor.tab(2);
        AppHost.awaitOnline();
        assertFalse(ConfigurationUtils.isRequireConfirmingExport());

        // Another device turns export confirming on; the server tells the app by the table's name
        ShopFloor.call("POST", "/station/api/ShopConfiguration/InsertOrUpdate",
                "{\"bizFlow\":{\"inventoryManagement\":1},\"salesFlow\":{\"requireConfirmingExport\":1},"
                        + "\"locale\":\"en-US\"}");
        ShopFloor.dataChanged("ShopConfiguration");
        AppHost.await(ConfigurationUtils::isRequireConfirmingExport, "the configuration applied");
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
