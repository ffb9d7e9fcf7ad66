/*
 * Adds no fields of its own: it sends only marathon and auth fields, with the competition id fixed
 * at 0.
 */
package com.lorrario.rundayfree.network.retrofit.marathon.model.request;

import android.content.Context;

public class ReqStreamMainCasterList extends ReqMarathonInfoAuth2 {
    public ReqStreamMainCasterList (Context context,long userId , String accessToken, String refreshToken, int marathonID) {
        super(context, userId, accessToken, refreshToken, marathonID, 0);
    }
}
