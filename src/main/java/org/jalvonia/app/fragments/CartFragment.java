/*
 * The cart screen is an expandable list whose CartAdapter shows the Cart singleton together with
 * editions matching a search query. Query changes from the adapter reload the editions through
 * updateDisplay. Tapping a child opens a context menu dialog with group id 3, and the chosen item
 * returns as a ContextMenuItemSelectedEvent that is dispatched by item id to detail, add, delete,
 * discount or price-editing actions. The floating button sends the order, first showing a
 * customer-info dialog when configuration requires one; that dialog's outcome returns as events
 * that end in sendOrder. The customer from a cancelled dialog is kept in the saved state.
 */
package org.jalvonia.app.fragments;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.getbase.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

import org.jalvonia.app.R;
import org.jalvonia.app.activities.ProductDetailActivity;
import org.jalvonia.app.listeners.Events;
import org.jalvonia.app.models.dao.Cart;
import org.jalvonia.app.models.dao.CartOrderLine;
import org.jalvonia.app.models.dao.Customer;
import org.jalvonia.app.models.dao.Edition;
import org.jalvonia.app.models.dao.EditionDetail;
import org.jalvonia.app.models.repositories.EditionRepository;
import org.jalvonia.app.provider.contract.EditionContract;
import org.jalvonia.app.provider.contract.EditionDetailContract;
import org.jalvonia.app.provider.contract.ModelContract;
import org.jalvonia.app.provider.contract.PriceDetailContract;
import org.jalvonia.app.syncs.SyncUtils;
import org.jalvonia.app.utilities.ConfigurationUtils;
import org.jalvonia.app.utilities.EventBusUtils;
import org.jalvonia.app.utilities.ToastUtils;
import org.jalvonia.app.utilities.Utils;
import org.jalvonia.app.viewadapters.CartAdapter;

public class CartFragment extends BaseFragment implements View.OnClickListener, ExpandableListView.OnChildClickListener,
        CartAdapter.OnEditionQueryTextChangeListener, CartAdapter.OnQuantityOrderLineChangeListener {
    // region *** Variables ***
    private ExpandableListView cartList;
    /**
     * Created in onCreate over the editions list, so it exists before the view and is reused by
     * every view created later.
     */
    private CartAdapter adapter;

    private Customer customer;

    /**
     * The adapter holds this same list object, so updateDisplay fills it in place, and reassigning
     * it would disconnect the adapter.
     */
    private List<Edition> editions = new ArrayList<Edition>();

    /**
     * An empty query means no search results are listed.
     */
    private String queryText = "";

    // endregion

    // region *** Overrides ***
    public static CartFragment newInstance() {
        return new CartFragment();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusUtils.register(this);

        ContentResolver contentResolver = getActivity().getContentResolver();
        // The same observer is registered on four URIs. A single unregisterContentObserver call in
        // onDestroy removes it from all of them.
        contentResolver.registerContentObserver(EditionContract.CONTENT_URI, true, contentObserver);
        contentResolver.registerContentObserver(ModelContract.CONTENT_URI, true, contentObserver);
        contentResolver.registerContentObserver(EditionDetailContract.CONTENT_URI, true, contentObserver);
        contentResolver.registerContentObserver(PriceDetailContract.CONTENT_URI, true, contentObserver);

        adapter = new CartAdapter(getActivity(), Cart.getInstance(), editions);
        adapter.queryTextChangeListener = this;
        adapter.quantityChangeListener = this;

        if (savedInstanceState == null) {
            // The hint is shown only on first creation, not when the fragment is recreated from
            // saved state.
            ToastUtils.showStickyToastRes(R.string.msgPressTheRightBottomButtonToSendOrder);
        }
    }

    @Override
    public void onDestroy() {
        EventBusUtils.unregister(this);
        getActivity().getContentResolver().unregisterContentObserver(contentObserver);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_cart, container, false);
        cartList = (ExpandableListView) rootView.findViewById(R.id.elvCart);
        // The footer is added before setAdapter and passes false for isSelectable, so it cannot be
        // selected.
        cartList.addFooterView(createFooterView(cartList), null, false);
        cartList.setAdapter(adapter);
        cartList.setOnChildClickListener(this);

        FloatingActionButton fabSendOrder = (FloatingActionButton) rootView.findViewById(R.id.fabSendOrder);
        fabSendOrder.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (savedInstanceState != null) {
            // Restores the customer kept from a cancelled info dialog, so the next dialog can be
            // prefilled with it.
            customer = savedInstanceState.getParcelable("customer");
        }
        // Runs here, after onCreateView, because updateDisplay expands groups on cartList.
        updateDisplay();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("customer", customer);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 3 is the one used when ProductDetailActivity is started from the context
        // menu. An OK result adds the returned edition, or -1 when the extra is missing.
        if (requestCode == 3) {
            if (resultCode == Activity.RESULT_OK) {
                long id = data.getLongExtra("editionId", -1);
                addItemToCart(id);
            }
        }
    }

    // endregion

    // region *** Listeners ***
    @Override
    public final void onQueryTextChanged(String queryText) {
        this.queryText = queryText;
        // The adapter receives the query as well as the search using it.
        adapter.searchQuery = this.queryText;
        updateDisplay();
    }

    @Override
    public final void onQuantityOrderLineChanged() {
        // A quantity change only redraws the list; it does not rerun the search.
        adapter.notifyDataSetChanged();
    }
    // endregion

    // region *** EventBus implementation ***
    private void updateDisplay() {
        editions.clear();
        // The list is cleared first, so old results disappear when the query becomes empty.
        if (!TextUtils.isEmpty(queryText)) {
            List<Edition> searchResult = EditionRepository.searchEditions(queryText);
            editions.addAll(searchResult);
        }
        adapter.notifyDataSetChanged();

        // Both groups are re-expanded after every refresh, so the adapter must expose at least two
        // groups.
        cartList.expandGroup(0);
        cartList.expandGroup(1);
    }

    public void onEventMainThread(Events.ContextMenuItemSelectedEvent event) {
        // Only group 3, the id given in onChildClick, is handled. Items 0 and 1 carry an edition
        // id as rowId, while items 2 to 6 carry the child position, which is used as the
        // order-line index.
        if (event.menuGroupId == 3) {
            switch (event.menuItemId) {
                case 0:
                    Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
                    intent.putExtra("editionId", event.rowId);
                    startActivityForResult(intent, 3);
                    break;
                case 1:
                    addItemToCart(event.rowId);
                    break;
                case 2:
                    // Deletion checks for a missing line, but the discount and price cases below
                    // do not.
                    int lineIndex = (int) event.rowId;
                    CartOrderLine orderLine = Cart.getInstance().getOrderLine(lineIndex);
                    if (orderLine != null) {
                        Cart.getInstance().removeOrderLine(orderLine);
                    }
                    break;
                case 3:
                    // The discount is given as a fraction, so 1 matches the 100% menu entry and
                    // 0.3 below matches the 30% one. The totals are recalculated before the list
                    // is redrawn.
                    Cart.getInstance().getOrderLine((int) event.rowId).addDiscount(1d);
                    Cart.getInstance().calculatePriceAmount();
                    adapter.notifyDataSetChanged();
                    break;
                case 4:
                    Cart.getInstance().getOrderLine((int) event.rowId).addDiscount(0.3);
                    Cart.getInstance().calculatePriceAmount();
                    adapter.notifyDataSetChanged();
                    break;
                case 5:
                    Cart.getInstance().getOrderLine((int) event.rowId).removeDiscount();
                    Cart.getInstance().calculatePriceAmount();
                    adapter.notifyDataSetChanged();
                    break;
                case 6:
                    int position = (int) event.rowId;
                    CartOrderLine orderLine2 = Cart.getInstance().getOrderLine(position);

                    // The dialog receives the line position and its current price so the edit can
                    // be applied to that line.
                    EditPriceDialogFragment dialog = EditPriceDialogFragment.newInstance(position, orderLine2.getPrice());
                    dialog.show(getFragmentManager(), "editPrice");
                    break;
            }
        }
    }

    public void onEventMainThread(Events.OnShowQuantityDialogFragmentEvent event) {
        // The event carries the ready-made quantity dialog, which is simply shown here.
        event.data.show(getFragmentManager(), null);
    }

    public void onEventMainThread(Events.CartChangeEvent event) {
        adapter.notifyDataSetChanged();
    }

    private void addItemToCart(long editionId) {
        // Check for serial
        Edition edition = EditionRepository.getEditionById(editionId);
        EditionDetail editionDetail = edition.getEditionDetail();
        Cart cart = Cart.getInstance();
        if (editionDetail != null) {
            if (Utils.isTrue(editionDetail.getHasSerial()) && ConfigurationUtils.isInventoryManagement()) {
                InputSerialDialogFragment serialDialog = InputSerialDialogFragment.newInstance(editionId);
                serialDialog.show(getFragmentManager(), null);
            } else if (ConfigurationUtils.isInventoryManagement() && (editionDetail.getStockQuantity() == null || editionDetail.getStockQuantity() <= 0)) {
                //Notify when the item is out of stock
                String msg = Utils.getString(R.string.msgTheItemIsOutOfStock);
                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
            } else {
                // Adds a quantity of 1; the success toast names the edition.
                cart.addOrderLine(editionId, 1);
                String msgSuccess = Utils.getString(R.string.msgAddItemToCartSucceeded, edition.getName());
                Toast.makeText(getActivity(), msgSuccess, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Every branch returns false, so the click is never reported as consumed.
        Object child = adapter.getChild(groupPosition, childPosition);
        if (child == null) {
            return false;
        } else if (child instanceof Edition) {
            // Edition rows get the detail and add entries, with the edition id passed as rowId.
            ContextMenuDialogFragment contextMenu = ContextMenuDialogFragment.newInstanceWithData(
                    3, ((Edition) child).getEditionId());
            contextMenu.addItem(0, R.string.productDetail, -1);
            contextMenu.addItem(1, R.string.addToCart, -1);
            contextMenu.show(getFragmentManager(), null);
            return false;
        } else if (child instanceof CartOrderLine) {
            CartOrderLine orderLine = (CartOrderLine) child;

            // Order-line rows pass childPosition as rowId, which the event handler uses as the
            // cart line index.
            ContextMenuDialogFragment contextMenu = ContextMenuDialogFragment.newInstanceWithData(
                    3, childPosition);
            contextMenu.addItem(2, R.string.deleteItem, R.drawable.ac_ic_delete);

            Edition edition = orderLine.getEdition();
            EditionDetail editionDetail = edition == null ? null : edition.getEditionDetail();
            // Discount entries appear only for lines with edition detail and no specific edition
            // item. The remove entry appears only when a discount is already set.
            if (editionDetail != null && orderLine.getEditionItemId() == null) {
                contextMenu.addItem(3, R.string.addDiscount100Percent, R.drawable.ac_ic_discount100);
                contextMenu.addItem(4, R.string.addDiscount30Percent, R.drawable.ac_ic_discount30);
                if (orderLine.getPriceDiscount() != null) {
                    contextMenu.addItem(5, R.string.removeDiscount, R.drawable.ac_ic_discount0);
                }
            }

            if (ConfigurationUtils.isAllowChangingPriceInOrders()) {
                contextMenu.addItem(6, R.string.editprice, -1);
            }

            contextMenu.show(getFragmentManager(), null);
            return false;
        }

        return false;
    }

    // endregion

    @Override
    public void onClick(View v) {
        // An empty cart only shows a toast, and no order is sent.
        if (Cart.getInstance().isEmpty()) {
            ToastUtils.showToastRes(R.string.msgTheCartIsEmpty);
        } else {
            if (ConfigurationUtils.isRequireCustomerInfo()) {
                Long customerId = Cart.getInstance().getCustomerId();
                EnterCustomerInfoDialogFragment customerInfoDialog = null;
                // A null or -1 id means no customer is attached, so the dialog is prefilled with
                // the kept customer. Otherwise the dialog is built from the id.
                if (customerId == null || customerId == -1) {
                    customerInfoDialog = EnterCustomerInfoDialogFragment.newInstanceWithCustomer(customer);
                } else {
                    customerInfoDialog = EnterCustomerInfoDialogFragment.newInstanceWithId(customerId);
                }
                customerInfoDialog.show(getFragmentManager(), "enterCustomerInfo");
            } else {
                sendOrder(null);
            }
        }
    }

    // region *** EventBus ***
    public void onEventMainThread(Events.InsertOrUpdateCustomerFinishedEvent event) {
        // Only a successful customer save sends the order, using the id carried in event.data. A
        // failure leaves the cart unsent.
        if (event.success) {
            sendOrder(event.data);
        }
    }

    /**
     * Runs on the main thread, where the customer is read when the order is sent or saved.
     */
    public void onEventMainThread(Events.CancelCustomerInfoEvent event) {
        customer = event.customer;
    }

    public void onEventMainThread(Events.SkipCustomerInfoEvent event) {
        // Skipping the customer step sends the order without a customer.
        sendOrder(null);
    }

    // endregion

    private static void sendOrder(Long customerId) {
        // The customer id is stored on the cart before the sync request is made. A null id clears
        // any earlier customer.
        Cart.getInstance().setCustomerId(customerId);
        SyncUtils.getInstance().requestTaskSync(2305, Cart.getInstance());
    }
}
