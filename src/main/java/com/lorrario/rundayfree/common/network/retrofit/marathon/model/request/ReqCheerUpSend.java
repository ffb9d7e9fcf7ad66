/*
 * Request for sending a cheer-up message to another runner: the credentials go to UserAuthInfo,
 * and the constructor copies the target user, message type, message data ID and text into fields.
 */
package com.lorrario.rundayfree.common.network.retrofit.marathon.model.request;

import android.content.Context;

import app.version.UserAuthInfo;

public class ReqCheerUpSend extends UserAuthInfo {

    /**
     * These key constants spell the same names as the fields below, so keep each one in step with
     * its field when renaming.
     */
    public static final String MARATHON_ID  = "marathonID";
    public static final String COMPETITION_ID  = "competitionID";
    public static final String TO_USER_ID  = "toUserID";
    public static final String MSG_TYPE  = "msgType";
    public static final String MSG_DATA_ID  = "msgDataID";
    public static final String MSG  = "msg";
    public static final String FILE  = "file";

    int marathonID;
    int competitionID;
    int toUserID;
    int msgType;
    int msgDataID;
    String msg;

    public ReqCheerUpSend(Context context, long userID, String accessToken, String loginSeq, int marathonID, int competitionID, int toUserID, int msgType, int msgDataID, String msg) {
        super(context, userID, accessToken, loginSeq);
        this.marathonID = marathonID;
        this.competitionID = competitionID;
        this.toUserID = toUserID;
        this.msgType = msgType;
        this.msgDataID = msgDataID;
        this.msg = msg;
    }
}
