/*
 * Parsed chat message: the sender's userId and a reassignable message text.
 */
package com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.socket.model

import app.version.ApiResponse
import com.google.gson.annotations.SerializedName

data class ResSocketMessage(
    @SerializedName("userId")
    val userId: Int,

    @SerializedName("message")
    var message: String
) : ApiResponse() {

    /**
     * Message kinds mapped to the integer codes 1, 2 and 3; the enum has no reverse lookup.
     */
    enum class MessageType(val type: Int) {
        SYSTEM(1),
        IAM(2),
        YOUR(3)
    }
}
