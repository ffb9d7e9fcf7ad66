// Stand-in for Google Play Billing: a past purchase.
package com.android.billingclient.api;

import java.util.List;

public class PurchaseHistoryRecord {
    private final List<String> products;
    private final long purchaseTime;
    private final String purchaseToken;

    /**
     * The library's constructor takes the purchase JSON and signature instead of these fields.
     */
    public PurchaseHistoryRecord(List<String> products, long purchaseTime, String purchaseToken) {
        this.products = products;
        this.purchaseTime = purchaseTime;
        this.purchaseToken = purchaseToken;
    }

    public List<String> getProducts() {
        return products;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }
}
