/*
 * Parsed reply to a mode change, holding the integer mode and a server time string. The time is
 * read from the key ServerTime, with a capital S.
 */
package com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.socket.model

import app.version.ApiResponse
import com.google.gson.annotations.SerializedName

data class ResSocketChangeMode(
    @SerializedName("mode")
    val mode : Int,

    @SerializedName("ServerTime")
    val serverTime : String
) : ApiResponse()
