/*
 * A compound view that inflates an inventory layout into itself, holding a list and an
 * import-price label. Callers supply the list adapter and can show or hide the price label. Every
 * constructor runs setup, so both child fields are set before either setter is called.
 */
package org.jalvonia.app.forms;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.jalvonia.app.R;
import org.jalvonia.app.viewadapters.EditionItemInventoryAdapter;

public class ProductItemInventoryForm extends LinearLayout {
    private TextView importPriceView;
    private ListView contentList;

    public ProductItemInventoryForm(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup(context);
    }

    public ProductItemInventoryForm(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context);
    }

    public ProductItemInventoryForm(Context context) {
        super(context);
        setup(context);
    }

    private void setup(Context context) {
        LayoutInflater li = LayoutInflater.from(context);
        // attachToRoot is true, so this returns this view itself, and the lookups below search the
        // freshly inflated children.
        View frmView = li.inflate(R.layout.layout_product_item_inventory, ProductItemInventoryForm.this, true);

        contentList = (ListView) frmView.findViewById(R.id.lvContent);
        importPriceView = (TextView) frmView.findViewById(R.id.txtImportPrice);
    }

    public void setAdapter(EditionItemInventoryAdapter adapter) {
        contentList.setAdapter(adapter);
    }

    /**
     * Takes the View visibility constants, such as VISIBLE or GONE.
     */
    public void setImportPriceVisibility(int visibility) {
        importPriceView.setVisibility(visibility);
    }
}
