package org.jalvonia.app.jobs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.SearchView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.jalvonia.app.R;
import org.jalvonia.app.forms.EditImportSheetItemForm;
import org.jalvonia.app.fragments.InventoryFragment;
import org.jalvonia.app.fragments.ManagementFragment;
import org.jalvonia.app.fragments.NumberPickerDialogFragment;
import org.jalvonia.app.fragments.ProductListFragment;
import org.jalvonia.app.fragments.SearchImportSheetFragment;
import org.jalvonia.app.fragments.SearchItemDialogFragment;
import org.jalvonia.app.host.AppHost;

/**
 * The steps of the import sheet and product screens that several stock and product job tests take.
 */
final class Stockroom {
    private Stockroom() {
    }

    /** Sells the stock item with that id (or one unit of a counted edition) in a paid order. */
    static void sell(long editionId, long editionItemId) throws java.io.IOException {
        long order = ShopFloor.call("POST", "/station/api/Order/CreateOrderWithOrderLines", "{\"orderLines\":[{"
                + "\"editionId\":" + editionId + ",\"editionItemId\":" + editionItemId + ",\"quantity\":1}]}")
                .getAsJsonObject("order").get("orderId").getAsLong();
        ShopFloor.call("POST", "/station/api/Order/SetPaid?orderId=" + order, "{}");
    }

    /** Logs the owner in, shows the imports page and opens the sheet of its first row. */
    static FragmentActivity openSheet() {
        FragmentActivity main = ShopFloor.tab(2);
        ShopFloor.page(main, InventoryFragment.class, 2);
        ShopFloor.row((ListView) ShopFloor.find(main, SearchImportSheetFragment.class).getView()
                .findViewById(R.id.lvImports), 0);
        return (FragmentActivity) AppHost.follow();
    }

    /** Logs the owner in and shows the products page of the management tab; returns its list. */
    static ListView products() {
        FragmentActivity main = ShopFloor.tab(4);
        ShopFloor.page(main, ManagementFragment.class, 2);
        return (ListView) ShopFloor.find(main, ProductListFragment.class).getView().findViewById(R.id.lvBaseListView);
    }

    /** The row of the products list that shows the product at that index (after the list's spacer row). */
    static View productRow(ListView products, int index) {
        return products.getAdapter().getView(index + 1, null, products);
    }

    /** Taps a product's row and returns the product screen it opens. */
    static FragmentActivity openProduct(ListView products, int index) {
        productRow(products, index).performClick();
        return (FragmentActivity) AppHost.follow();
    }

    /** The form of one item row of the import sheet screen, as its list shows it. */
    static EditImportSheetItemForm item(FragmentActivity sheet, int position) {
        ListView list = (ListView) sheet.findViewById(R.id.lvImportSheetItems);
        int at = position + list.getHeaderViewsCount();
        View row = list.getAdapter().getView(at, list.getChildAt(at - list.getFirstVisiblePosition()), list);
        return (EditImportSheetItemForm) row.getTag();
    }

    /** The number of item rows of the import sheet screen. */
    static int count(FragmentActivity sheet) {
        ListView list = (ListView) sheet.findViewById(R.id.lvImportSheetItems);
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Picks the product of an item row through its search dialog. */
    static void pickEdition(FragmentActivity sheet, int position, String name) {
        item(sheet, position).editionButton.performClick();
        AppHost.settle();
        SearchItemDialogFragment search = (SearchItemDialogFragment) sheet.getSupportFragmentManager()
                .findFragmentByTag("selectEdition");
        ((SearchView) search.getDialog().findViewById(R.id.svSearch)).setQuery(name, false);
        ListView found = (ListView) search.getDialog().findViewById(R.id.lvItems);
        found.performItemClick(null, 0, found.getItemIdAtPosition(0));
        AppHost.settle();
    }

    /** Sets the quantity of an item row through its number picker. */
    static void quantity(FragmentActivity sheet, int position, int quantity) {
        item(sheet, position).quantityButton.performClick();
        AppHost.settle();
        NumberPickerDialogFragment picker = ShopFloor.find(sheet, NumberPickerDialogFragment.class);
        AlertDialog dialog = (AlertDialog) picker.getDialog();
        ShopFloor.first(dialog.getWindow().getDecorView(), NumberPicker.class).setValue(quantity);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.settle();
    }

    /** Clicks a button (AlertDialog.BUTTON_*) of the last dialog fragment of that class. */
    static void press(FragmentActivity activity, Class<? extends DialogFragment> type, int which) {
        Dialog dialog = ShopFloor.find(activity, type).getDialog();
        if (dialog instanceof MaterialDialog) {
            ((MaterialDialog) dialog).getActionButton(which == AlertDialog.BUTTON_POSITIVE ? DialogAction.POSITIVE
                    : DialogAction.NEGATIVE).performClick();
        } else {
            ((AlertDialog) dialog).getButton(which).performClick();
        }
        AppHost.settle();
    }
}
