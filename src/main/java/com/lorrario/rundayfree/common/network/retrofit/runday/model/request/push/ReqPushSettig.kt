/*
 * Push settings request: the auth values go only to UserAuthInfo, while the three consent flags
 * are Int properties.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.request.push

import android.content.Context

import app.version.UserAuthInfo

class ReqPushSettig(context: Context, UID: Long, AT: String, LSeq: String
    , val isAgreeAD: Int, val isUseFriend: Int, val isUseBasic: Int) : UserAuthInfo(context, UID, AT, LSeq)
