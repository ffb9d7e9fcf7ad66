/*
 * Extends BaseResponse with a period object, a default info object and an invite flag, each kept
 * as a public field with a plain getter and setter. Unlike the other flag holders here,
 * getAllowInviteYesNo returns the raw integer rather than a boolean, so callers must compare the
 * value themselves.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.response.challenge;

import com.lorrario.rundayfree.network.BaseResponse;
import com.lorrario.rundayfree.network.retrofit.runday.model.response.challenge.data.ChallengeSettingDefaultInfoObject;
import com.lorrario.rundayfree.network.retrofit.runday.model.response.challenge.data.ChallengeSettingPeriodObject;

public class ResChallengeSetting extends BaseResponse {
    public ChallengeSettingPeriodObject getPeriod() {
        return period;
    }

    public ChallengeSettingDefaultInfoObject getDefaultInfo() {
        return defaultInfo;
    }

    public int getAllowInviteYesNo() {
        return allowInviteYesNo;
    }

    public ChallengeSettingPeriodObject period;
    /**
     * Kept as a raw int; elsewhere in these models only the value 1 counts as yes.
     */
    public int allowInviteYesNo;
    public ChallengeSettingDefaultInfoObject defaultInfo;

    public void setPeriod(ChallengeSettingPeriodObject period) {
        this.period = period;
    }

    public void setDefaultInfo(ChallengeSettingDefaultInfoObject defaultInfo) {
        this.defaultInfo = defaultInfo;
    }

    public void setAllowInviteYesNo(int allowInviteYesNo) {
        this.allowInviteYesNo = allowInviteYesNo;
    }
}
