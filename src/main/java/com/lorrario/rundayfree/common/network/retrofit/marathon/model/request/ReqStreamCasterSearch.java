/*
 * Searches a marathon's casters by keyword; the constructor takes no competition ID and passes a
 * fixed 0 as compID.
 */
package com.lorrario.rundayfree.common.network.retrofit.marathon.model.request;

import android.content.Context;

public class ReqStreamCasterSearch extends ReqMarathonInfoAuth2 {
    String keywords;
    public ReqStreamCasterSearch(Context context, long userID, String accessToken, String loginSeq, int maraID, String keywords) {
        super(context, userID, accessToken, loginSeq, maraID, 0);
        this.keywords = keywords;
    }
}
