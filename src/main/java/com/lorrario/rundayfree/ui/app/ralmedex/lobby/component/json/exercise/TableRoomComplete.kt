package com.lorrario.rundayfree.ui.app.ralmedex.lobby.component.json.exercise

import b6.c

/**
 * The whole table is one list of RoomCompleteData entries labeled CompleteTable.
 */
data class TableRoomComplete(
    @c("CompleteTable")
    val roomCompleteDataList: List<RoomCompleteData>
)
