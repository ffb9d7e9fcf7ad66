/*
 * Request body carrying an order id and a store id, plus a constant naming the type query key.
 */
package com.lorrario.rundayfree.common.network.retrofit.market.model.request;

public class ReqV1Order
{
    public static final String QUERY_TYPE = "type";

    String order_id;
    int store_id;

    public ReqV1Order(String orderID, int storeID)
    {
        this.order_id = orderID;
        this.store_id = storeID;
    }
}
