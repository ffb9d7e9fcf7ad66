// Stand-in for Google Play Billing: a purchase. None exists here unless a test hands one to BillingClient.setTestPurchases.
package com.android.billingclient.api;

import java.util.List;

public class Purchase {
    public static final class PurchaseState {
        public static final int UNSPECIFIED_STATE = 0;
        public static final int PURCHASED = 1;
        public static final int PENDING = 2;

        private PurchaseState() {
        }
    }

    private final String orderId;
    private final List<String> products;
    private final long purchaseTime;
    private final String purchaseToken;
    private final int purchaseState;
    private final boolean acknowledged;

    /**
     * The library builds a Purchase from its JSON and signature, with Purchase(String, String);
     * this stub takes the fields directly.
     */
    public Purchase(String orderId, List<String> products, long purchaseTime, String purchaseToken,
                    int purchaseState, boolean acknowledged) {
        this.orderId = orderId;
        this.products = products;
        this.purchaseTime = purchaseTime;
        this.purchaseToken = purchaseToken;
        this.purchaseState = purchaseState;
        this.acknowledged = acknowledged;
    }

    public String getOrderId() {
        return orderId;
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

    public int getPurchaseState() {
        return purchaseState;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }
}
