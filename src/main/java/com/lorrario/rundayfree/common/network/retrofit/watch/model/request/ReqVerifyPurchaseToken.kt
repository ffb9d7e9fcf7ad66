/*
 * Request to verify a purchase token: Gson writes the three fields under their own names, and
 * UserAuthInfo gets only MintyApplication.getInstance() rather than a Context from the caller.
 */
package com.lorrario.rundayfree.common.network.retrofit.watch.model.request

import com.google.gson.annotations.SerializedName

import com.lorrario.rundayfree.common.MintyApplication

import app.version.UserAuthInfo

data class ReqVerifyPurchaseToken(
        @field:SerializedName("packageName") val packageName: String,
        @field:SerializedName("productId") val productId: String,
        @field:SerializedName("purchaseToken") val purchaseToken: String
) : UserAuthInfo(MintyApplication.getInstance())
