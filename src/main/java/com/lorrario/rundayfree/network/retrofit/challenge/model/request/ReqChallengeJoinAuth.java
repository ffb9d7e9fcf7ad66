/*
 * Join request: the challenge ID from ReqChallengeBaseAuth plus termsAgree, an int marking whether
 * all terms were agreed to.
 */
package com.lorrario.rundayfree.network.retrofit.challenge.model.request;

import com.lorrario.rundayfree.AppData;

public class ReqChallengeJoinAuth extends ReqChallengeBaseAuth {
    int termsAgree; //	N	모든 약관 동의 여부

    public ReqChallengeJoinAuth(AppData appData, long pUser, String token, String language, int challengeID, int termsAgree) {
        super(appData, pUser, token, language, challengeID);
        this.termsAgree = termsAgree;
    }
}
