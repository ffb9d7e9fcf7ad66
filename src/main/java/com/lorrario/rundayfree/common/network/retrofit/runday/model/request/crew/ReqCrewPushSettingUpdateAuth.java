/*
 * Holds one crew's notification settings for notices, new feed posts, comments and likes as ints,
 * with the crew ID and credentials kept by ReqBaseAuthCrewId.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.request.crew;

import android.content.Context;

import com.lorrario.rundayfree.common.network.retrofit.runday.model.request.ReqBaseAuthCrewId;

public class ReqCrewPushSettingUpdateAuth extends ReqBaseAuthCrewId {

    int notice;

    int feedNew;

    int comment;
    int like;

    public ReqCrewPushSettingUpdateAuth(Context context, long userID, String accessToken, String loginSeq, int crewID, int notice, int feedNew, int comment, int like) {
        super(context, userID, accessToken, loginSeq, crewID);

        // The four values are copied unchanged; nothing limits them to on/off values.
        this.notice = notice;
        this.feedNew = feedNew;
        this.comment = comment;
        this.like = like;
    }

}
