/*
 * Creates or edits an import sheet and its item rows before sending the result off as a sync task.
 * onCreate either restores the working ImportSheetDetail from the saved state or wraps the stored
 * sheet, then updateDisplay fills the header fields and the adapter renders the item list straight
 * from that detail. Buttons add rows, open the supplier picker, delete the sheet, or validate and
 * submit a built copy. Rows removed by the user that were already saved go into pendingItems with
 * negated ids and are appended when the copy is built. Task results come back on the event bus,
 * which, like the content observer, is registered in onCreate and released in onDestroy.
 */
package org.jalvonia.app.activities;

import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.getbase.floatingactionbutton.FloatingActionButton;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.jalvonia.app.R;
import org.jalvonia.app.forms.EditImportSheetItemForm;
import org.jalvonia.app.fragments.ContextMenuDialogFragment;
import org.jalvonia.app.fragments.SelectSupplierDialogFragment;
import org.jalvonia.app.listeners.Events;
import org.jalvonia.app.models.dao.DaoUtils;
import org.jalvonia.app.models.dao.Edition;
import org.jalvonia.app.models.dao.EditionDetail;
import org.jalvonia.app.models.dao.ImportSheet;
import org.jalvonia.app.models.dao.ImportSheetDetail;
import org.jalvonia.app.models.dao.ImportSheetItem;
import org.jalvonia.app.models.dao.ImportSheetReturnValue;
import org.jalvonia.app.models.dao.Supplier;
import org.jalvonia.app.models.repositories.ImportSheetRepository;
import org.jalvonia.app.models.repositories.StaffRepository;
import org.jalvonia.app.models.repositories.SupplierRepository;
import org.jalvonia.app.models.support.StaffDetail;
import org.jalvonia.app.provider.contract.ImportSheetContract;
import org.jalvonia.app.syncs.SyncUtils;
import org.jalvonia.app.utilities.EventBusUtils;
import org.jalvonia.app.utilities.ToastUtils;
import org.jalvonia.app.utilities.Utils;

public class ImportSheetEditActivity extends BaseFragmentActivity implements View.OnClickListener, SelectSupplierDialogFragment.OnSupplierSelectedListener {
    /**
     * Hidden while the sheet is new, because there is nothing saved to delete yet.
     */
    private FloatingActionButton deleteFab;

    private TextView dateView;
    private TextView sheetNumberView;
    private EditText shipperNameEdit;
    private EditText shipperPhoneEdit;
    private EditText shipperAddressEdit;
    private Button supplierButton;

    private ImportSheetEditAdapter adapter;
    /**
     * The working sheet: the adapter indexes its item list directly, and shipper fields reach it
     * only through updateLastInput.
     */
    private ImportSheetDetail importSheetDetail;

    /**
     * -1 means a new sheet; it picks the title, the delete button visibility and which sync task
     * Done requests.
     */
    private long importSheetId = -1L;

    /**
     * True for the admin or manager role; it decides whether each row shows its price.
     */
    private boolean isManager;
    /**
     * Saved items the user has removed, each with its id negated; they are parceled across
     * recreation and appended by buildImportSheetDetail.
     */
    private ArrayList<ImportSheetItem> pendingItems = new ArrayList<ImportSheetItem>();
    private ListView listView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();
        // Without extras the id stays -1 and the screen works as a new sheet.
        if (extras != null) {
            importSheetId = extras.getLong("importSheetId", -1);
        }

        StaffDetail myStaffDetail = StaffRepository.getCurrentStaffDetail();
        // A missing staff detail counts as not a manager, so prices stay hidden.
        isManager = (myStaffDetail != null && (myStaffDetail.hasRole("admin") || myStaffDetail.hasRole("manager")));

        setContentView(R.layout.activity_import_sheet_edit);

        adapter = new ImportSheetEditAdapter();
        listView = (ListView) findViewById(R.id.lvImportSheetItems);
        deleteFab = (FloatingActionButton) findViewById(R.id.fabDelete);
        FloatingActionButton doneFab = (FloatingActionButton) findViewById(R.id.fabDone);
        FloatingActionButton addItemFab = (FloatingActionButton) findViewById(R.id.fabAddItem);

        View header = LayoutInflater.from(this).inflate(R.layout.listview_header_import_sheet_edit, listView, false);
        dateView = (TextView) header.findViewById(R.id.txtDate);
        sheetNumberView = (TextView) header.findViewById(R.id.txtNumber);
        shipperNameEdit = (EditText) header.findViewById(R.id.eTxtShipper);
        shipperPhoneEdit = (EditText) header.findViewById(R.id.eTxtPhone);
        shipperAddressEdit = (EditText) header.findViewById(R.id.eTxtAddress);
        // Headers and footer are added before setAdapter, which ListView requires on older
        // platform versions; the false flag makes them unselectable.
        listView.addHeaderView(header, null, false);

        View supplierHeader = LayoutInflater.from(this).inflate(R.layout.listview_header_supplier, listView, false);
        supplierButton = (Button) supplierHeader.findViewById(R.id.btnSupplier);
        supplierButton.setOnClickListener(this);
        listView.addHeaderView(supplierHeader, null, false);

        View footer = LayoutInflater.from(this).inflate(R.layout.lv_footer_blank, listView, false);
        listView.addFooterView(footer, null, false);

        listView.setAdapter(adapter);

        deleteFab.setOnClickListener(this);
        doneFab.setOnClickListener(this);
        addItemFab.setOnClickListener(this);

        EventBusUtils.register(this);
        // notifyForDescendants is true, so changes to any URI under the import sheet URI are
        // reported as well.
        getContentResolver().registerContentObserver(ImportSheetContract.CONTENT_URI, true, contentObserver);

        // The parceled copy keeps unsaved edits and removed items across recreation. Either way
        // the DAO session is then attached so lazy relations such as getSupplier and getEdition
        // can resolve.
        if (savedInstanceState != null) {
            importSheetDetail = savedInstanceState.getParcelable("importSheet");
            pendingItems = savedInstanceState.getParcelableArrayList("pendingItems");
            for (ImportSheetItem item : importSheetDetail.getImportSheetItems()) {
                item.__setDaoSession(DaoUtils.getDaoSession());
            }
        } else {
            ImportSheet importSheet = ImportSheetRepository.getImportSheetById(importSheetId);
            // A new sheet also goes through this path, with the lookup receiving -1.
            importSheetDetail = new ImportSheetDetail(importSheet);
        }
        importSheetDetail.__setDaoSession(DaoUtils.getDaoSession());
        updateDisplay();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Leaving through home discards unsaved edits, since nothing here is submitted.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onDestroy() {
        // Released in reverse order of registration so no callback reaches a destroyed activity.
        getContentResolver().unregisterContentObserver(contentObserver);
        EventBusUtils.unregister(this);
        super.onDestroy();
    }


    @Override
    protected final void onMediaChanged(Uri uri) {
        super.onMediaChanged(uri);
        // updateDisplay rewrites the shipper edits from importSheetDetail, so text typed but not
        // yet copied by updateLastInput is replaced.
        updateDisplay();
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Copies the typed shipper fields into the detail first, so they are inside the parceled
        // copy and survive recreation.
        updateLastInput();
        outState.putParcelable("importSheet", importSheetDetail);
        outState.putParcelableArrayList("pendingItems", pendingItems);
    }


    private void updateDisplay() {
        ActionBar actionBar = getDelegate().getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        }

        boolean isNew = importSheetId == -1;
        setTitle(isNew ? R.string.titleNewImport : R.string.titleEditImport);

        dateView.setText(Utils.formatDateTime(importSheetDetail.getSheetDate()));
        sheetNumberView.setText(importSheetDetail.getSheetNumber());
        shipperNameEdit.setText(importSheetDetail.getShipperName());
        shipperPhoneEdit.setText(importSheetDetail.getShipperPhone());
        shipperAddressEdit.setText(importSheetDetail.getShipperAddress());
        Supplier supplier = importSheetDetail.getSupplier();
        // A sheet without a supplier shows the none label instead of a name.
        supplierButton.setText(supplier == null ? getResources().getText(R.string.none) : supplier.getName());

        deleteFab.setVisibility(isNew ? View.GONE : View.VISIBLE);
    }


    /**
     * The shipper edits are not bound to the detail, so this must run before validation, building
     * or saving, or typed values are lost.
     */
    private void updateLastInput() {
        importSheetDetail.setShipperName(Utils.getText(shipperNameEdit));
        importSheetDetail.setShipperPhone(Utils.getText(shipperPhoneEdit));
        importSheetDetail.setShipperAddress(Utils.getText(shipperAddressEdit));
    }

    private boolean isItemsValid() {
        List<ImportSheetItem> importSheetItems = importSheetDetail.getImportSheetItems();
        // An empty sheet is rejected before any row checks run.
        if (importSheetItems.size() == 0) {
            ToastUtils.showToastRes(R.string.msgTheImportSheetIsEmpty);
            return false;
        }

        // 1-based row numbers of items without an edition or without a required serial
        List<Integer> list = new ArrayList<Integer>();
        List<ImportSheetItem> items = importSheetDetail.getImportSheetItems();
        for (int i = 0; i < items.size(); i++) {
            ImportSheetItem importSheetItem = items.get(i);
            // A row with no edition id is flagged; a row whose edition or edition detail cannot be
            // loaded is not flagged.
            if (importSheetItem.getEditionId() == null) {
                list.add(i + 1);
            } else {
                Edition edition = importSheetItem.getEdition();
                EditionDetail editionDetail = edition == null ? null : edition.getEditionDetail();
                // A serial is required only when the edition detail says the edition has serials.
                if (editionDetail != null && editionDetail.getHasSerial()) {
                    if (TextUtils.isEmpty(importSheetItem.getSerial())) {
                        list.add(i + 1);
                    }
                }
            }
        }

        // Rows 2 and 5 failing give the text "2, 5", matching the 1-based indexes shown on the
        // rows.
        if (list.size() > 0) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < list.size(); i++) {
                builder.append(list.get(i));
                if (i < list.size() - 1) {
                    builder.append(", ");
                }
            }
            ToastUtils.showStickyToastFormat(R.string.msgImportItemsLackInfo, builder.toString());
            return false;
        }
        return true;
    }


    public void onEventMainThread(Events.CreateImportSheetWithItemsFinishedEvent event) {
        ImportSheetReturnValue returnValue = event.data;
        ImportSheet importSheet = returnValue.getImportSheet();
        // Error 0 reports the number of the returned sheet and closes; otherwise the serial error
        // text is shown and the screen stays open for correction.
        if (returnValue.getError() == 0) {
            ToastUtils.showToastFormat(R.string.msgCreateImportSheetSucceeded, importSheet.getSheetNumber());
            finish();
        } else {
            ToastUtils.showToast(returnValue.buildSerialErrorMessage());
        }
    }

    public void onEventMainThread(Events.UpdateImportSheetFinishedEvent event) {
        ImportSheetReturnValue returnValue = event.data;
        ImportSheet importSheet = returnValue.getImportSheet();
        if (returnValue.getError() == 0) {
            ToastUtils.showToastFormat(R.string.msgUpdateImportSheetSucceeded, importSheet.getSheetNumber());
            finish();
        } else {
            ToastUtils.showToast(returnValue.buildSerialErrorMessage());
        }
    }

    public void onEventMainThread(Events.DeleteImportSheetFinishedEvent event) {
        if (event.success) {
            // The sheet number comes from the local detail, since the delete event carries only a
            // success flag.
            ToastUtils.showToastFormat(R.string.msgDeleteImportSheetSucceeded, importSheetDetail.getSheetNumber());
            finish();
        } else {
            ToastUtils.showToastFormat(R.string.msgDeleteImportSheetFailed, importSheetDetail.getSheetNumber());
        }
    }


    public void onEventMainThread(Events.ShowChangeQuantityDialogFragmentEvent event) {
        // The dialog arrives ready-made in the event and is only shown here.
        event.data.show(getSupportFragmentManager(), null);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSupplier:
                SelectSupplierDialogFragment.newInstance().show(getSupportFragmentManager(), "selectSupplierDialog");
                break;
            case R.id.fabAddItem:
                ImportSheetItem item = new ImportSheetItem();
                // Id 0 marks a row as unsaved: its edition stays editable, its serial may be split
                // on submit, and deleting it does not queue it in pendingItems.
                item.setImportSheetItemId(0L);
                item.__setDaoSession(DaoUtils.getDaoSession());
                importSheetDetail.getImportSheetItems().add(item);
                adapter.notifyDataSetChanged();
                break;
            case R.id.fabDelete:
                // Nothing changes locally here; the screen closes only if a later result event
                // reports success.
                SyncUtils.getInstance().requestTaskSync(2057, importSheetId);
                break;
            case R.id.fabDone:
                // Both branches copy input and validate first, and nothing is sent when validation
                // fails; they differ only in the task code requested.
                if (importSheetId == -1) {
                    updateLastInput();
                    if (isItemsValid()) {
                        SyncUtils.getInstance().requestTaskSync(2055, buildImportSheetDetail());
                    }
                } else {
                    updateLastInput();
                    if (isItemsValid()) {
                        SyncUtils.getInstance().requestTaskSync(2056, buildImportSheetDetail());
                    }
                }
                break;

            default:
                break;
        }
    }


    private ImportSheetDetail buildImportSheetDetail() {
        // The submitted detail is built from the working detail through the ImportSheetDetail
        // constructor.
        ImportSheetDetail importSheetDetail = new ImportSheetDetail(this.importSheetDetail);
        List<ImportSheetItem> items = importSheetDetail.getImportSheetItems();
        // A new item with several "/"-separated serials becomes one item per serial
        for (int i = items.size() - 1; i >= 0; i--) {
            ImportSheetItem item = items.get(i);
            // Only unsaved rows are split; a serial without "/" yields one code and the row is
            // left unchanged.
            if (item.getImportSheetItemId() == 0 && item.getSerial() != null) {
                String[] codes = item.getSerial().split("/");
                if (codes.length > 1) {
                    item.setSerial(codes[0]);
                    for (int j = 1; j < codes.length; j++) {
                        ImportSheetItem item2 = item.clone();
                        item2.setSerial(codes[j]);
                        items.add(i + 1, item2);
                    }
                }
            }
        }

        // Removed saved rows go at the end, carrying their negated ids.
        for (ImportSheetItem pendingItem : pendingItems) {
            items.add(pendingItem);
        }

        return importSheetDetail;
    }

    public void onEventMainThread(Events.ContextMenuItemSelectedEvent event) {
        // Group 7 matches the menu opened from a row in getView, and rowId is that row's adapter
        // position.
        if (event.menuGroupId == 7) {
            ImportSheetItem item = importSheetDetail.getImportSheetItems().get((int) event.rowId);
            if (item != null) {
                // Saved items are kept with a negated id so the deletion is sent along
                if (item.getImportSheetItemId() != 0) {
                    // Id 42 becomes -42; the item leaves the visible list but is still sent with
                    // the sheet.
                    item.setImportSheetItemId(-item.getImportSheetItemId());
                    pendingItems.add(item);
                }
            }
            // Unsaved rows are simply dropped, since they were never stored.
            importSheetDetail.getImportSheetItems().remove(item);
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Positions here exclude the two headers, which ListView offsets itself, so they index the
     * item list directly.
     */
    private class ImportSheetEditAdapter extends BaseAdapter {
        private final LayoutInflater inflater = LayoutInflater.from(ImportSheetEditActivity.this);

        @Override
        public int getCount() {
            // Guards the window before the detail is assigned in onCreate.
            return importSheetDetail == null ? 0 : importSheetDetail.getImportSheetItems().size();
        }

        @Override
        public Object getItem(int position) {
            return importSheetDetail.getImportSheetItems().get(position);
        }

        @Override
        public long getItemId(int position) {
            // All unsaved rows report id 0, so ids are not unique while new rows exist.
            return ((ImportSheetItem) getItem(position)).getImportSheetItemId();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            EditImportSheetItemForm importSheetItemEdit;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.listview_row_import_sheet_item, parent, false);
                importSheetItemEdit = (EditImportSheetItemForm) convertView.findViewById(R.id.importSheetItemEdit);
                convertView.setTag(importSheetItemEdit);
            } else {
                // Recycled rows reuse the form stored in the tag instead of searching the view
                // again.
                importSheetItemEdit = (EditImportSheetItemForm) convertView.getTag();
            }

            // The listener is replaced on every bind, so a recycled row always opens the menu for
            // its current position.
            importSheetItemEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ContextMenuDialogFragment dialogFragment = ContextMenuDialogFragment.newInstanceWithData(7, position);
                    dialogFragment.addItem(5, R.string.delete, -1);
                    dialogFragment.show(getSupportFragmentManager(), null);
                }
            });

            ImportSheetItem importSheetItem = (ImportSheetItem) getItem(position);
            importSheetItemEdit.importSheetItem = importSheetItem;
            boolean isNew = importSheetItem.getImportSheetItemId() == 0;
            // A null stock quantity counts as no stock.
            boolean hasStock = (importSheetItem.getStockQuantity() != null && importSheetItem.getStockQuantity() > 0);
            // A saved row's edition is fixed; its serial stays editable only while the item still
            // has stock.
            importSheetItemEdit.editionButton.setEnabled(isNew);
            importSheetItemEdit.serialInput.setEnabled(isNew || hasStock);
            importSheetItemEdit.updateRowVisibility();

            Edition edition = importSheetItemEdit.importSheetItem.getEdition();
            importSheetItemEdit.editionButton.setText(edition == null ? null : edition.getName());
            importSheetItemEdit.quantityButton.setText(String.valueOf(importSheetItemEdit.importSheetItem.getQuantity()));

            // The watcher is detached while this bind sets the text, so the programmatic change
            // does not fire it and only user typing reaches it.
            importSheetItemEdit.serialInput.removeTextChangedListener(importSheetItemEdit.serialWatcher);
            importSheetItemEdit.serialInput.setText(importSheetItemEdit.importSheetItem.getSerial());
            importSheetItemEdit.serialInput.addTextChangedListener(importSheetItemEdit.serialWatcher);

            importSheetItemEdit.priceInput.removeTextChangedListener(importSheetItemEdit.priceWatcher);
            BigDecimal decimal = importSheetItemEdit.importSheetItem.getPrice();
            // A null price shows as "0".
            importSheetItemEdit.priceInput.setText(decimal == null ? "0" : decimal.toString());
            importSheetItemEdit.priceInput.addTextChangedListener(importSheetItemEdit.priceWatcher);
            // The 1-based index is the row number that isItemsValid reports.
            importSheetItemEdit.setIndex(position + 1);
            // The price row follows the role check from onCreate, shown only for admin or manager.
            importSheetItemEdit.priceRow.setVisibility(isManager ? View.VISIBLE : View.GONE);
            return convertView;
        }
    }

    @Override
    public final void onSupplierSelected(long supplierId) {
        // The button text is set directly, so it updates without a full updateDisplay that would
        // reset the shipper edits.
        Supplier supplier = SupplierRepository.getSupplierById(supplierId);
        importSheetDetail.setSupplierId(supplierId);
        supplierButton.setText(supplier.getName());
    }
}
