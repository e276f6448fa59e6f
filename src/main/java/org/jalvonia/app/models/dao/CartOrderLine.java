package org.jalvonia.app.models.dao;

import java.math.BigDecimal;

/**
 * An order line held in the cart. priceDiscount is the discount per unit, so the line total is
 * (price - priceDiscount) × quantity.
 */
public class CartOrderLine extends OrderLine {

    public CartOrderLine() {
    }

    /**
     * Sets the discount per unit to the given share of the price, e.g. 0.3 for 30 %, and
     * recalculates the total.
     */
    public void addDiscount(double rate) {
        BigDecimal price = getPrice();
        setPriceDiscount(price == null ? null : price.multiply(BigDecimal.valueOf(rate)));
        calculatePriceTotal();
    }

    public void removeDiscount() {
        setPriceDiscount(null);
        calculatePriceTotal();
    }

    /**
     * A line without a price or quantity has no total.
     */
    public void calculatePriceTotal() {
        BigDecimal price = getPrice();
        Integer quantity = getQuantity();
        if (price == null || quantity == null) {
            setPriceTotal(null);
            return;
        }
        BigDecimal discount = getPriceDiscount();
        BigDecimal unitPrice = discount == null ? price : price.subtract(discount);
        setPriceTotal(unitPrice.multiply(new BigDecimal(quantity)));
    }
}
