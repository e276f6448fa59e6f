/*
 * Abstract detail screen for one order, identified by the orderId intent extra. onCreate builds a
 * list whose non-selectable header holds customer, status, date, number and salesman fields and
 * whose footer holds the price total. The order lines come from an adapter. It observes the order,
 * order-line and edition-image content URIs; any change reaches onMediaChanged, which reloads the
 * order from OrderRepository and redraws everything through updateDisplay. Subclasses supply
 * onClick for the floating action buttons and may call refreshPriceAndLines or sendInvoiceEmail.
 */
package org.jalvonia.app.activities;

import android.content.ContentResolver;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;

import org.jalvonia.app.R;
import org.jalvonia.app.listeners.Events;
import org.jalvonia.app.models.dao.Customer;
import org.jalvonia.app.models.dao.Order;
import org.jalvonia.app.models.dao.Staff;
import org.jalvonia.app.models.dao.User;
import org.jalvonia.app.models.repositories.OrderRepository;
import org.jalvonia.app.provider.contract.EditionImageContract;
import org.jalvonia.app.provider.contract.OrderContract;
import org.jalvonia.app.provider.contract.OrderLineContract;
import org.jalvonia.app.syncs.SyncUtils;
import org.jalvonia.app.utilities.EventBusUtils;
import org.jalvonia.app.utilities.Utils;
import org.jalvonia.app.viewadapters.OrderLineAdapter;

/**
 * Being abstract, the class leaves onClick for the three floating action buttons to each subclass.
 */
public abstract class BaseOrderDetailActivity extends BaseFragmentActivity implements View.OnClickListener {
  // ================================================================================
  // Properties
  // ================================================================================
  private OrderLineAdapter orderLineAdapter;
  // Header views
  private TextView sheetNumberView;
  private TextView dateView;
  private TextView nameView;
  private TextView phoneView;
  private TextView addressView;
  private TextView statusView;
  private TextView salesmanView;
  protected TableRow salesmanRow;
  protected TableRow addressRow;
  private ListView listView;
  // Footer views
  private TextView priceTotalView;
  protected FloatingActionButton singleFab;
  protected FloatingActionsMenu fabMenu;
  protected FloatingActionButton firstFab;
  protected FloatingActionButton secondFab;
  /**
   * Reloaded on every updateDisplay; null when the repository returns no order for orderId.
   */
  protected Order order;
  protected long orderId;

  // ================================================================================
  // Public methods
  // ================================================================================
  @Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Defaults to -1 when the extra is absent; updateDisplay then handles a null order by blanking
    // the screen.
    orderId = getIntent().getExtras().getLong("orderId", -1);

    setContentView(R.layout.activity_order_detail);

    orderLineAdapter = new OrderLineAdapter(this);

    // Setup list view
    listView = (ListView) findViewById(R.id.lvOrderLines);

    // Add listview header
    listView.addHeaderView(createHeaderView(listView), null, false);

    // Add listview footer
    final View footerView = LayoutInflater.from(this).inflate(
            R.layout.listview_footer_price_total, listView, false);
    // The footer is passed false for isSelectable, so tapping the total row does nothing.
    priceTotalView = (TextView) footerView.findViewById(R.id.txtPriceTotal);
    listView.addFooterView(footerView, null, false);

    // The header and footer are added before setAdapter, which older platform versions require.
    listView.setAdapter(orderLineAdapter);

    singleFab = (FloatingActionButton) findViewById(R.id.fabSingle);
    fabMenu = (FloatingActionsMenu) findViewById(R.id.famCompound);
    firstFab = (FloatingActionButton) findViewById(R.id.fabFirst);
    secondFab = (FloatingActionButton) findViewById(R.id.fabSecond);

    singleFab.setOnClickListener(this);
    firstFab.setOnClickListener(this);
    secondFab.setOnClickListener(this);

    // Register listening to database change
    final ContentResolver contentResolver = this.getContentResolver();
    // notifyForDescendants is true, so a change to any row under these URIs triggers
    // onMediaChanged and a full reload.
    contentResolver.registerContentObserver(OrderContract.CONTENT_URI, true, contentObserver);
    contentResolver.registerContentObserver(OrderLineContract.CONTENT_URI, true, contentObserver);
    contentResolver.registerContentObserver(EditionImageContract.CONTENT_URI, true, contentObserver);

    // Registered here and unregistered in onDestroy, so event handling lasts for the whole life of
    // the activity, not just while it is resumed.
    EventBusUtils.register(this);

    // This runs last because updateDisplay writes to the header and footer views bound above.
    updateDisplay();
  }

  @Override
  protected final void onMediaChanged(Uri uri) {
    // Declared final so that every observed change always reloads the whole order through
    // updateDisplay.
    super.onMediaChanged(uri);
    updateDisplay();
  }

  @Override
  public void onDestroy() {
    // UnRegister listening to database change
    getContentResolver().unregisterContentObserver(contentObserver);
    EventBusUtils.unregister(this);
    super.onDestroy();
  }

  @Override
  public boolean onOptionsItemSelected(final MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      // The up arrow simply closes this screen rather than navigating to a parent activity.
      finish();
    }
    return super.onOptionsItemSelected(item);
  }

  /**
   * Binds the header fields that updateDisplay fills; it must run before the first updateDisplay
   * call.
   */
  protected View createHeaderView(final ViewGroup parent) {
    View headerView = LayoutInflater.from(this).inflate(R.layout.listview_header_order, parent, false);

    sheetNumberView = (TextView) headerView.findViewById(R.id.txtSheetNumber);
    dateView = (TextView) headerView.findViewById(R.id.txtDate);
    nameView = (TextView) headerView.findViewById(R.id.txtName);
    phoneView = (TextView) headerView.findViewById(R.id.txtPhone);
    addressView = (TextView) headerView.findViewById(R.id.txtAddress);
    statusView = (TextView) headerView.findViewById(R.id.txtStatus);
    salesmanView = (TextView) headerView.findViewById(R.id.txtSalesman);
    salesmanRow = (TableRow) headerView.findViewById(R.id.trSalesman);
    addressRow = (TableRow) headerView.findViewById(R.id.trAddress);
    return headerView;
  }

  protected void updateDisplay() {

      // The order is read from the repository on every call, so edits made elsewhere show up after
      // any observed change.
      order = OrderRepository.getOrderById(orderId);

    // Update actionbar
    final ActionBar actionBar = getDelegate().getSupportActionBar();

    if (actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(true);

      actionBar.setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
    }

    // Clearing up front leaves the salesman blank in the null-order branch, which does not set
    // this view.
    salesmanView.setText("");
    if (order != null) {
      Customer customer = order.getCustomer();

      if (customer != null) {
        nameView.setText(customer.getName());
        phoneView.setText(customer.getPhone());
        addressView.setText(customer.getAddress());
      } else {
        // Without a customer, phone and address are cleared of any customer shown before.
        nameView.setText(R.string.retailCustomer);
        phoneView.setText("");
        addressView.setText("");
      }

      statusView.setText(order.getStatus());

      priceTotalView.setText(Utils.formatCurrency(order.getPriceAmount()));

      orderLineAdapter.setOrderLines(order.getOrderLineList());

      // Update date, sheet number
      sheetNumberView.setText(order.getOrderNumber());

      dateView.setText(Utils.formatDate(order.getOrderDate()));

      // Update salesman name
      Staff salesStaff = order.getSalesStaff();
      // Each step of the salesman chain may be null; a missing staff record or user leaves the
      // view empty.
      User salesmanUser = salesStaff == null ? null : salesStaff.getGlobalUser();

      salesmanView.setText(salesmanUser != null ? salesmanUser.getName() : null);
    } else {
      nameView.setText("");
      phoneView.setText("");
      addressView.setText("");
      statusView.setText("");
      // With no order, the total shows the bare "0" rather than a currency-formatted amount.
      priceTotalView.setText("0");

      sheetNumberView.setText("");
      dateView.setText("");

      // Passing null empties the line list so lines from a previously loaded order do not remain.
      orderLineAdapter.setOrderLines(null);
    }
  }

  /**
   * Redraws only the total and the lines from the order already in memory, without reading the
   * repository; it does nothing while order is null.
   */
  protected final void refreshPriceAndLines() {
    if (order != null) {
      priceTotalView.setText(Utils.formatCurrency(order.getPriceAmount()));
      orderLineAdapter.setOrderLines(order.getOrderLineList());
    }
  }

  public void onEventMainThread(final Events.SendInvoiceEmailFinishedEvent event) {
    // The success flag of the finished event selects which of two result toasts is shown.
    if (event.success) {
      Toast.makeText(this, R.string.msgSendInvoiceEmailSucceeded, Toast.LENGTH_SHORT).show();
    } else {
      Toast.makeText(this, R.string.msgSendInvoiceEmailFailed, Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * Requires a loaded order, since order is dereferenced straight away; a missing customer is
   * treated like a missing e-mail address.
   */
  protected final void sendInvoiceEmail() {
    Customer customer = order.getCustomer();
    String toEmail = customer == null ? null : customer.getEmail();

    // The request is only queued when the customer e-mail is non-empty and matches the platform
    // e-mail pattern; otherwise a toast is shown and nothing is sent.
    if (TextUtils.isEmpty(toEmail) || !Patterns.EMAIL_ADDRESS.matcher(toEmail).matches()) {
      Toast.makeText(this, R.string.msgTheCustomerEmailIsMissingOrInvalid,
          Toast.LENGTH_SHORT).show();
    } else {
      // 2318: sync task that sends the invoice e-mail
      SyncUtils.getInstance().requestTaskSync(2318, order.getOrderId());
    }
  }


}
