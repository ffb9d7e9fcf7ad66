/*
 * ApiResponse that carries a finish list of RaceUserInfo race results.
 */
package com.lorrario.rundayfree.common.network.retrofit.ralmedex.response

import com.google.gson.annotations.SerializedName
import app.version.ApiResponse

class ResFinishList (
    @SerializedName("finishList") val finishList: List<RaceUserInfo>
): ApiResponse()
