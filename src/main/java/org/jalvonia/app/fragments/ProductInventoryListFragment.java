/*
 * Shows the locally stored edition inventory list and starts a background sync to refresh it. The
 * sync runs on first display or on pull-to-refresh. `mLoadStatus` gates the sync: `startLoad`
 * requests it only from status 0, and `GetEditionInventoryListFinishedEvent` ends the loading
 * state. The list itself is rebuilt from `EditionInventoryRepository` on first display and
 * whenever the observed content provider URI reports a change. Tapping a row whose edition detail
 * has a serial flag requests a per-edition sync and opens `EditionInventoryActivity`.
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
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.jalvonia.app.R;
import org.jalvonia.app.activities.EditionInventoryActivity;
import org.jalvonia.app.listeners.Events;
import org.jalvonia.app.models.dao.Edition;
import org.jalvonia.app.models.dao.EditionDetail;
import org.jalvonia.app.models.dao.EditionInventory;
import org.jalvonia.app.models.repositories.EditionInventoryRepository;
import org.jalvonia.app.provider.contract.EditionInventoryContract;
import org.jalvonia.app.syncs.SyncUtils;
import org.jalvonia.app.utilities.EventBusUtils;
import org.jalvonia.app.utilities.Utils;
import org.jalvonia.app.viewadapters.ProductInventoryAdapter;

public class ProductInventoryListFragment extends BaseFragment
        implements SwipeRefreshLayout.OnRefreshListener,
        AdapterView.OnItemClickListener {

    //<editor-fold desc="Variables">
    private SwipeRefreshLayout refreshLayout;
    private ProductInventoryAdapter adapter;
    private ListView listView;
    /**
     * The adapter is built on this same list object, so `updateDisplay` must clear and refill it
     * in place rather than assign a new list.
     */
    private List<EditionInventory> inventories = new ArrayList<>();
    // 0 = not loaded, 1 = loading, 2 = loaded
    private int mLoadStatus;
    //</editor-fold>

    //<editor-fold desc="Methods">
    //<editor-fold desc="Overrides">
    public static ProductInventoryListFragment newInstance() {
        return new ProductInventoryListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With `notifyForDescendants` true, changes to any URI under the contract's content URI
        // also reach `onContentChanged`; the observer is removed again in `onDestroy`.
        getActivity().getContentResolver().registerContentObserver(EditionInventoryContract.CONTENT_URI, true, contentObserver);
        EventBusUtils.register(this);
        adapter = new ProductInventoryAdapter(getActivity(), inventories);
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
        View view = inflater.inflate(R.layout.fragment_product_inventory, container, false);
        listView = (ListView) view.findViewById(R.id.lvProductInventories);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.srlRefresh);
        // The header is added as non-selectable, but it still shifts positions by one, which is
        // why `onItemClick` reads items through `listView.getItemAtPosition` instead of indexing
        // `inventories`.
        listView.addHeaderView(LayoutInflater.from(getActivity()).inflate(R.layout.listview_header_edition_inventory_column_header, listView, false), null, false);
        listView.addFooterView(createFooterView(listView), null, false);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        refreshLayout.setOnRefreshListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A load that was in progress was saved as 0, so after recreation `startLoad` issues the
        // sync again.
        if (savedInstanceState != null)
            mLoadStatus = savedInstanceState.getInt("loadStatus", 0);
        startLoad();
        // The list is filled from local data immediately, whether or not a sync was just
        // requested.
        updateDisplay();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Status 1 is saved as 0 so a recreated fragment does not wait on a finish event it may
        // never see; for example, 1 saves as 0 and 2 saves as 2.
        outState.putInt("loadStatus", mLoadStatus == 1 ? 0 : mLoadStatus);
    }

    public void onEventMainThread(Events.GetEditionInventoryListFinishedEvent event) {
        // Failure returns to 0 so the next refresh or recreation retries; success sets 2, which
        // stops automatic loads but not `onRefresh`.
        mLoadStatus = event.success ? 2 : 0;
        refreshLayout.setRefreshing(false);
    }

    private void updateDisplay() {
        inventories.clear();
        inventories.addAll(EditionInventoryRepository.getAllEditionInventories());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        EditionInventory inventory = (EditionInventory) listView.getItemAtPosition(position);
        Edition edition = inventory.getEdition();
        EditionDetail detail = edition == null ? null : edition.getEditionDetail();
        // Rows with no edition or no edition detail ignore the tap.
        if (detail == null) return;
        if (Utils.isTrue(detail.getHasSerial())) {
            // Task code 1797 is requested for the tapped edition before its detail screen opens.
            SyncUtils.getInstance().requestTaskSync(1797, inventory.getEditionId());
            Intent intent = new Intent(getActivity(), EditionInventoryActivity.class);
            intent.putExtra("editionId", edition.getEditionId());
            startActivity(intent);
        }
    }
    //</editor-fold>

    //<editor-fold desc="Helpers">
    private void startLoad() {
        // Only status 0 starts a sync; it moves to 1 until the finished event arrives.
        if (mLoadStatus == 0) {
            mLoadStatus = 1;
            refreshLayout.setRefreshing(true);
            SyncUtils.getInstance().requestTaskSync(1796, null);
        }
    }
    //</editor-fold>

    //<editor-fold desc="Callbacks">
    @Override
    public final void onRefresh() {
        // Pulls during a running load are ignored. Otherwise the status is forced to 0 so
        // `startLoad` runs even after a successful load.
        if (mLoadStatus != 1) {
            mLoadStatus = 0;
            startLoad();
        }
    }
    //</editor-fold>
    //</editor-fold>
}
