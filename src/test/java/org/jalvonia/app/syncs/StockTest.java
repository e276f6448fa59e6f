package org.jalvonia.app.syncs;

import org.jalvonia.app.host.AppHost;
import org.jalvonia.app.models.dao.Cart;
import org.jalvonia.app.models.dao.Edition;
import org.jalvonia.app.models.dao.EditionItem;
import org.jalvonia.app.models.dao.ImportSheet;
import org.jalvonia.app.models.dao.ImportSheetDetail;
import org.jalvonia.app.models.dao.ImportSheetItem;
import org.jalvonia.app.models.dao.Product;
import org.jalvonia.app.models.repositories.EditionInventoryRepository;
import org.jalvonia.app.models.repositories.EditionRepository;
import org.jalvonia.app.models.repositories.ImportSheetRepository;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;

import static org.junit.Assert.assertEquals;

/**
 * Stock after import, order and delete: the local stock follows each task that changes it, and an
 * import sheet whose serial was sold is not taken back.
 */
@RunWith(RobolectricTestRunner.class)
public class StockTest {
    @BeforeClass
    public static void standIns() throws Exception {
        AppHost.startStandIns();
    }

    private static Edition product(String name, boolean serial) {
        Product product = new Product((Edition) null);
        product.setName(name);
        product.setSellingPrice(new BigDecimal("10"));
        product.setHasSerial(serial);
        // The product is found again by searching its name, and the first match is used.
        SyncUtils.getInstance().requestTaskSync(4865, product);
        AppHost.settle();
        return EditionRepository.searchEditions(name).get(0);
    }

    private static long stock(Edition edition) {
        return EditionRepository.getEditionById(edition.getEditionId()).getEditionDetail().getStockQuantity();
    }

    @Test
    public void stockFollowsImportAndPaidOrderAndSoldSerialsStay() throws Exception {
        AppHost.ownerSession();
        Edition cable = product("Cable", false);
        Edition phone = product("Phone", true);
        ImportSheetDetail sheet = new ImportSheetDetail((ImportSheet) null);
        // The cable line carries quantity 5 and no serial; each phone line carries its own serial
        // and quantity 1, so phone stock becomes 2.
        sheet.getImportSheetItems().add(new ImportSheetItem(0L, null, cable.getEditionId(), null, null, 5, null, null,
                null, null));
        for (String serial : new String[] {"P1", "P2"}) {
            sheet.getImportSheetItems().add(new ImportSheetItem(0L, null, phone.getEditionId(), null, serial, 1, null,
                    null, null, null));
        }
        SyncUtils.getInstance().requestTaskSync(2055, sheet);
        AppHost.settle();
        assertEquals(5, stock(cable));
        assertEquals(2, stock(phone));

        // Task 1797 runs on the phone's edition before its in-stock items are read, and the first
        // of them is sold.
        SyncUtils.getInstance().requestTaskSync(1797, phone.getEditionId());
        AppHost.settle();
        EditionItem sold = EditionInventoryRepository.getInStockEditionItems(phone.getEditionId()).get(0);
        // The two cable adds merge into quantity 2 (5 − 2 = 3), and the phone line names the
        // chosen item (2 − 1 = 1).
        Cart.getInstance().addOrderLine(cable.getEditionId(), 1);
        Cart.getInstance().addOrderLine(cable.getEditionId(), 1);
        Cart.getInstance().addOrderLine(phone.getEditionId(), sold.getEditionItemId());
        SyncUtils.getInstance().requestTaskSync(2305, Cart.getInstance());
        AppHost.settle();
        assertEquals(3, stock(cable));
        assertEquals(1, stock(phone));

        // The sheet imported above is the only one at this point.
        long sheetId = ImportSheetRepository.getImportSheets(-1).get(0).getImportSheetId();
        SyncUtils.getInstance().requestTaskSync(2057, sheetId);
        AppHost.settle();
        // The sheet is still listed and stock is unchanged, since a phone serial it brought in has
        // been sold.
        assertEquals(1, ImportSheetRepository.getImportSheets(-1).size());
        assertEquals(3, stock(cable));
        assertEquals(1, stock(phone));
    }
}
