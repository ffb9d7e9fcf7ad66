/*
 * Request body that sends a room ID and password as roomID and roomPassword. The context, uid,
 * access token and lSeq arguments are only passed on to UserAuthInfo.
 */
package com.lorrario.rundayfree.common.network.retrofit.ralmedex.request

import android.content.Context
import com.google.gson.annotations.SerializedName
import app.version.UserAuthInfo

class ReqJoinKey (context: Context, uid: Long, accessToken: String, lSeq: String,
                  @SerializedName("roomID")
                  val roomID: Int,
                  @SerializedName("roomPassword")
                  val roomPassword: String
)
    : UserAuthInfo(context, uid, accessToken, lSeq)
