package org.jalvonia.app.jobs;

import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.jalvonia.app.R;
import org.jalvonia.app.fragments.InventoryFragment;
import org.jalvonia.app.fragments.ManagementFragment;
import org.jalvonia.app.fragments.ProductListFragment;
import org.jalvonia.app.fragments.SearchImportSheetFragment;
import org.jalvonia.app.fragments.StaffListFragment;
import org.jalvonia.app.host.AppHost;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The few steps that the staff, supplier and catalogue job tests share: a staff member put on the
 * stand-in, the Management tab's pages, list rows and dialog buttons, and the toast shown last.
 */
final class Backroom {
    private Backroom() {
    }

    /** Registers a staff member with these roles on the stand-in, as the owner; returns its StaffInShop. */
    static JsonObject staff(String name, String roles) throws IOException {
        return ShopFloor.call("POST", "/station/api/Staff/Register", "{\"email\":\"" + name.toLowerCase()
                + System.nanoTime() + "@shop.test\",\"name\":\"" + name + "\",\"roles\":[" + roles + "]}");
    }

    /** Logs the owner in and shows that page of the Management tab (1 categories, 2 products, 3 staffs). */
    static FragmentActivity management(int page) {
        FragmentActivity main = ShopFloor.tab(4);
        ShopFloor.page(main, ManagementFragment.class, page);
        return main;
    }

    /**
     * Logs the owner in, opens a new import sheet (Inventory tab, imports page) and its supplier
     * picker; returns the import sheet screen.
     */
    static FragmentActivity supplierPicker() {
        FragmentActivity main = ShopFloor.tab(2);
        ShopFloor.page(main, InventoryFragment.class, 2);
        ShopFloor.find(main, SearchImportSheetFragment.class).getView().findViewById(R.id.fabAddImportSheet)
                .performClick();
        FragmentActivity sheet = (FragmentActivity) AppHost.follow();
        sheet.findViewById(R.id.btnSupplier).performClick();
        AppHost.settle();
        return sheet;
    }

    /** Logs the owner in and opens a new product (Management tab, products page); returns its screen. */
    static FragmentActivity productEditor() {
        FragmentActivity main = management(2);
        ShopFloor.find(main, ProductListFragment.class).getView().findViewById(R.id.fabAddProduct).performClick();
        return (FragmentActivity) AppHost.follow();
    }

    /** The list of the pick dialog shown last (suppliers, warranty policies or price discounts). */
    static ListView pickList(FragmentActivity activity, Class<? extends DialogFragment> type) {
        return (ListView) ShopFloor.find(activity, type).getDialog().findViewById(R.id.lvPriceDiscounts);
    }

    static ListView staffList(FragmentActivity main) {
        return (ListView) ShopFloor.find(main, StaffListFragment.class).getView().findViewById(R.id.lvContent);
    }

    /** The list position whose row shows that name (in txtName or txtItemName). */
    static int position(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(text(row(list, i)))) {
                return i;
            }
        }
        return -1;
    }

    /** The row view the list's adapter gives for that position. */
    static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View row) {
        TextView name = (TextView) row.findViewById(R.id.txtName);
        name = name != null ? name : (TextView) row.findViewById(R.id.txtItemName);
        return name == null ? null : name.getText().toString();
    }

    /** Recreates the activity, as the system does when the device is rotated; returns the new one. */
    static FragmentActivity rotate(FragmentActivity activity) {
        ActivityController<?> controller = ReflectionHelpers.getField(shadowOf(activity), "controller");
        controller.recreate();
        AppHost.settle();
        return (FragmentActivity) controller.get();
    }

    /** Clicks a button of a dialog fragment's AlertDialog and lets the app settle. */
    static void press(DialogFragment fragment, int which) {
        ((android.app.AlertDialog) fragment.getDialog()).getButton(which).performClick();
        AppHost.settle();
    }

    static void assertToast(int resId, Object... args) {
        assertEquals(RuntimeEnvironment.getApplication().getString(resId, args), ShadowToast.getTextOfLatestToast());
    }

    static boolean shown(Dialog dialog) {
        return dialog != null && dialog.isShowing();
    }
}
