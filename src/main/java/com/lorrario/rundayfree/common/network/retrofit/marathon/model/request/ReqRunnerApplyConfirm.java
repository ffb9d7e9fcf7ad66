/*
 * Request confirming a runner's application with name, birthday, bib number and phone, all as
 * strings; the marathon ID and credentials pass up through ReqMarathonIdAuth to UserAuthInfo.
 */
package com.lorrario.rundayfree.common.network.retrofit.marathon.model.request;

import android.content.Context;

public class ReqRunnerApplyConfirm extends ReqMarathonIdAuth {

    String userName;
    String birthday;
    String bibNumber;
    String phone;

    public ReqRunnerApplyConfirm(Context context, long userID, String accessToken, String loginSeq, int marathonID, String userName, String birthday, String bibNumber, String phone) {
        super(context, userID, accessToken, loginSeq, marathonID);
        this.userName = userName;
        this.birthday = birthday;
        this.bibNumber = bibNumber;
        this.phone = phone;
    }
}
