package com.lorrario.rundayfree.common.network.retrofit.watch.model.request

import b6.c_2

import com.lorrario.rundayfree.common.MintyApplication

import app.version.UserAuthInfo

/**
 * The Context comes from the application instance, so callers pass only the three purchase values.
 */
data class ReqVerifyPurchaseToken(
        @field:c_2("packageName") val packageName: String,
        @field:c_2("productId") val productId: String,
        @field:c_2("purchaseToken") val purchaseToken: String
) : UserAuthInfo(MintyApplication.getInstance())
