package com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.socket.model

import json.JsonKey

/**
 * clientTime travels as a string, so the caller chooses its text format.
 */
data class ReqSocketPing(
    @JsonKey("clientTime")
    val clientTime: String
)
