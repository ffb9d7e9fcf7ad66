package com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.socket.model

import app.version.ApiResponse
import json.JsonKey

/**
 * Same "alarmType" key as ReqSocketAlarm; as a data class, equal types compare equal.
 */
data class ResSocketAlarm(
    @JsonKey("alarmType")
    val type: Int
) : ApiResponse()
