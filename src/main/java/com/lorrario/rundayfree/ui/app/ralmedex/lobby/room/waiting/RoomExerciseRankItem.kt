/*
 * Immutable row data for one participant's exercise ranking: rank, profile, nickname and exercise
 * totals.
 */
package com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.waiting

import units.Distance
import time.ElapsedTime

data class RoomExerciseRankItem(
    val rank: Int,
    val profileUrl: String,
    val nickname: String,
    val time: ElapsedTime,
    val distance: Distance,
    val totalPace: Double,
    val calorie: Double
)
