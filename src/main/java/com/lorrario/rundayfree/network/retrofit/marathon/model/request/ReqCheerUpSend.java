/*
 * Authenticated request that sends a message to another runner in a given marathon and
 * competition. It carries the message type, the message kind id and the message text.
 */
package com.lorrario.rundayfree.network.retrofit.marathon.model.request;

import android.content.Context;

import com.lorrario.rundayfree.network.AuthApiRequest;

// 응원
public class ReqCheerUpSend extends AuthApiRequest {
    /**
     * The first six key strings spell the field names below exactly, so keep each constant and its
     * field spelled the same when renaming either one.
     */
    public static final String MARATHON_ID = "marathonID";
    public static final String COMPETITION_ID = "competitionID";
    public static final String TO_USER_ID = "toUserID";
    public static final String MSG_TYPE = "msgType";
    public static final String MSG_DATA_ID = "msgDataID";
    public static final String MSG = "msg";
    public static final String FILE = "file";

    int marathonID;
    int competitionID;//응원할 대회아이디
    int toUserID; //응원할 마라토너아이디
    int msgType;//응원메시지유형 1 기본메세지  2:프리미엄메세지
    int msgDataID;//응원메세지종류아이디
    String msg; //응원메시지  ex)응원! 응원!

    public ReqCheerUpSend(Context context, long userSn, String accessToken, String uuid,
                          int marathonID, int competitionID, int toUserID,
                          int msgType, int msgDataID, String msg) {
        super(context, userSn, accessToken, uuid);
        this.marathonID = marathonID;
        this.competitionID = competitionID;
        this.toUserID = toUserID;
        this.msgType = msgType;
        this.msgDataID = msgDataID;
        this.msg = msg;
    }
}
