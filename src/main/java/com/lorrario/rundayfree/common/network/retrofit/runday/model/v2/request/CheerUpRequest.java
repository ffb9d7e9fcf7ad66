/*
 * Cheer-up request naming one friend: the friendsUID argument is stored as toUID beside the
 * session base.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request;

import android.content.Context;

public class CheerUpRequest extends RequestBaseSyncV2 {

    long toUID;

    public CheerUpRequest(Context context, String UUID, String session, long friendsUID) {
        super(context, UUID, session);
        this.toUID = friendsUID;
    }
}
