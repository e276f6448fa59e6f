package org.jalvonia.app.models.dao;

/**
 * An order line as the server sends it, with its edition item embedded.
 */
public class OrderLineDetail extends OrderLine {

    private EditionItem editionItem;

    /**
     * Returns the embedded item instead of loading it.
     */
    @Override
    public EditionItem getEditionItem() {
        return editionItem;
    }
}
