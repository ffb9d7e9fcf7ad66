/*
 * Holds one race alarm entry: category type, cover image, message, title, date, integer type and
 * new flag, plus nested challenge and marathon id holders. Either nested object may be null when
 * its data is absent.
 */
package com.lorrario.rundayfree.network.retrofit.community.model.response.user.data;

import java.util.Date;

public class UserAlarmRaceObject {
    int categoryType;
    ChallengeObject challenge;
    String coverImage;
    MarathonObject marathon;
    String msg;
    Date registDate;
    String title;
    int New;
    int type;


    public int getCategoryType() {
        return categoryType;
    }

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

    /**
     * True only when New is exactly 1; every other value reads as not new.
     */
    public boolean isNew() {
        return New == 1;
    }

    public int getType() {
        return type;
    }

    /**
     * A non-static inner class, so each instance belongs to an enclosing UserAlarmRaceObject; it
     * only exposes three integer ids.
     */
    public class ChallengeObject {
        int challengeGroupID;
        int challengeID;
        int eventID;

        public int getChallengeGroupID() {
            return challengeGroupID;
        }

        public int getChallengeID() {
            return challengeID;
        }

        public int getEventID() {
            return eventID;
        }
    }

    /**
     * Also a non-static inner class tied to an enclosing instance; it exposes a single integer id.
     */
    public class MarathonObject {
        int marathonID;

        public int getMarathonID() {
            return marathonID;
        }
    }
}
