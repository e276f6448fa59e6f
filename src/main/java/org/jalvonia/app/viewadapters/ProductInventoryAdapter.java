/*
 * Lists per-edition inventory, one row each with the edition's name, its stock quantity and its
 * sold quantity. The last row's layout is marked selected, and views are reused through a holder
 * kept in the row tag.
 */
package org.jalvonia.app.viewadapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import org.jalvonia.app.R;
import org.jalvonia.app.models.dao.Edition;
import org.jalvonia.app.models.dao.EditionInventory;

public class ProductInventoryAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Held by reference, so changes to the caller's list show once the list view is told to
     * refresh.
     */
    private List<EditionInventory> inventories;

    public ProductInventoryAdapter(Activity activity, List<EditionInventory> inventories) {
        inflater = LayoutInflater.from(activity);
        this.inventories = inventories;
    }

    @Override
    public int getCount() {
        // Counts the list given to the constructor directly, so that list must be non-null.
        return inventories.size();
    }

    @Override
    public Object getItem(int position) {
        return inventories.get(position);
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
            convertView = inflater.inflate(R.layout.listview_row_edition_inventory, parent, false);

            viewHolder = new ViewHolder();
            viewHolder.groupLayout = (LinearLayout) convertView.findViewById(R.id.llGroupView);
            viewHolder.fullProductNameText = (TextView) convertView.findViewById(R.id.txtFullProductName);
            viewHolder.stockQuantityText = (TextView) convertView.findViewById(R.id.txtStockQuantity);
            viewHolder.soldQuantityText = (TextView) convertView.findViewById(R.id.txtSoldQuantity);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Only the last row is marked selected; with 5 rows that is position 4.
        viewHolder.groupLayout.setSelected(position == getCount() - 1);
        EditionInventory inventory = (EditionInventory) getItem(position);
        Edition edition = inventory.getEdition();

        // A missing edition shows an empty name, so a recycled row does not keep an older one.
        viewHolder.fullProductNameText.setText(edition == null ? "" : edition.getName());
        // Both quantities are written as plain text through String.valueOf, with no currency or
        // unit formatting.
        viewHolder.stockQuantityText.setText(String.valueOf(inventory.getStockQuantity()));
        viewHolder.soldQuantityText.setText(String.valueOf(inventory.getSoldQuantity()));

        return convertView;
    }

    private class ViewHolder {
        public LinearLayout groupLayout;
        public TextView fullProductNameText;
        public TextView stockQuantityText;
        public TextView soldQuantityText;
    }
}
