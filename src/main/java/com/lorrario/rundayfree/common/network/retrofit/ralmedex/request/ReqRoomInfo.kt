/*
 * Request body that names one room by roomID. The context, uid, AT and LSeq parameters are only
 * forwarded to UserAuthInfo and are not properties here.
 */
package com.lorrario.rundayfree.common.network.retrofit.ralmedex.request

import android.content.Context
import com.google.gson.annotations.SerializedName
import app.version.UserAuthInfo

class ReqRoomInfo(
    context: Context,
    uid: Long,
    AT: String,
    LSeq: String,
    @SerializedName("roomID")
    val roomID: Int
) : UserAuthInfo(context, uid, AT, LSeq)
