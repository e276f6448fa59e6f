/*
 * Robolectric scenario test of the import-sheet editor opened from the inventory tab. Done is
 * pressed with an empty sheet, then with incomplete items, then with a repeated serial. Each time
 * the expected toast must appear, and no sheet may be saved after the repeated serial. Only with
 * three distinct serials is the sheet created. The test then checks stock: the counted item gains
 * its quantity and the serial item one unit per serial.
 */
package org.jalvonia.app.jobs;

import android.support.v4.app.FragmentActivity;

import org.jalvonia.app.R;
import org.jalvonia.app.activities.ImportSheetEditActivity;
import org.jalvonia.app.fragments.InventoryFragment;
import org.jalvonia.app.fragments.SearchImportSheetFragment;
import org.jalvonia.app.host.AppHost;
import org.jalvonia.app.models.repositories.EditionRepository;
import org.jalvonia.app.models.repositories.ImportSheetRepository;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * F3: create an import sheet with a counted item and a serial item whose "A/B/C" serials are split;
 * an empty sheet, items lacking their product or serial and repeated serials are refused first.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateImportSheetTest {
    @BeforeClass
    public static void standIns() throws Exception {
        AppHost.startStandIns();
    }

    @Test
    public void createsSheetAndStocksItsItems() throws Exception {
        ShopFloor.owner();
        long cable = ShopFloor.product("Cable", "5", false);
        // The flag is true for Phone, the serial item, and false for Cable, the counted one.
        long phone = ShopFloor.product("Phone", "300", true);
        FragmentActivity main = ShopFloor.tab(2);
        ShopFloor.page(main, InventoryFragment.class, 2);
        ShopFloor.find(main, SearchImportSheetFragment.class).getView().findViewById(R.id.fabAddImportSheet)
                .performClick();
        FragmentActivity sheet = (FragmentActivity) AppHost.follow();
        assertTrue(sheet instanceof ImportSheetEditActivity);

        // A sheet with no items is refused with its own toast.
        sheet.findViewById(R.id.fabDone).performClick();
        AppHost.settle();
        assertEquals("The import sheet is empty.", ShadowToast.getTextOfLatestToast());

        // Three blank item rows, indexed 0 to 2.
        for (int i = 0; i < 3; i++) {
            sheet.findViewById(R.id.fabAddItem).performClick();
        }
        AppHost.settle();
        // Row 0 is complete as Cable × 4; row 1 gets Phone but no serial; row 2 stays blank.
        Stockroom.pickEdition(sheet, 0, "Cable");
        Stockroom.quantity(sheet, 0, 4);
        Stockroom.pickEdition(sheet, 1, "Phone");
        sheet.findViewById(R.id.fabDone).performClick();
        AppHost.settle();
        // The refused rows are listed counting from 1, so rows 1 and 2 appear as "2, 3".
        assertEquals("These items lack a product, serial or price: 2, 3", ShadowToast.getTextOfLatestToast());
        // Opens row 2's editor and makes a choice in it so that only row 1's serials remain to
        // check.
        Stockroom.item(sheet, 2).performClick();
        AppHost.settle();
        ShopFloor.choose(sheet, 5);

        // Serials are split on "/", so "P1/P2/P1" yields P1 twice and the repeat is reported.
        Stockroom.item(sheet, 1).serialInput.setText("P1/P2/P1");
        sheet.findViewById(R.id.fabDone).performClick();
        AppHost.settle();
        assertEquals("The following serials were already exist:\nP1\n", ShadowToast.getTextOfLatestToast());
        // The refused attempt must leave no sheet behind.
        assertTrue(ImportSheetRepository.getImportSheets(-1).isEmpty());

        // Three distinct serials make the sheet valid.
        Stockroom.item(sheet, 1).serialInput.setText("P1/P2/P3");
        sheet.findViewById(R.id.fabDone).performClick();
        AppHost.settle();
        // As the first sheet in this test, it is numbered IMP000001.
        assertEquals("The import sheet IMP000001 was created.", ShadowToast.getTextOfLatestToast());
        assertTrue(sheet.isFinishing());
        assertEquals(1, ImportSheetRepository.getImportSheets(-1).size());
        // Cable's stock rises by the row's quantity of 4, and Phone's by one per serial, 3 in all.
        assertEquals(4L, (long) EditionRepository.getEditionById(cable).getEditionDetail().getStockQuantity());
        assertEquals(3L, (long) EditionRepository.getEditionById(phone).getEditionDetail().getStockQuantity());
    }
}
