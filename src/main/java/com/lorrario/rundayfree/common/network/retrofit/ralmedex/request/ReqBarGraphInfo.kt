/*
 * Request body that carries a room ID, serialized as roomID, on top of UserAuthInfo, which is
 * built from MintyApplication.getInstance().
 */
package com.lorrario.rundayfree.common.network.retrofit.ralmedex.request

import com.google.gson.annotations.SerializedName
import com.lorrario.rundayfree.common.MintyApplication
import app.version.UserAuthInfo

class ReqBarGraphInfo(
    @SerializedName("roomID")
    val roomId: Int
) : UserAuthInfo(MintyApplication.getInstance())
