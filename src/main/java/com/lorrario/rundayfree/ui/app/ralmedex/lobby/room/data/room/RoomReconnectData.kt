/*
 * Holds the next room state together with its ElapsedTime as one value.
 */
package com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.room

import time.ElapsedTime

data class RoomReconnectData(
    val nextState: RoomState,

    val nextTime: ElapsedTime
)
