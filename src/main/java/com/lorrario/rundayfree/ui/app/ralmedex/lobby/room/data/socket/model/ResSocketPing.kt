/*
 * Gson-mapped socket ping reply holding a client timestamp and a server timestamp, both kept as
 * strings.
 */
package com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.socket.model

import app.version.ApiResponse
import com.google.gson.annotations.SerializedName

data class ResSocketPing(
    @SerializedName("clientTime")
    val clientTime: String,
    @SerializedName("ServerTime")
    val serverTime: String
) : ApiResponse()
