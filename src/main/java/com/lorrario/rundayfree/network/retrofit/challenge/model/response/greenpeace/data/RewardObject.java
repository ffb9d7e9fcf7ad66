/*
 * Describes one item of ResMySticker's list: ids, a mission number, a type, a title, two image
 * URLs and four dates. It shares its simple name with the common runday RewardObject used by the
 * other responses, so each class's import decides which type it gets.
 */
package com.lorrario.rundayfree.network.retrofit.challenge.model.response.greenpeace.data;

import java.util.Date;

public class RewardObject {
    int rewardID;
    int missionNo;
    int rewardType;
    String title;
    String imageUrl;
    String imageDimUrl;

    /**
     * All four dates are null until assigned and are returned by reference, so changing a returned
     * Date changes this object.
     */
    Date expiredDate;
    Date gainDate;
    Date personalCompleteDate;
    Date groupCompleteDate;

    public int getRewardID() {
        return rewardID;
    }

    public int getMissionNo() {
        return missionNo;
    }

    public int getRewardType() {
        return rewardType;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getImageDimUrl() {
        return imageDimUrl;
    }

    public Date getExpiredDate() {
        return expiredDate;
    }

    public Date getGainDate() {
        return gainDate;
    }

    public Date getPersonalCompleteDate() {
        return personalCompleteDate;
    }

    public Date getGroupCompleteDate() {
        return groupCompleteDate;
    }
}
