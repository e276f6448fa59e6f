/*
 * Shows export sheets as a paged list grouped under day headers, each header showing the sum of
 * that day's order prices. loadPage requests pages from the sync service as task 2310. When
 * SearchExportSheetsFinishedEvent reports success, loadSheetsOfPage reads the next page from
 * ExportSheetRepository and appends it to sheets. sheets mixes date strings with ExportSheet
 * objects, and the adapter tells them apart through getItemId, which returns -1 for strings. Some
 * configuration changes, some GCM messages and order detail events rebuild every loaded page, and
 * a swipe refresh empties the list.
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
import org.jalvonia.app.activities.ExportDetailActivity;
import org.jalvonia.app.gcm.GcmMessage;
import org.jalvonia.app.listeners.Events;
import org.jalvonia.app.models.dao.Customer;
import org.jalvonia.app.models.dao.DaoUtils;
import org.jalvonia.app.models.dao.ExportSheet;
import org.jalvonia.app.models.dao.Order;
import org.jalvonia.app.models.repositories.ExportSheetRepository;
import org.jalvonia.app.models.repositories.StaffRepository;
import org.jalvonia.app.models.support.LODRequest;
import org.jalvonia.app.models.support.StaffDetail;
import org.jalvonia.app.provider.contract.CustomerContract;
import org.jalvonia.app.provider.contract.ExportSheetContract;
import org.jalvonia.app.provider.contract.OrderContract;
import org.jalvonia.app.syncs.SyncUtils;
import org.jalvonia.app.utilities.ConfigurationUtils;
import org.jalvonia.app.utilities.EventBusUtils;
import org.jalvonia.app.utilities.Utils;

public class ExportFragment extends BaseLODSupportFragment implements SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {

  /**
   * A raw list of header keys (String) and ExportSheet objects in display order. It never ends
   * with a header, because each header is added just before a sheet in the same step.
   */
  private List sheets;
  private ExportAdapter adapter;
  /**
   * A total stays null while no sheet under that header has had an order.
   */
  private Map<String, BigDecimal> totalsByDate = new HashMap<>();

  private SwipeRefreshLayout refreshLayout;
  private ListView listView;

  public static ExportFragment newInstance() {
    return new ExportFragment();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ContentResolver contentResolver = getActivity().getContentResolver();
    // One observer is registered for orders, customers and export sheets, each including
    // descendant URIs.
    contentResolver.registerContentObserver(OrderContract.CONTENT_URI, true, contentObserver);
    contentResolver.registerContentObserver(CustomerContract.CONTENT_URI, true, contentObserver);
    contentResolver.registerContentObserver(ExportSheetContract.CONTENT_URI, true, contentObserver);
    EventBusUtils.register(this);
    adapter = new ExportAdapter();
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
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_export_list, container, false);
    refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.srlRefresh);
    listView = (ListView) rootView.findViewById(R.id.lvExports);
    listView.setEmptyView(rootView.findViewById(R.id.txtEmpty));

    listView.setAdapter(adapter);
    listView.setOnItemClickListener(this);
    refreshLayout.setOnRefreshListener(this);

    return rootView;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // On restore, pages 1 to currentPage are read again from the repository so the list matches
    // the restored page count.
    if (savedInstanceState != null && currentPage > 0) {
      for (int i = 0; i < currentPage; i++) {
        loadSheetsOfPage(i + 1);
      }
    }
    // The fragment itself becomes the scroll listener, and only once the restored pages are in
    // place.
    listView.setOnScrollListener(this);
    adapter.notifyDataSetChanged();
  }

  // Appends a page of export sheets, inserting a date header row whenever the day changes
  // and keeping a running price total per date header.
  private void loadSheetsOfPage(int page) {
    StaffDetail staff = StaffRepository.getCurrentStaffDetail();
    // -1 means no staff filter. The current staff's id is used only when that staff exists, lacks
    // the "manager" role and the configuration forbids viewing others' orders.
    long staffId = -1L;
    DaoUtils.getDaoSession().clearOrderDao();

    if (staff != null && !staff.hasRole("manager") && !ConfigurationUtils.isAllowViewingOthersOrders()) {
      staffId = staff.getStaffId();
    }

    // The offset grows by 20 per page: page 1 starts at 0 and page 3 at 40.
    List<ExportSheet> exportSheets = ExportSheetRepository.getExportSheets(staffId, (page - 1) * 20);
    if (sheets == null) sheets = new ArrayList();

    Calendar date = null;
    String key = null;
    // Continues from the last loaded sheet. A page whose first sheet falls on the same day as the
    // previous page's last sheet gets no new header and adds to that day's total.
    if (sheets.size() > 0) date = ((ExportSheet) sheets.get(sheets.size() - 1)).getSheetDate();
    if (date != null) key = Utils.formatDate(date);
    for (ExportSheet exportSheet : exportSheets) {
      Calendar exportSheetDate = exportSheet.getSheetDate();
      if (!Utils.isSameDay(date, exportSheetDate)) {
        date = exportSheetDate;
        key = Utils.formatDate(date);
        sheets.add(key);
      }
      BigDecimal currentTotal = totalsByDate.get(key);
      Order order = exportSheet.getOrder();
      // A sheet without an order leaves the total as it was.
      if (order != null) currentTotal = currentTotal != null ? currentTotal.add(order.getPriceAmount()) : order.getPriceAmount();
      totalsByDate.put(key, currentTotal);
      sheets.add(exportSheet);
    }
  }

  @Override
  public final boolean loadPage(int page) {
    boolean canMore = false;
    // lastPage is compared with an item count, currentPage * 20, and -1 means no count is known
    // yet. With currentPage 2 and lastPage 45, 40 < 45, so another page is requested; at
    // currentPage 3, 60 is not below 45 and nothing is sent.
    if (currentPage * 20 < lastPage || lastPage == -1) {
      canMore = true;
      // The request takes page - 1, so page 1 is sent as 0.
      SyncUtils.getInstance().requestTaskSync(2310, new LODRequest(page - 1));
    }
    return canMore;
  }

  public void onEventMainThread(Events.ConfigurationChangedEvent event) {
    String key = event.data;
    // Only these settings change the list: the staff filter changes which sheets are loaded, so
    // the loaded pages are read again and redrawn.
    if (key.equals("requireConfirmingExport") || key.equals("inventoryManagement") || key.equals("allowViewingOthersOrders")) {
      reloadExportSheets();
    }
  }

  public void onEventMainThread(Events.SearchExportSheetsFinishedEvent event) {
    // The spinner stops whether or not the search succeeded.
    refreshLayout.setRefreshing(false);
    if (event.success) {
      // Stores the count reported by the event, then appends page currentPage + 1 from the
      // repository; currentPage itself is not changed here.
      lastPage = event.data;
      loadSheetsOfPage(currentPage + 1);
      adapter.notifyDataSetChanged();
    }
  }

  /**
   * GCM events are handled off the main thread, so the reload runs in an AsyncTask, whose
   * onPostExecute rebuilds the list and notifies the adapter on the UI thread.
   */
  public void onEvent(Events.GcmMessageArrivedEvent event) {
    GcmMessage msg = event.data;
    // Other message types are ignored.
    switch(msg.type) {
      case OrderDelivered:
      case OrderPaid:
      case ExportCreated:
        reloadExportSheets();
        break;
    }
  }

  public void onEvent(Events.GetOrderDetailFinishedEvent event) {
    // Each finished order detail fetch rebuilds all loaded pages.
    reloadExportSheets();
  }

  private void reloadExportSheets() {
    new AsyncTask() {
      @Override
      protected Object doInBackground(Object[] objects) {
        return null;
      }

      @Override
      protected void onPostExecute(Object o) {
        super.onPostExecute(o);
        // The list and totals are cleared and then rebuilt for every page loaded so far, keeping
        // headers and totals consistent. This runs on the UI thread, where the adapter reads them.
        if (sheets != null) sheets.clear();
        totalsByDate.clear();
        // With currentPage 2 this reads offsets 0 and 20 from the repository again.
        for (int i = 1; i <= currentPage; i++) {
          loadSheetsOfPage(i);
        }
        adapter.notifyDataSetChanged();
      }
    }.execute();
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // Header rows have id -1, so only sheet rows open details.
    if (id > 0) {
      long orderId = ExportSheetRepository.getExportSheetById(id).getOrderId();
      // Task 2311 is requested with the sheet's order id before the detail activity starts; the
      // activity receives both ids as extras.
      SyncUtils.getInstance().requestTaskSync(2311, orderId);
      Intent intent = new Intent(getActivity(), ExportDetailActivity.class);
      intent.putExtra("orderId", orderId);
      intent.putExtra("exportSheetId", id);
      startActivity(intent);
    }
  }

  @Override public final void onRefresh() {
    // Resets the paging state and empties the list and totals. No page is requested here, and this
    // file turns the refresh spinner off in the SearchExportSheetsFinishedEvent handler.
    currentPage = 0;
    if (sheets != null) sheets.clear();
    previousTotal = 1;
    totalsByDate.clear();
    adapter.notifyDataSetChanged();
  }

  private class ExportAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    public ExportAdapter() {
      inflater = LayoutInflater.from(getActivity());
    }

    @Override
    public int getCount() {
      return sheets == null ? 0 : sheets.size();
    }

    @Override
    public int getViewTypeCount() {
      // Headers and sheets use separate layouts. Declaring both types keeps ListView from handing
      // a header view to a sheet row, so the tag casts in getView match.
      return 2;
    }

    @Override
    public int getItemViewType(int position) {
      // Type 0 is a header (id -1), type 1 an export sheet.
      return getItemId(position) == -1L ? 0 : 1;
    }

    @Override
    public Object getItem(int i) {
      return sheets.get(i);
    }

    /**
     * Header strings return -1, which getItemViewType and onItemClick both depend on.
     */
    @Override
    public long getItemId(int i) {
      Object item = getItem(i);
      return item instanceof ExportSheet ? ((ExportSheet) item).getExportSheetId() : -1L;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      int type = getItemViewType(position);
      if (type == 1) {
        ExportViewHolder viewHolder;
        if (convertView == null) {
          convertView = inflater.inflate(R.layout.lv_row_order_or_export, parent, false);
          viewHolder = new ExportViewHolder();
          viewHolder.dateText = (TextView) convertView.findViewById(R.id.txtDate);
          viewHolder.statusText = (TextView) convertView.findViewById(R.id.txtStatus);
          viewHolder.customerText = (TextView) convertView.findViewById(R.id.txtCustomer);
          viewHolder.amountText = (TextView) convertView.findViewById(R.id.txtPriceAmount);

          convertView.setTag(viewHolder);
        } else {
          viewHolder = (ExportViewHolder) convertView.getTag();
        }

        ExportSheet exportSheet = (ExportSheet) getItem(position);
        if (exportSheet != null) {
          Order order = exportSheet.getOrder();
          Customer customer = order == null ? null : order.getCustomer();
          // Only the time is shown, since the day appears on the header above.
          viewHolder.dateText.setText(Utils.formatTime(exportSheet.getSheetDate()));
          viewHolder.statusText.setText(exportSheet.getSheetNumber());
          if (customer != null) {
            viewHolder.customerText.setText(customer.getName());
          } else {
            // A sheet with no order, or whose order has no customer, is labelled as a retail
            // customer.
            viewHolder.customerText.setText(R.string.retailCustomer);
          }
          // Without an order, null is passed to formatCurrency.
          viewHolder.amountText.setText(Utils.formatCurrency(order == null? null : order.getPriceAmount()));
        }
      } else {
        DateViewHolder viewHolder;
        if (convertView == null) {
          convertView = inflater.inflate(R.layout.lv_group_date, parent, false);
          viewHolder = new DateViewHolder();
          viewHolder.dateText = (TextView) convertView.findViewById(R.id.txtDate);
          viewHolder.amountText = (TextView) convertView.findViewById(R.id.txtPriceAmount);
          convertView.setTag(viewHolder);
        } else {
          viewHolder = (DateViewHolder) convertView.getTag();
        }
        String date = (String) getItem(position);
        viewHolder.dateText.setText(date);
        // Looks up the day total by the same string that loadSheetsOfPage stored as the header.
        viewHolder.amountText.setText(Utils.formatCurrency(totalsByDate.get(date)));
      }

      return convertView;
    }

    private class ExportViewHolder {
      TextView dateText;
      TextView statusText;
      TextView customerText;
      TextView amountText;
    }

    private class DateViewHolder {
      TextView dateText;
      TextView amountText;
    }
  }

}
