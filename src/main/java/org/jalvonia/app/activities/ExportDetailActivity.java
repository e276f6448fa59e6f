/*
 * Shows a saved export sheet together with its order as a read-only detail screen built on
 * BaseOrderDetailActivity. The sheet is loaded from the intent id before the base creation runs.
 * createHeaderView inflates the header and keeps its text views, which updateDisplay then fills
 * from the sheet and a freshly loaded order. A single floating button replaces the base menu, and
 * any click handled here sends the invoice email.
 */
package org.jalvonia.app.activities;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.jalvonia.app.R;
import org.jalvonia.app.models.dao.Customer;
import org.jalvonia.app.models.dao.ExportSheet;
import org.jalvonia.app.models.dao.Staff;
import org.jalvonia.app.models.dao.User;
import org.jalvonia.app.models.repositories.ExportSheetRepository;
import org.jalvonia.app.models.repositories.OrderRepository;
import org.jalvonia.app.utilities.ToastUtils;
import org.jalvonia.app.utilities.Utils;

public class ExportDetailActivity extends BaseOrderDetailActivity {
    private long exportSheetId;
    private ExportSheet exportSheet;
    private TextView sheetNumberView;
    private TextView dateView;
    private TextView orderNumberView;
    private TextView exportStaffView;
    private TextView salesmanView;
    private TextView customerNameView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // A missing extra leaves the id at -1, which is passed to the repository lookup unchanged.
        exportSheetId = intent.getLongExtra("exportSheetId", -1);
        // Loaded before super.onCreate, so any overridden method that the base creation path
        // triggers, such as updateDisplay, already finds the sheet.
        exportSheet = ExportSheetRepository.getExportSheetById(exportSheetId);

        super.onCreate(savedInstanceState);
        // The print hint appears only on first creation, not again when the activity is recreated
        // after rotation with a saved state.
        if (savedInstanceState == null) {
            ToastUtils.showStickyToastRes(R.string.msgPressTheRightBottomButtonToPrintExport);
        }
    }


    @Override
    protected final View createHeaderView(ViewGroup listView) {
        // Inflated against the list with attachToRoot false, so the caller decides where the
        // header is added; the view fields set here must exist before updateDisplay writes to
        // them.
        View header = LayoutInflater.from(this).inflate(R.layout.listview_header_export, listView, false);
        sheetNumberView = (TextView) header.findViewById(R.id.txtSheetNumber);
        dateView = (TextView) header.findViewById(R.id.txtDate);
        orderNumberView = (TextView) header.findViewById(R.id.txtOrderNumber);
        exportStaffView = (TextView) header.findViewById(R.id.txtExportStaff);
        salesmanView = (TextView) header.findViewById(R.id.txtSalesman);
        customerNameView = (TextView) header.findViewById(R.id.txtCustomerName);
        return header;
    }


    @Override
    protected final void updateDisplay() {
        setTitle(R.string.titleExportDetail);
        ActionBar actionBar = getDelegate().getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        }

        // The order is reloaded on every refresh, so edits made elsewhere appear; if it is null,
        // the order number, salesman and customer views keep whatever text they already had.
        order = OrderRepository.getOrderById(orderId);
        sheetNumberView.setText(exportSheet.getSheetNumber());
        dateView.setText(Utils.formatDateTime(exportSheet.getSheetDate()));

        if (order != null) {
            orderNumberView.setText(order.getOrderNumber());
            Staff salesStaff = order.getSalesStaff();
            User salesUser = salesStaff == null ? null : salesStaff.getGlobalUser();
            // A missing sales staff or a staff without a global user both leave the salesman name
            // empty.
            salesmanView.setText(salesUser == null ? null : salesUser.getName());
            Customer customer = order.getCustomer();
            if (customer != null) {
                customerNameView.setText(customer.getName());
            } else {
                // An order with no customer is shown as a retail sale.
                customerNameView.setText(R.string.retailCustomer);
            }
        }

        Staff creatorStaff = exportSheet.getCreatorStaff();
        User creatorStaffUser = creatorStaff == null ? null : creatorStaff.getGlobalUser();
        exportStaffView.setText(creatorStaffUser != null ? creatorStaffUser.getName() : null);

        refreshPriceAndLines();

        // The base menu is hidden and only the single button stays, with its title cleared so just
        // the email icon shows.
        fabMenu.setVisibility(View.GONE);
        singleFab.setVisibility(View.VISIBLE);
        singleFab.setIcon(R.mipmap.ic_ac_email_invoice);
        singleFab.setTitle("");
    }


    @Override
    public void onClick(View v) {
        // Every click routed to this listener sends the invoice, whichever view fired it.
        sendInvoiceEmail();
    }

}
