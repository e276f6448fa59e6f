package org.jalvonia.app.models.dao;

import com.google.gson.annotations.Expose;

import java.util.List;

import org.jalvonia.app.models.support.ErrorItem;

/**
 * Answer to an order creation: error 0 with the created order, or the items short of stock.
 */
public class CreateOrderReturnValue {

	@Expose
	private int error;
	@Expose
	private List<ErrorItem> errorItems;
	@Expose
	private Order order;

	public int getError() {
		return error;
	}

	public List<ErrorItem> getErrorItems() {
		return errorItems;
	}

	public Order getOrder() {
		return order;
	}
}
