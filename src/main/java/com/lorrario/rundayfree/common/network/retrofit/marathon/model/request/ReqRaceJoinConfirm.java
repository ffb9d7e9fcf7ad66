/*
 * Authenticated request carrying an applicant's name, birth date and phone for an entry keyed by
 * id; birth is a java.util.Date object, not a preformatted string.
 */
package com.lorrario.rundayfree.common.network.retrofit.marathon.model.request;

import android.content.Context;

import app.version.UserAuthInfo;

import java.util.Date;

public class ReqRaceJoinConfirm extends UserAuthInfo {

    int id;
    String name;
    Date birth;
    int phone;

    public ReqRaceJoinConfirm(Context context, long userID, String accessToken, String loginSeq, int id, String name, Date birth, int phone) {
        super(context, userID, accessToken, loginSeq);
        this.id = id;
        this.name = name;
        this.birth = birth;
        this.phone = phone;
    }
}
