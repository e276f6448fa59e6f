/*
 * Lists new orders waiting for payment, read from the local store by OrderRepository.getNewOrders,
 * and opens the payment detail screen for a tapped order. A sync request (task 2307) fetches the
 * orders. mLoadStatus tracks that request as not loaded, loading or loaded. The finish event only
 * stops the indicator and updates that status. updateDisplay re-reads the list when order or
 * customer content changes, when a detail fetch finishes, and when the activity is created.
 * mLoadStatus is kept in the saved instance state, so a recreated fragment that had finished
 * loading does not fetch again.
 */
package org.jalvonia.app.fragments;

import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.jalvonia.app.R;
import org.jalvonia.app.activities.OrderDetailForPaymentActivity;
import org.jalvonia.app.listeners.Events;
import org.jalvonia.app.models.dao.Customer;
import org.jalvonia.app.models.dao.Order;
import org.jalvonia.app.models.repositories.OrderRepository;
import org.jalvonia.app.provider.contract.CustomerContract;
import org.jalvonia.app.provider.contract.OrderContract;
import org.jalvonia.app.syncs.SyncUtils;
import org.jalvonia.app.utilities.EventBusUtils;
import org.jalvonia.app.utilities.Utils;

public class PaymentRequestOrderListFragment extends BaseFragment
        implements SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {

    /**
     * Load states for the fetch. Only NOT_LOADED lets loadIfNeeded send a request.
     */
    private static final int STATUS_NOT_LOADED = 0;
    private static final int STATUS_LOADING = 1;
    private static final int STATUS_LOADED = 2;
    
    /**
     * updateDisplay replaces this whole list. It is null until the first read, and the adapter
     * then reports zero rows.
     */
    private List<Order> orders;
    private ListView listView;
    private SwipeRefreshLayout refreshLayout;
    private RequestPaymentOrderAdapter adapter;
    private int mLoadStatus; 

    public static PaymentRequestOrderListFragment newInstance() {
        return new PaymentRequestOrderListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ContentResolver cr = getActivity().getContentResolver();
        // Changes under either URI, including descendant rows, arrive in onContentChanged, which
        // re-reads the list. The single unregister call in onDestroy removes both registrations.
        cr.registerContentObserver(OrderContract.CONTENT_URI, true, contentObserver);
        cr.registerContentObserver(CustomerContract.CONTENT_URI, true, contentObserver);
        EventBusUtils.register(this);
        adapter = new RequestPaymentOrderAdapter();
    }

    @Override
    protected final void onContentChanged(Uri uri) {
        super.onContentChanged(uri);
        updateDisplay();
    }

    @Override
    public void onDestroy() {
        getActivity().getContentResolver().unregisterContentObserver(contentObserver);
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_request_payment_order_list, container, false);
        listView = (ListView)view.findViewById(R.id.lvOrders);
        // View for the case when the list is empty
        listView.setEmptyView(view.findViewById(R.id.txtEmpty));
        refreshLayout = (SwipeRefreshLayout)view.findViewById(R.id.srlRefresh);
        // An empty header view
        listView.addHeaderView(new View(getActivity()));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        refreshLayout.setOnRefreshListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A restored LOADED status skips the fetch. loadIfNeeded runs after onCreateView, so
        // refreshLayout already exists.
        if (savedInstanceState != null) {
            mLoadStatus = savedInstanceState.getInt("loadStatus", STATUS_NOT_LOADED);
        }
        loadIfNeeded();
        updateDisplay();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A fetch in progress is saved as not loaded, so the recreated fragment requests it again.
        // Otherwise it would stay in LOADING, where both loadIfNeeded and onRefresh skip the
        // request.
        if (mLoadStatus == STATUS_LOADING) {
            mLoadStatus = STATUS_NOT_LOADED;
        }
        outState.putInt("loadStatus", mLoadStatus);
    }

    private void loadIfNeeded() {
        // LOADING is set before the request so repeated calls send only one. The indicator stays
        // on until the finish event.
        if (mLoadStatus == STATUS_NOT_LOADED) {
            mLoadStatus = STATUS_LOADING;
            refreshLayout.setRefreshing(true);
            SyncUtils.getInstance().requestTaskSync(2307, null);
        }
    }

    private void updateDisplay() {
        // The whole list is read again rather than patched, so any change in the store shows on
        // the next call.
        orders = OrderRepository.getNewOrders();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only positive ids are orders, so the header row is skipped. The order detail is
        // requested from the sync layer, then the detail activity opens with the id in the orderId
        // extra.
        if (id > 0) {
            SyncUtils.getInstance().requestTaskSync(2311, id);
            Intent intent = new Intent(getActivity(), OrderDetailForPaymentActivity.class);
            intent.putExtra("orderId", id);
            startActivity(intent);
        }
    }

    /**
     * The indicator stops either way. A failure returns to not loaded, so the next onRefresh or
     * recreation asks again. The list is not re-read here.
     */
    public void onEventMainThread(Events.GetPaymentRequestOrderFinishedEvent e) {
        if (e.success) {
            mLoadStatus = STATUS_LOADED;
        } else {
            mLoadStatus = STATUS_NOT_LOADED;
        }
        refreshLayout.setRefreshing(false);
    }

    public void onEvent(Events.GetOrderDetailFinishedEvent e) {
        updateDisplay();
    }

    @Override
    public final void onRefresh() {
        // A swipe while a fetch is running is ignored, and the indicator keeps showing until that
        // fetch finishes. Otherwise the status is reset, so loadIfNeeded sends a new request even
        // after a successful load.
        if (mLoadStatus != STATUS_LOADING) {
            mLoadStatus = STATUS_NOT_LOADED;
            loadIfNeeded();
        }
    }

    private class RequestPaymentOrderAdapter extends BaseAdapter {

        private LayoutInflater inflater;

        public RequestPaymentOrderAdapter() {
            inflater = LayoutInflater.from(getActivity());
        }

        @Override
        public int getCount() {
            return orders == null ? 0 : orders.size();
        }

        @Override
        public Object getItem(int position) {
            // Positions here are adapter positions, already shifted past the header by the list.
            return orders.get(position);
        }

        @Override
        public long getItemId(int position) {
            return orders.get(position).getOrderId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            ViewHolder holder;
            if (view == null) {
                view = inflater.inflate(R.layout.lv_row_order_or_export, parent, false);
                holder = new ViewHolder();
                holder.dateView = (TextView) view.findViewById(R.id.txtDate);
                holder.customerView = (TextView) view.findViewById(R.id.txtCustomer);
                holder.statusView = (TextView) view.findViewById(R.id.txtStatus);
                holder.priceView = (TextView) view.findViewById(R.id.txtPriceAmount);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            Order order = (Order) getItem(position);
            if (order != null) {
                Customer customer = order.getCustomer();
                // Request rows show the order date, while the paid list shows the payment date.
                holder.dateView.setText(Utils.formatShortDateTime(order.getOrderDate()));
                if (customer != null) {
                    holder.customerView.setText(customer.getName());
                } else {
                    holder.customerView.setText(R.string.retailCustomer);
                }
                holder.statusView.setText(order.getStatus());
                holder.priceView.setText(Utils.formatCurrency(order.getPriceAmount()));
            }
            return view;
        }

        private class ViewHolder {
            TextView dateView;
            TextView customerView;
            TextView statusView;
            TextView priceView;
        }
    }
}
