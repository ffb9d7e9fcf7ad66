/*
 * One race alarm entry with its type, message, cover image, title, category and date, plus nested
 * challenge and marathon objects that carry the IDs of the linked item. All values are read
 * through getters only.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.response.user.data;

import java.util.Date;

public class UserAlarmRaceObject
{
    int type;
    String msg;
    /**
     * Both nested objects are null until set, so check them before reading their IDs.
     */
    ChallengeObject challenge;
    MarathonObject marathon;
    String coverImage;
    String title;
    int categoryType;
    Date registDate;
    int New;

    public int getCategoryType() { return categoryType; }
    public ChallengeObject getChallenge() { return challenge; }
    public String getCoverImage() { return coverImage; }
    public MarathonObject getMarathon() { return marathon; }
    public String getMsg() { return msg; }
    public Date getRegistDate() { return registDate; }
    public String getTitle() { return title; }
    public int getType() { return type; }
    /**
     * True only when New is exactly 1.
     */
    public boolean isNew() { return New == 1; }

    /**
     * Inner, non-static class, so creating one in code needs an enclosing UserAlarmRaceObject
     * instance.
     */
    public class ChallengeObject
    {
        int challengeGroupID;
        int challengeID;
        int feedID;
        int replyID;
        int eventID;
        String nickname;

        public int getChallengeGroupID() { return challengeGroupID; }
        public int getChallengeID() { return challengeID; }
        public int getEventID() { return eventID; }
        public int getFeedID() { return feedID; }
        /**
         * Reads the lower-case nickname field despite the getter's casing.
         */
        public String getNickName() { return nickname; }
        public int getReplyID() { return replyID; }
    }

    /**
     * Holds only a marathon ID and is also an inner class tied to an enclosing instance.
     */
    public class MarathonObject
    {
        int marathonID;

        public int getMarathonID() { return marathonID; }
    }
}
