package org.jalvonia.app.models.dao;

import java.util.List;

/**
 * The items of one edition, split into sold and in-stock ones.
 */
public class EditionInventoryDetail {

    private List<EditionItem> soldEditionItems;
    private List<EditionItem> stockEditionItems;

    public List<EditionItem> getSoldEditionItems() {
        return soldEditionItems;
    }

    public List<EditionItem> getStockEditionItems() {
        return stockEditionItems;
    }
}
