/*
 * Copies the identifying fields of a billing Purchase into a flat object whose marketId is fixed
 * at 2.
 */
package org.jalvonia.app.models.support;

import org.jalvonia.app.billing.Purchase;

public class MarketOrder {
    private long marketId = 2;
    private String orderId;

    private String developerPayload;
    private String purchaseToken;
    private String packageName;
    private String productId;

    /**
     * Reads five fields from purchase and passes them to the private constructor; a null purchase
     * throws NullPointerException.
     */
    public MarketOrder(Purchase purchase) {
        this(purchase.orderId, purchase.developerPayload, purchase.purchaseToken, purchase.packageName, purchase.productId);
    }

    private MarketOrder(String orderId, String developerPayload, String purchaseToken, String packageName, String productId) {
        this.orderId = orderId;
        this.developerPayload = developerPayload;
        this.purchaseToken = purchaseToken;
        this.packageName = packageName;
        this.productId = productId;
    }
}
