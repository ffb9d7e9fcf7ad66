/*
 * Gson writes these four properties under their SerializedName keys; marketType goes out as the
 * capitalized key MarketType.
 */
package com.lorrario.rundayfree.common.network.retrofit.banner.model.request

import com.google.gson.annotations.SerializedName

class ReqGetSplashList(
    @SerializedName("platformType") val platformType: Int,
    @SerializedName("MarketType") val marketType: Int,
    @SerializedName("gender") val gender: Int,
    @SerializedName("birthday") val birthday: String
)
