/*
 * Drives a two-group expandable list for building a sale: group 0 is a header with the cart's item
 * count and amount, and its children are the cart's order lines. Group 1 is a search header whose
 * children are the editions passed in. Group and child types equal the group position, so a
 * recycled row always comes back with the matching holder class in its tag. Quantity buttons open
 * a number picker through an event, and a picked number updates the line, then the cart amount,
 * then quantityChangeListener. Typed search text goes to queryTextChangeListener.
 */
package org.jalvonia.app.viewadapters;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;

import java.math.BigDecimal;
import java.util.List;

import org.jalvonia.app.R;
import org.jalvonia.app.application.MBApplication;
import org.jalvonia.app.fragments.NumberPickerDialogFragment;
import org.jalvonia.app.listeners.Events;
import org.jalvonia.app.listeners.OnSelectedNumberChangeListener;
import org.jalvonia.app.models.dao.Cart;
import org.jalvonia.app.models.dao.CartOrderLine;
import org.jalvonia.app.models.dao.Edition;
import org.jalvonia.app.models.dao.EditionDetail;
import org.jalvonia.app.models.dao.EditionImage;
import org.jalvonia.app.models.dao.EditionItem;
import org.jalvonia.app.models.dao.Model;
import org.jalvonia.app.models.dao.PriceDetail;
import org.jalvonia.app.models.repositories.EditionImageRepository;
import org.jalvonia.app.utilities.ConfigurationUtils;
import org.jalvonia.app.utilities.EventBusUtils;
import org.jalvonia.app.utilities.ImageUtils;
import org.jalvonia.app.utilities.Utils;

public class CartAdapter extends BaseExpandableListAdapter implements View.OnClickListener, SearchView.OnQueryTextListener {
    private LayoutInflater inflater;
    private Cart cart;
    private List<Edition> editions;
    /**
     * Told of each search text change; may be null, in which case changes go nowhere.
     */
    public OnEditionQueryTextChangeListener queryTextChangeListener;
    /**
     * Called after a picked quantity has been applied and the totals recalculated; may be null.
     */
    public OnQuantityOrderLineChangeListener quantityChangeListener;
    /**
     * Text put back into the search field each time group 1 is bound, so it survives the header
     * row being recreated or recycled.
     */
    public String searchQuery;

    /**
     * The cart and the editions list are held by reference, not copied. The editions list may be
     * null, which shows group 1 with no children.
     */
    public CartAdapter(Activity activity, Cart cart, List<Edition> editions) {
        inflater = LayoutInflater.from(activity);
        this.cart = cart;
        this.editions = editions;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Child type follows the group, so group 0 indexes the cart's order lines and group 1
        // indexes the editions, both by childPosition.
        int childType = getChildType(groupPosition, childPosition);
        return childType == 0 ? cart.getOrderLines().get(childPosition) : editions.get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Only edition rows get a real id, the edition's id; every order-line row reports -1, and
        // hasStableIds returns false.
        return groupPosition != 1 ? -1 : editions.get(childPosition).getEditionId();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        int groupType = getGroupType(groupPosition);
        // A null editions list counts as zero search results rather than failing.
        return groupType == 0 ? cart.getOrderLineCount()
                : (editions == null ? 0 : editions.size());
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        // Any group other than 0 is treated as the edition group, matching getGroupType.
        return groupPosition == 0 ? 0 : 1;
    }

    @Override
    public int getChildTypeCount() {
        // Two child layouts, order-line rows and edition rows. This must cover every value
        // getChildType returns so the list recycles a row only into its own type.
        return 2;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        int childType = getChildType(groupPosition, childPosition);
        if (childType == 0) {
            OrderLineChildHolder orderLineChildHolder;
            if (convertView == null) {
                // Inflated without attaching to parent; the list view adds the row itself.
                convertView = inflater.inflate(R.layout.listview_row_cart_orderline, parent, false);

                orderLineChildHolder = new OrderLineChildHolder();
                orderLineChildHolder.groupLayout = (LinearLayout) convertView.findViewById(R.id.llGroupView);
                orderLineChildHolder.indexText = (TextView) convertView.findViewById(R.id.cTxtIndex);
                orderLineChildHolder.nameText = (TextView) convertView.findViewById(R.id.txtName);
                orderLineChildHolder.priceText = (TextView) convertView.findViewById(R.id.txtPrice);

                orderLineChildHolder.serialLayout = (LinearLayout) convertView.findViewById(R.id.llSerial);
                orderLineChildHolder.serialText = (TextView) convertView.findViewById(R.id.txtSerial);

                orderLineChildHolder.quantityButton = (Button) convertView.findViewById(R.id.btnQuantity);
                orderLineChildHolder.priceTotalText = (TextView) convertView.findViewById(R.id.txtPriceTotal);
                // One click listener per recycled row; only its position changes on each bind.
                orderLineChildHolder.quantityClickListener = new OnClickToOrderLineQuantityListener();

                convertView.setTag(orderLineChildHolder);
            } else {
                orderLineChildHolder = (OrderLineChildHolder) convertView.getTag();
            }

            CartOrderLine orderLine = (CartOrderLine) getChild(groupPosition, childPosition);
            // Only the last child of the group is marked selected, which lets its layout be styled
            // differently.
            orderLineChildHolder.groupLayout.setSelected(isLastChild);
            // Rows are numbered from 1 for display, so child 0 shows "1".
            orderLineChildHolder.indexText.setText(String.valueOf(childPosition + 1));

            BigDecimal price = orderLine.getPrice();
            BigDecimal priceTotal = orderLine.getPriceTotal();

            orderLineChildHolder.priceText.setText(Utils.formatCurrency(price));
            orderLineChildHolder.quantityButton.setText(String.valueOf(orderLine.getQuantity()));
            // The position is updated on every bind, so a click on a recycled row acts on the line
            // it now shows, not the one it showed before.
            orderLineChildHolder.quantityClickListener.mPosition = childPosition;
            orderLineChildHolder.quantityButton.setOnClickListener(orderLineChildHolder.quantityClickListener);
            orderLineChildHolder.priceTotalText.setText(Utils.formatCurrency(priceTotal));

            Edition edition = orderLine.getEdition();
            EditionDetail editionDetail = (edition == null ? null : edition.getEditionDetail());
            EditionItem editionItem = orderLine.getEditionItem();
            // Lines for editions with a serial cannot change quantity from this row. A line whose
            // edition or detail is missing counts as one without a serial.
            orderLineChildHolder.quantityButton.setEnabled(editionDetail == null
                    || !Utils.isTrue(editionDetail.getHasSerial()));
            // Set to an empty string when there is no item, so a recycled row does not keep an
            // earlier serial.
            orderLineChildHolder.serialText.setText(editionItem != null ? editionItem.getSerial() : "");

            if (edition != null) {
                orderLineChildHolder.nameText.setText(edition.getName());
                // The serial section uses INVISIBLE rather than GONE, keeping the row's layout the
                // same whether or not a serial is shown.
                orderLineChildHolder.serialLayout.setVisibility(editionDetail != null
                        && Utils.isTrue(editionDetail.getHasSerial()) ? View.VISIBLE : View.INVISIBLE);
            }
        } else {
            ViewChildHolder viewChildHolder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.elv_child_product, parent, false);

                viewChildHolder = new ViewChildHolder();
                viewChildHolder.groupLayout = (LinearLayout) convertView.findViewById(R.id.llGroupView);
                viewChildHolder.productImage = (ImageView) convertView.findViewById(R.id.productImage);
                viewChildHolder.brandNameText = (TextView) convertView.findViewById(R.id.txtBrandName);
                viewChildHolder.stockStatusText = (TextView) convertView.findViewById(R.id.txtStockStatus);
                viewChildHolder.productNameText = (TextView) convertView.findViewById(R.id.productName);
                viewChildHolder.productPriceText = (TextView) convertView.findViewById(R.id.productPrice);

                convertView.setTag(viewChildHolder);
            } else {
                viewChildHolder = (ViewChildHolder) convertView.getTag();
            }

            viewChildHolder.groupLayout.setSelected(isLastChild);
            // Read on every bind, so a change to the inventory setting shows as rows are redrawn.
            boolean inventory = ConfigurationUtils.isInventoryManagement();
            Edition edition = (Edition) getChild(groupPosition, childPosition);
            EditionDetail editionDetail = edition.getEditionDetail();
            EditionImage editionImage = edition.getPrimaryImage();
            // Falls back to a repository lookup by edition id when no primary image is attached.
            // If that also finds nothing, a null URL goes to the image loader.
            if (editionImage == null) {
                editionImage = EditionImageRepository.findEditionImageByEditionId(edition.getEditionId());
            }

            Model model = edition.getModel();
            PriceDetail priceDetail = editionDetail != null ? editionDetail.getActivePriceDetail() : null;
            ImageUtils.getInstance().displayStationImage(editionImage != null ? editionImage.getImageUrl() : null,
                    viewChildHolder.productImage);
            // The brand (model name) is shown only under inventory management.
            viewChildHolder.brandNameText.setVisibility(inventory ? View.VISIBLE : View.GONE);
            viewChildHolder.brandNameText.setText(model != null ? model.getName() : "");
            viewChildHolder.productNameText.setText(edition.getName());

            Resources resources = MBApplication.getAppResources();
            if (inventory) {
                viewChildHolder.stockStatusText.setVisibility(View.VISIBLE);

                // In stock means a detail exists and its stock quantity is above zero. For
                // example, a stock quantity of 0, or no detail at all, selects the out-of-stock
                // colours.
                boolean inStock = !(editionDetail == null || editionDetail.getStockQuantity() <= 0);
                int backgroundColor = resources.getColor(inStock ? R.color.inStockBackColor : R.color.outOfStockBackColor);
                int textColor = resources.getColor(inStock ? R.color.inStockTextColor : R.color.outOfStockTextColor);
                viewChildHolder.stockStatusText.setBackgroundColor(backgroundColor);
                viewChildHolder.stockStatusText.setTextColor(textColor);
            } else {
                viewChildHolder.stockStatusText.setVisibility(View.GONE);
            }

            // Without an active price detail, a null price is passed to formatCurrency.
            BigDecimal price = priceDetail != null ? priceDetail.getSellingPrice() : null;
            viewChildHolder.productPriceText.setText(Utils.formatCurrency(price));
        }

        return convertView;
    }

    @Override
    public Object getGroup(int groupPosition) {
        int groupType = getGroupType(groupPosition);
        // Group 1 has no backing object; only the cart group returns data.
        return groupType == 0 ? cart : null;
    }

    @Override
    public int getGroupCount() {
        return 2;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public int getGroupType(int groupPosition) {
        return groupPosition == 0 ? 0 : 1;
    }

    @Override
    public int getGroupTypeCount() {
        return 2;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        int groupType = getGroupType(groupPosition);
        if (groupType == 0) {
            CartGroupHolder cartGroupHolder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.elv_group_cart, parent, false);

                cartGroupHolder = new CartGroupHolder();
                cartGroupHolder.groupLayout = (LinearLayout) convertView.findViewById(R.id.llGroupView);
                cartGroupHolder.itemQuantityText = (TextView) convertView.findViewById(R.id.txtItemQuantity);
                cartGroupHolder.priceAmountText = (TextView) convertView.findViewById(R.id.txtPriceAmount);
                convertView.setTag(cartGroupHolder);
            } else {
                cartGroupHolder = (CartGroupHolder) convertView.getTag();
            }

            // The quantity and amount are read from the cart on each bind, so a redraw after a
            // quantity change shows the new values.
            String cartItemText = Utils.getCartItemsText(cart.getQuantity());
            cartGroupHolder.itemQuantityText.setText(cartItemText);
            cartGroupHolder.priceAmountText.setText(Utils.formatCurrency(cart.getPriceAmount()));
        } else {
            SearchView svSearch;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.elv_group_search_product, parent, false);
                svSearch = (SearchView) convertView.findViewById(R.id.svSearch);
                // The search group's tag holds the SearchView itself rather than a holder object.
                convertView.setTag(svSearch);
            } else {
                svSearch = (SearchView) convertView.getTag();
            }

            // Set on every bind, pointing the field's clicks and text changes at this adapter.
            svSearch.setOnClickListener(this);
            svSearch.setOnQueryTextListener(this);
            // The false argument restores the text without submitting it.
            svSearch.setQuery(searchQuery, false);
        }

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit to the SearchView's default handling; searching is driven
        // by text changes instead.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        if (queryTextChangeListener != null) {
            queryTextChangeListener.onQueryTextChanged(newText);
        }

        // Returns true to mark the change handled, even when no listener is set.
        return true;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.svSearch) {
            SearchView searchView = (SearchView) view;
            // A tap on a search field that is not activated expands it so it accepts typing.
            if (!searchView.isActivated()) {
                searchView.setIconified(false);
            }
        }
    }

    public interface OnEditionQueryTextChangeListener {
        public void onQueryTextChanged(String query);
    }

    public interface OnQuantityOrderLineChangeListener {
        public void onQuantityOrderLineChanged();
    }

    /**
     * Created per dialog, carrying the index of the order line that was clicked.
     */
    private class OnSelectQuantityChangeListener implements OnSelectedNumberChangeListener {
        private int mPosition;

        public OnSelectQuantityChangeListener(int position) {
            this.mPosition = position;
        }

        @Override
        public final void onSelectedNumberChanged(int number) {
            // The line is looked up by index in the adapter's cart when the number is chosen, so
            // the index must still point at the intended line.
            CartOrderLine orderLine = cart.getOrderLine(mPosition);
            // The quantity is set first, then the line total is recalculated, then the amount of
            // the cart returned by Cart.getInstance(). Each step uses what the one before
            // produced, and the listener is told last so it sees the updated totals.
            orderLine.setQuantity(number);
            orderLine.calculatePriceTotal();
            Cart.getInstance().calculatePriceAmount();

            if (quantityChangeListener != null) {
                quantityChangeListener.onQuantityOrderLineChanged();
            }
        }
    }

    private class OnClickToOrderLineQuantityListener implements View.OnClickListener {
        int mPosition;

        @Override
        public void onClick(View view) {
            // The picker starts at the line's current quantity.
            final NumberPickerDialogFragment numberPickerDialog = NumberPickerDialogFragment.newInstance(cart
                    .getOrderLine(mPosition).getQuantity());
            numberPickerDialog.listener = new OnSelectQuantityChangeListener(mPosition);
            // The dialog is sent in an event instead of shown here, since the adapter holds no
            // fragment manager; a subscriber to that event must display it.
            EventBusUtils.post(new Events.OnShowQuantityDialogFragmentEvent(numberPickerDialog));
        }
    }

    /**
     * Caches the cart header's views in the row tag, so rebinding skips findViewById.
     */
    private class CartGroupHolder {
        LinearLayout groupLayout;
        TextView itemQuantityText;
        TextView priceAmountText;
    }

    /**
     * Caches an order-line row's views plus its reusable quantity click listener.
     */
    private class OrderLineChildHolder {
        LinearLayout groupLayout;
        TextView indexText;
        TextView nameText;
        TextView priceText;

        LinearLayout serialLayout;
        TextView serialText;

        Button quantityButton;
        TextView priceTotalText;

        OnClickToOrderLineQuantityListener quantityClickListener;
    }

    /**
     * Caches an edition row's views for recycling.
     */
    private class ViewChildHolder {
        ImageView productImage;
        LinearLayout groupLayout;
        TextView brandNameText;
        TextView productNameText;
        TextView productPriceText;
        TextView stockStatusText;
    }
}
