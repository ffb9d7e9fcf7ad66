package com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.socket.model

import app.version.ApiResponse
import com.google.gson.annotations.SerializedName

/**
 * Every runner's latest workout in the room; the list may be missing.
 */
data class ResSocketWorkOutList(
    @SerializedName("workoutList")
    val workoutList: List<ResSocketWorkOut?>?
) : ApiResponse()
