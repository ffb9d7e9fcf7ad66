/*
 * Request body carrying one string, qkey, set once in the constructor.
 */
package com.lorrario.rundayfree.common.network.retrofit.auth.model.request;

public class ReqKeyGet {
    String qkey;

    public ReqKeyGet(String qkey){
        this.qkey = qkey;
    }
}
