/*
 * Holds the header state for one challenge: its name, banner and HTML strings plus integer flags,
 * each read through a getter that returns true only when the flag equals 1. getChallengePayment
 * turns the attendCondition string into a ChallengeEnum.ChallengePayment value. No setters exist,
 * so fields keep their defaults, null or 0, which reads as false, until they are assigned from
 * outside.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.response.challenge.data;

import com.lorrario.rundayfree.ui.race.challenge.model.ChallengeEnum;

public class ChallengeDetailTopObject {
    int allowInviteYesNo; //초대 가능한지
    String attendCondition; //챌린지 결제 타입
    String bannerImage; //배너이미지
    String challengeName; //챌랜지 이름
    int completeYesNo; //완료 챌린지인지
    int continueYesNo; //연속 챌린지인지
    int endedYesNo; //종료 여부
    int joinStatus; //참여자 인지
    int hostYesNo; //호스트 인지
    int uccYesNo; //ucc챌린지 인지
    int rankingYesNo; //랭킹 사용
    int feedYesNo; // 피드 사용
    String certHtml; //완주증 HTML
    String contestHtml; //UCC URL

    public boolean isUccChallenge() {
        return (uccYesNo == 1);
    }

    public String getContestHtml() {
        return contestHtml;
    }

    public boolean isAllowInvite() {
        return (allowInviteYesNo == 1);
    }

    public boolean isComplete() {
        return (completeYesNo == 1);
    }

    public boolean isContinue() {
        return (continueYesNo == 1);
    }

    public boolean isEnded() {
        return (endedYesNo == 1);
    }

    public boolean isJoin() {
        return (joinStatus == 1);
    }

    public String getCertHtml() {
        return certHtml;
    }

    public String getBannerImage() {
        return bannerImage;
    }

    public boolean isHost() {
        return (hostYesNo == 1);
    }

    /**
     * A null attendCondition returns FREE before any equals call is made; WebPay and Subscribe
     * must match exactly, and any other text, including Free or a different letter case, also
     * yields FREE.
     */
    public ChallengeEnum.ChallengePayment getChallengePayment() {
        if (attendCondition == null)
            return ChallengeEnum.ChallengePayment.FREE;
        else if (attendCondition.equals("WebPay"))
            return ChallengeEnum.ChallengePayment.WEB_PAYMENT;
        else if (attendCondition.equals("Subscribe"))
            return ChallengeEnum.ChallengePayment.SUBSCRIBE;
        else return ChallengeEnum.ChallengePayment.FREE;
    }

    public String getChallengeName() {
        return challengeName;
    }

    public boolean useFeed() {
        return (feedYesNo == 1);
    }

    public boolean useRanking() {
        return (rankingYesNo == 1);
    }
}
