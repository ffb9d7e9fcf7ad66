package com.lorrario.rundayfree.network.retrofit.marathon.model.request;

import android.content.Context;

import com.lorrario.rundayfree.network.AuthApiRequest;

public class ReqRaceUserList extends AuthApiRequest {
    int marathonID;//	int	YES	마라톤ID
    int competitionID;//	int	YES	구간ID
    int page;//     int	YES 페이지번호
    int pageCount;//    	int	YES	페이지당 출력되는 데이터 수
    int genderFilter;//	int	YES	성별필터	0:모두 1:남성 2:여성
    int ageFilter;//	int	YES	나이대필터	0:모두 1:20대 2:30대 3:40대 4:50대 5:60대이상

    /**
     * Both filters use 0 for no filtering, and the other codes follow the field comments. page and
     * pageCount are stored without range checks.
     */
    public ReqRaceUserList(Context context, long userSn, String accessToken, String uuid,
                           int marathonID, int competitionID,
                           int page, int pageCount, int genderFilter, int ageFilter) {
        super(context, userSn, accessToken, uuid);
        this.marathonID = marathonID;
        this.competitionID = competitionID;
        this.page = page;
        this.pageCount = pageCount;
        this.genderFilter = genderFilter;
        this.ageFilter = ageFilter;
    }
}
