/*
 * Pairs a roomID with a chatJoinKey string in one ApiResponse.
 */
package com.lorrario.rundayfree.common.network.retrofit.ralmedex.response

import app.version.ApiResponse

data class ResMakeRoom (
    val roomID: Int,
    val chatJoinKey: String
): ApiResponse()
