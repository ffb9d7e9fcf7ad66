/*
 * Extends the challenge summary with a banner, several HTML sections, a reward list and status
 * flags. Each integer YesNo field acts as a boolean where only 1 means true. joinStatus is widened
 * into a three-way Participant value.
 */
package com.lorrario.rundayfree.network.retrofit.challenge.model.response.challenge.data;

import com.lorrario.rundayfree.ui.race.challenge.model.ChallengeEnum.Participant;

import java.util.List;

public class ChallengeDetailObject extends ChallengeMainObject {
    String bannerImage;

    int rankingYesNo;
    int endedUserYesNo;
    int endedYesNo;
    int joinStatus;
    int paymentYesNo;

    String challengeExString;

    String termsHtml;
    String paymentHtml;
    String contestHtml;
    String certHtml;
    String challengeExHtml;

    List<ChallengeRewardObject> rewardList;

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
        // The server text holds the two characters backslash and n, and replacing them gives real
        // line breaks, so "Run\\nDaily" becomes two lines. This throws NullPointerException when
        // challengeExString is null.
        return challengeExString.replace("\\n", "\n");
    }

    public String getContestHtml() {
        return contestHtml;
    }

    public Participant getJoinStatus() {
        // 0 maps to NONE_PARTICIPANT and 1 to PARTICIPANT. Every other value, including negatives,
        // maps to PARTICIPANT_PAYMENT.
        if(joinStatus == 0)
            return Participant.NONE_PARTICIPANT;
        else if(joinStatus == 1)
            return Participant.PARTICIPANT;
        else
            return Participant.PARTICIPANT_PAYMENT;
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

    public boolean isEnded() {
        return endedYesNo == 1;
    }

    public boolean isPaymentUser() {
        return paymentYesNo == 1;
    }

    public boolean isUserDeadline() {
        return endedUserYesNo == 1;
    }
}
