/*
 * Request body carrying one string, member, set once in the constructor.
 */
package com.lorrario.rundayfree.common.network.retrofit.auth.model.request;

public class ReqIsMember {
    String member;

    public ReqIsMember(String member){
        this.member = member;
    }
}
