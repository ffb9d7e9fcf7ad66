/*
 * Carries one integer mode, which Gson serializes under the JSON key mode.
 */
package com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.socket.model

import com.google.gson.annotations.SerializedName

data class ReqSocketChangeMode(
    @SerializedName("mode")
    val mode: Int
)
