package org.jalvonia.app.billing;

/**
 * A purchase as the store reports it, read from the store's purchase JSON. The fields keep the
 * store's key names and are sent on unchanged as a MarketOrder, for the server to verify.
 */
public class Purchase {
    public String orderId;
    public String developerPayload;
    public String purchaseToken;
    public String packageName;
    public String productId;
}
