/*
 * Ranking page request: the challenge ID from ReqChallengeBaseAuth plus the page number and
 * pageCount, the number of items asked for in one page.
 */
package com.lorrario.rundayfree.network.retrofit.challenge.model.request;

import com.lorrario.rundayfree.AppData;

public class ReqChallengeRankingAuth extends ReqChallengeBaseAuth {

    int page; //	N	페이지
    int pageCount; //	N	한페이지 요청의 데이터 수량

    public ReqChallengeRankingAuth(AppData appData, long pUser, String token, String language, int challengeID, int page, int pageCount) {
        super(appData, pUser, token, language, challengeID);
        this.page = page;
        this.pageCount = pageCount;
    }
}
