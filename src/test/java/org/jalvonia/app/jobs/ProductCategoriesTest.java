/*
 * Runs product categories on the Management tab through add, search, edit and delete. Each
 * category is added with the page's add button and the edit dialog, through the add helper. A
 * search for "pho" narrows the list so that a tap opens the matching category for renaming. The
 * renamed category is then deleted through the dialog's neutral button and a confirming alert. The
 * search is cleared at the end to show the remaining category in the full list.
 */
package org.jalvonia.app.jobs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SearchView;

import org.jalvonia.app.R;
import org.jalvonia.app.fragments.EditionGroupEditDialogFragment;
import org.jalvonia.app.fragments.EditionGroupListFragment;
import org.jalvonia.app.host.AppHost;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * I6: product categories (edition groups) on the Management tab: add, search, edit, delete.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductCategoriesTest {
    @BeforeClass
    public static void standIns() throws Exception {
        AppHost.startStandIns();
    }

    @Test
    public void addSearchEditAndDeleteCategories() throws Exception {
        ShopFloor.owner();
        FragmentActivity main = Backroom.management(1);
        EditionGroupListFragment page = ShopFloor.find(main, EditionGroupListFragment.class);
        ListView list = (ListView) page.getView().findViewById(R.id.lvContent);
        // The success toast is checked for the first add only. The second add just supplies a
        // category for the search to hide.
        add(main, page, "Phones");
        Backroom.assertToast(R.string.msgCreateCategorySucceeded, "Phones");
        add(main, page, "Lamps");

        ((SearchView) page.getView().findViewById(R.id.svSearch)).setQuery("pho", false);
        AppHost.settle();
        // -1 means "Lamps" has no row while the "pho" filter is on.
        assertEquals(-1, Backroom.position(list, "Lamps"));
        // Tapping a category row opens the edit dialog filled with that category's name.
        ShopFloor.row(list, Backroom.position(list, "Phones"));
        EditionGroupEditDialogFragment edit = ShopFloor.find(main, EditionGroupEditDialogFragment.class);
        EditText name = (EditText) edit.getDialog().findViewById(R.id.eTxtName);
        assertEquals("Phones", name.getText().toString());
        name.setText("Mobile phones");
        Backroom.press(edit, Dialog.BUTTON_POSITIVE);
        // The update toast carries the new name, and a successful save closes the dialog.
        Backroom.assertToast(R.string.msgUpdateCategorySucceeded, "Mobile phones");
        assertFalse(Backroom.shown(edit.getDialog()));

        // "Mobile phones" still contains "pho", so it stays visible under the same filter and can
        // be tapped again.
        ShopFloor.row(list, Backroom.position(list, "Mobile phones"));
        // The neutral button asks to delete. The alert's positive button confirms it.
        Backroom.press(ShopFloor.find(main, EditionGroupEditDialogFragment.class), Dialog.BUTTON_NEUTRAL);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.settle();
        Backroom.assertToast(R.string.msgDeleteCategorySucceeded, "Mobile phones");
        // After the delete, even the filtered list has no row for the category.
        assertEquals(-1, Backroom.position(list, "Mobile phones"));
        ((SearchView) page.getView().findViewById(R.id.svSearch)).setQuery("", false);
        AppHost.settle();
        assertEquals(1, Backroom.position(list, "Lamps")); // after the spacer row
    }

    /**
     * Opens a fresh edit dialog from the add button and saves the name. The caller checks the
     * outcome.
     */
    private static void add(FragmentActivity main, EditionGroupListFragment page, String name) {
        page.getView().findViewById(R.id.fabAddEditionGroup).performClick();
        AppHost.settle();
        EditionGroupEditDialogFragment edit = ShopFloor.find(main, EditionGroupEditDialogFragment.class);
        ((EditText) edit.getDialog().findViewById(R.id.eTxtName)).setText(name);
        Backroom.press(edit, Dialog.BUTTON_POSITIVE);
    }
}
