/*
 * Shows the current staff member's import sheets from local storage and asks a sync task to
 * refresh them from the server. fetchImportSheets sends task 2053 with a staff-filtered query, and
 * the SearchImportSheetFinishedEvent handler ends the loading state. updateDisplay re-reads the
 * repository on start and whenever the base class reports a content change for the observed
 * import-sheet URI. Tapping a row sends task 2054 with the sheet id, and a successful
 * GetImportSheetDetailForSearchViewFinishedEvent opens the edit activity. mLoadStatus stops
 * duplicate fetches and is carried across instance-state saves.
 */
package org.jalvonia.app.fragments;

import android.content.Intent;
import android.net.Uri;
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

import com.getbase.floatingactionbutton.FloatingActionButton;

import java.util.List;

import org.jalvonia.app.R;
import org.jalvonia.app.activities.ImportSheetEditActivity;
import org.jalvonia.app.listeners.Events;
import org.jalvonia.app.models.dao.ImportSheet;
import org.jalvonia.app.models.dao.Supplier;
import org.jalvonia.app.models.repositories.ImportSheetRepository;
import org.jalvonia.app.models.repositories.StaffRepository;
import org.jalvonia.app.models.support.SearchImportQuery;
import org.jalvonia.app.models.support.StaffDetail;
import org.jalvonia.app.provider.contract.ImportSheetContract;
import org.jalvonia.app.syncs.SyncUtils;
import org.jalvonia.app.utilities.EventBusUtils;
import org.jalvonia.app.utilities.Utils;

public class SearchImportSheetFragment extends BaseFragment implements
        SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener,
        AdapterView.OnItemClickListener {

    private SwipeRefreshLayout refreshLayout;
    private ListView listView;
    private ImportSheetAdapter adapter;

    /**
     * Stays null until updateDisplay finds a current staff detail; the adapter treats null as an
     * empty list.
     */
    private List<ImportSheet> importSheets;

    // 0 = idle, 1 = loading, 2 = loaded
    private int mLoadStatus;

    public static SearchImportSheetFragment newInstance() {
        return new SearchImportSheetFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registration makes the onEventMainThread handlers receive events; it must be paired with
        // the unregister call in onDestroy.
        EventBusUtils.register(this);

        // Passing true also reports changes to URIs below CONTENT_URI, so changes to a single
        // sheet redisplay the list too.
        getActivity().getContentResolver().registerContentObserver(ImportSheetContract.CONTENT_URI, true, contentObserver);

        // The adapter is created here rather than in onCreateView so that updateDisplay always has
        // one to notify, even before the view exists.
        adapter = new ImportSheetAdapter();
    }

    @Override
    public void onDestroy() {
        // Both registrations are undone before super.onDestroy, so no callbacks reach a destroyed
        // fragment.
        getActivity().getContentResolver().unregisterContentObserver(contentObserver);
        EventBusUtils.unregister(this);

        super.onDestroy();
    }

    @Override
    protected final void onContentChanged(Uri uri) {
        super.onContentChanged(uri);

        updateDisplay();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_import_sheet, container, false);

        listView = (ListView) view.findViewById(R.id.lvImports);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.srlRefresh);
        FloatingActionButton fabAddImportSheet = (FloatingActionButton) view.findViewById(R.id.fabAddImportSheet);

        listView.setItemsCanFocus(true);
        // The footer is added before setAdapter and is marked not selectable, so tapping it never
        // reaches onItemClick.
        listView.addFooterView(createFooterView(listView), null, false);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        refreshLayout.setOnRefreshListener(this);
        fabAddImportSheet.setOnClickListener(this);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Only 0 or 2 can be restored, because onSaveInstanceState writes a loading state as 0; a
        // restored 2 makes fetchImportSheets skip the request.
        if (savedInstanceState != null) {
            mLoadStatus = savedInstanceState.getInt("loadStatus", 0);
        }

        // Fetching runs first so the spinner starts, then updateDisplay shows whatever the
        // repository already holds without waiting for the sync.
        fetchImportSheets();
        updateDisplay();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // A load still in progress (1) is saved as idle (0) so the restored fragment starts a new
        // fetch instead of staying in the loading state.
        outState.putInt("loadStatus", mLoadStatus == 1 ? 0 : mLoadStatus);
    }

    /**
     * Runs only from the idle state and moves it to loading; it needs refreshLayout, so it must be
     * called after onCreateView.
     */
    private void fetchImportSheets() {
        if (mLoadStatus == 0) {
            mLoadStatus = 1;
            refreshLayout.setRefreshing(true);

            SearchImportQuery query = new SearchImportQuery();

            StaffDetail staffDetail = StaffRepository.getCurrentStaffDetail();
            // Staff without the manager role get a query limited to their own id; managers, and
            // the case with no staff detail, send the query unfiltered.
            if (staffDetail != null && !staffDetail.hasRole("manager")) {
                long staffId = staffDetail.getStaffId();
                query.importStaffId.add(staffId);
            }

            // Only the SearchImportSheetFinishedEvent handler moves the state out of loading (1),
            // and onRefresh ignores pulls until then.
            SyncUtils.getInstance().requestTaskSync(2053, query);
        }
    }

    /**
     * Admins and managers pass -1 to the repository; everyone else passes their own staff id. If
     * there is no staff detail, the previous list is kept but the adapter is still notified.
     */
    private void updateDisplay() {
        StaffDetail staffDetail = StaffRepository.getCurrentStaffDetail();
        if (staffDetail != null) {
            long staffId = -1;
            if (!staffDetail.hasRole("admin") && !staffDetail.hasRole("manager")) {
                staffId = staffDetail.getStaffId();
            }

            importSheets = ImportSheetRepository.getImportSheets(staffId);
        }

        adapter.notifyDataSetChanged();
    }

    public void onEventMainThread(Events.SearchImportSheetFinishedEvent event) {
        // Success sets the loaded state (2), so later automatic fetches are skipped until a
        // pull-to-refresh; failure goes back to idle (0) so the next fetch retries.
        mLoadStatus = event.success ? 2 : 0;

        refreshLayout.setRefreshing(false);
    }

    public void onEventMainThread(Events.GetImportSheetDetailForSearchViewFinishedEvent event) {
        // event.data carries the sheet id, and the edit activity is opened only when the detail
        // request succeeded.
        if (event.success) {
            long importSheetId = event.data;

            Intent intent = new Intent(getActivity(), ImportSheetEditActivity.class);
            intent.putExtra("importSheetId", importSheetId);
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.fabAddImportSheet) {
            // Starts the edit activity without an importSheetId extra, unlike the detail-event
            // path.
            Intent intent = new Intent(getActivity(), ImportSheetEditActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public final void onRefresh() {
        // A pull during loading is ignored; otherwise the state is forced to idle so
        // fetchImportSheets runs even after a successful load.
        if (mLoadStatus != 1) {
            mLoadStatus = 0;
            fetchImportSheets();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // id comes from getItemId, so it is the import sheet id rather than the row position.
        SyncUtils.getInstance().requestTaskSync(2054, id);
    }

    /**
     * Reads the fragment's importSheets field directly, so every updateDisplay call followed by
     * notifyDataSetChanged changes what it shows.
     */
    private class ImportSheetAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public ImportSheetAdapter() {
            inflater = LayoutInflater.from(getActivity());
        }

        @Override
        public int getCount() {
            return importSheets == null ? 0 : importSheets.size();
        }

        @Override
        public Object getItem(int position) {
            return importSheets.get(position);
        }

        @Override
        public long getItemId(int position) {
            return importSheets.get(position).getImportSheetId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.lv_row_import_sheet, parent, false);

                holder = new ViewHolder();
                holder.groupView = (LinearLayout) convertView.findViewById(R.id.llGroupView);
                holder.dateShipperText = (TextView) convertView.findViewById(R.id.txtDateShipper);
                holder.supplierText = (TextView) convertView.findViewById(R.id.txtSupplier);
                holder.editionNamesText = (TextView) convertView.findViewById(R.id.txtEditionNames);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            ImportSheet importSheet = (ImportSheet) getItem(position);

            // The supplier text is cleared first, so a recycled row shows no old supplier when the
            // item is null.
            holder.supplierText.setText("");

            // Only the last row gets the selected state; with 5 sheets, getCount() is 5 and only
            // position 4 is selected.
            holder.groupView.setSelected(position == getCount() - 1);

            if (importSheet != null) {
                holder.dateShipperText.setText(Utils.formatShortDate(importSheet.getSheetDate()));

                Supplier supplier = importSheet.getSupplier();
                holder.supplierText.setText(supplier == null ? null : supplier.getName());

                holder.editionNamesText.setText(importSheet.getEditionNames());
            }

            return convertView;
        }

        private class ViewHolder {
            public LinearLayout groupView;
            public TextView dateShipperText;
            public TextView supplierText;
            public TextView editionNamesText;
        }
    }
}
