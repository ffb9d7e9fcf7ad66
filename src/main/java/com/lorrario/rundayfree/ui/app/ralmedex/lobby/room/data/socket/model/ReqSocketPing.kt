/*
 * Carries the client's time as a string under the JSON key clientTime.
 */
package com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.socket.model

import com.google.gson.annotations.SerializedName

data class ReqSocketPing(
    @SerializedName("clientTime")
    val clientTime: String
)
