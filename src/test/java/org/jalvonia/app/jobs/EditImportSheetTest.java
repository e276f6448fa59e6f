/*
 * Edits an import sheet made of two cables and two serialised phones, and checks the saved result
 * on the server and in local stock. A blank serial blocks the first save. Then the serial is
 * fixed, a price and a quantity are changed and one phone item is removed before saving again. The
 * stock counts and the sheet detail fetched from the server confirm each change.
 */
package org.jalvonia.app.jobs;

import android.support.v4.app.FragmentActivity;

import org.jalvonia.app.R;
import org.jalvonia.app.host.AppHost;
import org.jalvonia.app.models.repositories.EditionRepository;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * F4: edit an import sheet: change a quantity and a serial, remove an item; an emptied serial is
 * refused first.
 */
@RunWith(RobolectricTestRunner.class)
public class EditImportSheetTest {
    @BeforeClass
    public static void standIns() throws Exception {
        AppHost.startStandIns();
    }

    @Test
    public void savesChangedAndRemovedItems() throws Exception {
        ShopFloor.owner();
        long cable = ShopFloor.product("Cable", "5", false);
        long phone = ShopFloor.product("Phone", "300", true);
        // The item indexes used below follow this order: 0 is the cable with quantity 2, 1 is
        // phone P1, 2 is phone P2.
        ShopFloor.call("POST", "/station/api/Import/CreateImportSheetWithItems", "{\"importSheetItems\":["
                + "{\"editionId\":" + cable + ",\"quantity\":2},{\"editionId\":" + phone + ",\"serial\":\"P1\"},"
                + "{\"editionId\":" + phone + ",\"serial\":\"P2\"}]}");
        FragmentActivity sheet = Stockroom.openSheet();

        // Emptying item 1's serial makes it invalid; the toast names it as 2, so the listed
        // numbers count from 1.
        Stockroom.item(sheet, 1).serialInput.setText("");
        sheet.findViewById(R.id.fabDone).performClick();
        AppHost.settle();
        assertEquals("These items lack a product, serial or price: 2", ShadowToast.getTextOfLatestToast());

        Stockroom.item(sheet, 1).serialInput.setText("P9");
        // The price goes through a lone "." before ".5"; it is read back at the end as 0.5.
        Stockroom.item(sheet, 0).priceInput.setText(".");
        Stockroom.item(sheet, 0).priceInput.setText(".5");
        Stockroom.quantity(sheet, 0, 5);
        // Clicking item 2 (serial P2) opens its menu, and entry 5 removes it, leaving 2 items.
        Stockroom.item(sheet, 2).performClick();
        AppHost.settle();
        ShopFloor.choose(sheet, 5);
        assertEquals(2, Stockroom.count(sheet));
        sheet.findViewById(R.id.fabDone).performClick();
        AppHost.settle();

        assertEquals("The import sheet IMP000001 was updated.", ShadowToast.getTextOfLatestToast());
        assertTrue(sheet.isFinishing());
        assertEquals(5L, (long) EditionRepository.getEditionById(cable).getEditionDetail().getStockQuantity());
        // Cable stock is the new quantity 5; phone stock is 1 because only the item with serial P9
        // remains.
        assertEquals(1L, (long) EditionRepository.getEditionById(phone).getEditionDetail().getStockQuantity());
        // Sheet id 1 is fetched from the server; item 1 now carries the serial P9 typed above.
        assertEquals("P9", ShopFloor.call("GET", "/station/api/Import/GetImportSheetDetail?importSheetId=1", null)
                .getAsJsonArray("importSheetItems").get(1).getAsJsonObject().get("serial").getAsString());
        assertEquals(0.5, ShopFloor.call("GET", "/station/api/Import/GetImportSheetDetail?importSheetId=1", null)
                .getAsJsonArray("importSheetItems").get(0).getAsJsonObject().get("price").getAsDouble(), 0);
    }
}
