/*
 * Checks the export page of the inventory tab. Two Shipping orders produce two sheets under one
 * day row, whose total counts only those orders; a Paid order adds no sheet. Then a sheet arriving
 * from elsewhere is stored while the main thread is held back. The adapter's count must not move
 * until the main thread settles, after which the new sheet shows as a fourth row.
 */
package org.jalvonia.app.jobs;

import android.support.v4.app.FragmentActivity;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.jalvonia.app.R;
import org.jalvonia.app.fragments.ExportFragment;
import org.jalvonia.app.host.AppHost;
import org.jalvonia.app.models.repositories.ExportSheetRepository;
import org.jalvonia.app.utilities.Utils;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;

import static org.junit.Assert.assertEquals;

/**
 * E4: the inventory tab's export page lists the export sheets under their day, with the day's
 * order total.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowseExportSheetsTest {
    @BeforeClass
    public static void standIns() throws Exception {
        AppHost.startStandIns();
    }

    @Test
    public void listsExportSheetsUnderTheirDayWithTheDayTotal() throws Exception {
        ShopFloor.owner();
        long tent = ShopFloor.product("Camp tent", "120", false);
        ShopFloor.order(null, "Shipping", tent);
        // sheetId holds the id of the export sheet made by the last order.
        long first = ShopFloor.sheetId;
        ShopFloor.order(null, "Shipping", tent, ShopFloor.product("Tent pegs", "8", false));
        long second = ShopFloor.sheetId;
        // The Paid order adds no row: the list stays at the day row plus two sheets.
        ShopFloor.order(null, "Paid", tent);

        FragmentActivity main = ShopFloor.tab(2);

        ListView list = (ListView) ShopFloor.find(main, ExportFragment.class).getView().findViewById(R.id.lvExports);
        ListAdapter rows = list.getAdapter();
        assertEquals(3, rows.getCount());
        // Compares the sum of the two ids, so the check holds in either row order.
        assertEquals(first + second, rows.getItemId(1) + rows.getItemId(2));
        // The day total is 120 + 120 + 8 = 248; the Paid order's 120 is not counted.
        assertEquals(Utils.formatCurrency(new BigDecimal("248")), ((TextView) rows.getView(0, null, null)
                .findViewById(R.id.txtPriceAmount)).getText().toString());

        // A sheet made on another device joins the list, whose rows change only on the main thread
        AppHost.awaitOnline();
        // Holds background work, so the new sheet is stored before the list can be told of it.
        ShopFloor.holdBackground();
        ShopFloor.order(null, "Shipping", tent);
        // Waits until the sheet has arrived through the ExportCreated message.
        AppHost.await(() -> ExportSheetRepository.getExportSheetById(ShopFloor.sheetId) != null,
                "the ExportCreated message");
        ShopFloor.runBackground();
        // The adapter must still report the count the list knows, since its rows change only on
        // the main thread.
        assertEquals("rows the list was not told of", list.getCount(), rows.getCount());
        AppHost.settle();
        // After settling, the new sheet has become the fourth row.
        assertEquals(4, rows.getCount());
    }
}
