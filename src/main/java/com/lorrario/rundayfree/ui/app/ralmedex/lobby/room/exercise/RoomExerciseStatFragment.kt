/*
 * Collects the four stat views of the exercise screen and turns lock mode on or off for all of
 * them together when LockableScreen's lock or unlock is called.
 */
package com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.exercise

import android.os.Bundle
import android.view.View
import app.binding.RoomExerciseStatBinding
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.BindingFragment
import com.lorrario.rundayfree.ui.common.view.component.StatsView

class RoomExerciseStatFragment : BindingFragment<RoomExerciseStatBinding>(RoomExerciseStatBinding::inflate), LockableScreen {

    /**
     * Stays null until onViewCreated fills it, so lock or unlock called before then does nothing.
     */
    private var statsViews: List<StatsView>? = null

    override fun lock() {
        statsViews?.forEach { it.setLockMode(true) } ?: return
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only lock and unlock read this list.
        statsViews = listOf(
            binding.calorieStats,
            binding.distanceStats,
            binding.paceStats,
            binding.timeStats
        )
    }

    override fun unlock() {
        statsViews?.forEach { it.setLockMode(false) } ?: return
    }
}
