/*
 * Request keyed by a hashtag category, on top of ReqChallengeBase's local date. The constants 1 to
 * 4 name the categories, but the constructor stores hash_category unchecked, so a value such as 5
 * or 0 is kept as is.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.request.challenge.feed;

import android.content.Context;

import com.lorrario.rundayfree.common.network.retrofit.runday.model.request.challenge.ReqChallengeBase;

public class ReqChallengeFeedHashList extends ReqChallengeBase {

    public static final int HASH_CATEGORY_OFFICIAL_CHALLENGE = 1;   //공식 챌린지
    public static final int HASH_CATEGORY_UCC = 2;                  //UCC 영상
    public static final int HASH_CATEGORY_CREW = 3;                 //크루
    public static final int HASH_CATEGORY_SNS_FEED = 4;             //일반 일상물

    int hash_category;

    public ReqChallengeFeedHashList(Context context, long userID, String accessToken, String loginSeq, String localDate, int hash_category) {
        super(context, userID, accessToken, loginSeq, localDate);

        this.hash_category = hash_category;
    }
}
