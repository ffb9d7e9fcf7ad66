/*
 * ApiResponse with a bar-graph finish list. There is no no-argument constructor, so Gson skips the
 * Kotlin default and a missing runningType becomes 0.
 */
package com.lorrario.rundayfree.common.network.retrofit.ralmedex.response

import com.google.gson.annotations.SerializedName
import app.version.ApiResponse

data class ResBarGraphInfo (
    @SerializedName("runningType") val runningType: Int = 1,
    @SerializedName("finishList") val finishList: List<BarGraphInfo>
): ApiResponse()
