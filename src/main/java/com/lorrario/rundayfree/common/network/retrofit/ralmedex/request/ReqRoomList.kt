/*
 * Room search request that carries free text, two separate lists of keyword codes and lastRoomID.
 * The context and auth parameters are not stored here; they only go to the UserAuthInfo
 * constructor.
 */
package com.lorrario.rundayfree.common.network.retrofit.ralmedex.request

import android.content.Context
import com.google.gson.annotations.SerializedName
import app.version.UserAuthInfo

class ReqRoomList(
    @SerializedName("searchText")
    val searchText: String,
    @SerializedName("searchKeyword1")
    val searchKeyword1: List<Int>,
    @SerializedName("searchKeyword2")
    val searchKeyword2: List<Int>,
    @SerializedName("lastRoomID")
    val lastRoomID: Int,
    context: Context,
    uid: Long,
    AT: String,
    LSeq: String
) : UserAuthInfo(context, uid, AT, LSeq)
