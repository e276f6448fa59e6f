package org.jalvonia.app.jobs;

import android.content.ContentResolver;
import android.os.Bundle;

import org.jalvonia.app.host.AppHost;
import org.jalvonia.app.models.dao.DaoUtils;
import org.jalvonia.app.models.dao.Edition;
import org.jalvonia.app.models.repositories.EditionRepository;
import org.jalvonia.app.models.repositories.SupplierRepository;
import org.jalvonia.app.syncs.SyncUtils;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * B2: a sync with no task, as the system's sync manager runs it, compares the server's table
 * tracking with the local one and fetches the tables that changed.
 */
@RunWith(RobolectricTestRunner.class)
public class FullSyncTest {
    @BeforeClass
    public static void standIns() throws Exception {
        AppHost.startStandIns();
    }

    @Test
    public void syncFetchesChangedTables() throws Exception {
        ShopFloor.owner();
        long pen = ShopFloor.product("Pen", "12", false);
        ShopFloor.stock(ShopFloor.product("Phone", "99", true), 1, "SN-1");
        ShopFloor.tab(0);
        syncNow();
        assertEquals("SN-1", DaoUtils.getDaoSession().getEditionItemDao().loadAll().get(0).getSerial());
        Edition edition = EditionRepository.getEditionById(pen);
        assertEquals("Pen", edition.getName());
        assertEquals(12, edition.getEditionDetail().getActivePriceDetail().getSellingPrice().intValue());
        assertEquals(0, SupplierRepository.getAllSuppliers().size());

        ShopFloor.call("POST", "/station/api/Supplier/Insert", "{\"name\":\"Acme\"}");
        syncNow();
        assertEquals("Acme", SupplierRepository.getAllSuppliers().get(0).getName());
        assertEquals(2, DaoUtils.getDaoSession().getEditionDao().loadAll().size());
    }

    /** The account's "sync now", which hands the adapter a manual sync without any task. */
    private static void syncNow() {
        Bundle extras = new Bundle();
        extras.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
        ContentResolver.requestSync(SyncUtils.getInstance().account, "org.jalvonia.app.provider", extras);
        AppHost.settle();
    }
}
