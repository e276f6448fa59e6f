/*
 * Drives the products page's CSV import end to end: one product exists first, then two files go
 * through the system chooser and the test reads the toast and the stored prices. The first file's
 * price "twelve" is not a number, so the import reports failure; the second must update one
 * product's price and add a new one. choose() does the whole round trip: it clicks the import
 * button, catches the chooser it starts, writes a temporary file, hands that file's URI back as
 * the chosen result and settles so the import has finished before any assertion.
 */
package org.jalvonia.app.jobs;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import org.jalvonia.app.R;
import org.jalvonia.app.host.AppHost;
import org.jalvonia.app.models.dao.Edition;
import org.jalvonia.app.models.repositories.EditionRepository;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * G5: a CSV file chosen on the products page updates known products' prices and adds new products;
 * a file with a bad line is refused first.
 */
@RunWith(RobolectricTestRunner.class)
public class ImportProductsCsvTest {
    @BeforeClass
    public static void standIns() throws Exception {
        AppHost.startStandIns();
    }

    @Test
    public void importsProductsAndPrices() throws Exception {
        ShopFloor.owner();
        long cable = ShopFloor.product("Cable", "5", false);
        ListView products = Stockroom.products();

        // A single bad value is enough for the whole file to be refused, so this file holds only
        // the row with the non-numeric price.
        choose(products, "code,name,price\nMS-1,Mouse,twelve\n");
        assertEquals("The new products could not be imported.", ShadowToast.getTextOfLatestToast());

        // The Cable row leaves the name empty and only changes the price from 5 to 6, while the
        // MS-1 row adds Mouse at 12.
        choose(products, "code,name,price\nCable,,6\nMS-1,Mouse,12\n");
        assertEquals("The new products were imported.", ShadowToast.getTextOfLatestToast());
        // toPlainString makes this an exact text match, so a stored value such as 6.00 would not
        // equal "6".
        assertEquals("6", EditionRepository.getEditionById(cable).getEditionDetail().getActivePriceDetail()
                .getSellingPrice().toPlainString());
        // Exactly one match proves the second file added Mouse once and the refused first file
        // added nothing.
        List<Edition> mouse = EditionRepository.searchEditions("Mouse");
        assertEquals(1, mouse.size());
        assertEquals("12", mouse.get(0).getEditionDetail().getActivePriceDetail().getSellingPrice().toPlainString());
    }

    /** Taps the CSV button and picks a file with that text in the chooser it opens. */
    private static void choose(ListView products, String csv) throws Exception {
        // Three parents up from the list is the page that holds the import button; this depends on
        // the layout's nesting.
        View page = (View) products.getParent().getParent().getParent();
        page.findViewById(R.id.fabImportCSV).performClick();
        Activity main = (Activity) page.getContext();
        // The shadow records the chooser started for a result instead of showing it, which lets
        // the test answer it.
        ShadowActivity.IntentForResult chooser = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        File file = File.createTempFile("products", ".csv");
        Files.write(file.toPath(), csv.getBytes(StandardCharsets.UTF_8));
        // Passing the chooser's own intent back matches the pending request, so the page receives
        // the temporary file's URI as the user's pick.
        shadowOf(main).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // The import runs off the main thread; without settling, the toast and the prices would be
        // read too early.
        AppHost.settle();
    }
}
