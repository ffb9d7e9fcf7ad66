/*
 * Two constants with no numeric code: START has ordinal 0 and DESTROY has 1.
 */
package com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.socket.model

/**
 * Which room timer an update goes to: the start countdown or the room's destroy time.
 */
enum class TimerType {
    START,
    DESTROY
}
