/*
 * Crew setting update that sends the single runHistFeedAdd value on top of the crew-ID base
 * request. The value is stored as given.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.request.crew;

import android.content.Context;

import com.lorrario.rundayfree.network.retrofit.runday.model.request.ReqBaseAuthCrewId;

/**우리그룹 러닝 모음 설정 업데이트 **/
public class ReqCrewRunningFeedUpdateAuth extends ReqBaseAuthCrewId {
    int  runHistFeedAdd;
    public ReqCrewRunningFeedUpdateAuth(Context context, long userId, String appKey, String authorization, int crewID, int runHistFeedAdd) {
        super(context, userId, appKey, authorization, crewID);
        this.runHistFeedAdd = runHistFeedAdd;
    }
}
