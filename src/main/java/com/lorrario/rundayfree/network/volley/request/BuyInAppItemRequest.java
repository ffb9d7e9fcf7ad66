/*
 * Packs one in-app purchase record: RequestBaseSyncV2 receives appData, UUTC and SyncVers, and the
 * six purchase fields are stored exactly as given, with no check on the price, currency, date or
 * token.
 */
package com.lorrario.rundayfree.network.volley.request;

import com.lorrario.rundayfree.AppData;

public class BuyInAppItemRequest extends RequestBaseSyncV2 {
    String itemCode;
    String orderId;
    String date;
    double price;
    String currency;
    String receiptToken;

    public BuyInAppItemRequest(AppData appData, String UUTC, String SyncVers, String itemCode, String orderId, String date, double price, String currency, String receiptToken) {
        super(appData, UUTC, SyncVers);
        this.itemCode = itemCode;
        this.orderId = orderId;
        this.date = date;
        this.price = price;
        this.currency = currency;
        this.receiptToken = receiptToken;
    }
}
