package com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.socket.model

import app.version.ApiResponse
import json.JsonKey

data class ResSocketMessage(
    @JsonKey("userId")
    val userId: Int,

    @JsonKey("message")
    var message: String
) : ApiResponse() {

    /**
     * Look up by type, not ordinal. SYSTEM has ordinal 0 but type 1.
     */
    enum class MessageType(val type: Int) {
        SYSTEM(1),
        IAM(2),
        YOUR(3)
    }
}
