/*
 * Watch app connection request: it passes context, id, lSeq and AT to SyncVersionRequest and adds
 * authNumber, which Gson writes as AuthNumber.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request

import android.content.Context

import com.google.gson.annotations.SerializedName

class ConnectWatchAppRequest(
    context: Context,
    id: String,
    lSeq: String,
    AT: String,
    @field:SerializedName("AuthNumber") val authNumber: String): SyncVersionRequest(context, id, lSeq, AT)
