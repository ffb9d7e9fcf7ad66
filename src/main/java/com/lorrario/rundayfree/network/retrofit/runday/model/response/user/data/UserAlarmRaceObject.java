/*
 * One entry of the race alarm list, with a title, message, cover image, type, category type and
 * date. It also holds two nested parts: challenge details and a marathon ID. The int flag New is
 * exposed as a boolean through isNew.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.response.user.data;

import java.util.Date;

public class UserAlarmRaceObject {
    int New;
    int categoryType;
    ChallengeObject challenge;
    String coverImage;
    MarathonObject marathon;
    String msg;
    Date registDate;
    String title;
    int type;

    public int getCategoryType() {return categoryType;}

    public ChallengeObject getChallenge() {
        return challenge;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public MarathonObject getMarathon() {
        return marathon;
    }

    public String getMsg() {
        return msg;
    }

    public Date getRegistDate() {
        return registDate;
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

    /**
     * Challenge details of a race alarm: group, challenge, event, feed and reply IDs and a
     * nickname. It is a non-static inner class, so each instance belongs to an enclosing
     * UserAlarmRaceObject.
     */
    public class ChallengeObject {
        int challengeGroupID;
        int challengeID;
        int eventID;
        int feedID;
        String nickname;
        int replyID;

        public int getChallengeGroupID() {
            return challengeGroupID;
        }

        public int getChallengeID() {
            return challengeID;
        }

        public int getEventID() {
            return eventID;
        }

        public int getFeedID() {
            return feedID;
        }

        /**
         * Returns the nickname field, under the getter name getNickName.
         */
        public String getNickName() {
            return nickname;
        }

        public int getReplyID() {
            return replyID;
        }
    }

    /**
     * Holds only the marathon ID of a race alarm. Like ChallengeObject, it is a non-static inner
     * class.
     */
    public class MarathonObject {
        int marathonID;

        public int getMarathonID() {
            return marathonID;
        }
    }
}
