/*
 * In-app purchase report that adds item code, order id, date, price, currency and receipt token to
 * the UUID and session held by RequestBaseSyncV2.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request;

import android.content.Context;

public class BuyInAppItemRequest extends RequestBaseSyncV2 {

    String itemCode;
    String orderId;
    String date;
    double price;
    String currency;
    String receiptToken;

    public BuyInAppItemRequest(Context context, String UUID, String session, String itemID, String orderId, String date, double price, String currency, String receiptToken) {
        super(context, UUID, session);

        // The itemID argument is stored in the field named itemCode.
        this.itemCode = itemID;
        this.orderId = orderId;
        this.date = date;
        this.price = price;
        this.currency = currency;
        this.receiptToken = receiptToken;
    }

}
