/*
 * Request for one in-app purchase. It carries item code, order id, date, price, currency and
 * receipt token, on top of the context, id and data key given to RequestBaseSyncV2.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.v2.request;

import android.content.Context;

public class BuyInAppItemRequest extends RequestBaseSyncV2 {
    String itemCode;
    String orderId;
    String date;
    /**
     * A plain double, with its currency kept as a separate string beside it.
     */
    double price;
    String currency;
    String receiptToken;

    public BuyInAppItemRequest(Context context, String id, String dataKey, String itemCode, String orderId, String date, double price, String currency, String receiptToken) {
        super(context, id, dataKey);
        this.itemCode = itemCode;
        this.orderId = orderId;
        this.date = date;
        this.price = price;
        this.currency = currency;
        this.receiptToken = receiptToken;
    }
}
