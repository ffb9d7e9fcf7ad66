/*
 * Request body for a push settings migration: it passes context, UID, AT and LSeq to UserAuthInfo
 * and carries three consent flags as Strings.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.request.push

import android.content.Context

import app.version.UserAuthInfo

data class ReqMigrationV2(
    val context: Context,
    val UID: Long,
    val AT: String,
    val LSeq: String,
    val isAgreeAD: String,
    val isUseFriend: String,
    val isUseBasic: String
) : UserAuthInfo(context, UID, AT, LSeq)
