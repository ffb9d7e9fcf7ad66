/*
 * One entry of the crew alarm list: the crew's ID, title and cover image, sender and receiver with
 * their nicknames, a message, a feed ID, a type and a date. The int flags autoJoin and New are
 * also exposed as booleans.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.response.user.data;

import java.util.Date;

public class UserAlarmCrewObject {
    int New;
    int autoJoin;
    String coverImage;
    int crewID;
    String crewTitle;
    int feedID;
    String from;
    String fromNickname;
    String msg;
    Date registDate;
    String to;
    String toNickname;
    int type;

    public int getAutoJoin() {
        return autoJoin;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public int getCrewID() {
        return crewID;
    }

    public String getCrewTitle() {
        return crewTitle;
    }

    public int getFeedID() {
        return feedID;
    }

    public String getFrom() {
        return from;
    }

    public String getFromNickname() {
        return fromNickname;
    }

    public String getMsg() {
        return msg;
    }

    public Date getRegistDate() {
        return registDate;
    }

    public String getTo() {
        return to;
    }

    public String getToNickname() {
        return toNickname;
    }

    public int getType() {
        return type;
    }

    /**
     * True only when autoJoin is 0; for example, autoJoin 1 gives false. getAutoJoin returns the
     * raw int.
     */
    public boolean isAutoJoin() {
        return autoJoin == 0;
    }

    /**
     * True only when New is exactly 1.
     */
    public boolean isNew() {
        return New == 1;
    }
}
