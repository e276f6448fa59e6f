package org.jalvonia.app.models.dao;

import java.util.List;

/**
 * An order as the server sends it, with its lines embedded.
 */
public class OrderDetail extends Order {

    private List<OrderLineDetail> orderLines;

    public List<OrderLineDetail> getOrderLines() {
        return orderLines;
    }
}
