package com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.exercise

import units.Distance

/**
 * 기록된 위치.
 * @param distance 현재 총 이동거리
 * */
data class MapData(
        val location: LocationUIData,
        val distance: Distance
)
