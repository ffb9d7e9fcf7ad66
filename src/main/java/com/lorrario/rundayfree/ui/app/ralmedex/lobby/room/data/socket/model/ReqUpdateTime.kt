package com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.socket.model

import json.JsonKey

data class ReqUpdateTime(
    @JsonKey("updateType")
    val updateType: Int
)
