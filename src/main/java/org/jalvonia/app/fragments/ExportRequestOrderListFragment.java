/*
 * Shows the repository's paid orders in a pull-to-refresh list and opens the keeper detail screen
 * for a tapped order. A load-status field gates a background sync with task code 2309.
 * onActivityCreated and onRefresh start that sync only from status 0. The finished event from the
 * event bus then moves the status to 2 on success or back to 0 on failure, and stops the spinner.
 * The rows themselves are re-read from OrderRepository whenever order or customer content changes
 * or an order-detail fetch finishes.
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
import org.jalvonia.app.activities.OrderDetailForKeeperActivity;
import org.jalvonia.app.listeners.Events;
import org.jalvonia.app.models.dao.Customer;
import org.jalvonia.app.models.dao.Order;
import org.jalvonia.app.models.repositories.OrderRepository;
import org.jalvonia.app.provider.contract.CustomerContract;
import org.jalvonia.app.provider.contract.OrderContract;
import org.jalvonia.app.syncs.SyncUtils;
import org.jalvonia.app.utilities.EventBusUtils;
import org.jalvonia.app.utilities.Utils;

public class ExportRequestOrderListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {
    /**
     * Rows backing the adapter; null until the first updateDisplay, which getCount treats as an
     * empty list.
     */
    private List<Order> orders;
    private ListView listView;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Created in onCreate rather than onCreateView, so one adapter lives as long as the fragment
     * and updateDisplay always has an adapter to notify.
     */
    private ExportRequestOrderAdapter adapter;
    // 0 = not loaded, 1 = loading, 2 = loaded
    private int mLoadStatus;

    public static ExportRequestOrderListFragment newInstance() {
        return new ExportRequestOrderListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ContentResolver resolver = getActivity().getContentResolver();
        // The second argument true also reports changes to any URI below each contract URI; both
        // registrations share one observer.
        resolver.registerContentObserver(OrderContract.CONTENT_URI, true, contentObserver);
        resolver.registerContentObserver(CustomerContract.CONTENT_URI, true, contentObserver);

        EventBusUtils.register(this);
        adapter = new ExportRequestOrderAdapter();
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
        final View layout = inflater.inflate(R.layout.fragment_export_request_order_list, container, false);
        listView = (ListView) layout.findViewById(R.id.lvOrders);
        listView.setEmptyView(layout.findViewById(R.id.txtEmpty));
        refreshLayout = (SwipeRefreshLayout) layout.findViewById(R.id.srlRefresh);

        // An empty header row sits at list position 0 and shifts adapter positions by one;
        // onItemClick works from item ids rather than positions, so the shift does not matter
        // there.
        listView.addHeaderView(new View(getActivity()));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        refreshLayout.setOnRefreshListener(this);
        return layout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (savedInstanceState != null) {
            mLoadStatus = savedInstanceState.getInt("loadStatus", 0);
        }

        // Order matters: the sync request touches refreshLayout, so it must run after
        // onCreateView; updateDisplay then shows whatever is already stored while the sync runs.
        requestExportOrders();
        updateDisplay();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A load still in progress (1) is saved as 0, so a re-created fragment requests again;
        // saving 1 would make requestExportOrders skip the request and onRefresh ignore swipes
        // until a finished event arrived.
        outState.putInt("loadStatus", mLoadStatus == 1 ? 0 : mLoadStatus);
    }

    private void requestExportOrders() {
        // Starts a sync only from status 0, so repeated calls while loading or after a successful
        // load do nothing; onRefresh resets the status to 0 first to force a reload.
        if (mLoadStatus == 0) {
            mLoadStatus = 1;
            refreshLayout.setRefreshing(true);
            SyncUtils.getInstance().requestTaskSync(2309, null);
        }
    }

    private void updateDisplay() {
        // Reads the whole list again from the repository on every call and lets the adapter
        // redraw; rows are never merged or compared.
        orders = OrderRepository.getPaidOrders();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The header added in onCreateView has no positive item id, so taps on it are ignored; for
        // a real row, id comes from getItemId, which is the order id.
        if (id > 0) {
            // Requests a sync with task code 2311 for this order id before opening the detail
            // screen, which receives the same id under the orderId extra.
            SyncUtils.getInstance().requestTaskSync(2311, id);
            Intent intent = new Intent(getActivity(), OrderDetailForKeeperActivity.class);
            intent.putExtra("orderId", id);
            startActivity(intent);
        }
    }

    public void onEventMainThread(Events.GetExportRequestOrdersFinishedEvent event) {
        // A failed load returns to status 0, so the next swipe or re-creation can try again; a
        // successful one moves to 2, after which only onRefresh starts another load.
        if (event.success) {
            mLoadStatus = 2;
        } else {
            mLoadStatus = 0;
        }
        refreshLayout.setRefreshing(false);
    }

    /**
     * Re-reads the rows so the list reflects data stored by a finished order-detail fetch.
     */
    public void onEvent(Events.GetOrderDetailFinishedEvent event) {
        updateDisplay();
    }

    @Override
    public final void onRefresh() {
        // Ignores swipes while a load is running; otherwise resets to 0 so the guard in
        // requestExportOrders lets the request through. Example: status 2 after a successful load
        // becomes 0, then 1 as the sync starts.
        if (mLoadStatus != 1) {
            mLoadStatus = 0;
            requestExportOrders();
        }
    }

    /**
     * Reads the fragment's orders field at call time, so updateDisplay only has to replace the
     * list and notify.
     */
    private class ExportRequestOrderAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public ExportRequestOrderAdapter() {
            inflater = LayoutInflater.from(getActivity());
        }

        @Override
        public int getCount() {
            return orders == null ? 0 : orders.size();
        }

        @Override
        public Object getItem(int position) {
            return orders.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The order id doubles as the row id, which onItemClick passes on to the detail
            // screen.
            return orders.get(position).getOrderId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // A row is inflated and its four text views cached in a holder only when no recycled
            // view is given; recycled rows reuse the holder stored as the view tag and skip
            // findViewById.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.lv_row_order_or_export, parent, false);

                holder = new ViewHolder();
                holder.dateView = (TextView) convertView.findViewById(R.id.txtDate);
                holder.customerView = (TextView) convertView.findViewById(R.id.txtCustomer);
                holder.statusView = (TextView) convertView.findViewById(R.id.txtStatus);
                holder.priceView = (TextView) convertView.findViewById(R.id.txtPriceAmount);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final Order order = (Order) getItem(position);
            if (order != null) {
                final Customer customer = order.getCustomer();

                holder.dateView.setText(Utils.formatShortDateTime(order.getOrderDate()));
                // Orders without a customer show the retail-customer label instead of a name.
                if (customer != null) {
                    holder.customerView.setText(customer.getName());
                } else {
                    holder.customerView.setText(R.string.retailCustomer);
                }
                holder.statusView.setText(order.getStatus());
                holder.priceView.setText(Utils.formatCurrency(order.getPriceAmount()));
            }
            return convertView;
        }

        private class ViewHolder {
            TextView dateView;
            TextView customerView;
            TextView statusView;
            TextView priceView;
        }
    }
}
