/*
 * Holds one activity alarm entry: sender nickname and id, message, title, target id, date, and
 * integer type and new flag.
 */
package com.lorrario.rundayfree.network.retrofit.community.model.response.user.data;

import java.util.Date;

public class UserAlarmActivityObject {
    String fromNickname;
    String fromUID;
    String msg;
    Date registDate;
    String targetID;
    String title;
    int New;
    int type;

    public String getFromNickname() {
        return fromNickname;
    }

    /**
     * Parses the stored string again on every call, e.g. "123" gives 123; Long.parseLong throws
     * NumberFormatException for empty or non-numeric text.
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

    public String getTargetID() {
        return targetID;
    }

    public String getTitle() {
        return title;
    }

    /**
     * True only when New is exactly 1; any other value reads as not new.
     */
    public boolean isNew() {
        return New == 1;
    }

    public int getType() {
        return type;
    }
}
