/*
 * Caster list request taking only a marathon ID; compID is always passed to ReqMarathonInfoAuth2
 * as 0.
 */
package com.lorrario.rundayfree.common.network.retrofit.marathon.model.request;

import android.content.Context;

public class ReqStreamMainCasterList extends ReqMarathonInfoAuth2 {
    public ReqStreamMainCasterList(Context context, long userID, String accessToken, String loginSeq, int maraID) {
        super(context, userID, accessToken, loginSeq, maraID, 0);
    }
}
