/*
 * Splash-list response extending ApiResponse. Gson fills imageUrl, one BannerSplashObject under
 * splashBanner, and a list of BannerRemoveObject entries under removeBanner.
 */
package com.lorrario.rundayfree.common.network.retrofit.banner.model.response

import app.version.ApiResponse
import com.google.gson.annotations.SerializedName
import com.lorrario.rundayfree.common.network.retrofit.banner.model.response.data.BannerRemoveObject
import com.lorrario.rundayfree.common.network.retrofit.banner.model.response.data.BannerSplashObject

class ResGetSplashList(
    @SerializedName("imageUrl") val imageUrl: String,
    @SerializedName("splashBanner") val splashBanner: BannerSplashObject,
    @SerializedName("removeBanner") val removeBanner: List<BannerRemoveObject>
) : ApiResponse()
