/*
 * Gson-mapped race result for one runner: rank, nickname, images, running time and distance.
 */
package com.lorrario.rundayfree.common.network.retrofit.ralmedex.response

import com.google.gson.annotations.SerializedName

data class RaceUserInfo(
    @SerializedName("rank") val rank: Int,
    @SerializedName("nickname") val nickname: String,
    @SerializedName("profileImage") val profileImage: String,
    @SerializedName("runningTime") val runningTime: Long,
    @SerializedName("distance") val distance: Double,
    @SerializedName("pathImage") val pathImage: String
) {
    /**
     * A rank of 0 means not finished; any other value, even a negative one, counts as finished.
     */
    val isFinish get() = rank != 0
}
