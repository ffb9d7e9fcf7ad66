/*
 * Request body carrying only the user id passed to its constructor.
 */
package com.lorrario.rundayfree.common.network.retrofit.market.model.request;

public class ReqV1StoreAutoLoginError
{
    public ReqV1StoreAutoLoginError(String userId)
    {
        this.userId = userId;
    }

    String userId;
}
