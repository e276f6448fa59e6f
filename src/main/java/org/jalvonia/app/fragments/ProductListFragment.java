/*
 * Lists editions matching the search text, lets the user type selling prices directly into the
 * rows, and sends the edited prices as one batch. The query from the search view flows through
 * `loadEditions` into the `editions` field, which `ProductAdapter` reads through the wrapping
 * `QuickReturnAdapter`. Each row's `EditionPriceTextWatcher` writes typed prices into
 * `productPrices`, keyed by edition id. `getView` shows those pending prices in place of the
 * stored active price, `updatePrices` sends them, and instance state keeps them across recreation.
 * Floating buttons open the product editor, send price updates, or copy a chosen CSV file into the
 * cache for an import task; results of both tasks return as events and are shown as toasts.
 */
package org.jalvonia.app.fragments;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.felipecsl.quickreturn.library.AbsListViewQuickReturnAttacher;
import com.felipecsl.quickreturn.library.QuickReturnAttacher;
import com.felipecsl.quickreturn.library.QuickReturnTargetView;
import com.felipecsl.quickreturn.library.widget.QuickReturnAdapter;
import com.getbase.floatingactionbutton.FloatingActionButton;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jalvonia.app.R;
import org.jalvonia.app.activities.ProductEditActivity;
import org.jalvonia.app.listeners.Events;
import org.jalvonia.app.models.dao.Edition;
import org.jalvonia.app.models.dao.EditionDetail;
import org.jalvonia.app.models.dao.PriceDetail;
import org.jalvonia.app.models.repositories.EditionRepository;
import org.jalvonia.app.models.support.ProductPrice;
import org.jalvonia.app.provider.contract.EditionContract;
import org.jalvonia.app.provider.contract.EditionDetailContract;
import org.jalvonia.app.provider.contract.PriceDetailContract;
import org.jalvonia.app.syncs.SyncUtils;
import org.jalvonia.app.utilities.EventBusUtils;
import org.jalvonia.app.utilities.ToastUtils;
import org.jalvonia.app.utilities.Utils;

public class ProductListFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, SearchView.OnQueryTextListener {

    //<editor-fold desc="Variables">
    private SearchView searchView;
    private QuickReturnAdapter quickReturnAdapter;
    private QuickReturnAttacher quickReturnAttacher;
    /**
     * Replaced as a whole by `loadEditions` and null until the first load, hence the null check in
     * `getCount`.
     */
    private List<Edition> editions;
    private ProductAdapter productAdapter;
    private ListView listView;
    /**
     * Pending price edits by edition id. A null value is an entry whose text parsed to null, and
     * `updatePrices` refuses to send while any such entry exists.
     */
    private Map<Long, BigDecimal> productPrices = new HashMap<>();
    //</editor-fold>

    //<editor-fold desc="Methods">
    //<editor-fold desc="Overrides">
    public static ProductListFragment newInstance() {
        return new ProductListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusUtils.register(this);
        ContentResolver resolver = getActivity().getContentResolver();
        // Observing editions, price details and edition details means a change to any of the three
        // reloads the list with the current query.
        resolver.registerContentObserver(EditionContract.CONTENT_URI, true, contentObserver);
        resolver.registerContentObserver(PriceDetailContract.CONTENT_URI, true, contentObserver);
        resolver.registerContentObserver(EditionDetailContract.CONTENT_URI, true, contentObserver);
        productAdapter = new ProductAdapter();
        quickReturnAdapter = new QuickReturnAdapter(productAdapter);
    }

    @Override
    protected final void onContentChanged(Uri uri) {
        super.onContentChanged(uri);
        // Reuses the current search text so a content change keeps the list filtered.
        loadEditions(searchView.getQuery().toString());
    }

    @Override
    public void onDestroy() {
        EventBusUtils.unregister(this);
        getActivity().getContentResolver().unregisterContentObserver(contentObserver);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product_list, container, false);
        searchView = (SearchView) view.findViewById(R.id.svSearch);
        listView = (ListView) view.findViewById(R.id.lvBaseListView);
        View txtEmpty = view.findViewById(R.id.txtEmpty);
        FloatingActionButton fabAddProduct = (FloatingActionButton) view.findViewById(R.id.fabAddProduct);
        FloatingActionButton fabUpdatePrice = (FloatingActionButton) view.findViewById(R.id.fabUpdatePrice);
        FloatingActionButton fabImportCSV = (FloatingActionButton) view.findViewById(R.id.fabImportCSV);
        listView.setEmptyView(txtEmpty);
        fabAddProduct.setOnClickListener(this);
        fabUpdatePrice.setOnClickListener(this);
        fabImportCSV.setOnClickListener(this);
        searchView.setOnQueryTextListener(this);
        searchView.setOnClickListener(this);
        listView.addFooterView(createFooterView(listView), null, false);
        listView.setAdapter(quickReturnAdapter);
        // The search view hides and returns as the list scrolls, and item clicks are registered
        // through the attacher rather than on the list directly.
        quickReturnAttacher = QuickReturnAttacher.forView(listView);
        quickReturnAttacher.addTargetView(searchView, QuickReturnTargetView.POSITION_TOP);
        ((AbsListViewQuickReturnAttacher) quickReturnAttacher).setOnItemClickListener(this);
        loadEditions("");
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState == null) return;
        // Restores pending price edits so typed prices survive recreation.
        ArrayList<ProductPrice> productPrices = savedInstanceState.getParcelableArrayList("productPrices");
        for (ProductPrice price : productPrices)
            ProductListFragment.this.productPrices.put(price.productId, price.sellingPrice);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        ArrayList<ProductPrice> productPrices = new ArrayList<>();
        // The map is flattened into `ProductPrice` parcelables because a `Bundle` cannot hold the
        // map directly; entries with null prices are kept.
        Set<Long> editionIds = this.productPrices.keySet();
        for (Long editionId : editionIds)
            productPrices.add(new ProductPrice(editionId, this.productPrices.get(editionId)));
        outState.putParcelableArrayList("productPrices", productPrices);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.svSearch) {
            // Tapping the collapsed search view expands it.
            if (!searchView.isActivated())
                searchView.setIconified(false);
        } else if (id == R.id.fabAddProduct) {
            Intent intent = new Intent(getActivity(), ProductEditActivity.class);
            intent.putExtra("titleId", R.string.titleNewProduct);
            // Request code 0 is not handled in `onActivityResult`; the list refreshes through the
            // content observer instead.
            startActivityForResult(intent, 0);
        } else if (id == R.id.fabUpdatePrice) {
            updatePrices();
        } else if (id == R.id.fabImportCSV) {
            String sTitle = getString(R.string.titleSelectCSVFile);
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.setType("text/csv");
            // Request code 5 is matched in `onActivityResult` to start the import.
            startActivityForResult(Intent.createChooser(intent, sTitle), 5);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == 5) {
            if (resultCode == Activity.RESULT_OK) {
                InputStream in = null;
                FileOutputStream out = null;
                Uri csvFileUri = intent.getData();
                // This initial path is replaced by the cache path once the stream opens, and every
                // failure path returns before the import is requested.
                String filePath = csvFileUri.getPath();
                try {
                    //--get the selected file
                    in = getActivity().getContentResolver().openInputStream(csvFileUri);

                    //--copy the file to cache directory
                    filePath = getActivity().getCacheDir() + "/products.csv";
                    // The selected content is copied into one fixed cache file so the import task
                    // gets a plain file path; each import overwrites the previous copy.
                    out = new FileOutputStream(filePath);
                    byte[] buf = new byte[1024];
                    int len;
                    while ((len = in.read(buf)) != -1) {
                        // Only the `len` bytes actually read are written, so a final partial chunk
                        // is not padded.
                        out.write(buf, 0, len);
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    ToastUtils.showToastRes(R.string.msgImportNewProductsFailed);
                    return;
                } catch (IOException e) {
                    e.printStackTrace();
                    ToastUtils.showToastRes(R.string.msgImportNewProductsFailed);
                    return;
                } finally {
                    // Both streams are closed whether the copy succeeded or not; errors while
                    // closing are only logged.
                    if (in != null) try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (out != null) try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                //--request the import
                SyncUtils.getInstance().requestTaskSync(4609, filePath);
            }
        }
    }
    //</editor-fold>

    //<editor-fold desc="Search Text Events">
    @Override
    public boolean onQueryTextSubmit(String query) {
        loadEditions(query);
        searchView.clearFocus();
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Filters on every keystroke, not just on submit.
        loadEditions(newText);
        return false;
    }
    //</editor-fold>

    //<editor-fold desc="List Item Events">
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // `getItemId` returns -1 for positions beyond the editions, so those clicks are ignored.
        if (id != -1) {
            Intent intent = new Intent(getActivity(), ProductEditActivity.class);
            intent.putExtra("titleId", R.string.titleEditProduct);
            intent.putExtra("editionId", id);
            startActivityForResult(intent, 0);
        }
    }
    //</editor-fold>

    //<editor-fold desc="Events">
    public void onEvent(Events.UpdateProductPricesFinishedEvent event) {
        if (event.success) {
            // After a successful update the pending edits are dropped, and rows fall back to the
            // stored active price.
            productPrices.clear();
            ToastUtils.showToastRes(R.string.msgUpdateProductPricesSucceeded);
        } else {
            ToastUtils.showToastRes(R.string.msgUpdateProductPricesFailed);
        }
    }

    public void onEvent(Events.ImportCSVFinishedEvent event) {
        if (event.success) {
            ToastUtils.showToastRes(R.string.msgImportNewProductsSucceeded);
        } else {
            ToastUtils.showToastRes(R.string.msgImportNewProductsFailed);
        }
    }
    //</editor-fold>

    //<editor-fold desc="Helpers">
    private void updatePrices() {
        boolean cont = true;
        // For example, with pending entries {7: 12.50, 9: null}, edition 9's name is listed in a
        // sticky toast and nothing is sent. With {7: 12.50} alone, one `ProductPrice` goes out
        // with task 4868. An empty map shows the no-changes toast.
        if (productPrices.size() > 0) {
            StringBuilder builder = new StringBuilder();
            Set<Long> editionIds = productPrices.keySet();
            for (Long editionId : editionIds)
                if (productPrices.get(editionId) == null)
                    builder.append("- ").append(EditionRepository.getEditionById(editionId).getName()).append("\n");
            if (builder.length() > 0) {
                cont = false;
                ToastUtils.showStickyToastFormat(R.string.msgPleaseEnterPricesForTheFollowingProducts, builder.toString());
            }
            if (cont) {
                List<ProductPrice> productPrices = new ArrayList<>();
                for (Long editionId : editionIds)
                    productPrices.add(new ProductPrice(editionId, this.productPrices.get(editionId)));
                SyncUtils.getInstance().requestTaskSync(4868, productPrices);
                return;
            }
        }
        // Here `cont` is still true only when the map was empty, because the non-empty paths
        // either return or clear it.
        if (cont)
            ToastUtils.showToastRes(R.string.msgThereAreNoPriceChangesToUpdate);
    }

    private void loadEditions(String search) {
        editions = EditionRepository.searchEditions(search);
        // The adapter reads `editions` directly, so notifying after the reassignment is enough to
        // redraw.
        productAdapter.notifyDataSetChanged();
    }
    //</editor-fold>
    //</editor-fold>

    //<editor-fold desc="Classes">
    private class ProductAdapter extends BaseAdapter {

        private LayoutInflater inflater;

        public ProductAdapter() {
            inflater = LayoutInflater.from(getActivity());
        }

        @Override
        public int getCount() {
            return editions == null ? 0 : editions.size();
        }

        @Override
        public Object getItem(int position) {
            return editions.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions at or past the count yield -1. For example, with a count of 3, position 3
            // gives -1.
            return (getCount() - 1) < position ? -1 : editions.get(position).getEditionId();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            final long editionId;
            final View rowView;
            if (convertView == null) {
                rowView = inflater.inflate(R.layout.listview_row_simple_item, parent, false);
                holder = new ViewHolder();
                holder.groupView = (LinearLayout) rowView.findViewById(R.id.llGroupView);
                holder.nameView = (TextView) rowView.findViewById(R.id.txtItemName);
                holder.priceInput = (EditText) rowView.findViewById(R.id.eTxtPrice);
                holder.currencyView = (TextView) rowView.findViewById(R.id.txtCurrency);
                // Each new row gets one watcher attached for its whole life; recycled rows reuse
                // it and only retarget its `editionId`.
                holder.priceWatcher = new EditionPriceTextWatcher();
                holder.priceInput.addTextChangedListener(holder.priceWatcher);
                rowView.setTag(holder);
            } else {
                rowView = convertView;
                holder = (ViewHolder) rowView.getTag();
            }
            Edition edition = (Edition) getItem(position);
            editionId = edition.getEditionId();
            // Disarms the watcher before `setText`, so filling a recycled row does not record the
            // displayed price under either edition; it is re-armed at the end.
            holder.priceWatcher.editionId = -1;
            // Only the last row's group view is put in the selected state.
            holder.groupView.setSelected(position == (getCount() - 1));
            holder.nameView.setText(edition.getName());
            // A pending edit takes precedence over the stored active price; if there is neither,
            // null is passed to `toPlainString`.
            BigDecimal price = productPrices.get(editionId);
            if (price == null) {
                EditionDetail detail = edition.getEditionDetail();
                if (detail != null) {
                    PriceDetail activePrice = detail.getActivePriceDetail();
                    price = activePrice == null ? null : activePrice.getSellingPrice();
                }
            }
            holder.priceInput.setText(Utils.toPlainString(price));
            holder.currencyView.setText(Utils.getCurrencySymbol());
            holder.priceWatcher.editionId = editionId;
            // Forwards taps on the row to the list's item click with the edition id as the id, so
            // `onItemClick` opens the editor for that edition.
            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listView.performItemClick(rowView, position, editionId);
                }
            });
            return rowView;
        }

        private class ViewHolder {
            public LinearLayout groupView;
            public TextView nameView;
            public EditText priceInput;
            public TextView currencyView;
            public EditionPriceTextWatcher priceWatcher;
        }

        private class EditionPriceTextWatcher implements TextWatcher {
            /**
             * -1 means the watcher is disarmed and `afterTextChanged` records nothing.
             */
            long editionId = -1;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (editionId != -1) {
                    BigDecimal price = Utils.parseBigDecimal(s.toString());
                    // Every edit adds or replaces an entry, even retyping the stored value, so
                    // `updatePrices` sends every row the user touched.
                    productPrices.put(editionId, price);
                }
            }
        }
    }
    //</editor-fold>
}
