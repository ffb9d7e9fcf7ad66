/*
 * Bundles a ChallengeSettingDefaultInfoObject, a ChallengeSettingPeriodObject and an
 * allowInviteYesNo value, each as a public field with a plain getter and setter. Unlike isOwner or
 * isJoin in the other responses, allowInviteYesNo is exposed as the raw int. Callers must compare
 * it themselves, and it reads 0 until assigned.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.response.challenge;

import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.challenge.data.ChallengeSettingDefaultInfoObject;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.challenge.data.ChallengeSettingPeriodObject;

import app.version.ApiResponse;

public class ResChallengeSetting extends ApiResponse {
    public ChallengeSettingDefaultInfoObject defaultInfo;
    public ChallengeSettingPeriodObject period;
    public int allowInviteYesNo;

    public int getAllowInviteYesNo() {
        return allowInviteYesNo;
    }

    public ChallengeSettingDefaultInfoObject getDefaultInfo() {
        return defaultInfo;
    }

    public ChallengeSettingPeriodObject getPeriod() {
        return period;
    }

    public void setAllowInviteYesNo(int allowInviteYesNo) {
        this.allowInviteYesNo = allowInviteYesNo;
    }

    public void setDefaultInfo(ChallengeSettingDefaultInfoObject defaultInfo) {
        this.defaultInfo = defaultInfo;
    }

    public void setPeriod(ChallengeSettingPeriodObject period) {
        this.period = period;
    }
}
