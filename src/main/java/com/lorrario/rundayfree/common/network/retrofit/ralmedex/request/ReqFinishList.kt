/*
 * Room-scoped request whose roomId has no SerializedName, so Gson's field naming policy decides
 * its JSON key.
 */
package com.lorrario.rundayfree.common.network.retrofit.ralmedex.request

import com.lorrario.rundayfree.common.MintyApplication
import app.version.UserAuthInfo

class ReqFinishList (
    val roomId: Int
) : UserAuthInfo(MintyApplication.getInstance())
