/*
 * Request body for confirming a runner's race application: it adds the runner's name, birthday,
 * bib number and phone, all as strings, to the marathon id and auth fields that ReqMarathonIdAuth
 * stores.
 */
package com.lorrario.rundayfree.network.retrofit.marathon.model.request;

import android.content.Context;

public class ReqRunnerApplyConfirm extends ReqMarathonIdAuth {
    String userName;
    String birthday;
    String bibNumber;
    String phone;
    public ReqRunnerApplyConfirm(Context context,long userId , String accessToken, String refreshToken, int marathonID,
                                 String userName, String birthday, String bibNumber, String phone) {
        super(context, userId, accessToken, refreshToken, marathonID);
        this.userName = userName;
        this.birthday = birthday;
        this.bibNumber = bibNumber;
        this.phone = phone;
    }
}
