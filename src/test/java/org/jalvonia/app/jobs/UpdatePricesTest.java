/*
 * Creates two products, Cable at 5 and Lamp at 40, types prices into their rows on the products
 * page and presses the update button three times. With nothing typed it must toast that there are
 * no changes. With "forty" typed for Lamp it must list Lamp as needing a price. With both valid it
 * must save both, which the edition repository's active selling prices confirm.
 */
package org.jalvonia.app.jobs;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.jalvonia.app.R;
import org.jalvonia.app.host.AppHost;
import org.jalvonia.app.models.repositories.EditionRepository;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/**
 * G4: prices typed on the products page are sent together; nothing typed and a price that is not a
 * number are refused first.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdatePricesTest {
    @BeforeClass
    public static void standIns() throws Exception {
        AppHost.startStandIns();
    }

    @Test
    public void updatesTypedPrices() throws Exception {
        ShopFloor.owner();
        long cable = ShopFloor.product("Cable", "5", false);
        long lamp = ShopFloor.product("Lamp", "40", false);
        ListView products = Stockroom.products();
        // The update button is not inside the list, so the lookup climbs three parents from the
        // list to the view that holds it.
        View update = ((View) products.getParent().getParent().getParent()).findViewById(R.id.fabUpdatePrice);

        update.performClick();
        AppHost.settle();
        assertEquals("There are no price changes to update.", ShadowToast.getTextOfLatestToast());

        price(products, 0, "6.5");
        price(products, 1, "forty");
        update.performClick();
        AppHost.settle();
        assertEquals("Please enter prices for these products:\n- Lamp\n", ShadowToast.getTextOfLatestToast());

        // Only Lamp's row is retyped. The list must still hold the 6.5 typed earlier for Cable, as
        // the final check on Cable's price shows.
        price(products, 1, "42");
        update.performClick();
        AppHost.settle();
        assertEquals("The product prices were updated.", ShadowToast.getTextOfLatestToast());
        assertEquals("6.5", EditionRepository.getEditionById(cable).getEditionDetail().getActivePriceDetail()
                .getSellingPrice().toPlainString());
        assertEquals("42", EditionRepository.getEditionById(lamp).getEditionDetail().getActivePriceDetail()
                .getSellingPrice().toPlainString());
    }

    private static void price(ListView products, int index, String text) {
        ((EditText) Stockroom.productRow(products, index).findViewById(R.id.eTxtPrice)).setText(text);
    }
}
