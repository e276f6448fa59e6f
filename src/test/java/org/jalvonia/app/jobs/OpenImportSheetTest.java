/*
 * Checks that a row of the imports page opens its sheet in the edit screen with its items. A
 * serial-tracked product is stocked with two serial numbers, which makes a sheet of two items;
 * Stockroom opens that sheet and reads each item row. Each row must show the product and its own
 * serial, and the second row's product button must not be enabled.
 */
package org.jalvonia.app.jobs;

import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import org.jalvonia.app.R;
import org.jalvonia.app.activities.ImportSheetEditActivity;
import org.jalvonia.app.host.AppHost;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * F2: a row of the imports page opens its sheet with its items.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenImportSheetTest {
    @BeforeClass
    public static void standIns() throws Exception {
        AppHost.startStandIns();
    }

    @Test
    public void opensSheetWithItsItems() throws Exception {
        ShopFloor.owner();
        // Quantity 0 with two serials gives one item for each serial, two in all.
        ShopFloor.stock(ShopFloor.product("Phone", "300", true), 0, "P1", "P2");
        FragmentActivity sheet = Stockroom.openSheet();

        assertTrue(sheet instanceof ImportSheetEditActivity);
        // IMP000001 is the number of the first sheet the shop makes.
        assertEquals("IMP000001", ((TextView) sheet.findViewById(R.id.txtNumber)).getText().toString());
        assertEquals(2, Stockroom.count(sheet));
        assertEquals("Phone", Stockroom.item(sheet, 0).editionButton.getText().toString());
        assertEquals("P1", Stockroom.item(sheet, 0).serialInput.getText().toString());
        assertEquals("P2", Stockroom.item(sheet, 1).serialInput.getText().toString());
        // The test expects the product button of the second item to be disabled.
        assertFalse(Stockroom.item(sheet, 1).editionButton.isEnabled());
    }
}
