/*
 * Gives a product a price discount and a warranty policy from their picker dialogs, then saves it.
 * The discount and policy are created through the station API, and Stockroom opens the product
 * editor. After the picks, the editor's buttons, the save toast and the repository's stored
 * edition detail must all show both choices.
 */
package org.jalvonia.app.jobs;

import android.support.v4.app.FragmentActivity;
import android.widget.Button;
import android.widget.ListView;

import org.jalvonia.app.R;
import org.jalvonia.app.fragments.SelectPriceDiscountDialogFragment;
import org.jalvonia.app.fragments.SelectWarrantyPolicyDialogFragment;
import org.jalvonia.app.host.AppHost;
import org.jalvonia.app.models.dao.EditionDetail;
import org.jalvonia.app.models.repositories.EditionRepository;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/**
 * G10: a product is given a price discount and a warranty policy picked from their lists.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductDiscountAndWarrantyTest {
    @BeforeClass
    public static void standIns() throws Exception {
        AppHost.startStandIns();
    }

    @Test
    public void savesPickedDiscountAndWarranty() throws Exception {
        ShopFloor.owner();
        long lamp = ShopFloor.product("Lamp", "40", false);
        // Each list gets exactly one entry, so row 0 in each picker below is the entry created
        // here.
        ShopFloor.call("POST", "/station/api/PriceDiscount/Insert", "{\"title\":\"Summer sale\"}");
        ShopFloor.call("POST", "/station/api/WarrantyPolicy/Insert", "{\"title\":\"One year\",\"months\":12}");
        // Lamp is the only product, so list position 0 opens it.
        FragmentActivity screen = Stockroom.openProduct(Stockroom.products(), 0);
        // The discount button reads "None" before anything is picked.
        assertEquals("None", ((Button) screen.findViewById(R.id.btnPriceDiscount)).getText().toString());

        screen.findViewById(R.id.btnPriceDiscount).performClick();
        AppHost.settle();
        ShopFloor.row((ListView) ShopFloor.find(screen, SelectPriceDiscountDialogFragment.class).getDialog()
                .findViewById(R.id.lvPriceDiscounts), 0);
        screen.findViewById(R.id.btnWarrantyPolicy).performClick();
        AppHost.settle();
        // The warranty picker's list has the id lvPriceDiscounts too, so the same id is looked up
        // in a different dialog.
        ShopFloor.row((ListView) ShopFloor.find(screen, SelectWarrantyPolicyDialogFragment.class).getDialog()
                .findViewById(R.id.lvPriceDiscounts), 0);
        // Picking only changes what the buttons show; nothing is stored until the update button is
        // pressed.
        assertEquals("Summer sale", ((Button) screen.findViewById(R.id.btnPriceDiscount)).getText().toString());
        assertEquals("One year", ((Button) screen.findViewById(R.id.btnWarrantyPolicy)).getText().toString());
        screen.findViewById(R.id.fabUpdate).performClick();
        AppHost.settle();

        assertEquals("The product Lamp was updated.", ShadowToast.getTextOfLatestToast());
        // The stored edition detail is read back from the repository, so the save must have
        // persisted both choices, not just shown them.
        EditionDetail detail = EditionRepository.getEditionById(lamp).getEditionDetail();
        assertEquals("Summer sale", detail.getPriceDiscount().getTitle());
        assertEquals("One year", detail.getWarrantyPolicy().getTitle());
    }
}
