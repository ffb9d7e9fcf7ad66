/*
 * Holds only string constants naming login request parameters. It declares no fields or methods of
 * its own.
 */
package com.lorrario.rundayfree.common.network.retrofit.market.model.request;

public class ReqV1AuthLogin
{
    public static final String PARAMETER_AT = "AT";
    public static final String PARAMETER_ProductId = "productId";
    public static final String PARAMETER_StoreId = "storeId";
    public static final String PARAMETER_EventId = "eventId";
    public static final String PARAMETER_LSeq = "LSeq";
}
