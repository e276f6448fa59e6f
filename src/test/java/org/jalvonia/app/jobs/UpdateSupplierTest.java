package org.jalvonia.app.jobs;

import com.google.gson.JsonObject;

import org.jalvonia.app.host.AppHost;
import org.jalvonia.app.models.dao.Supplier;
import org.jalvonia.app.models.repositories.SupplierRepository;
import org.jalvonia.app.syncs.SyncUtils;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * I3 (update): update a supplier (task 770, a call with no screen): the stored supplier changes.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateSupplierTest {
    @BeforeClass
    public static void standIns() throws Exception {
        AppHost.startStandIns();
    }

    @Test
    public void updatedSupplierIsStored() throws Exception {
        ShopFloor.owner();
        JsonObject acme = ShopFloor.call("POST", "/station/api/Supplier/Insert", "{\"name\":\"Acme\"}");
        ShopFloor.tab(4);
        Supplier supplier = SupplierRepository.getSupplierById(acme.get("supplierId").getAsLong());
        assertEquals("Acme", supplier.getName());

        supplier.setName("Acme Ltd");
        supplier.setDescription("Phones");
        // Only the in-memory object has changed at this point; the reload after settle() shows
        // whether task 770 stored the change.
        SyncUtils.getInstance().requestTaskSync(770, supplier);
        AppHost.settle();
        supplier = SupplierRepository.getSupplierById(acme.get("supplierId").getAsLong());
        assertEquals("Acme Ltd", supplier.getName());
        assertEquals("Phones", supplier.getDescription());
    }
}
