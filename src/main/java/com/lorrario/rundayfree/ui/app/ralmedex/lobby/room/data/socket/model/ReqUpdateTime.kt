/*
 * Carries one integer update type, which Gson writes under the JSON key updateType.
 */
package com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.socket.model

import com.google.gson.annotations.SerializedName

data class ReqUpdateTime(
    @SerializedName("updateType")
    val updateType: Int
)
