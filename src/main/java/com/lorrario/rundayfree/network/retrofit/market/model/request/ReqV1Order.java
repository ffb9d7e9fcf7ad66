/*
 * Request body for a market order, carrying an order ID and a store ID; QUERY_TYPE names a query
 * parameter.
 */
package com.lorrario.rundayfree.network.retrofit.market.model.request;

public class ReqV1Order {
    String order_id;
    int store_id;
    public static final String QUERY_TYPE = "type";


    public ReqV1Order(String order_id, int store_id) {
        this.order_id = order_id;
        this.store_id = store_id;
    }
}
