/*
 * Inventory tab that shows one of four pages inside its container and switches between them
 * through a context menu with group id 6. The selected page index is its only state. That index is
 * restored from the base class's saved bundle and saved back in onSaveState. Menu selections from
 * the event bus change it, and showSelectedPage turns it into a child fragment and a title. The
 * export-requests page (index 0) is offered only while export confirmation is required, and
 * turning confirmation off moves the tab to the exports page.
 */
package org.jalvonia.app.fragments;

import android.os.Bundle;
import android.view.View;

import org.jalvonia.app.R;
import org.jalvonia.app.listeners.Events;
import org.jalvonia.app.utilities.ConfigurationUtils;
import org.jalvonia.app.utilities.EventBusUtils;

public class InventoryFragment extends BaseTabFragment {
    private int selectedPage;

    public static InventoryFragment newInstance() {
        return new InventoryFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusUtils.register(this);
    }

    @Override
    public void onDestroy() {
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle restored = restoreState(savedInstanceState);
        // Without saved state, the tab opens on export requests when confirmation is required and
        // on exports otherwise; a saved index takes precedence over this default.
        int defaultPosition = ConfigurationUtils.isRequireConfirmingExport() ? 0 : 1;
        if (restored != null) {
            selectedPage = restored.getInt("selectedPagePosition", defaultPosition);
        } else {
            selectedPage = defaultPosition;
        }
        showSelectedPage();
    }

    @Override
    protected final void onSaveState(Bundle outState) {
        super.onSaveState(outState);
        outState.putInt("selectedPagePosition", selectedPage);
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_inventory;
    }

    @Override
    protected final int getContainerId() {
        return R.id.frame_container_inventory;
    }

    private void showSelectedPage() {
        BaseFragment fragment = null;
        int titleResId = 0;
        // An index outside 0 to 3 leaves fragment null and the title id 0, so no child fragment is
        // shown and setSelectPageText receives 0.
        switch (selectedPage) {
            case 0:
                fragment = ExportRequestOrderListFragment.newInstance();
                titleResId = R.string.titleExportRequests;
                break;
            case 1:
                fragment = ExportFragment.newInstance();
                titleResId = R.string.titleExports;
                break;
            case 2:
                fragment = SearchImportSheetFragment.newInstance();
                titleResId = R.string.titleImports;
                break;
            case 3:
                fragment = ProductInventoryListFragment.newInstance();
                titleResId = R.string.titleProductInventory;
                break;
        }
        setSelectPageText(titleResId);

        if (fragment != null) {
            showFragment(fragment);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btnSelectPage: {
                // Group id 6 ties this menu to the selection handler below, which ignores other
                // groups; each item id equals the page index it selects.
                ContextMenuDialogFragment dialog = ContextMenuDialogFragment.newInstance(6);
                if (ConfigurationUtils.isRequireConfirmingExport()) {
                    dialog.addItem(0, R.string.titleExportRequests, -1);
                }
                dialog.addItem(1, R.string.titleExports, -1);
                dialog.addItem(2, R.string.titleImports, -1);
                dialog.addItem(3, R.string.titleProductInventory, -1);
                dialog.show(getFragmentManager(), null);
                break;
            }
        }
    }

    public void onEventMainThread(Events.ContextMenuItemSelectedEvent event) {
        if (event.menuGroupId == 6) {
            selectedPage = event.menuItemId;
            showSelectedPage();
        }
    }

    public void onEventMainThread(Events.ConfigurationChangedEvent event) {
        // Only the export-requests page depends on this setting, so any other selected page is
        // left as it is.
        if (selectedPage == 0 && !ConfigurationUtils.isRequireConfirmingExport()) {
            selectedPage = 1;
            showSelectedPage();
        }
    }
}
