package org.jalvonia.app.models.dao;

/**
 * An export sheet as the server sends it, with its order embedded.
 */
public class ExportSheetWithOrder extends ExportSheet {

    private Order order;

    /**
     * Returns the embedded order instead of loading it.
     */
    @Override
    public Order getOrder() {
        return order;
    }
}
