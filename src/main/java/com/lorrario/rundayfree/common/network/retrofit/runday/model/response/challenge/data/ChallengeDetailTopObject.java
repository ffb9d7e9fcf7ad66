/*
 * Carries the header data of a challenge page: name, banner, HTML fragments and a set of int
 * flags. Getters expose the flags as booleans and map the attendCondition string to a payment
 * kind.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.response.challenge.data;

import com.lorrario.rundayfree.ui.app.challenge.model.ChallengeEnum;

public class ChallengeDetailTopObject {

    int allowInviteYesNo;
    String attendCondition;
    String bannerImage;
    String certHtml;
    String challengeName;
    int completeYesNo;
    String contestHtml;
    int continueYesNo;
    int endedYesNo;
    int feedYesNo;
    int hostYesNo;
    int joinStatus;
    int rankingYesNo;
    int uccYesNo;


    public String getBannerImage() {
        return bannerImage;
    }

    public String getCertHtml() {
        return certHtml;
    }

    public String getChallengeName() {
        return challengeName;
    }

    /**
     * A null attendCondition gives FREE, and so does any string other than the exact,
     * case-sensitive "WebPay" or "Subscribe". This default differs from
     * ChallengeMainDefaultObject, which falls back to SUBSCRIBE.
     */
    public ChallengeEnum.ChallengePayment getChallengePayment() {
        if (attendCondition == null) return ChallengeEnum.ChallengePayment.FREE;
        else if (attendCondition.equals("WebPay")) return ChallengeEnum.ChallengePayment.WEB_PAYMENT;
        else if (attendCondition.equals("Subscribe")) return ChallengeEnum.ChallengePayment.SUBSCRIBE;
        else return ChallengeEnum.ChallengePayment.FREE;
    }

    public String getContestHtml() {
        return contestHtml;
    }

    /**
     * Each boolean flag here holds only for exactly 1; every other int is false.
     */
    public boolean isAllowInvite(){
        return (allowInviteYesNo == 1);
    }

    public boolean isComplete(){
        return (completeYesNo == 1);
    }

    public boolean isContinue(){
        return (continueYesNo == 1);
    }

    public boolean isEnded(){
        return (endedYesNo == 1);
    }

    public boolean isHost(){
        return (hostYesNo == 1);
    }

    /**
     * Unlike the four-way mapping in ChallengeDetailObject, this is a plain yes/no. The values 0,
     * -1 and any other non-1 status all give false.
     */
    public boolean isJoin(){
        return (joinStatus == 1);
    }

    public boolean isUccChallenge(){
        return (uccYesNo == 1);
    }

    public boolean useFeed() {
        return (feedYesNo == 1);
    }

    public boolean useRanking(){
        return (rankingYesNo == 1);
    }



}
