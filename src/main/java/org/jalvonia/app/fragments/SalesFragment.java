/*
 * Hosts the sales tab, which shows one of two child screens chosen by selectedPagePosition: 0 for
 * the cart and 1 for the salesman's order list. The base tab fragment supplies saved-state
 * storage, the page title and the child container; this class writes the position into that state
 * and reads it back. Choosing a page goes through a context menu dialog whose selection comes back
 * as an event.
 */
package org.jalvonia.app.fragments;

import android.os.Bundle;
import android.view.View;

import org.jalvonia.app.R;
import org.jalvonia.app.listeners.Events;
import org.jalvonia.app.utilities.EventBusUtils;

/**
 * Display Sales menu
 */
public class SalesFragment extends BaseTabFragment {

    public static SalesFragment newInstance() {
        return new SalesFragment();
    }

    /**
     * Defaults to 0, so a first visit opens the cart.
     */
    private int selectedPagePosition;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusUtils.register(this);
    }

    @Override
    public void onDestroy() {
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The position comes from the base class's hierarchy state; when none is returned, the
        // current value is kept.
        Bundle hierarchyState = restoreState(savedInstanceState);
        if (hierarchyState != null) {
            selectedPagePosition = hierarchyState.getInt("selectedPagePosition", 0);
        }
        showSelectedPage();
    }

    @Override
    protected final void onSaveState(Bundle hierarchyState) {
        super.onSaveState(hierarchyState);
        hierarchyState.putInt("selectedPagePosition", selectedPagePosition);
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_sales;
    }

    @Override
    protected final int getContainerId() {
        return R.id.frame_container_sales;
    }

    private void showSelectedPage() {
        BaseFragment fragment = null;
        String fragmentTag = null;
        int titleResId = 0;

        // Any position other than 0 or 1 leaves fragment null and titleResId at 0, so the title is
        // set with 0 and no child is shown.
        switch (selectedPagePosition) {
            case 0:
                fragment = CartFragment.newInstance();
                fragmentTag = "cart";
                titleResId = R.string.cart;
                break;

            case 1:
                fragment = OrderListForSalesmanFragment.newInstance();
                fragmentTag = "salesOrders";
                titleResId = R.string.titleOrders;
                break;
        }
        setSelectPageText(titleResId);

        if (fragment != null) {
            showFragmentWithTag(fragment, fragmentTag);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btnSelectPage:
                // Group id 4 tags this menu, and item ids 0 and 1 equal the page positions used in
                // showSelectedPage.
                ContextMenuDialogFragment dialog = ContextMenuDialogFragment.newInstance(4);
                dialog.addItem(0, R.string.cart, -1);
                dialog.addItem(1, R.string.titleOrders, -1);
                dialog.show(getFragmentManager(), null);
                break;
        }
    }

    public void onEventMainThread(Events.ContextMenuItemSelectedEvent event) {
        // Selections from menus with any other group id are ignored. For group 4 the item id is
        // used directly as the page position; for example, choosing titleOrders gives 1 and shows
        // the order list.
        if (event.menuGroupId != 4) {
            return;
        }
        selectedPagePosition = event.menuItemId;
        showSelectedPage();
    }
}
