/*
 * Paged request for a competition's runners, narrowed by gender and age filter codes; every value
 * is copied as given beside the UserAuthInfo credentials.
 */
package com.lorrario.rundayfree.common.network.retrofit.marathon.model.request;

import android.content.Context;

import app.version.UserAuthInfo;

public class ReqRaceUserList extends UserAuthInfo {

    int marathonID;
    int competitionID;
    int page;
    int pageCount;
    /**
     * Both filters are int codes whose meanings are not defined in this class.
     */
    int genderFilter;
    int ageFilter;

    public ReqRaceUserList(Context context, long userID, String accessToken, String loginSeq, int marathonID, int competitionID, int page, int pageCount, int genderFilter, int ageFilter) {
        super(context, userID, accessToken, loginSeq);
        this.marathonID = marathonID;
        this.competitionID = competitionID;
        this.page = page;
        this.pageCount = pageCount;
        this.genderFilter = genderFilter;
        this.ageFilter = ageFilter;
    }
}
