/*
 * Request body carrying one user id, stored in the field named member.
 */
package com.lorrario.rundayfree.network.retrofit.auth.model.request;

public class ReqIsMember {

    String member;

    public ReqIsMember(String user_id) {
        member = user_id;
    }
}
