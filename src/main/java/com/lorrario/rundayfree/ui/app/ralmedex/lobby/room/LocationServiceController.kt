/*
 * Drives MintyLocationService by sending it intents whose action string names the command, each
 * one through startServiceCompat. startService launches the service with action "use" only when it
 * is not running, while startLocation, updateLocationRunState, pauseLocation and stopService do
 * nothing unless it is running, so startService has to come first. restoreExercise sends an
 * Exercise's distance, calorie, pace and location count whatever the service state.
 */
package com.lorrario.rundayfree.ui.app.ralmedex.lobby.room

import android.content.Context
import android.content.Intent
import com.lorrario.rundayfree.common.db.table.Exercise
import com.lorrario.rundayfree.common.service.gps.MintyLocationService
import com.lorrario.rundayfree.common.util.AppUtil
import com.lorrario.rundayfree.common.util.DebugLogger
import com.lorrario.rundayfree.common.util.startServiceCompat

class LocationServiceController(
    private val context: Context,
    isMarathon : Boolean,
) {
    /**
     * Sent as the location_update_mode extra by startService and startLocation: 1 for a marathon,
     * 0 otherwise.
     */
    private val locationUpdateMode: Int =
        if (isMarathon) 1
        else 0

    /**
     * Rechecked on every read, so each command sees the current service state.
     */
    private val isServiceRunning
        get() = AppUtil.isServiceRunning(context,MintyLocationService::class.java)

    fun startService() {
        if (isServiceRunning) return

        // Runs only after the check above found the service not running.
        DebugLogger.debug("startLocationService serviceUse : $isServiceRunning")

        val intent = Intent(context, MintyLocationService::class.java)
        intent.action = "use"

        intent.putExtra(
            "location_update_mode", locationUpdateMode
        )
        context.startServiceCompat(intent)
    }

    fun startLocation() {
        if (!isServiceRunning) return
        val serviceIntent = Intent(context, MintyLocationService::class.java)
        serviceIntent.action = "start"
        serviceIntent.putExtra(
            "location_update_mode", locationUpdateMode
        )
        context.startServiceCompat(serviceIntent)
    }

    fun updateLocationRunState(isRunning: Boolean) {
        if (!isServiceRunning) return
        val serviceIntent = Intent(context, MintyLocationService::class.java)
        serviceIntent.action = "update_run_state"
        serviceIntent.putExtra("extra_is_running", isRunning)
        context.startServiceCompat(serviceIntent)
    }

    fun pauseLocation() {
        if (!isServiceRunning) return
        val serviceIntent = Intent(context, MintyLocationService::class.java)
        serviceIntent.action = "pause"
        context.startServiceCompat(serviceIntent)
    }

    /**
     * Unlike the other commands, this one has no running check, so it can also start the service.
     */
    fun restoreExercise(exercise: Exercise) {
        val serviceIntent = Intent(context,MintyLocationService::class.java)
        serviceIntent.action = "restore"
        serviceIntent.putExtra("distance",
            exercise.distance
        )
        serviceIntent.putExtra("totalCalorie",
            exercise.calorie
        )
        serviceIntent.putExtra("totalpace",
            exercise.pace
        )
        serviceIntent.putExtra("locationCount",
            exercise.locationCount
        )
        context.startServiceCompat(serviceIntent)
    }

    fun stopService() {
        if (!isServiceRunning) return
        val intent = Intent(context, MintyLocationService::class.java)
        intent.action = "stop"
        // Sends the stop command first, and then stopService asks the system to end the service.
        context.startServiceCompat(intent)
        context.stopService(intent)
    }
}
