/*
 * Pushes live run values into the stat views that the run type chooses. Each subclass sets a mode
 * on its two views and stores them in two of the three fields. Every update method writes only
 * when its field is set and that view's mode matches, so values a run type doesn't show are
 * dropped.
 */
package com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.exercise

import com.lorrario.rundayfree.common.util.formatDistanceOrDash
import com.lorrario.rundayfree.common.util.formatDurationOrDefault
import com.lorrario.rundayfree.ui.common.view.component.StatsView
import com.lorrario.rundayfree.ui.common.view.component.DisplayOption
import time.ElapsedTime
import units.Distance

sealed class StatViewController {

    var timeView: StatsView? = null
    var distanceView: StatsView? = null
    var calorieView: StatsView? = null


    /**
     * Writes only to a view in SpeedOption mode. In TimeRun, timeView stays null, so this does
     * nothing.
     */
    fun updateTime(runTime: ElapsedTime) {
        timeView?.run {
            if (mode is DisplayOption.SpeedOption) {
                setValue(runTime.formatDurationOrDefault())
            }
        }
    }


    fun updateDistance(runDistance: Distance) {
        distanceView?.run {
            if (mode is DisplayOption.DistanceOption) {
                // The local cast shadows the property so the formatter can reach useMile.
                val mode = mode as DisplayOption.DistanceOption
                setValue(runDistance.formatDistanceOrDash(mode.useMile))
            }
        }
    }

    fun updateCalorie(runCalories: Int) {
        calorieView?.run {
            if (mode is DisplayOption.CountOption) {
                setValue(runCalories.toString())
            }
        }
    }

    class TimeRun(statView1: StatsView, statView2: StatsView, useMile: Boolean) : StatViewController() {
        init {
            statView1.setStatMode(DisplayOption.DistanceOption(useMile))
            distanceView = statView1

            statView2.setStatMode(DisplayOption.CountOption)
            calorieView = statView2
        }
    }

    class DistanceRun(statView1: StatsView, statView2: StatsView) : StatViewController() {
        init {
            statView1.setStatMode(DisplayOption.SpeedOption)
            timeView = statView1

            statView2.setStatMode(DisplayOption.CountOption)
            calorieView = statView2
        }
    }

}
