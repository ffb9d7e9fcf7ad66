/*
 * Carries one message string; by default Gson keys it by the field name message.
 */
package com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.socket.model

data class ReqSocketMessage(
    val message: String
)
