/*
 * Holds a list of orders together with an int row count.
 */
package org.jalvonia.app.models.support;

import java.util.List;

import org.jalvonia.app.models.dao.Order;

public class LODOrderListResult {
    public List<Order> orders;
    public int rowCount;

    public LODOrderListResult() {}
}
