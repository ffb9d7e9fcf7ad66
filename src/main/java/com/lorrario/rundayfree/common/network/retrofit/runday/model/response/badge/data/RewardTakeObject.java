/*
 * Holds one taken reward: group, data and type IDs, a name, content, image, external link, and
 * expiry and completion dates. The class declares no constructor or setters. Its fields start as 0
 * or null and are only read here, each through its own getter.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.response.badge.data;

import java.util.Date;

/**
 * 보상 수령 모델 클래스
 */
public class RewardTakeObject {
    int rewardDataGroupID, rewardDataID, rewardType;
    String rewardName, rewardContent, rewardImage, exLink;
    Date expiredDate, completeDate;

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
