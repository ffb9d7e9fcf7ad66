/*
 * Describes one reward or sticker with image URLs for normal and dimmed display, a mission number,
 * type, title and ID, and four dates for expiry, group completion, personal completion and gain.
 * The class has no setters and nothing in it assigns the fields, so an unset Date reads back as
 * null and an unset int as 0.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.response;

import java.util.Date;

public class RewardObject {
    Date expiredDate;
    String imageDimUrl;
    String imageUrl;
    int missionNo;
    //바탕그룹완료날짜
    Date groupCompleteDate;

    //개인완료날짜
    Date personalCompleteDate;

    //스티커획득날짜
    Date gainDate;

     int rewardType;
    String title;
     int rewardID;

    public Date getExpiredDate() {
        return expiredDate;
    }

    public Date getGainDate() {
        return gainDate;
    }

    public Date getGroupCompleteDate() {
        return groupCompleteDate;
    }

    public String getImageDimUrl() {
        return imageDimUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getMissionNo() {
        return missionNo;
    }

    public Date getPersonalCompleteDate() {
        return personalCompleteDate;
    }

    public int getRewardID() {
        return rewardID;
    }

    public int getRewardType() {
        return rewardType;
    }

    public String getTitle() {
        return title;
    }
}
