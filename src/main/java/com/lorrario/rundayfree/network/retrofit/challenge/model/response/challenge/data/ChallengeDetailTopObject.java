/*
 * Header data for a challenge detail screen: banner, name, certHtml, contestHtml and several
 * flags. Each 0/1 field becomes a boolean where only 1 is true, and attendCondition is mapped to a
 * ChallengePayment.
 */
package com.lorrario.rundayfree.network.retrofit.challenge.model.response.challenge.data;

import com.lorrario.rundayfree.ui.race.challenge.model.ChallengeEnum.ChallengePayment;

public class ChallengeDetailTopObject {
    String bannerImage;

    String challengeName;

    int rankingYesNo; // 랭킹 사용 여부
    int endedYesNo;
    int completeYesNo;
    int joinStatus;

    String attendCondition;

    String certHtml;
    String contestHtml;

    public String getBannerImage() {
        return bannerImage;
    }

    public String getCertHtml() {
        return certHtml;
    }

    public String getChallengeName() {
        return challengeName;
    }

    public ChallengePayment getChallengePayment() {
        // Null and any unrecognised text, including "Free", both give FREE; only the exact strings
        // "WebPay" and "Subscribe" select the paid kinds. ChallengeMainObject differs: it throws
        // on null and treats unknown text as SUBSCRIBE.
        if(attendCondition == null)
            return ChallengePayment.FREE;
        else if(attendCondition.equals("WebPay"))
            return ChallengePayment.WEB_PAYMENT;
        else if(attendCondition.equals("Subscribe"))
            return ChallengePayment.SUBSCRIBE;
        else
            return ChallengePayment.FREE;
    }

    public String getContestHtml() {
        return contestHtml;
    }

    public boolean isComplete() {
        return completeYesNo == 1;
    }

    public boolean isEnded() {
        return endedYesNo == 1;
    }

    public boolean isJoin() {
        return joinStatus == 1;
    }

    public boolean useRanking() {
        return rankingYesNo == 1;
    }

}
