/*
 * One activity alarm entry with its type, message, sender, title, date and a new flag, exposed
 * only through getters.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.response.user.data;

import java.util.Date;

public class UserAlarmActivityObject
{
    int peldeDexID;
    String targetID;
    int type;
    String msg;
    String fromUID;
    String fromNickname;
    String title;
    Date registDate;
    int New;

    public String getFromNickname() { return fromNickname; }
    /**
     * Parses fromUID on every call, and a null or non-numeric string throws NumberFormatException
     * since Long.parseLong has no fallback here.
     */
    public long getFromUID() { return Long.parseLong(fromUID); }
    public String getMsg() { return msg; }
    public Date getRegistDate() { return registDate; }
    public int getPeldeDexID() { return peldeDexID; }
    public String getTargetID() { return targetID; }
    public String getTitle() { return title; }
    public int getType() { return type; }
    /**
     * True only when New is exactly 1.
     */
    public boolean isNew() { return New == 1; }
}
