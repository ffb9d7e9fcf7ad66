/*
 * Authenticated request for a paged, sorted list; the sort code, page number and page size are
 * copied straight from the constructor with no range checks.
 */
package com.lorrario.rundayfree.network.retrofit.marathon.model.request;

import android.content.Context;

import com.lorrario.rundayfree.network.AuthApiRequest;

//대회목록받기
public class ReqRaceListAuth extends AuthApiRequest {

    int sortType; //정렬 1 신규마라톤,2 인기순, 3 주최사순
    int page; //페이지번호
    int pageCount;//페이지당 데이터수

    public ReqRaceListAuth(Context context, long userSn, String accessToken, String uuid, int sortType, int page, int pageCount) {
        super(context, userSn, accessToken, uuid);

        this.sortType = sortType;
        this.page = page;
        this.pageCount = pageCount;
    }

}
