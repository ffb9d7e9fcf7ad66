/*
 * Gson-mapped banner payload pairing a banner serial number with a list of image strings.
 */
package com.lorrario.rundayfree.common.network.retrofit.banner.model.response.data

import com.google.gson.annotations.SerializedName

class BannerRemoveObject (
    @SerializedName("bannerSn")
    val bannerSn: Int,

    @SerializedName("imageList")
    val imageList: List<String>
)
