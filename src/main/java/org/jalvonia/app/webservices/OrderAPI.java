/*
 * Declares the Retrofit client calls for the order endpoints under /station/api/Order. Each call
 * is asynchronous: the method returns at once, and the result reaches the callback passed as the
 * last argument. ServiceHub builds the implementation from its shared RestAdapter, so every call
 * uses the configured endpoint, the interceptor headers and the Gson converter.
 */
package org.jalvonia.app.webservices;

import java.util.List;

import org.jalvonia.app.models.dao.Cart;
import org.jalvonia.app.models.dao.CreateOrderReturnValue;
import org.jalvonia.app.models.dao.Order;
import org.jalvonia.app.models.dao.OrderDetail;
import org.jalvonia.app.models.support.LODOrderListResult;
import org.jalvonia.app.models.support.LODRequest;
import org.jalvonia.app.models.support.NestedTypes;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

public interface OrderAPI {
    /**
     * orderId travels as a query parameter, so this POST has no request body of its own; the
     * Boolean result goes to the callback.
     */
    @POST(value = "/station/api/Order/CancelOrder")
    void cancelOrder(@Query("orderId") final long orderId, final BaseCallback<Boolean> cb);

    /**
     * Gets order by id.
     *
     * @param orderId the order id
     */
    @GET("/station/api/Order/GetOrderById")
    void getOrderById(@Query("orderId") final long orderId, final Callback<OrderDetail> cb);

    @POST("/station/api/Order/FindRelatedOrdersForSalesman")
    void findRelatedOrdersForSalesman(@Body final NestedTypes.GetDataByDateRangeQuery query, final Callback<List<Order>> cb);

    @POST("/station/api/Order/SetDelivered")
    void setDelivered(@Query("orderId") final long orderId, final BaseCallback<Boolean> cb);

    /**
     * Takes no arguments, so the only data that goes with the request are the X-Authorization and
     * X-ShopId headers the hub's interceptor adds when they are stored.
     */
    @POST("/station/api/Order/FindPendingOrdersForStoreKeeper")
    void findPendingOrdersForStoreKeeper(final Callback<List<Order>> cb);

    @POST("/station/api/Order/SetPaid")
    void setPaid(@Query("orderId") final long orderId, final BaseCallback<OrderDetail> cb);

    @POST("/station/api/Order/FindPendingOrdersForCashier")
    void findPendingOrdersForCashier(final Callback<List<Order>> cb);

    /**
     * Both values go in the query string; productId and quantity are primitives, so neither can be
     * left out.
     */
    @GET("/station/api/Order/CheckProductStock")
    void checkProductStock(@Query("productId") final long productId, @Query("quantity") final int quantity, final BaseCallback<Boolean> cb);

    /**
     * The hub's Gson converter serializes the whole Cart to JSON, with its boolean and Calendar
     * adapters applied to the matching fields.
     */
    @POST("/station/api/Order/CreateOrderWithOrderLines")
    void createOrderWithOrderLines(@Body final Cart cart, final BaseCallback<CreateOrderReturnValue> cb);

    @POST("/station/api/Order/FindRelatedOrdersForCashierLOD")
    void findRelatedOrdersForCashierLOD(@Body final LODRequest lodRequest, final Callback<LODOrderListResult> cb);

    @POST("/station/api/Order/FindRelatedOrdersForSalesmanLOD")
    void findRelatedOrdersForSalesmanLOD(@Body final LODRequest lodRequest, final Callback<LODOrderListResult> cb);
}
