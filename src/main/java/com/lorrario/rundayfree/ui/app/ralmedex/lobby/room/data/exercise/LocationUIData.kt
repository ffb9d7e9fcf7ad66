package com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.exercise

/**
 * 위치 데이터 간략화 버전
 * */
data class LocationUIData(
        val latitude: Double,
        val longitude: Double
)
