/*
 * Gson-mapped splash banner payload that holds a banner serial number, a title and one image
 * string.
 */
package com.lorrario.rundayfree.common.network.retrofit.banner.model.response.data

import com.google.gson.annotations.SerializedName

class BannerSplashObject (
    @SerializedName("bannerSn")
    val bannerSn: Int,

    @SerializedName("bannerTitle")
    val bannerTitle: String,

    @SerializedName("image")
    val image: String
)
