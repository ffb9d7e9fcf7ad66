/*
 * Authenticated request for a page of challenges. It holds the page number, pageCount items per
 * page and a status_type choosing which challenges to list.
 */
package com.lorrario.rundayfree.network.retrofit.challenge.model.request;

import com.lorrario.rundayfree.AppData;
import com.lorrario.rundayfree.network.retrofit.BaseAuthRequest;

public class ReqChallengeMainAuth extends BaseAuthRequest {

    int page;

    int pageCount;

    int status_type; //	N	조회할 챌린지 표시 유형

    public ReqChallengeMainAuth(AppData appData, long pUser, String token, String language, int page, int pageCount, int status_type) {
        super(appData, pUser, token, language);
        this.page = page;
        this.pageCount = pageCount;
        this.status_type = status_type;
    }

    /**
     * Leaves status_type at the int default of 0.
     */
    public ReqChallengeMainAuth(AppData appData, long pUser, String token, String language, int page, int pageCount) {
        super(appData, pUser, token, language);
        this.page = page;
        this.pageCount = pageCount;
    }
}
