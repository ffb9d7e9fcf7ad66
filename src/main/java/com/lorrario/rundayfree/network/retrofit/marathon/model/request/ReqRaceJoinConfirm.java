/*
 * Authenticated request holding an id, a name, a birth date and a phone number, all copied from
 * the constructor.
 */
package com.lorrario.rundayfree.network.retrofit.marathon.model.request;

import android.content.Context;

import com.lorrario.rundayfree.network.AuthApiRequest;

import java.util.Date;

public class ReqRaceJoinConfirm extends AuthApiRequest {
    int id;    //대회id 받을것
    String name; //이름
    /**
     * Stores the caller's Date reference rather than a copy, so changing that Date later also
     * changes this request.
     */
    Date birth; //생년월일
    int phone;   //전화번호

    public ReqRaceJoinConfirm(Context context, long userSn, String accessToken, String uuid, int id, String name, Date birth, int phone) {
        super(context, userSn, accessToken, uuid);
        this.id = id;
        this.name = name;
        this.birth = birth;
        this.phone = phone;
    }
}
