/*
 * Caster list for one marathon competition, ordered by the sortType code and keyed by maraID and
 * compID through ReqMarathonInfoAuth2.
 */
package com.lorrario.rundayfree.common.network.retrofit.marathon.model.request;

import android.content.Context;

public class ReqStreamDetailCasterList extends ReqMarathonInfoAuth2 {

    int sortType;
    public ReqStreamDetailCasterList(Context context, long userID, String accessToken, String loginSeq, int maraID, int compID, int sortType) {
        super(context, userID, accessToken, loginSeq, maraID, compID);
        this.sortType = sortType;
    }
}
