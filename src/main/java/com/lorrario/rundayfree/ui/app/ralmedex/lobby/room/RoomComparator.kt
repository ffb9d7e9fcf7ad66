/*
 * Ranks room chart entries: finished entries first, then lower finishOrder, then higher progress,
 * then record, whose direction depends on the exercise type.
 */
package com.lorrario.rundayfree.ui.app.ralmedex.lobby.room

import raceroom.RoomItem
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.exercise.RoomExerciseType
import java.util.Comparator

/**
 * Distance runs break remaining ties with the smaller record first. Time runs use the larger
 * record first.
 */
private val roomDistanceChartComparator =
    compareBy<RoomItem>({ !it.isFinished }, { it.finishOrder }, { -it.progress }, { it.record })

private val roomTimeChartComparator =
    compareBy<RoomItem>({ !it.isFinished }, { it.finishOrder }, { -it.progress }, { -it.record })

fun findRoomChartComparatorByExerciseType(roomExerciseType: RoomExerciseType): Comparator<RoomItem> =
    when (roomExerciseType) {
        RoomExerciseType.CoachingRun, RoomExerciseType.TimeRun -> roomTimeChartComparator
        RoomExerciseType.DistanceRun -> roomDistanceChartComparator
        // Unknown has no chart order, so asking for it throws instead of falling back to a
        // default.
        RoomExerciseType.Unknown -> throw IllegalStateException("해당 타입을 확인할 수 없습니다.")
    }
