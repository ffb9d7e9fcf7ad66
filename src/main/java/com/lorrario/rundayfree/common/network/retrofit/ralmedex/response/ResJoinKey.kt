/*
 * Carries a single chatJoinKey string as an ApiResponse.
 */
package com.lorrario.rundayfree.common.network.retrofit.ralmedex.response

import app.version.ApiResponse

data class ResJoinKey(
    val chatJoinKey: String
) : ApiResponse()
