/*
 * Checks that deleting an import sheet removes the sheet and takes its items back out of stock.
 * The test stocks one product, opens the sheet and confirms 3 units are on hand. It then clicks
 * delete, waits for the work to settle, and reads the result from the toast, the screen's
 * finishing state and the repositories.
 */
package org.jalvonia.app.jobs;

import android.support.v4.app.FragmentActivity;

import org.jalvonia.app.R;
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
 * F5: delete an import sheet; its items leave the stock.
 */
@RunWith(RobolectricTestRunner.class)
public class DeleteImportSheetTest {
    @BeforeClass
    public static void standIns() throws Exception {
        AppHost.startStandIns();
    }

    @Test
    public void deletesSheetAndTakesBackItsStock() throws Exception {
        ShopFloor.owner();
        long cable = ShopFloor.product("Cable", "5", false);
        ShopFloor.stock(cable, 3);
        FragmentActivity sheet = Stockroom.openSheet();
        // Stock is 3 before the delete, so the 0 asserted at the end shows the sheet's 3 units
        // were taken back.
        assertEquals(3L, (long) EditionRepository.getEditionById(cable).getEditionDetail().getStockQuantity());

        sheet.findViewById(R.id.fabDelete).performClick();
        // The assertions below read the outcome only after this call, so it has to follow the
        // click.
        AppHost.settle();

        assertEquals("The import sheet IMP000001 was deleted.", ShadowToast.getTextOfLatestToast());
        assertTrue(sheet.isFinishing());
        // An empty result means no import sheet is left at all, not only that this one is gone.
        assertTrue(ImportSheetRepository.getImportSheets(-1).isEmpty());
        assertEquals(0L, (long) EditionRepository.getEditionById(cable).getEditionDetail().getStockQuantity());
    }
}
