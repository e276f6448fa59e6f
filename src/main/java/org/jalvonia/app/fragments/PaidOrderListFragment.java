/*
 * Shows paid orders read from the local order store in pages of 20 rows, grouped under day
 * headers, each header showing a total for that day. The fragment itself is the list's scroll
 * listener. loadPage asks the sync layer for a page. When that fetch finishes,
 * GetPaidOrdersFinishedEvent appends the next page from local data into items and totalsByDate,
 * which the inner adapter reads directly. Push messages, export and detail events, and two
 * configuration keys rebuild every loaded page through reloadOrders. A swipe refresh empties the
 * list and resets the page count. The paging fields currentPage, lastPage and previousTotal are
 * not declared here and come from the base class.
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
import android.widget.ListView;
import android.widget.TextView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jalvonia.app.R;
import org.jalvonia.app.activities.OrderDetailForPaymentActivity;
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

public class PaidOrderListFragment extends BaseLODSupportFragment
        implements SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {

    /**
     * Rows in display order: a String day header from Utils.formatDate, followed by the Order rows
     * paid on that day. It is created on the first loaded page, so it is null until then and the
     * adapter reports zero rows.
     */
    private List items;
    private SwipeRefreshLayout refreshLayout;
    private ListView listView;
    private PaidOrderAdapter paidOrderAdapter;
    /**
     * Sum of getPriceAmount for the loaded orders under each header string. reloadOrders and
     * onRefresh clear it together with items, so a rebuild does not add an order's amount twice.
     */
    private Map<String, BigDecimal> totalsByDate = new HashMap<>();

    public static PaidOrderListFragment newInstance() {
        return new PaidOrderListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both registrations pass notifyForDescendants true, so changes to any order or customer
        // row reach contentObserver. The single unregister call in onDestroy removes both
        // registrations.
        ContentResolver cr = getActivity().getContentResolver();
        cr.registerContentObserver(OrderContract.CONTENT_URI, true, contentObserver);
        cr.registerContentObserver(CustomerContract.CONTENT_URI, true, contentObserver);
        EventBusUtils.register(this);
        // The adapter is built here because its constructor takes an inflater from getActivity().
        // onCreateView then binds it to the list.
        paidOrderAdapter = new PaidOrderAdapter();
    }

    @Override
    protected final void onContentChanged(Uri uri) {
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
        View view = inflater.inflate(R.layout.fragment_paid_order_list, container, false);
        refreshLayout = (SwipeRefreshLayout)view.findViewById(R.id.srlRefresh);
        listView = (ListView)view.findViewById(R.id.lvOrders);
        listView.setEmptyView(view.findViewById(R.id.txtEmpty));
        listView.setAdapter(paidOrderAdapter);
        listView.setOnItemClickListener(this);
        refreshLayout.setOnRefreshListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On recreation, pages 1 through currentPage are replayed from the local store without
        // asking the sync layer again. With currentPage 3 this reads offsets 0, 20 and 40.
        if (savedInstanceState != null) {
            if (currentPage > 0) {
                for (int i=0;i<currentPage;i++) {
                    loadOrdersOfPage(i + 1);
                }
            }
        }
        // The scroll listener is attached after any replay has already filled items.
        listView.setOnScrollListener(this);
        paidOrderAdapter.notifyDataSetChanged();
    }

    public void onEvent(Events.GcmMessageArrivedEvent e) {
        GcmMessage msg = e.data;
        GcmMessage.MessageType messageType = msg.type;
        // Only these three message types rebuild the list; every other type is ignored.
        switch (messageType) {
            case OrderPaid:
            case OrderDelivered:
            case ExportCreated:
                reloadOrders();
                break;
        }
    }

    /**
     * A failed export sheet leaves the list unchanged.
     */
    public void onEvent(Events.CreateExportSheetForOrderFinishedEvent e) {
        if (e.success) {
            reloadOrders();
        }
    }

    /**
     * The loaded pages are rebuilt whether or not the detail fetch succeeded.
     */
    public void onEvent(Events.GetOrderDetailFinishedEvent e) {
        reloadOrders();
    }

    /**
     * Rebuilds from scratch the same number of pages already shown. The rebuild and the adapter's
     * notification run in onPostExecute, on the main thread, where the adapter reads the lists.
     */
    private void reloadOrders() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                if (items != null) items.clear();
                totalsByDate.clear();
                // currentPage is read when onPostExecute runs, not when the task was started.
                for (int i=0;i<currentPage;i++) {
                    loadOrdersOfPage(i + 1);
                }
                paidOrderAdapter.notifyDataSetChanged();
            }
        }.execute();
    }

    /**
     * Returns whether a fetch was requested. It requests one while lastPage is -1 or while
     * currentPage * 20 is below lastPage. With currentPage 2 and lastPage 55, 40 < 55, so a call
     * for page 3 sends LODRequest(2). With lastPage 40 it returns false and sends nothing.
     */
    @Override
    public final boolean loadPage(int page) {
        boolean willLoad = false;
        if (currentPage * 20 < lastPage || lastPage == -1) {
            willLoad = true;
            SyncUtils.getInstance().requestTaskSync(2317,
                    new LODRequest(page - 1));
        }
        return willLoad;
    }

    /**
     * Appends one page from the local store to items and totalsByDate but does not notify the
     * adapter; its callers do that. staffId is -1 when there is no current staff, the staff is a
     * manager, or viewing others' orders is allowed. Otherwise only the current staff's orders are
     * read.
     */
    private void loadOrdersOfPage(int page) {
        StaffDetail staff = StaffRepository.getCurrentStaffDetail();
        boolean filterByCurrentStaff = staff != null && !staff.hasRole("manager")
                && !ConfigurationUtils.isAllowViewingOthersOrders();
        DaoUtils.getDaoSession().clearOrderDao();
        // Page 1 starts at offset 0 and page 3 at offset 40.
        int offset = (page - 1) * 20;
        long staffId = filterByCurrentStaff ? staff.getStaffId() : -1L;
        List<Order> orders = OrderRepository.getRecentOrdersByCashier(staffId, offset);
        if (items == null) {
            items = new ArrayList<>();
        }
        // Continues from the last loaded row, which is an Order because a header is added only
        // right before its first order. If the new page starts on the same day, no second header
        // is added and sDate keeps the old key. That day's total then keeps growing across pages.
        Calendar previousDate = items.size() > 0 ? ((Order) items.get(items.size() - 1)).getPaymentDate() : null;
        String sDate = previousDate == null ? null : Utils.formatDate(previousDate);
        for (Order o : orders) {
            Calendar paymentDate = o.getPaymentDate();
            if (!Utils.isSameDay(previousDate, paymentDate)) {
                previousDate = paymentDate;
                sDate = Utils.formatDate(previousDate);
                items.add(sDate);
            }
            // Example: two orders of 10 and 15 on the same day leave 25 under that day's header
            // string.
            BigDecimal total = totalsByDate.get(sDate);
            total = total != null ? total.add(o.getPriceAmount()) : o.getPriceAmount();
            totalsByDate.put(sDate, total);
            items.add(o);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header rows report id -1, so only a tap on an order does anything. The order detail is
        // requested from the sync layer before the activity starts with the id in the orderId
        // extra.
        if (id > 0) {
            SyncUtils.getInstance().requestTaskSync(2311, id);
            Intent intent = new Intent(getActivity(), OrderDetailForPaymentActivity.class);
            intent.putExtra("orderId", id);
            startActivity(intent);
        }
    }

    /**
     * The swipe indicator stops whether or not the fetch succeeded. On success, e.data becomes the
     * lastPage that loadPage compares against. Page currentPage + 1 is then read from the local
     * store and shown.
     */
    public void onEventMainThread(Events.GetPaidOrdersFinishedEvent e) {
        refreshLayout.setRefreshing(false);
        if (e.success) {
            lastPage = e.data;
            loadOrdersOfPage(currentPage + 1);
            paidOrderAdapter.notifyDataSetChanged();
        }
    }

    /**
     * e.data must be non-null, since equals is called on it.
     */
    public void onEventMainThread(Events.ConfigurationChangedEvent e) {
        String key = e.data;
        if (key.equals("allowViewingOthersOrders")
                || key.equals("separateCashierAndSalesman")) {
            // The staff filter changes which orders are loaded, so the loaded pages are read again.
            reloadOrders();
        }
    }

    /**
     * Drops every loaded row, total and the page count so the list shows empty, and sets
     * previousTotal to 1. Nothing is fetched in this method.
     */
    @Override
    public final void onRefresh() {
        currentPage = 0;
        if (items != null) {
            items.clear();
        }
        previousTotal = 1;
        totalsByDate.clear();
        paidOrderAdapter.notifyDataSetChanged();
    }

    private class PaidOrderAdapter extends BaseAdapter {

        private LayoutInflater inflater;

        public PaidOrderAdapter() {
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

        /**
         * Headers (id -1) are type 0 and orders are type 1, matching getViewTypeCount of 2. A
         * recycled convertView therefore has the layout and holder class that getView casts it to.
         */
        @Override
        public int getItemViewType(int position) {
            return getItemId(position) == -1 ? 0 : 1;
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Headers and any other non-Order item report -1; both the view type and the click
            // handler rely on this.
            Object item = getItem(position);
            if (item instanceof Order) {
                return ((Order)item).getOrderId();
            } else {
                return -1;
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (getItemViewType(position) == 1) {
                OrderViewHolder holder;
                if (view == null) {
                    view = inflater.inflate(R.layout.lv_row_order_or_export, parent, false);
                    holder = new OrderViewHolder();
                    holder.dateView = (TextView) view.findViewById(R.id.txtDate);
                    holder.customerView = (TextView) view.findViewById(R.id.txtCustomer);
                    holder.statusView = (TextView) view.findViewById(R.id.txtStatus);
                    holder.priceView = (TextView) view.findViewById(R.id.txtPriceAmount);
                    view.setTag(holder);
                } else {
                    holder = (OrderViewHolder) view.getTag();
                }
                Order order = (Order) getItem(position);
                if (order != null) {
                    Customer customer = order.getCustomer();
                    // Order rows show the payment date, the same date used to group them.
                    holder.dateView.setText(Utils.formatShortDateTime(order.getPaymentDate()));
                    if (customer != null) {
                        holder.customerView.setText(customer.getName());
                    } else {
                        holder.customerView.setText(R.string.retailCustomer);
                    }
                    holder.statusView.setText(order.getStatus());
                    holder.priceView.setText(Utils.formatCurrency(order.getPriceAmount()));
                }
            } else {
                DateViewHolder holder;
                if (view == null) {
                    view = inflater.inflate(R.layout.lv_group_date, parent, false);
                    holder = new DateViewHolder();
                    holder.dateView = (TextView) view.findViewById(R.id.txtDate);
                    holder.priceView = (TextView) view.findViewById(R.id.txtPriceAmount);
                    view.setTag(holder);
                } else {
                    holder = (DateViewHolder) view.getTag();
                }
                String sDate = (String) getItem(position);
                holder.dateView.setText(sDate);
                // The total is looked up with the same header string used as the key in
                // loadOrdersOfPage.
                holder.priceView.setText(Utils.formatCurrency(totalsByDate.get(sDate)));
            }
            return view;
        }

        private class DateViewHolder {
            TextView dateView;
            TextView priceView;
        }

        private class OrderViewHolder {
            TextView dateView;
            TextView customerView;
            TextView statusView;
            TextView priceView;
        }
    }
}
