/*
 * Converts between live platform location fixes, the in-memory LocationData snapshot, stored
 * Location rows and MapData for display. A fix plus its Exercise becomes LocationData, which
 * convertToLocationDB flattens into a database row; stored rows or fresh fixes become MapData.
 * Distances are multiplied by 100 * 1000 when wrapped in Distance and read back with toKm, so both
 * directions must keep the same factor.
 */
package com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.exercise

import com.lorrario.rundayfree.common.db.table.Exercise
import com.lorrario.rundayfree.common.db.table.Location
import units.Distance
import time.ElapsedTime
import units.toKm

fun LocationData.convertToLocationDB() = Location().also { target ->
    target.exercise = this@convertToLocationDB.exercise
    target.lattitude = this@convertToLocationDB.location.latitude
    target.longitude = this@convertToLocationDB.location.longitude
    target.altitude = this@convertToLocationDB.location.altitude
    target.bearing = this@convertToLocationDB.location.bearing
    target.speed = this@convertToLocationDB.location.speed
    target.time = this@convertToLocationDB.location.time
    target.realExerciseTime = this@convertToLocationDB.runningTime.toMillis()
    target.realDistance = this@convertToLocationDB.distance.toKm()
    target.heartBeatCount = this@convertToLocationDB.heartBeatCount
    target.stepCount = this@convertToLocationDB.stepCount
    target.cadence = this@convertToLocationDB.cadence
    // Accuracy is truncated to an Int, so 4.9 is stored as 4.
    target.accuracy = this@convertToLocationDB.location.accuracy.toInt()
}

/**
 * Heart beat count always starts at 0 here, while running time, distance, steps and cadence come
 * from the exercise's running totals, not from the fix.
 */
fun android.location.Location.convertToLocationData(exercise: Exercise) = LocationData(
    exercise = exercise,
    location = this,
    runningTime = ElapsedTime(exercise.runningTime),
    distance = Distance(exercise.distance * 100 * 1000),
    heartBeatCount = 0,
    stepCount = exercise.stepCount,
    cadence = exercise.cadence,
)

fun Location.convertToMapData() = MapData(
    location = LocationUIData(this.lattitude, this.longitude),
    distance = Distance(this.realDistance * 100 * 1000)
)

fun android.location.Location.convertToMapData(distance: Distance) = MapData(
    location = LocationUIData(this.latitude, this.longitude),
    distance = distance
)
