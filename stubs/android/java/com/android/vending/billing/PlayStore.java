/*
 * Stand-in for the Google Play store's in-app billing, which can't be had here and is not rebuilt.
 * It answers unpaid: it owns no purchase, and a purchase attempt returns nothing. Only a test's own
 * call to allowNextPurchase makes the next purchase attempt return a purchase; nothing in the app or
 * its start calls it.
 */
package com.android.vending.billing;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class PlayStore {
    private static final List<Map<String, String>> purchases = new ArrayList<>();
    private static boolean nextPurchaseAllowed;

    private PlayStore() {
    }

    /**
     * The purchase data (JSON) of every purchase that packageName owns.
     */
    public static synchronized List<String> getPurchases(String packageName) {
        List<String> owned = new ArrayList<>();
        for (Map<String, String> purchase : purchases) {
            if (purchase.get("packageName").equals(packageName)) {
                owned.add(new Gson().toJson(purchase));
            }
        }
        return owned;
    }

    /**
     * Buys sku for packageName. Returns the new purchase's data (JSON), which packageName owns from
     * then on, or null when nothing was bought: always, unless a test has allowed this attempt.
     */
    public static synchronized String buy(String packageName, String sku) {
        if (!nextPurchaseAllowed) {
            return null;
        }
        nextPurchaseAllowed = false;
        Map<String, String> purchase = new LinkedHashMap<>();
        purchase.put("orderId", "GPA." + (purchases.size() + 1));
        purchase.put("packageName", packageName);
        purchase.put("productId", sku);
        purchase.put("purchaseToken", UUID.randomUUID().toString());
        purchases.add(purchase);
        return new Gson().toJson(purchase);
    }

    /**
     * For tests only: the next purchase attempt returns a purchase.
     */
    public static synchronized void allowNextPurchase() {
        nextPurchaseAllowed = true;
    }

    /**
     * For tests only: forgets every purchase and any allowed attempt.
     */
    public static synchronized void reset() {
        purchases.clear();
        nextPurchaseAllowed = false;
    }
}
