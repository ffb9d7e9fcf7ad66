/*
 * Holds one crew alarm entry: crew id, title and cover image, a feed id, sender and receiver ids
 * and nicknames, message, date, an integer type and integer flags for auto-join and new.
 */
package com.lorrario.rundayfree.network.retrofit.community.model.response.user.data;

import java.util.Date;

public class UserAlarmCrewObject {
    int autoJoin;
    String coverImage;
    int crewID;
    String crewTitle;
    int feedID;
    String from;
    String fromNickname;
    int New;
    int type;
    String msg;
    Date registDate;
    String to;
    String toNickname;

    /**
     * Returns the raw integer, while isAutoJoin below turns the same field into a boolean.
     */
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

    /**
     * True only when New is exactly 1; 0 or any other value reads as not new.
     */
    public boolean isNew() {
        return New == 1;
    }

    public int getType() {
        return type;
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

    public boolean isAutoJoin() {
        return autoJoin == 0;
    }
}
