package com.lorrario.rundayfree.ui.app.ralmedex.lobby.room

import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.exercise.CoachingPlan
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.exercise.Plan
import date.DateParser
import time.ElapsedTime
import time.ElapsedTimeConverter

fun calcRemainTime(
    destinationTime: ElapsedTime,
    serverTime: ElapsedTime
): ElapsedTime {
    // Clamped at zero, so a destination already passed yields 0 rather than a negative time.
    val currentTime = ElapsedTime(
        maxOf(
            0,
            ElapsedTimeConverter.toMillis(destinationTime) - ElapsedTimeConverter.toMillis(serverTime)
        )
    )

    return currentTime
}

/**
 * 서버에 사용하는 timestamp를 현재 사용하는 기기에 맞게 재정렬하여 반환합니다.
 *
 * @receiver serverTime
 * @param useUTC
 *
 * @return 기기의 시간에 맞는 timestamp
 */
fun String.convertToRoomLocalTime(useUTC: Boolean = true) = DateParser.parse(
    dateString = this,
    dateFormat = ROOM_DATE_TIME_FORMAT,
    useUTC = useUTC
)

/**
 * Uses the device clock, not server time; the time left is in milliseconds, as its callers read it.
 */
fun getElapsedTimeAtDestination(
    destinationTime: ElapsedTime
) = destinationTime - ElapsedTime(System.currentTimeMillis())

// 카운트 다운을 가지지 않는 Plan
fun isPlanWithoutFinishCount(plan: Plan?) =
    plan is CoachingPlan || plan is Plan.ChallengeTime
