/*
 * Checks that requesting sync task 2561 fetches the user's shop list again after the server
 * changes it. The first user's shop is stored locally, then a second owner registers that user as
 * sales staff, and after the task and a settle the repository must hold two shops with different
 * ids.
 */
package org.jalvonia.app.jobs;

import org.jalvonia.app.host.AppHost;
import org.jalvonia.app.models.dao.Shop;
import org.jalvonia.app.models.repositories.ShopRepository;
import org.jalvonia.app.syncs.SyncUtils;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.TreeSet;

import static org.junit.Assert.assertEquals;

/**
 * Task 2561: the user's shop list is fetched again, here after another shop took the user on.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopListTaskTest {
    @BeforeClass
    public static void standIns() throws Exception {
        AppHost.startStandIns();
    }

    @Test
    public void shopListFetched() throws Exception {
        String user = ShopFloor.owner();
        ShopFloor.tab(0);
        assertEquals(1, ShopRepository.getAllShops().size());
        // Another owner's shop takes the user on as a salesman
        ShopFloor.owner();
        ShopFloor.call("POST", "/station/api/Staff/Register", "{\"email\":\"" + user + "\",\"roles\":[\"sales\"]}");

        SyncUtils.getInstance().requestTaskSync(2561, null);
        AppHost.settle();
        List<Shop> shops = ShopRepository.getAllShops();
        TreeSet<String> ids = new TreeSet<>();
        for (Shop shop : shops) {
            ids.add(shop.getShopId());
        }
        // The set of ids guards against the same shop being stored twice: the list size alone
        // would still reach 2 that way.
        assertEquals(2, ids.size());
        assertEquals(2, shops.size());
    }
}
