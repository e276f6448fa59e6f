/*
 * Shows a read-only list of order lines, each row with a 1-based index, image, name, optional
 * serial, unit price, "× quantity" and line total. Lines that are CartOrderLine instances are
 * drawn as gold-warranty entries named after their edition; other lines show the edition's own
 * image and name. setOrderLines copies the lines into the adapter's own list and refreshes the
 * view.
 */
package org.jalvonia.app.viewadapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.jalvonia.app.R;
import org.jalvonia.app.models.dao.CartOrderLine;
import org.jalvonia.app.models.dao.Edition;
import org.jalvonia.app.models.dao.EditionDetail;
import org.jalvonia.app.models.dao.EditionImage;
import org.jalvonia.app.models.dao.EditionItem;
import org.jalvonia.app.models.dao.OrderLine;
import org.jalvonia.app.utilities.ImageUtils;
import org.jalvonia.app.utilities.Utils;

public class OrderLineAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<OrderLine> orderLines;

    public OrderLineAdapter(Activity activity) {
        inflater = LayoutInflater.from(activity);
        // Starts with no list, which getCount reports as zero rows until setOrderLines is called.
        orderLines = null;
    }

    public final void setOrderLines(List<OrderLine> orderLines) {
        // The internal list is created on the first call and reused afterwards, emptied before
        // refilling, so the caller's list is never held.
        if (this.orderLines == null) {
            this.orderLines = new ArrayList<OrderLine>();
        } else {
            this.orderLines.clear();
        }

        // Null input leaves the list empty rather than failing.
        if(orderLines != null) {
            for (OrderLine orderLine : orderLines) {
                this.orderLines.add(orderLine);
            }
        }

        // Tells the list view to redraw from the copied lines.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return orderLines == null ? 0 : orderLines.size();
    }

    @Override
    public Object getItem(int position) {
        return orderLines.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listview_row_order_line, parent, false);

            viewHolder = new ViewHolder();
            viewHolder.groupLayout = (LinearLayout) convertView.findViewById(R.id.llGroupView);
            viewHolder.indexText = (TextView) convertView.findViewById(R.id.cTxtIndex);
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.ivImage);
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.txtName);

            viewHolder.serialLayout = (LinearLayout) convertView.findViewById(R.id.llSerial);
            viewHolder.serialText = (TextView) convertView.findViewById(R.id.txtSerial);

            viewHolder.priceText = (TextView) convertView.findViewById(R.id.txtPrice);
            viewHolder.quantityText = (TextView) convertView.findViewById(R.id.txtQuantity);
            viewHolder.priceTotalText = (TextView) convertView.findViewById(R.id.txtPriceTotal);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        OrderLine orderLine = orderLines.get(position);
        // Here the first row, not the last, is marked selected.
        viewHolder.groupLayout.setSelected(position == 0);
        viewHolder.indexText.setText(String.valueOf(position + 1));

        BigDecimal price = orderLine.getPrice();
        BigDecimal priceTotal = orderLine.getPriceTotal();

        viewHolder.priceText.setText(Utils.formatCurrency(price));
        // With a quantity of 3 this shows " × 3".
        viewHolder.quantityText.setText(" × " + String.valueOf(orderLine.getQuantity()));
        viewHolder.priceTotalText.setText(Utils.formatCurrency(priceTotal));

        Edition edition = orderLine.getEdition();
        EditionItem editionItem = orderLine.getEditionItem();
        // CartOrderLine rows use a fixed drawable and the gold-warranty string filled with the
        // edition name, or with an empty name when the edition is missing.
        if (orderLine instanceof CartOrderLine) {
            viewHolder.imageView.setImageResource(R.drawable.gold_warranty);
            viewHolder.nameText.setText(Utils.getString(R.string.goldWarranty, edition != null ? edition.getName() : ""));
            // In this branch the serial section is always visible, and it is left empty when no
            // item is linked.
            viewHolder.serialLayout.setVisibility(View.VISIBLE);
            viewHolder.serialText.setText(editionItem != null ? editionItem.getSerial() : "");
        } else {
            viewHolder.serialText.setText(editionItem != null ? editionItem.getSerial() : "");

            if (edition != null) {
                EditionDetail editionDetail = edition.getEditionDetail();
                EditionImage editionImage = edition.getPrimaryImage();
                // Without a primary image, the first image in the edition's image list is used. An
                // empty list leaves the image null, and a null URL goes to the image loader.
                if (editionImage == null) {
                    List<EditionImage> editionImages = edition.getEditionImageList();
                    if (editionImages.size() > 0) {
                        editionImage = editionImages.get(0);
                    }
                }

                String imageUrl = editionImage == null ? null : editionImage.getImageUrl();
                ImageUtils.getInstance().displayStationImage(imageUrl, viewHolder.imageView);
                viewHolder.nameText.setText(edition.getName());
                // INVISIBLE rather than GONE keeps the row's layout fixed whether or not a serial
                // is shown.
                viewHolder.serialLayout.setVisibility(editionDetail != null
                        && Utils.isTrue(editionDetail.getHasSerial()) ? View.VISIBLE : View.INVISIBLE);
            } else {
                // A recycled row must not keep the product of the line it showed before.
                ImageUtils.getInstance().displayStationImage(null, viewHolder.imageView);
                viewHolder.nameText.setText("");
                viewHolder.serialLayout.setVisibility(View.INVISIBLE);
            }
        }

        return convertView;
    }

    private class ViewHolder {
        LinearLayout groupLayout;
        TextView indexText;
        ImageView imageView;
        TextView nameText;

        LinearLayout serialLayout;
        TextView serialText;

        TextView priceText;
        TextView quantityText;
        TextView priceTotalText;
    }
}
