/*
 * Both dates stay unparsed strings, so a caller comparing periods must parse them itself.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.response.challenge.data;

/**
 * Start and end date of a challenge, as formatted text.
 */
public class ChallengeSettingPeriodObject {

    public String startdate;

    public String enddate;
}
