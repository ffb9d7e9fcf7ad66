/*
 * Room-wide constants, including the timestamp pattern that convertToRoomLocalTime parses and the
 * mode rooms start in.
 */
package com.lorrario.rundayfree.ui.app.ralmedex.lobby.room

import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.room.RoomMode

const val BOTTOM_SHEET_HEIGHT_RATIO = 0.5f

const val ROOM_DATE_TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"

val INIT_MODE = RoomMode.Runner
