/*
 * Shows a dialog with a search field and a result list, filled by a delegate. Each query change or
 * submit replaces the list with delegate.searchItems(query), and tapping a result passes that
 * object to delegate.onItemSelected and closes the dialog. onCreate picks the delegate from the
 * target fragment first, then the hosting activity. The title comes from the titleId argument.
 */
package org.jalvonia.app.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.SearchView;

import java.util.List;

import org.jalvonia.app.R;

public class SearchItemDialogFragment extends DialogFragment implements
        View.OnClickListener,
        AdapterView.OnItemClickListener,
        SearchView.OnQueryTextListener {

    public interface ISearchItemDialogDelegate {
        List<? extends Object> searchItems(String query);
        void onItemSelected(Object item);
    }

    private SearchView searchView;
    private ListView listView;
    private ArrayAdapter<Object> adapter;

    public ISearchItemDialogDelegate delegate;
    private int titleId;

    public static SearchItemDialogFragment newInstance() {
        SearchItemDialogFragment fragment = new SearchItemDialogFragment();

        Bundle args = new Bundle();
        // newInstance always sets the edition-selection title; other titles need different
        // arguments.
        args.putInt("titleId", R.string.titleSelectEdition);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Defaults to -1 if the argument is missing.
        titleId = getArguments().getInt("titleId", -1);
        // The adapter is created here, before onCreateDialog, so the list can be bound to it as
        // soon as the view is inflated.
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1);

        Fragment targetFragment = getTargetFragment();
        // The target fragment wins over the activity; if neither implements the interface,
        // delegate keeps its current value, and with null, queries and selections do nothing.
        if (targetFragment != null && targetFragment instanceof ISearchItemDialogDelegate) {
            delegate = (ISearchItemDialogDelegate) targetFragment;
        } else if (getActivity() instanceof ISearchItemDialogDelegate) {
            delegate = (ISearchItemDialogDelegate) getActivity();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_fragment_search_item, null);

        searchView = (SearchView) view.findViewById(R.id.svSearch);
        searchView.setOnQueryTextListener(this);
        searchView.setOnClickListener(this);

        listView = (ListView) view.findViewById(R.id.lvItems);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        builder.setView(view)
                .setTitle(titleId);

        return builder.create();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Expanding on every start opens the search field each time the dialog is shown, without
        // needing a tap.
        expandSearchView();
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        filterItems(query);
        searchView.clearFocus();
        // Returning true marks the submit as handled; clearing focus takes the field out of
        // editing after the results are shown.
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        filterItems(newText);
        // Returning false leaves the SearchView's default handling in place after filtering.
        return false;
    }

    private void filterItems(String query) {
        if (delegate != null) {
            // Notification is switched off for clear and back on before addAll, so the list is
            // refreshed once with the new results instead of also showing an empty state.
            adapter.setNotifyOnChange(false);
            adapter.clear();
            adapter.setNotifyOnChange(true);

            adapter.addAll(delegate.searchItems(query));
        }
    }

    @Override
    public void onClick(View view) {
        expandSearchView();
    }

    private void expandSearchView() {
        // setIconified(false) is called only while the view is not activated, so repeated clicks
        // or starts do not expand it again.
        if (!searchView.isActivated()) {
            searchView.setIconified(false);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);

        if (delegate != null) {
            delegate.onItemSelected(item);
        }

        // The dialog closes on any tap, whether or not a delegate received the item.
        dismiss();
    }
}
