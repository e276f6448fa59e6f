/*
 * Drives the export screen from data to display. An owner session, a customer and two unserialized
 * products feed an order placed as Shipping, and the export tab's list row for ShopFloor.sheetId
 * is then opened. The detail screen that opens is checked for its zero-padded sheet and order
 * numbers, the customer name, the count of order lines and the total in the list's last row.
 */
package org.jalvonia.app.jobs;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.jalvonia.app.R;
import org.jalvonia.app.activities.ExportDetailActivity;
import org.jalvonia.app.fragments.ExportFragment;
import org.jalvonia.app.host.AppHost;
import org.jalvonia.app.utilities.Utils;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * E5: an export sheet opens with its number, its order, the customer, the lines and the total.
 */
@RunWith(RobolectricTestRunner.class)
public class ViewExportSheetTest {
    @BeforeClass
    public static void standIns() throws Exception {
        AppHost.startStandIns();
    }

    @Test
    public void exportSheetOpensWithItsOrderLinesAndTotal() throws Exception {
        ShopFloor.owner();
        long orderId = ShopFloor.order(ShopFloor.customer("Nga Bui", "0988000555", null), "Shipping",
                ShopFloor.product("Rain coat", "35", false), ShopFloor.product("Rain boots", "28", false));
        FragmentActivity main = ShopFloor.tab(2);

        Activity detail = ShopFloor.open(ShopFloor.find(main, ExportFragment.class), R.id.lvExports, ShopFloor.sheetId);

        assertTrue(detail instanceof ExportDetailActivity);
        // Numbers appear as a prefix and six padded digits, so sheet 42 would read EXP000042.
        assertEquals(String.format("EXP%06d", ShopFloor.sheetId), text(detail, R.id.txtSheetNumber));
        assertEquals(String.format("ORD%06d", orderId), text(detail, R.id.txtOrderNumber));
        assertEquals("Nga Bui", text(detail, R.id.txtCustomerName));
        ListView lines = (ListView) detail.findViewById(R.id.lvOrderLines);
        // Header and footer rows are subtracted so that only the two product lines are counted.
        assertEquals(2, lines.getCount() - lines.getHeaderViewsCount() - lines.getFooterViewsCount());
        // The last adapter position is the footer row holding the total: 35 + 28 gives 63,
        // compared in the form Utils.formatCurrency produces.
        View footer = lines.getAdapter().getView(lines.getCount() - 1, null, lines);
        assertEquals(Utils.formatCurrency(new BigDecimal("63")),
                ((TextView) footer.findViewById(R.id.txtPriceTotal)).getText().toString());
    }

    /**
     * Reads the displayed text of the view with that id; a missing view or one that is not a
     * TextView makes the test fail with an exception.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
