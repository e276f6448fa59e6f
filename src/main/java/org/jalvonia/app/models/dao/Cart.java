/*
 * Keeps one in-memory shopping cart, taking its order header fields from Order and holding the
 * cart lines in a list. Each new line is built from an edition's EditionDetail with quantity 1 and
 * the active selling price. A line for an edition without serial numbers is merged into an
 * existing line for that edition, and adding an edition item also adds one unit of each in-stock
 * accessory. After each change the total is recalculated and a CartChangeEvent is posted.
 * initialize attaches the DaoSession and registers the background-thread handlers for scanned
 * items, price edits and order results; release unregisters them.
 */
package org.jalvonia.app.models.dao;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jalvonia.app.R;
import org.jalvonia.app.listeners.Events;
import org.jalvonia.app.models.repositories.EditionDetailRepository;
import org.jalvonia.app.models.repositories.EditionRepository;
import org.jalvonia.app.models.support.ErrorItem;
import org.jalvonia.app.syncs.SyncUtils;
import org.jalvonia.app.utilities.ConfigurationUtils;
import org.jalvonia.app.utilities.EventBusUtils;
import org.jalvonia.app.utilities.ToastUtils;
import org.jalvonia.app.utilities.Utils;

public class Cart extends Order {

    // Singleton
    public static Cart sInstance = new Cart();

    /**
     * Lines in the order they were added; lookups by edition id return the first match.
     */
    private List<CartOrderLine> orderLines;

    public static Cart getInstance() {
        return sInstance;
    }

    private Cart() {
        orderLines = new ArrayList<>();
    }

    public List<CartOrderLine> getOrderLines() {
        return orderLines;
    }

    public void initialize() {
        sInstance.__setDaoSession(DaoUtils.getDaoSession());
        EventBusUtils.register(sInstance);
    }

    public void release() {
        EventBusUtils.unregister(sInstance);
    }

    public void calculatePriceAmount() {
        // Sums each line's priceTotal and skips nulls, e.g. 10.00, null and 5.50 give 15.50; an
        // empty cart gives 0.
        BigDecimal priceAmount = new BigDecimal(0);
        for (OrderLine orderLine : orderLines) {
            BigDecimal tmpPriceTotal = orderLine.getPriceTotal();
            priceAmount = (tmpPriceTotal != null ? priceAmount.add(tmpPriceTotal) : priceAmount);
        }
        setPriceAmount(priceAmount);
    }

    public CartOrderLine newOrderLine(long editionId, long editionItemId) {
        // Builds a quantity-1 line for the edition and, when one is returned, ties it to the given
        // edition item.
        CartOrderLine orderLine = newOrderLine(editionId, 1);
        if(orderLine != null) {
            orderLine.setEditionItemId(editionItemId);
        }
        return orderLine;
    }

    public CartOrderLine newOrderLine(long editionId, int quantity) {

        BigDecimal sellingPrice = null;

        // Returns null when the edition has no EditionDetail; the price stays null when there is
        // no active PriceDetail.
        EditionDetail editionDetail = EditionDetailRepository.getEditionDetailById(editionId);
        if (editionDetail != null) {
            // Selling price comes from the active price detail
            PriceDetail priceDetail = editionDetail.getActivePriceDetail();
            sellingPrice = (priceDetail != null ? priceDetail.getSellingPrice() : sellingPrice);

            CartOrderLine cartOrderLine = new CartOrderLine();
            // The new line gets the current DaoSession but is not added to the cart here.
            cartOrderLine.__setDaoSession(DaoUtils.getDaoSession());
            cartOrderLine.setEditionId(editionId);
            cartOrderLine.setQuantity(1);
            cartOrderLine.setPrice(sellingPrice);
            cartOrderLine.calculatePriceTotal();
            return cartOrderLine;
        }
        return null;
    }

    public void addOrderLine(long editionId, int quantity) {
        // Goes through the private addOrderLine, so repeating a non-serialized edition raises the
        // existing line's quantity instead of adding a line.
        CartOrderLine cartOrderLine = newOrderLine(editionId, quantity);
        if(cartOrderLine != null) {
            addOrderLine(cartOrderLine);
        }
    }

    public void addOrderLine(long editionId, long editionItemId) {
        CartOrderLine cartOrderLine = newOrderLine(editionId, editionItemId);
        if(cartOrderLine != null) {
            // The scanned item is added before its accessories, and each accessory with an
            // EditionDetail and positive stock then adds one unit. For example, adding two
            // serialized items that share a non-serialized accessory gives two item lines and one
            // accessory line of quantity 2.
            addOrderLine(cartOrderLine);

            // Add accessories
            Edition edition = EditionRepository.getEditionById(editionId);
            for(AccessoryLink accessoryLink : edition.getAccessoryLinkList()) {
                EditionDetail editionDetail = EditionDetailRepository.getEditionDetailById(accessoryLink.getAccessoryEditionId());
                if(editionDetail != null && Utils.isPositive(editionDetail.getStockQuantity())) {
                    addOrderLine(accessoryLink.getAccessoryEditionId(), 1);
                }
            }
        }
    }

    public void removeOrderLine(OrderLine orderLine) {
        int index = orderLines.indexOf(orderLine);
        // indexOf matches by equals; a line not in the cart removes nothing, yet the total is
        // still recalculated and the change posted.
        if (index >= 0) {
            orderLines.remove(index);

            // Update accessories
            Edition edition = orderLine.getEdition();
            if (edition != null) {
                for(AccessoryLink accessoryLink : edition.getAccessoryLinkList()) {
                    CartOrderLine accessoryOrderLine = getOrderLineByEditionId(accessoryLink.getAccessoryEditionId());
                    if(accessoryOrderLine != null) {
                        int accessoryQuantity = accessoryOrderLine.getQuantity();
                        // Each removed line takes one unit from each accessory line its edition
                        // brings in: quantity 2 drops to 1, and quantity 1 removes the accessory
                        // line.
                        if(accessoryQuantity > 1) {
                            accessoryQuantity--;
                            accessoryOrderLine.setQuantity(accessoryQuantity);
                            accessoryOrderLine.calculatePriceTotal();
                        } else {
                            orderLines.remove(accessoryOrderLine);
                        }
                    }
                }
            }
        }

        calculatePriceAmount();

        EventBusUtils.post(new Events.CartChangeEvent());
    }

    public void clear() {
        // Resets the header fields and lines; the price amount becomes null rather than zero until
        // the next calculatePriceAmount.
        setCustomerId(null);
        setPriceAmount(null);
        setCashierStaffId(null);
        setSalesStaffId(null);
        orderLines.clear();

        EventBusUtils.post(new Events.CartChangeEvent());
    }
    
    private void addOrderLine(CartOrderLine orderLine) {
        Edition edition = orderLine.getEdition();
        EditionDetail editionDetail = (edition == null ? null : edition.getEditionDetail());

        boolean handled = false;
        // Merging happens only when the edition has a detail that does not mark it as serialized
        // and a line for it already exists; that line's quantity goes up by one and the new line
        // is dropped.
        if (editionDetail != null && !Utils.isTrue(editionDetail.getHasSerial())) {
            CartOrderLine existOrderLine = getOrderLineByEditionId(edition.getEditionId());
            if(existOrderLine != null) {
                existOrderLine.setQuantity(existOrderLine.getQuantity() + 1);
                existOrderLine.calculatePriceTotal();
                handled = true;
            }
        }

        if (!handled) {
            // The new line is kept when nothing was merged, i.e. for a serialized edition, an
            // edition without detail, or the first line of an edition.
            orderLines.add(orderLine);
        }

        calculatePriceAmount();

        EventBusUtils.post(new Events.CartChangeEvent());
    }

    private CartOrderLine getOrderLineByEditionId(long editionId) {
        Iterator<CartOrderLine> iterator = orderLines.iterator();
        while (iterator.hasNext()) {
            CartOrderLine cartOrderLine = iterator.next();
            if(cartOrderLine.getEditionId() == editionId) {
                return cartOrderLine;
            }
        }
        return null;
    }

    private OrderLine getOrderLineByEditionItemId(long editionItemId) {
        Iterator<CartOrderLine> iterator = orderLines.iterator();
        while (iterator.hasNext()) {
            CartOrderLine cartOrderLine = iterator.next();
            Long tmpEditionItemId = cartOrderLine.getEditionItemId();
            if(tmpEditionItemId != null && tmpEditionItemId == editionItemId) {
                return cartOrderLine;
            }
        }
        return null;
    }

    public boolean hasOrderLine() {
        return orderLines.size() > 0;
    }

    /**
     * Compares with the serial of each line's edition item; lines without an edition item are
     * skipped.
     */
    public boolean isSerialExist(String serial) {
        for(CartOrderLine orderLine : orderLines) {
            EditionItem editionItem = orderLine.getEditionItem();
            if (editionItem != null && editionItem.getSerial().equals(serial)) {
                return true;
            }
        }
        return false;
    }

    public CartOrderLine getOrderLine(int index) {
        // Throws IndexOutOfBoundsException for an index outside 0..count-1, as List.get does.
        return orderLines.get(index);
    }

    public int getOrderLineCount() {
        return orderLines.size();
    }

    /**
     * A serial lookup delivers the edition id in data and the edition item id in secondData; only
     * successful lookups add the item and its accessories.
     */
    public void onEventBackgroundThread(Events.GetEditionItemBySerialForOrderFinishedEvent event) {
        if(event.success) {
            addOrderLine(event.data.longValue(), event.secondData.longValue());
        }
    }

    public void onEventBackgroundThread(Events.CreateOrderWithOrderLinesFinishedEvent event) {
        CreateOrderReturnValue data = event.data;

        if(event.success) {
            // An error code of 0 means the order was created: the cart is cleared and the order
            // number shown. Unless cashier and salesman are configured as separate, a task sync is
            // then requested for the new order id.
            if(data.getError() == 0) {
                clear();
                ToastUtils.showToastFormat(R.string.msgTheOrderHasBeenCreated, data.getOrder().getOrderNumber());
                if(!ConfigurationUtils.isSeparateCashierAndSalesman()) {
                    SyncUtils.getInstance().requestTaskSync(2314, data.getOrder().getOrderId());
                }
            } else {
                StringBuilder strBuilder = new StringBuilder();
                strBuilder.append("The following product is not enough to order:\n");

                // For each reported item the first matching line supplies the product name:
                // serialized lines match on edition item id, and any line matches on edition id.
                for(ErrorItem errItem : data.getErrorItems()) {
                    for(OrderLine orderLine : getOrderLines()) {
                        Edition edition = orderLine.getEdition();
                        EditionDetail editionDetail = (edition == null ? null : edition.getEditionDetail());
                        if((Utils.isTrue(editionDetail.getHasSerial()) && errItem.editionItemId == orderLine.getEditionItemId())
                            || edition.getEditionId() == errItem.editionId) {
                            strBuilder.append("- " + edition.getName() + "\n");
                            break;
                        }
                    }
                }

                ToastUtils.showStickyToast(strBuilder.toString());

            }
        } else {
            ToastUtils.showToastRes(R.string.msgCreatedOrderFailed);
        }
    }

    public void onEventBackgroundThread(Events.EditPriceFinishedEvent event) {
        // The event's position is the index of the edited line in orderLines.
        CartOrderLine cartOrderLine = this.getOrderLine(event.position);
        if(cartOrderLine != null) {
            cartOrderLine.setPrice(event.price);
            cartOrderLine.calculatePriceTotal();
        }

        calculatePriceAmount();

        EventBusUtils.post(new Events.CartChangeEvent());
    }

    public int getQuantity() {
        // Counts units, not lines, e.g. lines of quantity 2 and 1 give 3, while getOrderLineCount
        // gives 2.
        int quantity = 0;
        for(CartOrderLine orderLine : this.orderLines) {
            quantity += orderLine.getQuantity();
        }
        return quantity;
    }

    public boolean isEmpty() {
        return this.orderLines.isEmpty();
    }
}
