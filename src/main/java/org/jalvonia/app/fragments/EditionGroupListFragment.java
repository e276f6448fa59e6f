/*
 * Shows edition groups in a searchable list, and opens an edit dialog for a tapped row or for a
 * new entry from the floating button. Rows come from EditionGroupRepository.searchEditionGroups
 * into the editionGroups field, which the inner adapter reads. The adapter is wrapped in a
 * QuickReturnAdapter so the search view can move with scrolling. Each reload uses the query text
 * of the moment, whether it is triggered by typing, by submitting or by a change under the edition
 * group content URI.
 */
package org.jalvonia.app.fragments;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.felipecsl.quickreturn.library.AbsListViewQuickReturnAttacher;
import com.felipecsl.quickreturn.library.QuickReturnAttacher;
import com.felipecsl.quickreturn.library.QuickReturnTargetView;
import com.felipecsl.quickreturn.library.widget.QuickReturnAdapter;
import com.getbase.floatingactionbutton.FloatingActionButton;

import java.util.List;

import org.jalvonia.app.R;
import org.jalvonia.app.models.dao.EditionGroup;
import org.jalvonia.app.models.repositories.EditionGroupRepository;
import org.jalvonia.app.provider.contract.EditionGroupContract;

public class EditionGroupListFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, SearchView.OnQueryTextListener {

  private EditionGroupAdapter adapter;
  private ListView listView;

  private List<EditionGroup> editionGroups;
  private QuickReturnAdapter quickReturnAdapter;
  private QuickReturnAttacher quickReturnAttacher;
  private SearchView searchView;

  /**
   * Puts the title string resource under the "titleId" argument key; no other arguments are set.
   */
  public static EditionGroupListFragment newInstance() {
    EditionGroupListFragment frag = new EditionGroupListFragment();
    Bundle args = new Bundle();
    args.putInt("titleId", R.string.titleCategories);
    frag.setArguments(args);
    return frag;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The adapter and its wrapper are built once per fragment instance, before any view exists;
    // onCreateView then hands the wrapper to listView.
    adapter = new EditionGroupAdapter();
    quickReturnAdapter = new QuickReturnAdapter(adapter);
    // Passing true also reports changes to URIs below the contract URI; onDestroy removes the same
    // observer.
    getActivity().getContentResolver().registerContentObserver(EditionGroupContract.CONTENT_URI, true, contentObserver);
  }

  @Override
  protected final void onContentChanged(Uri uri) {
    super.onContentChanged(uri);
    // Keeps the active filter: the list is searched again with whatever the search view now shows,
    // not reset.
    loadEditionGroups(searchView.getQuery().toString());
  }

  @Override
  public void onDestroy() {
    getActivity().getContentResolver().unregisterContentObserver(contentObserver);
    super.onDestroy();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_edition_group_list, container, false);
    searchView = (SearchView) rootView.findViewById(R.id.svSearch);
    listView = (ListView) rootView.findViewById(R.id.lvContent);
    listView.setEmptyView(rootView.findViewById(R.id.txtEmpty));

    FloatingActionButton fab = (FloatingActionButton) rootView.findViewById(R.id.fabAddEditionGroup);
    fab.setOnClickListener(this);
    searchView.setOnQueryTextListener(this);
    searchView.setOnClickListener(this);

    // The footer is added before setAdapter, which older ListView versions require, and marked not
    // selectable so taps on it are not item clicks.
    listView.addFooterView(createFooterView(listView), null, false);
    listView.setAdapter(quickReturnAdapter);

    quickReturnAttacher = QuickReturnAttacher.forView(listView);
    // The search view is pinned to the top edge as the quick-return target, and item clicks are
    // registered on the attacher rather than on listView.
    quickReturnAttacher.addTargetView(searchView, QuickReturnTargetView.POSITION_TOP);
    ((AbsListViewQuickReturnAttacher) quickReturnAttacher).setOnItemClickListener(this);

    // The first load uses an empty query string.
    loadEditionGroups("");
    return rootView;
  }

  private void loadEditionGroups(String text) {
    // Replaces the list reference and then notifies, so the next layout sees the new results
    // through getCount and getItem.
    editionGroups = EditionGroupRepository.searchEditionGroups(text);
    adapter.notifyDataSetChanged();
  }

  @Override
  public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
    // The row id produced by getItemId is passed as the id of the group to edit.
    EditionGroupEditDialogFragment.newInstance(R.string.titleEditCategory, id).show(getFragmentManager(), null);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.svSearch:
        // Tapping the collapsed search view expands it for typing.
        if (!searchView.isActivated()) searchView.setIconified(false);
        break;
      case R.id.fabAddEditionGroup:
        // Opens the same dialog as an item click, with the new-category title and -1 in place of a
        // row id.
        EditionGroupEditDialogFragment.newInstance(R.string.titleNewCategory, -1L).show(getFragmentManager(), null);
        break;
    }
  }

  @Override
  public boolean onQueryTextSubmit(String query) {
    loadEditionGroups(query);
    // Focus leaves the search field after a submit; returning false leaves the SearchView's
    // default submit handling in place.
    searchView.clearFocus();
    return false;
  }

  @Override
  public boolean onQueryTextChange(String newText) {
    // Filters on every keystroke, so each change runs a new repository search.
    loadEditionGroups(newText);
    return false;
  }

  private class EditionGroupAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    public EditionGroupAdapter() {
      inflater = LayoutInflater.from(getActivity());
    }

    @Override
    public int getCount() {
      // A null list, before the first load, counts as empty.
      return editionGroups == null ? 0 : editionGroups.size();
    }

    @Override
    public Object getItem(int i) {
      return editionGroups.get(i);
    }

    @Override
    public long getItemId(int i) {
      // Reads the group one position before i: for i = 1 it returns the first group's id, while
      // position 0 or any position past the count returns -1.
      return i > 0 && i <= getCount() ? editionGroups.get(i - 1).getEditionGroupId() : -1L;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
      ViewHolder viewHolder;
      if (convertView == null) {
        convertView = inflater.inflate(R.layout.listview_row_edition_group, viewGroup, false);
        viewHolder = new ViewHolder();
        viewHolder.layout = (LinearLayout) convertView.findViewById(R.id.llGroupView);
        viewHolder.nameText = (TextView) convertView.findViewById(R.id.txtItemName);
        convertView.setTag(viewHolder);
      } else {
        viewHolder = (ViewHolder) convertView.getTag();
      }

      EditionGroup category = (EditionGroup) getItem(i);
      // Only the last row is marked selected; with 5 groups, only position 4.
      viewHolder.layout.setSelected(i == getCount() - 1);
      viewHolder.nameText.setText(category.getName());

      return convertView;
    }

    /**
     * Kept in each row's tag so recycled rows skip findViewById.
     */
    private class ViewHolder {
      public LinearLayout layout;
      public TextView nameText;
    }
  }
}
