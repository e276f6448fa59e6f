/*
 * Management tab that switches its container between business info, reporting, categories,
 * products, staff, configuration and billing pages; it opens the profile screen as a separate
 * activity. Which menu entries appear depends on the current staff member's roles. The chosen
 * entry returns through the event bus as a context-menu event in group 1 and becomes selectedPage,
 * which showSelectedPage turns into a title and a child fragment. The page index is saved through
 * the base class's onSaveState and restored in onActivityCreated. A billing event can jump
 * straight to the plan page.
 */
package org.jalvonia.app.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

import org.jalvonia.app.R;
import org.jalvonia.app.activities.MyProfileActivity;
import org.jalvonia.app.listeners.Events;
import org.jalvonia.app.models.repositories.StaffRepository;
import org.jalvonia.app.models.support.StaffDetail;
import org.jalvonia.app.utilities.EventBusUtils;

public class ManagementFragment extends BaseTabFragment {

    /**
     * Uses the same ids as the menu items; the handler below does not leave 4 here after a menu
     * selection, because that page only opens an activity.
     */
    private int selectedPage = 0;

    public static ManagementFragment newInstance() {
        return new ManagementFragment();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_configuration;
    }

    @Override
    protected final int getContainerId() {
        return R.id.frame_container_configuration;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Restores the last page, or keeps business info (0) when nothing was saved.
        Bundle restored = restoreState(savedInstanceState);
        if (restored != null) {
            selectedPage = restored.getInt("selectedPagePosition", 0);
        }
        showSelectedPage();
    }

    @Override
    protected final void onSaveState(Bundle outState) {
        super.onSaveState(outState);
        outState.putInt("selectedPagePosition", selectedPage);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btnSelectPage: {
                StaffDetail staffDetail = StaffRepository.getCurrentStaffDetail();
                // With no current staff detail, both flags are false. Example: a manager who is
                // not an admin sees business info, reporting, categories, products, staff, my
                // profile and configuration, but not plan; a member with neither role sees only
                // business info, staff and my profile.
                boolean adminOrManager = staffDetail != null && (staffDetail.hasRole("admin") || staffDetail.hasRole("manager"));
                boolean admin = staffDetail != null && staffDetail.hasRole("admin");
                // Group id 1 matches the check in the selection handler; item ids are page
                // indexes, and entries appear in the order added, not by id.
                ContextMenuDialogFragment dialog = ContextMenuDialogFragment.newInstance(1);
                dialog.addItem(0, R.string.businessInfo, -1);
                if (adminOrManager) {
                    dialog.addItem(6, R.string.titleReporting, -1);
                    dialog.addItem(1, R.string.categories, -1);
                    dialog.addItem(2, R.string.products, -1);
                }
                dialog.addItem(3, R.string.titleStaffs, -1);
                dialog.addItem(4, R.string.titleMyProfile, -1);
                if (adminOrManager) {
                    dialog.addItem(8, R.string.titleConfiguration, -1);
                }
                if (admin) {
                    dialog.addItem(9, R.string.plan, -1);
                }
                dialog.setTargetFragment(this, 0);
                dialog.show(getFragmentManager(), null);
                break;
            }
        }
    }

    private void showSelectedPage() {
        int titleResId = 0;
        Fragment fragment = null;
        switch (selectedPage) {
            case 0:
                titleResId = R.string.businessInfo;
                fragment = ShopEditFragment.newInstance();
                break;
            case 1:
                titleResId = R.string.titleCategories;
                fragment = EditionGroupListFragment.newInstance();
                break;
            case 2:
                titleResId = R.string.products;
                fragment = ProductListFragment.newInstance();
                break;
            case 3:
                titleResId = R.string.titleStaffs;
                fragment = StaffListFragment.newInstance();
                break;
            // Returns before the title and fragment update, so the current page stays on screen
            // while the profile activity runs.
            case 4: {
                Intent intent = new Intent(getActivity(), MyProfileActivity.class);
                startActivity(intent);
                return;
            }
            case 6: {
                titleResId = R.string.titleReporting;
                fragment = ReportingFragment.newInstance();
                break;
            }
            case 7:
                // Copies the local database to external storage
                try {
                    File sd = Environment.getExternalStorageDirectory();
                    File data = getActivity().getApplicationContext().getDatabasePath("ngomobile_database.db");

                    if (sd.canWrite()) {
                        File currentDB = new File(sd, "ngomobile_database.db");
                        if (data.exists()) {
                            FileChannel src = new FileInputStream(data).getChannel();
                            FileChannel dst = new FileOutputStream(currentDB).getChannel();
                            dst.transferFrom(src, 0, src.size());
                            src.close();
                            dst.close();
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case 8: {
                titleResId = R.string.titleConfiguration;
                fragment = SettingsFragment.newFirstTimeInstance();
                break;
            }
            case 9: {
                titleResId = R.string.plan;
                fragment = BillingFragment.newInstance();
                break;
            }
        }
        setSelectPageText(titleResId);
        showFragment(fragment);
    }

    public void onEventMainThread(Events.ContextMenuItemSelectedEvent event) {
        if (event.menuGroupId == 1) {
            // Kept so that choosing my profile can fall back to the page actually on screen; a
            // saved index of 4 would otherwise reopen the profile activity on restore.
            int previousPage = selectedPage;
            selectedPage = event.menuItemId;
            showSelectedPage();
            // My profile opens an activity, so the page on screen stays the selected one.
            if (selectedPage == 4) {
                selectedPage = previousPage;
            }
        }
    }

    public void onEventMainThread(Events.ShowBillingFragmentEvent event) {
        // Jumps to the plan page whatever the current roles are; the menu offers that entry only
        // to admins.
        selectedPage = 9;
        showSelectedPage();
    }
}
