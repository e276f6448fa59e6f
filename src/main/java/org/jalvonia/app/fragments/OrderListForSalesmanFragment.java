/*
 * Lists the salesman's recent orders page by page, 20 per page, grouped under date headers that
 * show each day's total. loadPage asks the sync layer for a page; when
 * FindRelatedOrdersForSalesmanFinishedEvent reports success, the next page is read from the local
 * OrderRepository and appended to items while dateTotals accumulates per-day sums. Order actions,
 * detail loads, order-related push messages and two configuration keys trigger reloadList, which
 * clears both structures and re-reads pages 1 to currentPage. Pull-to-refresh empties the list and
 * resets the paging state held by the base fragment, and tapping an order requests its detail sync
 * and opens the detail screen.
 */
package org.jalvonia.app.fragments;

import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jalvonia.app.R;
import org.jalvonia.app.activities.OrderDetailForSalesmanActivity;
import org.jalvonia.app.gcm.GcmMessage;
import org.jalvonia.app.listeners.Events;
import org.jalvonia.app.models.dao.Customer;
import org.jalvonia.app.models.dao.DaoUtils;
import org.jalvonia.app.models.dao.Order;
import org.jalvonia.app.models.repositories.OrderRepository;
import org.jalvonia.app.models.repositories.StaffRepository;
import org.jalvonia.app.models.support.LODRequest;
import org.jalvonia.app.models.support.StaffDetail;
import org.jalvonia.app.provider.contract.CustomerContract;
import org.jalvonia.app.provider.contract.OrderContract;
import org.jalvonia.app.syncs.SyncUtils;
import org.jalvonia.app.utilities.ConfigurationUtils;
import org.jalvonia.app.utilities.EventBusUtils;
import org.jalvonia.app.utilities.Utils;

public class OrderListForSalesmanFragment extends BaseLODSupportFragment implements SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {
    private SalesOrderAdapter adapter;
    private ListView listView;
    /**
     * Date header Strings and Order objects in display order; the last element is always an Order,
     * because a header is only added right before the order that starts its day.
     */
    private List items;
    /**
     * Per-day sum of order prices, keyed by the same formatted date string shown in the header
     * row.
     */
    private Map<String, BigDecimal> dateTotals = new HashMap();
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Guards items and dateTotals between the full rebuild and page loads.
     */
    private Object lock = new Object();

    public OrderListForSalesmanFragment() {
    }

    public static OrderListForSalesmanFragment newInstance() {
        OrderListForSalesmanFragment fragment = new OrderListForSalesmanFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ContentResolver contentResolver = getActivity().getContentResolver();

        // Both URIs use the same observer, so the single unregister in onDestroy removes both
        // registrations.
        contentResolver.registerContentObserver(OrderContract.CONTENT_URI, true, contentObserver);
        contentResolver.registerContentObserver(CustomerContract.CONTENT_URI, true, contentObserver);
        EventBusUtils.register(this);

        adapter = new SalesOrderAdapter();
    }

    @Override
    protected final void onContentChanged(Uri uri) {
        // Only the base handling runs here; the list itself is rebuilt through the event handlers
        // below.
        super.onContentChanged(uri);
    }

    @Override
    public void onDestroy() {
        getActivity().getContentResolver().unregisterContentObserver(contentObserver);
        EventBusUtils.unregister(this);

        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sales_order_list, container, false);
        listView = (ListView) view.findViewById(R.id.lvOrders);

        listView.setEmptyView(view.findViewById(R.id.txtEmpty));
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.srlRefresh);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // On a fresh start the list is left for paging to fill; after recreation the pages already
        // counted in currentPage are read again from local data.
        if (savedInstanceState != null) {
            reloadList();
        }

        // The fragment itself serves as the list's scroll listener, a type it gets through its
        // base class.
        listView.setOnScrollListener(this);
    }

    // Requests the next page unless all known orders (20 per page) are already loaded
    @Override
    public final boolean loadPage(int page) {
        // A lastPage of -1 always allows the request; otherwise loaded orders are compared with
        // lastPage: with currentPage 2 and lastPage 45, 40 < 45 passes and the request carries
        // page - 1, a zero-based index, while lastPage 40 stops further requests.
        if ((currentPage * 20) < lastPage || lastPage == -1) {
            SyncUtils.getInstance().requestTaskSync(2306, new LODRequest(page - 1));
            return true;
        }

        return false;
    }

    public void onEventMainThread(Events.ConfigurationChangedEvent event) {
        String key = event.data;

        // Only these keys change the list: the staff filter changes which orders are loaded, so
        // the loaded pages are read again and redrawn; other configuration keys leave it alone.
        if (key.equals("allowViewingOthersOrders") ||
                key.equals("allowChangingPriceInOrders")) {
            reloadList();
        }
    }

    // Appends the orders of the given page, adding a date header for each new day and summing the totals per day
    private void loadOrdersOfPage(int page) {
        StaffDetail detail = StaffRepository.getCurrentStaffDetail();
        long staffId;

        DaoUtils.getDaoSession().clearOrderDao();

        if (detail != null) {
            // managers, or staff allowed to view others' orders, get the orders of all staff
            if (detail.hasRole("manager") || ConfigurationUtils.isAllowViewingOthersOrders()) {
                staffId = -1;
            } else {
                staffId = detail.getStaffId();
            }
        } else {
            // Without staff details the query also covers all staff.
            staffId = -1;
        }

        // The offset is (page - 1) * 20, so page 1 starts at 0 and page 3 at 40.
        List<Order> orders = OrderRepository.getRecentOrdersBySalesStaff(staffId, (page - 1) * 20);

        if (items == null) {
            items = new ArrayList();
        }

        // Continuing from the last appended order keeps one header per day across pages: if page 1
        // ends on a day and page 2 starts on it, no second header is added and its prices keep
        // adding to the same key.
        Calendar lastDate = items.size() > 0 ? ((Order) items.get(items.size() - 1)).getOrderDate() : null;
        String lastDateStr = lastDate == null ? null : Utils.formatDate(lastDate);
        BigDecimal priceAmount;

        for (Order order : orders) {
            Calendar date = order.getOrderDate();

            if (!Utils.isSameDay(lastDate, date)) {
                lastDate = date;
                lastDateStr = Utils.formatDate(date);
                items.add(lastDateStr);
            }

            // Example: orders of 120 and 80 on the same day leave 200 under that day's key, which
            // the header row shows.
            priceAmount = dateTotals.get(lastDateStr);

            if (priceAmount != null) {
                priceAmount = priceAmount.add(order.getPriceAmount());
            } else {
                priceAmount = order.getPriceAmount();
            }

            dateTotals.put(lastDateStr, priceAmount);

            items.add(order);
        }
    }

    public void onEventMainThread(Events.FindRelatedOrdersForSalesmanFinishedEvent event) {
        swipeRefreshLayout.setRefreshing(false);
        if (event.success) {
            // The event's data becomes the bound that loadPage compares with the number of loaded
            // orders.
            lastPage = event.data;

            // Same lock as the full rebuild, so an appended page cannot interleave with a full
            // reload.
            synchronized (lock) {
                loadOrdersOfPage(currentPage + 1);
            }
            // The adapter is told after the append so it redraws with the new rows and header
            // totals.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Each successful order action changes stored orders, so the loaded pages are read again.
     */
    public void onEvent(Events.SetOrderAsDeliveredFinishedEvent event) {
        if (event.success) {
            reloadList();
        }
    }

    public void onEvent(Events.CancelOrderFinishedEvent event) {
        if (event.success) {
            reloadList();
        }
    }

    public void onEvent(Events.SetOrderAsPaidFinishedEvent event) {
        if (event.success) {
            reloadList();
        }
    }

    public void onEvent(Events.CreateExportSheetForOrderFinishedEvent event) {
        if (event.success) {
            reloadList();
        }
    }

    /**
     * Reloads whether or not the fetch succeeded.
     */
    public void onEvent(Events.GetOrderDetailFinishedEvent event) {
        // just need to refresh list
        reloadList();
    }

    public void onEvent(Events.GcmMessageArrivedEvent event) {
        GcmMessage message = event.data;
        GcmMessage.MessageType type = message.type;

        // Only order and export message types reload; any other type is ignored.
        switch (type) {
            case OrderCreated:
            case OrderCancelled:
            case OrderDelivered:
            case OrderPaid:
            case ExportCreated:
                reloadList();
                break;
        }
    }

    private void reloadList() {
        // The rebuild and the adapter's notification run in onPostExecute on the main thread,
        // where the adapter reads the rows.
        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                // Nothing runs off the main thread; the task only defers the rebuild to
                // onPostExecute.
                return null;
            }

            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);

                rebuildItems();
                adapter.notifyDataSetChanged();
            }

            private Void rebuildItems() {
                synchronized (lock) {
                    // items is still null if no page has loaded yet, and loadOrdersOfPage creates
                    // it then; with currentPage 0 no page is read and the list stays empty.
                    if (OrderListForSalesmanFragment.this.items != null) {
                        OrderListForSalesmanFragment.this.items.clear();
                    }
                    // reset dateTotals
                    dateTotals.clear();

                    // Pages are re-read in order so headers and daily totals build up exactly as
                    // paging built them.
                    for (int p = 1; p <= currentPage; p++) {
                        loadOrdersOfPage(p);
                    }

                    return null;
                }
            }
        }.execute();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header rows have id -1 from getItemId, so taps on them do nothing.
        if (id <= 0) return;

        // Asks the sync layer to fetch this order's detail, then opens the detail screen with the
        // id as the "orderId" extra.
        SyncUtils.getInstance().requestTaskSync(2311, id);
        Intent intent = new Intent(getActivity(), OrderDetailForSalesmanActivity.class);
        intent.putExtra("orderId", id);
        startActivity(intent);
    }

    @Override
    public final void onRefresh() {
        // Resets paging to nothing loaded and empties the rows and totals; the spinner is stopped
        // only by the finished-orders event, and previousTotal belongs to the base fragment's
        // paging state.
        currentPage = 0;
        if (items != null) {
            items.clear();
        }
        previousTotal = 1;
        dateTotals.clear();
        adapter.notifyDataSetChanged();
    }

    private class SalesOrderAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public SalesOrderAdapter() {
            inflater = LayoutInflater.from(getActivity());
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // Rows whose id is -1, the date headers, get type 0 and orders get type 1.
            return getItemId(position) == -1 ? 0 : 1;
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            Object obj = getItem(position);

            return obj instanceof Order ? ((Order) obj).getOrderId() : -1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (getItemViewType(position) == 1) {
                // order
                OrderViewHolder viewHolder;

                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.lv_row_order_or_export, parent, false);
                    viewHolder = new OrderViewHolder();

                    viewHolder.groupView = (LinearLayout) convertView.findViewById(R.id.llGroupView);
                    viewHolder.dateView = (TextView) convertView.findViewById(R.id.txtDate);
                    viewHolder.customerView = (TextView) convertView.findViewById(R.id.txtCustomer);
                    viewHolder.statusView = (TextView) convertView.findViewById(R.id.txtStatus);
                    viewHolder.priceView = (TextView) convertView.findViewById(R.id.txtPriceAmount);

                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (OrderViewHolder) convertView.getTag();
                }

                // Selected marks the last order of a day, being the final row or one followed by a
                // header: in [Mon, o1, o2, Tue, o3], o2 and o3 are selected.
                viewHolder.groupView.setSelected(position == getCount() - 1 || !(getItem(position + 1) instanceof Order));

                final Order order = (Order) getItem(position);

                if (order != null) {
                    Customer customer = order.getCustomer();

                    viewHolder.dateView.setText(Utils.formatTime(order.getOrderDate()));

                    if (customer != null) {
                        viewHolder.customerView.setText(customer.getName());
                    } else {
                        // Orders without a customer show the retail-customer label.
                        viewHolder.customerView.setText(R.string.retailCustomer);
                    }

                    viewHolder.statusView.setText(order.getStatus());
                    viewHolder.priceView.setText(Utils.formatCurrency(order.getPriceAmount()));
                }

            } else {
                // date
                DateViewHolder viewHolder;

                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.lv_group_date, parent, false);
                    viewHolder = new DateViewHolder();
                    viewHolder.dateView = (TextView) convertView.findViewById(R.id.txtDate);
                    viewHolder.priceView = (TextView) convertView.findViewById(R.id.txtPriceAmount);

                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (DateViewHolder) convertView.getTag();
                }

                final String date = (String) getItem(position);

                viewHolder.dateView.setText(date);
                // The header's total is looked up in dateTotals by the displayed date string.
                viewHolder.priceView.setText(Utils.formatCurrency(dateTotals.get(date)));
            }

            return convertView;
        }

        /**
         * Cached child views of an order row, stored as the row's tag so recycled rows skip
         * findViewById.
         */
        private class OrderViewHolder {
            LinearLayout groupView;
            TextView dateView;
            TextView customerView;
            TextView statusView;
            TextView priceView;
        }

        /**
         * Cached date and total views of a header row, kept as its tag.
         */
        private class DateViewHolder {
            TextView dateView;
            TextView priceView;
        }
    }
}
