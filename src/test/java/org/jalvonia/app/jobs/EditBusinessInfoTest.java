/*
 * Edits the shop's business info on the fifth page of the main pager. The page is put into edit
 * mode with fabEdit, and fabDone submits the form. The first submit has a blank name and is
 * refused; the second, with a name and phone filled in, is saved. The page then shows the new
 * values and returns to view mode. The private helper reads a view's text by id.
 */
package org.jalvonia.app.jobs;

import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.jalvonia.app.R;
import org.jalvonia.app.fragments.ShopEditFragment;
import org.jalvonia.app.host.AppHost;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * B2: view and edit the business info (Management tab, first page) as the shop's admin: a blank
 * name is refused with the server's message; then the new details are saved and shown.
 */
@RunWith(RobolectricTestRunner.class)
public class EditBusinessInfoTest {
    @BeforeClass
    public static void standIns() throws Exception {
        AppHost.startStandIns();
    }

    @Test
    public void adminEditsTheBusinessInfo() throws Exception {
        FragmentActivity main = (FragmentActivity) AppHost.ownerSession();
        ((ViewPager) main.findViewById(R.id.vpPages)).setCurrentItem(4);
        AppHost.settle();
        View page = ShopFloor.find(main, ShopEditFragment.class).getView();
        assertEquals("owner shop", text(page, R.id.txtShopName));
        // Only the e-mail's domain is checked, not the whole address.
        assertTrue(text(page, R.id.txtEmail).endsWith("@shop.test"));

        page.findViewById(R.id.fabEdit).performClick();
        ((EditText) page.findViewById(R.id.eTxtName)).setText("");
        page.findViewById(R.id.fabDone).performClick();
        AppHost.settle();
        // After the refusal the page stays in edit mode: the fields are refilled and fabDone is
        // clicked again without pressing fabEdit.
        assertEquals("Please enter the name of the business", ShadowToast.getTextOfLatestToast());

        ((EditText) page.findViewById(R.id.eTxtName)).setText("Corner shop");
        ((EditText) page.findViewById(R.id.eTxtContactPhone)).setText("555-0199");
        page.findViewById(R.id.fabDone).performClick();
        AppHost.settle();
        Backroom.assertToast(R.string.msgUpdateBusinessInfoSucceeded);
        assertEquals("Corner shop", text(page, R.id.txtShopName));
        // The saved phone is read back from eTxtContactPhone, the view it was typed into.
        assertEquals("555-0199", text(page, R.id.eTxtContactPhone));
        // A successful save returns the page to view mode, with fabEdit showing and fabDone
        // hidden.
        assertTrue(page.findViewById(R.id.fabEdit).isShown());
        assertFalse(page.findViewById(R.id.fabDone).isShown());
    }

    /**
     * Works for any TextView by id, including an EditText, which extends TextView.
     */
    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }
}
