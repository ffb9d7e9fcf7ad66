/*
 * Updates a crew's push settings. crewID goes through ReqBaseAuthCrewId to the auth base. The four
 * int flags for notices, new feeds, comments and likes are then stored as passed, with no check on
 * their values.
 */
package com.lorrario.rundayfree.network.retrofit.community.model.request.crew;

import com.lorrario.rundayfree.AppData;
import com.lorrario.rundayfree.network.retrofit.community.model.request.ReqBaseAuthCrewId;

public class ReqCrewPushSettingUpdateAuth extends ReqBaseAuthCrewId {

    int notice;
    int feedNew;
    int comment;
    /**
     * 좋아요 받을 때 푸쉬 설정
     */
    int like;


    public ReqCrewPushSettingUpdateAuth(AppData appData, long userId, String deviceId, String authToken, int crewID, int notice,
            int feedNew, int comment, int like) {
        super(appData, userId, deviceId, authToken, crewID);
        this.notice = notice;
        this.feedNew = feedNew;
        this.comment = comment;
        this.like = like;
    }
}
