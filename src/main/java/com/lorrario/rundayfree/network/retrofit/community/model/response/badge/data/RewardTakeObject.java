/*
 * Plain holder for one taken reward: completion and expiry dates, a link string, content, group
 * and data IDs, image, name and a numeric type. It declares no constructor or setters. Each getter
 * returns its field unchanged, so unset object fields read as null and unset ints as 0.
 */
package com.lorrario.rundayfree.network.retrofit.community.model.response.badge.data;

import java.util.Date;

public class RewardTakeObject {
    Date completeDate;
    String exLink;
    Date expiredDate;
    String rewardContent;
    int rewardDataGroupID;
    int rewardDataID;
    String rewardImage;
    String rewardName;
    int rewardType;

    public Date getCompleteDate() {
        return completeDate;
    }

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
