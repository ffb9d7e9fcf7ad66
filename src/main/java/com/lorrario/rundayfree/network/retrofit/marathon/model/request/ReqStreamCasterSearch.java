/*
 * Search request for casters by keyword text within one marathon.
 */
package com.lorrario.rundayfree.network.retrofit.marathon.model.request;

import android.content.Context;

public class ReqStreamCasterSearch extends ReqMarathonInfoAuth2 {
    String keywords;
    public ReqStreamCasterSearch(Context context,long reqUserID, String token, String jti, int marathonID, String keywords) {
        // A search is tied to no competition, so 0 is passed as the competition id.
        super(context,reqUserID, token, jti, marathonID, 0);
        this.keywords = keywords;
    }
}
