/*
 * Root object of the completion JSON, whose CompleteTable array becomes the list.
 */
package com.lorrario.rundayfree.ui.app.ralmedex.lobby.component.json.exercise

import com.google.gson.annotations.SerializedName

data class TableRoomComplete(
    @SerializedName("CompleteTable")
    val roomCompleteDataList: List<RoomCompleteData>
)
