/*
 * One entry of the activity alarm list: sender nickname and UID, message, title, target, type and
 * registration date, with the int flag New turned into a boolean.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.response.user.data;

import java.util.Date;

public class UserAlarmActivityObject {
    int New;
    String fromNickname;
    String fromUID;
    String msg;
    Date registDate;
    int peldeDexID;
    String targetID;
    String title;
    int type;

    public String getFromNickname() {
        return fromNickname;
    }

    /**
     * fromUID arrives as text and is parsed on each call, so a null or non-numeric value throws
     * NumberFormatException.
     */
    public long getFromUID() {
        return Long.parseLong(fromUID);
    }

    public String getMsg() {
        return msg;
    }

    public Date getRegistDate() {
        return registDate;
    }

    public int getPeldeDexID() {
        return peldeDexID;
    }

    public String getTargetID() {
        return targetID;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    /**
     * True only when New is exactly 1.
     */
    public boolean isNew() {
        return New == 1;
    }
}
