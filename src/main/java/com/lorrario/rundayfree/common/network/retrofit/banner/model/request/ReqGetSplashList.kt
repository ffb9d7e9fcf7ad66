package com.lorrario.rundayfree.common.network.retrofit.banner.model.request

import b6.c_2

class ReqGetSplashList(
    @c_2("platformType") val platformType: Int,
    @c_2("MarketType") val marketType: Int,
    @c_2("gender") val gender: Int,
    @c_2("birthday") val birthday: String
)
