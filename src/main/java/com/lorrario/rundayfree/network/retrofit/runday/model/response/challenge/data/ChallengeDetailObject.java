/*
 * Extends ChallengeMainDefaultObject with the extra detail of one challenge: a banner image,
 * several HTML strings, a reward list and integer yes/no flags. Each flag getter returns true only
 * when its field equals 1, while joinStatus maps to a ChallengeEnum.Participant value.
 * getChallengeExString converts escaped newline pairs into real line breaks before the text is
 * returned.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.response.challenge.data;

import com.lorrario.rundayfree.ui.race.challenge.model.ChallengeEnum;

import java.util.List;

public class ChallengeDetailObject extends ChallengeMainDefaultObject{
    int joinStatus;
    /**
     * 0 maps to NONE_PARTICIPANT, 1 to PARTICIPANT and -1 to INVITE_PARTICIPANT; every other
     * value, such as 2, falls through to PARTICIPANT_PAYMENT.
     */
    public ChallengeEnum.Participant getJoinStatus() {
        if (joinStatus == 0){
            return ChallengeEnum.Participant.NONE_PARTICIPANT;
        } else if (joinStatus == 1) {
            return ChallengeEnum.Participant.PARTICIPANT;
        } else if (joinStatus == -1) {
            return ChallengeEnum.Participant.INVITE_PARTICIPANT;
        }else return ChallengeEnum.Participant.PARTICIPANT_PAYMENT;
    }
    String bannerImage;

    public String getBannerImage() {
        return bannerImage;
    }

    String certHtml;

    public String getCertHtml() {
        return certHtml;
    }

    String challengeExHtml;

    public String getChallengeExHtml() {
        return challengeExHtml;
    }

    String contestHtml;

    public String getContestHtml() {
        return contestHtml;
    }

    public String getPaymentHtml() {
        return paymentHtml;
    }

    public String getTermsHtml() {
        return termsHtml;
    }

    String paymentHtml;
    int paymentYesNo;
    public boolean isPaymentUser(){
        return (paymentYesNo==1);
    }
    int rankingYesNo;
    String termsHtml;
    String challengeExString;

    public String getChallengeExString() {
        // Replaces each two-character sequence of a backslash followed by n with a real newline,
        // so stored text a, backslash, n, b comes back as two lines.
        return challengeExString.replace("\\n", "\n");
    }

    int continueYesNo;
    public boolean isContinue(){
        return (continueYesNo==1);
    }
    int endedYesNo;
    public boolean isEnded(){
        return (endedYesNo==1);
    }
    int endedUserYesNo;
    public boolean isUserDeadline(){
        return (endedUserYesNo==1);
    }
    int uccYesNo;
    public boolean isUccChallenge(){
        return (uccYesNo==1);
    }
    List<ChallengeRewardObject> rewardList;

    public List<ChallengeRewardObject> getRewardList() {
        return rewardList;
    }
}
