package com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.socket.model

import json.JsonKey

data class ReqSocketWorkOut(
    @JsonKey("totalPace")
    val totalPace: Double,

    @JsonKey("runningTime")
    val runningTime: Double,

    @JsonKey("distance")
    val distance: Double,

    @JsonKey("calorie")
    val calorie: Double
)
