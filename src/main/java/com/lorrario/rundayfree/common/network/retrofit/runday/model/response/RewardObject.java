/*
 * Holder for one reward: ids, type, title, normal and dimmed image URLs, several completion and
 * expiry dates and a mission number. Every field has a plain getter and no setter, so values come
 * only from whatever fills the fields.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.response;

import java.util.Date;

@SuppressWarnings("unused")
public class RewardObject {
    int rewardID;
    /**
     * Fields have no initial value, so each of these five dates is null and each int is zero
     * unless something sets it.
     */
    Date gainDate;
    int rewardType;

    String title;
// 리워드 이름

    String imageUrl;
//  리워드 이미지
    String imageDimUrl;
//  리워드 회색 이미지
    Date personalCompleteDate;
//    개인 목표 달성일
    Date groupCompleteDate;
//    그룹 목표 달성일
    int missionNo;
//    챌린지 미션 번호
    Date expiredDate;
//    유효기간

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
