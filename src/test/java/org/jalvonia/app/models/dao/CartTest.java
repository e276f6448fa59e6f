/*
 * Exercises the shared Cart against editions written straight into the DAO session. Serial items
 * become separate lines and pull in their stocked accessories. Totals count discounts per unit and
 * give nothing for lines without a price. Cart.getInstance() hands back the same object to every
 * test, so it is cleared before each one.
 */
package org.jalvonia.app.models.dao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Cart rules: serial lines with their accessories, and totals with discounts per unit and lines
 * without a price.
 */
@RunWith(RobolectricTestRunner.class)
public class CartTest {
    private final Cart cart = Cart.getInstance();

    @Before
    public void emptyCart() {
        cart.clear();
    }

    /** An edition with its detail; a null price gives it no active price. */
    private static void edition(long id, String price, boolean serial, long stock) {
        DaoSession session = DaoUtils.getDaoSession();
        session.getEditionDao().insert(new Edition(id, null, "E" + id, "Edition " + id, null, null));
        EditionDetail detail = new EditionDetail(id);
        detail.setHasSerial(serial);
        detail.setStockQuantity(stock);
        // With a null price no PriceDetail row is written and no active price id is set; the
        // unpriced line in the second test is made this way. Otherwise the price row reuses the
        // edition id as its own id and as the active price id.
        if (price != null) {
            session.getPriceDetailDao().insert(new PriceDetail(id, new BigDecimal(price), new BigDecimal(price), null, id));
            detail.setActivePriceDetailId(id);
        }
        session.getEditionDetailDao().insert(detail);
    }

    /**
     * Adds one in-stock item carrying the given serial to the edition.
     */
    private static void item(long id, long editionId, String serial) {
        DaoUtils.getDaoSession().getEditionItemDao().insert(new EditionItem(id, "InStock", serial, null, null, null,
                null, editionId, null, null));
    }

    @Test
    public void serialItemsStaySeparateAndBringAndTakeTheirAccessoriesInStock() {
        edition(1, "500", true, 2);
        edition(2, "20", false, 5);
        edition(3, "9", false, 0);
        // Edition 1 links three accessories: 2 has stock 5, 3 has none, and 6 has no edition row,
        // so only edition 2 is expected to join the cart.
        DaoUtils.getDaoSession().getAccessoryLinkDao().insert(new AccessoryLink(1L, 2L));
        DaoUtils.getDaoSession().getAccessoryLinkDao().insert(new AccessoryLink(1L, 3L));
        DaoUtils.getDaoSession().getAccessoryLinkDao().insert(new AccessoryLink(1L, 6L));
        item(11, 1, "S-1");
        item(12, 1, "S-2");

        cart.addOrderLine(1, 11L);
        cart.addOrderLine(1, 12L);

        // Three lines are expected: item 11, an accessory line for edition 2 whose quantity
        // reaches 2 (one per serial item), and item 12. Quantity 1 + 2 + 1 = 4 and price 500 + 500
        // + 20 + 20 = 1040.
        assertEquals(3, cart.getOrderLineCount());
        assertEquals(2, cart.getOrderLine(1).getQuantity().intValue());
        assertEquals(12L, cart.getOrderLine(2).getEditionItemId().longValue());
        assertEquals(4, cart.getQuantity());
        assertEquals(0, new BigDecimal("1040").compareTo(cart.getPriceAmount()));
        assertTrue(cart.isSerialExist("S-2"));
        assertFalse(cart.isSerialExist("S-3"));

        // Removing the first serial line takes one accessory unit with it, so the accessory line
        // is now first with quantity 1 and the total is 500 + 20 = 520.
        cart.removeOrderLine(cart.getOrderLine(0));
        assertEquals(1, cart.getOrderLine(0).getQuantity().intValue());
        assertEquals(0, new BigDecimal("520").compareTo(cart.getPriceAmount()));
        // Removing the last serial line also removes the accessory line, leaving an empty cart
        // with a zero total.
        cart.removeOrderLine(cart.getOrderLine(1));
        assertTrue(cart.isEmpty());
        assertEquals(0, cart.getPriceAmount().signum());
    }

    @Test
    public void discountCountsPerUnitAndAnUnpricedLineAddsNothing() {
        edition(4, "10", false, 0);
        edition(5, null, false, 0);
        cart.addOrderLine(4, 1);
        cart.addOrderLine(4, 1);
        cart.addOrderLine(4, 1);
        cart.addOrderLine(5, 1);

        // The discount applies to each unit: 3 × (10 − 0.3 × 10) = 21, and the unpriced line has a
        // null total and adds nothing. The total is recomputed explicitly after each discount
        // change.
        cart.getOrderLine(0).addDiscount(0.3);
        cart.calculatePriceAmount();

        assertNull(cart.getOrderLine(1).getPriceTotal());
        assertEquals(0, new BigDecimal("21").compareTo(cart.getPriceAmount()));
        cart.getOrderLine(0).removeDiscount();
        cart.calculatePriceAmount();
        assertEquals(0, new BigDecimal("30").compareTo(cart.getPriceAmount()));
    }
}
