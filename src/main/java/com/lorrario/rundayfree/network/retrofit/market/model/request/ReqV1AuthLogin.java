/*
 * Holds only the parameter name constants for a market auth login request, such as the product,
 * event and store keys.
 */
package com.lorrario.rundayfree.network.retrofit.market.model.request;

public class ReqV1AuthLogin {
    public static final String PARAMETER_ProductId = "productId";
    public static final String PARAMETER_EventId = "eventId";
    public static final String PARAMETER_LSeq = "LSeq";
    public static final String PARAMETER_StoreId = "storeId";
    public static final String PARAMETER_AT = "AT";
}
