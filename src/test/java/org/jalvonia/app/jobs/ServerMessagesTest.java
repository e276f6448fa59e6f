package org.jalvonia.app.jobs;

import org.jalvonia.app.host.AppHost;
import org.jalvonia.app.models.dao.DaoUtils;
import org.jalvonia.app.models.dao.ImportSheetItemDao;
import org.jalvonia.app.models.repositories.ExportSheetRepository;
import org.jalvonia.app.models.repositories.NotificationRepository;
import org.jalvonia.app.models.repositories.OrderRepository;
import org.jalvonia.app.models.repositories.SupplierRepository;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * B4: while the app is online, each message the server sends over MQTT brings what it tells of:
 * staff connection states, orders and their stock, export and import sheets, notifications and
 * changed tables.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerMessagesTest {
    @BeforeClass
    public static void standIns() throws Exception {
        AppHost.startStandIns();
    }

    @Test
    public void eachMessageBringsItsData() throws Exception {
        ShopFloor.owner();
        long pen = ShopFloor.product("Pen", "12", false);
        // The sales tab is opened only to log in and bring up the main screen, which receives the
        // messages.
        ShopFloor.tab(0);
        // The app's own XOn comes back as StaffConStatus, which fetches the staff's connection states
        AppHost.awaitOnline();

        long order = ShopFloor.call("POST", "/station/api/Order/CreateOrderWithOrderLines",
                "{\"orderLines\":[{\"editionId\":" + pen + ",\"quantity\":1}]}").getAsJsonObject("order")
                .get("orderId").getAsLong();
        // await polls the condition; its second argument names the message this step waits on.
        AppHost.await(() -> OrderRepository.getOrderById(order) != null, "OrderCreated");
        assertEquals(0, stock(pen));
        assertEquals(1, NotificationRepository.getAllNotifications().size());

        ShopFloor.call("POST", "/station/api/Order/SetPaid?orderId=" + order, null);
        AppHost.await(() -> "Paid".equals(OrderRepository.getOrderById(order).getStatus()), "OrderPaid");

        // The export call returns the sheet id at the top level of the JSON, unlike the order and
        // import calls, which nest it.
        long sheet = ShopFloor.call("POST", "/station/api/Export/CreateExportSheetForOrder?orderId=" + order, null)
                .get("exportSheetId").getAsLong();
        AppHost.await(() -> ExportSheetRepository.getExportSheetById(sheet) != null, "ExportCreated");

        ShopFloor.call("POST", "/station/api/Order/SetDelivered?orderId=" + order, null);
        AppHost.await(() -> "Delivered".equals(OrderRepository.getOrderById(order).getStatus()), "OrderDelivered");

        long imported = ShopFloor.call("POST", "/station/api/Import/CreateImportSheetWithItems",
                "{\"importSheetItems\":[{\"editionId\":" + pen + ",\"quantity\":5}]}").getAsJsonObject("importSheet")
                .get("importSheetId").getAsLong();
        AppHost.await(() -> stock(pen) == 4, "ImportCreated");
        assertEquals(1, DaoUtils.getDaoSession().getImportSheetItemDao().queryBuilder()
                .where(ImportSheetItemDao.Properties.ImportSheetId.eq(imported)).count());

        ShopFloor.call("DELETE", "/station/api/Import/DeleteImportSheet?importSheetId=" + imported, null);
        AppHost.await(() -> stock(pen) == 0, "ImportDeleted");
        assertEquals(6, NotificationRepository.getAllNotifications().size());

        // Another device's change, which the server tells by the table's name
        ShopFloor.call("POST", "/station/api/Supplier/Insert", "{\"name\":\"Acme\"}");
        // dataChanged publishes on the current user's MQTT topic, so it relies on the login above.
        ShopFloor.dataChanged("Supplier");
        // A size of exactly 1 relies on the new shop having no other supplier.
        AppHost.await(() -> SupplierRepository.getAllSuppliers().size() == 1, "dataChanged");
        assertEquals("Acme", SupplierRepository.getAllSuppliers().get(0).getName());
    }

    /**
     * Reads stock from the local EditionDetail row, not from the server, so the awaits on it end
     * only once the app has applied the message.
     */
    private static long stock(long editionId) {
        return DaoUtils.getDaoSession().getEditionDetailDao().load(editionId).getStockQuantity();
    }
}
