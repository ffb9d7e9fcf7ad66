/*
 * Extends the shared challenge summary with detail-page fields: HTML fragments, an image, a reward
 * list and several 0/1 flags. Getters turn the int flags into booleans and the join status into a
 * ChallengeEnum.Participant value.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.response.challenge.data;

import com.lorrario.rundayfree.ui.app.challenge.model.ChallengeEnum;

import java.util.List;

public class ChallengeDetailObject extends ChallengeMainDefaultObject {

    String bannerImage;
    String certHtml;
    String challengeExHtml;
    String challengeExString;
    String contestHtml;
    int continueYesNo;
    int endedUserYesNo;
    int endedYesNo;
    int joinStatus;
    String paymentHtml;
    int paymentYesNo;
    int rankingYesNo;
    int uccYesNo;
    List<ChallengeRewardObject> rewardList;
    String termsHtml;

    public String getBannerImage() {
        return bannerImage;
    }

    public String getCertHtml() {
        return certHtml;
    }

    public String getChallengeExHtml() {
        return challengeExHtml;
    }

    public String getChallengeExString() {
        // Turns each two-character sequence of a backslash and "n" into a real newline, so "a\nb"
        // as text displays on two lines. The field must be non-null, since replace is called on
        // it.
        return challengeExString.replace("\\n","\n");
    }

    public String getContestHtml() {
        return contestHtml;
    }

    /**
     * Four-way mapping: 0 gives NONE_PARTICIPANT, 1 gives PARTICIPANT and -1 gives
     * INVITE_PARTICIPANT. Any other value, such as 2 or -5, falls through to PARTICIPANT_PAYMENT.
     */
    public ChallengeEnum.Participant getJoinStatus() {
        if (joinStatus == 0) return ChallengeEnum.Participant.NONE_PARTICIPANT;
        else if (joinStatus == 1) return ChallengeEnum.Participant.PARTICIPANT;
        else if (joinStatus == -1) return ChallengeEnum.Participant.INVITE_PARTICIPANT;
        else return ChallengeEnum.Participant.PARTICIPANT_PAYMENT;
    }

    public String getPaymentHtml() {
        return paymentHtml;
    }

    public List<ChallengeRewardObject> getRewardList() {
        return rewardList;
    }

    public String getTermsHtml() {
        return termsHtml;
    }

    /**
     * Each flag method here is true only for exactly 1, so 0, -1 or 2 all read as false.
     */
    public boolean isContinue(){
        return (continueYesNo == 1);
    }


    public boolean isEnded() {
        return (endedYesNo == 1);
    }

    public boolean isPaymentUser() {
        return (paymentYesNo == 1);
    }

    public boolean isUccChallenge(){
        return (uccYesNo == 1);
    }


    /**
     * Reads endedUserYesNo, which is separate from the endedYesNo flag behind isEnded.
     */
    public boolean isUserDeadline() {
        return (endedUserYesNo == 1);
    }




}
