package com.lorrario.rundayfree.common.network.retrofit.marathon.model.request;

import android.content.Context;

public class ReqStreamMainCasterList extends ReqMarathonInfoAuth2 {
    public ReqStreamMainCasterList(Context context, long userID, String password, String authKey, int maraID) {
        // Competition ID is fixed at 0, so only the marathon ID is given.
        super(context, userID, password, authKey, maraID, 0);
    }
}
