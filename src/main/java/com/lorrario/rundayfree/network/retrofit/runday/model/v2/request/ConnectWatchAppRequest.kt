/*
 * Extends SyncVersionRequest with one extra value, authNumber, whose backing field is annotated
 * with the JSON name AuthNumber.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.v2.request

import android.content.Context
import json.JsonName

class ConnectWatchAppRequest
constructor
    (
    context: Context,
    id: String,
    lSeq: String,
    AT: String,
    authNumber: String
) :SyncVersionRequest(context, id, lSeq, AT)
{
    @field:JsonName(value = "AuthNumber")
    val authNumber : String
    init
    {
        this.authNumber = authNumber
    }
}
