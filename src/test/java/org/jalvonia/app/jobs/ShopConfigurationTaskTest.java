package org.jalvonia.app.jobs;

import org.jalvonia.app.host.AppHost;
import org.jalvonia.app.listeners.Events;
import org.jalvonia.app.syncs.SyncUtils;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/**
 * Task 4357: the shop's configuration as the server holds it, here after another device changed it.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopConfigurationTaskTest {
    @BeforeClass
    public static void standIns() throws Exception {
        AppHost.startStandIns();
    }

    @Test
    public void configurationFetched() throws Exception {
        ShopFloor.owner();
        ShopFloor.tab(0);
        ShopFloor.call("POST", "/station/api/ShopConfiguration/InsertOrUpdate",
                "{\"bizFlow\":{\"inventoryManagement\":1},\"salesFlow\":{\"requireConfirmingExport\":1},"
                        + "\"locale\":\"en-US\"}");
        Heard heard = Heard.listen();

        SyncUtils.getInstance().requestTaskSync(4357, null);
        AppHost.settle();
        Events.GetShopConfigurationFinishedEvent done = heard.last(Events.GetShopConfigurationFinishedEvent.class);
        assertTrue(done.success);
        assertTrue(done.data.getBizFlow().isInventoryManagement());
        assertTrue(done.data.getSalesFlow().isRequireConfirmingExport());
    }
}
