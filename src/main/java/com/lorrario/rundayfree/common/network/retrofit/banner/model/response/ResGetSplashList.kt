package com.lorrario.rundayfree.common.network.retrofit.banner.model.response

import app.version.ApiResponse
import b6.c_2
import com.lorrario.rundayfree.common.network.retrofit.banner.model.response.data.BannerRemoveObject
import com.lorrario.rundayfree.common.network.retrofit.banner.model.response.data.BannerSplashObject

/**
 * All three fields are declared non-null. removeBanner is a list, so an empty one means there are
 * no entries to process.
 */
class ResGetSplashList(
    @c_2("imageUrl") val imageUrl: String,
    @c_2("splashBanner") val splashBanner: BannerSplashObject,
    @c_2("removeBanner") val removeBanner: List<BannerRemoveObject>
) : ApiResponse()
