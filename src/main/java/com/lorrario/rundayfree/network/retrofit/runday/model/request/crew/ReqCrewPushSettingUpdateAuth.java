/*
 * Crew push notification settings update. It carries one int per setting (notice, new feed,
 * comment, like) on top of the crew-ID base request.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.request.crew;

import android.content.Context;

import com.lorrario.rundayfree.network.retrofit.runday.model.request.ReqBaseAuthCrewId;

/** 크루 푸시 수신 설정 **/
public class ReqCrewPushSettingUpdateAuth extends ReqBaseAuthCrewId {

    /**
     * These are ints, not booleans. Each is stored exactly as passed, so the caller chooses the
     * codes that are sent.
     */
    int notice, feedNew, comment, like;

    public ReqCrewPushSettingUpdateAuth(Context context, long userId, String appKey, String authorization, int crewID, int notice, int feedNew, int comment, int like) {
        super(context, userId, appKey, authorization, crewID);
        this.notice = notice;
        this.feedNew = feedNew;
        this.comment = comment;
        this.like = like;
    }
}
