/*
 * Hosts one of two payment lists in its container, chosen by selectedPosition: 0 for payment
 * requests, 1 for paid orders. The page button opens a context menu dialog in group 5. The
 * matching selection event sets the position and shows a new instance of that list. The position
 * is written through onSaveState and read back with restoreState when the activity is created.
 */
package org.jalvonia.app.fragments;

import android.os.Bundle;
import android.view.View;

import org.jalvonia.app.R;
import org.jalvonia.app.listeners.Events;
import org.jalvonia.app.utilities.EventBusUtils;

public class PaymentFragment extends BaseTabFragment {

    private int selectedPosition;

    public static PaymentFragment newInstance() {
        return new PaymentFragment();
    }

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
        Bundle state = restoreState(savedInstanceState);
        // With no saved state the position stays 0, the payment request list.
        if (state != null) {
            selectedPosition = state.getInt("selectedPagePosition", 0);
        }
        showSelectedPage();
    }

    @Override
    protected final void onSaveState(Bundle outState) {
        super.onSaveState(outState);
        outState.putInt("selectedPagePosition", selectedPosition);
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_payment;
    }

    @Override
    protected final int getContainerId() {
        return R.id.frame_container_payment;
    }

    private void showSelectedPage() {
        BaseFragment fragment = null;
        int titleId = 0;
        // Any other position leaves no fragment and a title id of 0. The title is still set, but
        // the shown list is not replaced.
        switch (selectedPosition) {
            case 0:
                fragment = PaymentRequestOrderListFragment.newInstance();
                titleId = R.string.titlePaymentRequest;
                break;
            case 1:
                fragment = PaidOrderListFragment.newInstance();
                titleId = R.string.titlePaidOrders;
                break;
        }
        setSelectPageText(titleId);
        if (fragment != null) {
            showFragment(fragment);
        }
    }

    public void onEventMainThread(Events.ContextMenuItemSelectedEvent e) {
        // Only group 5, the one this fragment's dialog uses, is handled. The item id is used as
        // the page position.
        if (e.menuGroupId == 5) {
            selectedPosition = e.menuItemId;
            showSelectedPage();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btnSelectPage:
                ContextMenuDialogFragment dialog = ContextMenuDialogFragment.newInstance(5);
                // Item ids 0 and 1 match the cases in showSelectedPage.
                dialog.addItem(0, R.string.titlePaymentRequest, -1);
                dialog.addItem(1, R.string.titlePaidOrders, -1);
                dialog.show(getFragmentManager(), null);
                break;
        }
    }
}
