/*
 * Shows the active staff members in a list and lets admins and managers open a profile screen,
 * either to edit a member or to register a new one. updateDisplay fills the list from
 * StaffRepository. It runs when the view is built and again whenever onContentChanged fires. The
 * current user's roles decide whether the register button shows and which rows open on a tap.
 */
package org.jalvonia.app.fragments;

import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.getbase.floatingactionbutton.FloatingActionButton;

import org.jalvonia.app.R;
import org.jalvonia.app.activities.StaffProfileActivity;
import org.jalvonia.app.models.dao.Staff;
import org.jalvonia.app.models.repositories.StaffRepository;
import org.jalvonia.app.models.support.StaffDetail;
import org.jalvonia.app.provider.contract.RoleContract;
import org.jalvonia.app.provider.contract.StaffContract;
import org.jalvonia.app.provider.contract.StaffRoleLinkContract;
import org.jalvonia.app.provider.contract.UserContract;
import org.jalvonia.app.viewadapters.StaffAdapter;

/**
 * A list fragment representing a list of Staffs.
 */
public class StaffListFragment extends BaseFragment
    implements View.OnClickListener, AdapterView.OnItemClickListener {

    private StaffAdapter staffAdapter;

    private ListView listView;

    private FloatingActionButton registerFab;

    public static StaffListFragment newInstance() {
        StaffListFragment fragment = new StaffListFragment();
        Bundle args = new Bundle();
        args.putInt("titleId", R.string.titleStaffs);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the fragment.
     */
    public StaffListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One observer is registered on all four URIs with notifyForDescendants set to true, so
        // changes to rows beneath them are reported too; the adapter is built here so it exists
        // before onCreateView attaches it.
        ContentResolver contentResolver = getActivity().getContentResolver();
        contentResolver.registerContentObserver(StaffContract.CONTENT_URI, true, contentObserver);
        contentResolver.registerContentObserver(StaffRoleLinkContract.CONTENT_URI, true, contentObserver);
        contentResolver.registerContentObserver(RoleContract.CONTENT_URI, true, contentObserver);
        contentResolver.registerContentObserver(UserContract.CONTENT_URI, true, contentObserver);
        staffAdapter = new StaffAdapter(getActivity());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // unregisterContentObserver removes the observer from every URI it was registered on, so
        // this one call undoes all four registrations made in onCreate.
        getActivity().getContentResolver().unregisterContentObserver(contentObserver);
        super.onDestroy();
    }

    @Override
    protected final void onContentChanged(Uri uri) {
        super.onContentChanged(uri);
        // Any change under the watched URIs reloads the whole list, not just the affected row.
        updateDisplay();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_staffs, container, false);

        // Set the adapter
        listView = (ListView)rootView.findViewById(R.id.lvContent);

        // Remove the list divider.
        listView.setDivider(null);

        // Add a non-selectable footer view below the last list item.
        listView.addFooterView(createFooterView(listView), null, false);
        // The footer is added before setAdapter because older platform versions reject
        // addFooterView once an adapter is set.
        listView.setAdapter(staffAdapter);

        // Set OnItemClickListener so we can be notified on item clicks
        listView.setOnItemClickListener(this);

        registerFab = (FloatingActionButton)rootView.findViewById(R.id.fabRegister);
        registerFab.setOnClickListener(this);

        // Fills the list and sets the button visibility at once, since no content change may ever
        // arrive to do it.
        updateDisplay();

        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        StaffDetail staffDetail = StaffRepository.getCurrentStaffDetail();
        StaffDetail selectedStaff = new StaffDetail((Staff)parent.getItemAtPosition(position));

        // && binds tighter than ||, so this reads admin OR (manager AND target not admin). An
        // admin opens anyone, and a manager opens anyone but an admin. With no current staff or
        // neither role, the tap does nothing; for example, a manager tapping an admin row gets
        // false.
        if (staffDetail != null && (staffDetail.hasRole("admin")
            || staffDetail.hasRole("manager") && !selectedStaff.hasRole("admin"))) {
            Intent intent = new Intent(getActivity(), StaffProfileActivity.class);
            intent.putExtra("titleId", R.string.titleEditStaffProfile);
            intent.putExtra("staffId", selectedStaff.getStaffId());
            startActivityForResult(intent, 0);
        }
    }

    private void updateDisplay() {
        StaffDetail staffDetail = StaffRepository.getCurrentStaffDetail();
        // A null current staff counts as having no rights, which hides the register button.
        boolean canManageStaffs = staffDetail != null
            && (staffDetail.hasRole("admin") || staffDetail.hasRole("manager"));

        // The adapter's list is replaced wholesale, and notifyDataSetChanged makes the ListView
        // redraw from it.
        staffAdapter.staffs = StaffRepository.getActiveStaffs();
        staffAdapter.notifyDataSetChanged();

        registerFab.setVisibility(!canManageStaffs ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(getActivity(), StaffProfileActivity.class);
        // Opens the same activity as an item tap, but with the new-staff title and no "staffId"
        // extra.
        intent.putExtra("titleId", R.string.titleNewStaff);
        startActivityForResult(intent, 0);
    }

}
