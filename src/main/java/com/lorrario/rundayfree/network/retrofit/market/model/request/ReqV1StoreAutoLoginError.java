/*
 * Request body that reports a store auto-login error for one user ID.
 */
package com.lorrario.rundayfree.network.retrofit.market.model.request;

public class ReqV1StoreAutoLoginError {
    String userId;

    public ReqV1StoreAutoLoginError(String userId) {
        this.userId = userId;
    }
}
