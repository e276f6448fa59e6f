/*
 * Lists edition items, one row each with the serial, the supplier's name and, when showImportPrice
 * is set, the import price formatted as currency. Rows are recycled through a holder kept in each
 * view's tag.
 */
package org.jalvonia.app.viewadapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import org.jalvonia.app.R;
import org.jalvonia.app.models.dao.EditionItem;
import org.jalvonia.app.models.dao.Supplier;
import org.jalvonia.app.utilities.Utils;

public class EditionItemInventoryAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<EditionItem> editionItems;
    /**
     * Read at bind time, so after changing it the list needs notifyDataSetChanged to redraw
     * existing rows.
     */
    public boolean showImportPrice;

    public EditionItemInventoryAdapter(Activity activity, List<EditionItem> editionItems) {
        inflater = LayoutInflater.from(activity);
        this.editionItems = editionItems;
    }

    @Override
    public int getCount() {
        // A null list shows as empty.
        return editionItems == null ? 0 : editionItems.size();
    }

    @Override
    public Object getItem(int position) {
        return editionItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listview_row_edition_item_inventory, parent, false);

            viewHolder = new ViewHolder();
            viewHolder.serialText = (TextView) convertView.findViewById(R.id.txtSerial);
            viewHolder.supplierText = (TextView) convertView.findViewById(R.id.txtSupplier);
            viewHolder.importPriceText = (TextView) convertView.findViewById(R.id.txtImportPrice);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        EditionItem editionItem = (EditionItem) getItem(position);
        viewHolder.serialText.setText(editionItem.getSerial());

        Supplier supplier = editionItem.getSupplier();
        // A missing supplier shows as empty text, so a recycled row does not keep an earlier name.
        viewHolder.supplierText.setText(supplier == null ? "" : supplier.getName());

        // GONE collapses the price column when hidden. The text is written only when shown, and
        // every bind that shows it rewrites it.
        viewHolder.importPriceText.setVisibility(showImportPrice ? View.VISIBLE : View.GONE);
        if (showImportPrice) {
            viewHolder.importPriceText.setText(Utils.formatCurrency(editionItem.getImportPrice()));
        }

        return convertView;
    }

    private class ViewHolder {
        public TextView importPriceText;
        public TextView serialText;
        public TextView supplierText;
    }
}
