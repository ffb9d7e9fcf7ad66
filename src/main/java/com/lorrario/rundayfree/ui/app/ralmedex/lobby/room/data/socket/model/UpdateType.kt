/*
 * num is 1 to start at once and 2 to extend the time; the ordinals are 0 and 1.
 */
package com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.socket.model

/**
 * How the host changes a timer; num is the value sent in ReqUpdateTime.
 */
enum class UpdateType(val num: Int) {
    START_IMMEDIATELY(1),
    EXTEND_TIME(2)
}
