/*
 * One crew alarm entry with its type, message, feed and crew details, sender and receiver,
 * auto-join setting, date and a new flag, read only through getters.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.response.user.data;

import java.util.Date;

public class UserAlarmCrewObject
{
    int type;
    String msg;
    int feedID;
    String coverImage;
    String crewTitle;
    int crewID;
    String fromNickname;
    String from;
    String toNickname;
    String to;
    int autoJoin;
    Date registDate;
    int New;

    public int getAutoJoin() { return autoJoin; }
    public String getCoverImage() { return coverImage; }
    public int getCrewID() { return crewID; }
    public String getCrewTitle() { return crewTitle; }
    public int getFeedID() { return feedID; }
    public String getFrom() { return from; }
    public String getFromNickname() { return fromNickname; }
    public String getMsg() { return msg; }
    public Date getRegistDate() { return registDate; }
    public String getTo() { return to; }
    public String getToNickname() { return toNickname; }
    public int getType() { return type; }
    /**
     * Returns true when autoJoin is 0, the reverse sense of isNew, which needs 1; getAutoJoin
     * still gives the raw int.
     */
    public boolean isAutoJoin() { return autoJoin == 0; }
    /**
     * True only when New is exactly 1.
     */
    public boolean isNew() { return New == 1; }
}
