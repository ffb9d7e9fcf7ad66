/*
 * Request body that describes a room to create: its title, password, running type, plan and course
 * IDs, and a list of keyword codes.
 */
package com.lorrario.rundayfree.common.network.retrofit.ralmedex.request

import android.content.Context
import com.google.gson.annotations.SerializedName
import app.version.UserAuthInfo

/**
 * The last four parameters are not properties of this class; they only reach the UserAuthInfo
 * constructor.
 */
class ReqMakeRoom(
    @SerializedName("title") val title: String,
    @SerializedName("roomPassword") val roomPassword: String,
    @SerializedName("runningType") val runningType: Int,
    @SerializedName("planId") val planId: Int,
    @SerializedName("courseId") val courseId: Int,
    @SerializedName("roomKeyword") val roomKeyword: List<Int>,

    context: Context, uid: Long, AT: String, LSeq: String
) : UserAuthInfo(context, uid, AT, LSeq)
