/*
 * Holds one external reward: ID, title, explanation, link and completion date. All five are set in
 * the constructor and exposed through getters. completeDate stays a raw String rather than a Date,
 * so any parsing falls to the caller. The fields are package-private and not final.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.response.badge.data;

/**
 * 외부 연계 모델 클래스
 */
public class OutRewardObject {

    // 외부 보상 ID
    int outRewardID;
    // 제목
    String title;
    // 설명
    String explanation;
    // 연계 링크
    String link;
    // 완료 일시
    String completeDate;

    public OutRewardObject(int outRewardID, String title, String explanation, String link, String completeDate){
        this.outRewardID = outRewardID;
        this.title = title;
        this.explanation = explanation;
        this.link = link;
        this.completeDate = completeDate;
    }

    public String getCompleteDate() {
        return completeDate;
    }

    public String getExplanation() {
        return explanation;
    }

    public String getLink() {
        return link;
    }

    public int getOutRewardID() {
        return outRewardID;
    }

    public String getTitle() {
        return title;
    }
}
