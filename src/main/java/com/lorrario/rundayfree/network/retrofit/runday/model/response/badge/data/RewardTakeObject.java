/*
 * Holds one taken reward: its name, content, image and external link, its completion and expiry
 * dates, its group and data IDs and its type. The class only reads these fields, so their values
 * come from outside it and an unset date returns null.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.response.badge.data;

import java.util.Date;

public class RewardTakeObject {
    String rewardName;
    String rewardContent;
    String rewardImage;
    String exLink;
    Date   completeDate;
    Date   expiredDate;
    int rewardDataGroupID;
    int rewardDataID;
    int rewardType;

    public Date getCompleteDate() { return completeDate; }

    public String getExLink() {
        return exLink;
    }

    public Date getExpiredDate() {
        return expiredDate;
    }

    public String getRewardContent() {
        return rewardContent;
    }

    public int getRewardDataGroupID() {
        return rewardDataGroupID;
    }

    public int getRewardDataID() {
        return rewardDataID;
    }

    public String getRewardImage() {
        return rewardImage;
    }

    public String getRewardName() {
        return rewardName;
    }

    public int getRewardType() {
        return rewardType;
    }

}
