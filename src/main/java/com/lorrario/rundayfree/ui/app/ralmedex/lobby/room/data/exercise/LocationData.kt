package com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.exercise

import android.location.Location
import com.lorrario.rundayfree.common.db.table.Exercise
import units.Distance
import time.ElapsedTime

/**
 * 경로 기록의 정제된 기록 데이터
 * @param location 위치 기록 데이터
 * @param runningTime 러닝 시간
 * @param distance 현재까지 이동한 거리
 * @param heartBeatCount 분당 심박수
 * @param stepCount 누적 걸음 수
 * @param cadence 분당 걸음 수
 * */
data class LocationData(
        val exercise: Exercise,
        val location: Location,
        val runningTime: ElapsedTime,
        val distance: Distance,
        val heartBeatCount: Int,
        val stepCount: Int,
        val cadence: Int
)
