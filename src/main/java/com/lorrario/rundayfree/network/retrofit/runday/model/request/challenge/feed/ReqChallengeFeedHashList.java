/*
 * Request model for listing hashtags of one category. It carries the challenge base credentials
 * plus a single category code.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.request.challenge.feed;

import android.content.Context;

import com.lorrario.rundayfree.network.retrofit.runday.model.request.challenge.ReqChallengeBase;

public class ReqChallengeFeedHashList extends ReqChallengeBase {

    int hash_category;

    /**
     * Codes meant for hash_category. The constructor stores whatever int it gets without comparing
     * it to these four, so a value such as 0 or 5 is kept as given.
     */
    public static final int HASH_CATEGORY_OFFICIAL_CHALLENGE = 1;
    public static final int HASH_CATEGORY_UCC = 2;
    public static final int HASH_CATEGORY_CREW = 3;
    public static final int HASH_CATEGORY_SNS_FEED = 4;

    public ReqChallengeFeedHashList(Context context, long userId, String appKey, String accessToken, String deviceID, int hash_category) {
        super(context, userId, appKey, accessToken, deviceID);
        this.hash_category = hash_category;
    }
}
