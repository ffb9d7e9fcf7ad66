package com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request

import android.content.Context

import b6.c_2

/**
 * Passes lSeq before AT, the reverse of the AT, LSeq order in UserAuthInfo.
 */
class ConnectWatchAppRequest(
    context: Context,
    id: String,
    lSeq: String,
    AT: String,
    @field:c_2("AuthNumber") val authNumber: String): SyncVersionRequest(context, id, lSeq, AT)
