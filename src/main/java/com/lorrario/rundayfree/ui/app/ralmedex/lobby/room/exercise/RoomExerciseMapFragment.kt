/*
 * Sets the map's unit from the activity's shared view model, then redraws the map while the view
 * exists. Every pass draws all the points the view model hands over and then waits a second. The
 * fragment passes its resume, pause and view destruction on to the map.
 */
package com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.exercise

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import app.binding.RoomExerciseMapFragBinding
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.BindingFragment
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * The route page of an outdoor room run: the points the view model queues are drawn on the map
 * once a second.
 */
class RoomExerciseMapFragment :
    BindingFragment<RoomExerciseMapFragBinding>(RoomExerciseMapFragBinding::inflate) {
    private val viewModel by activityViewModels<RoomExerciseViewModel>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.mapView.setMileUse(viewModel.useMile)

        // The loop runs in the view's lifecycle scope, so it ends when the view lifecycle is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            while (isActive) {
                // Points are drawn in list order, and an empty list draws nothing for that second.
                viewModel.consumeMapDataList().forEach { binding.mapView.updateMap(it) }
                delay(1000L)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        binding.mapView.resume()
    }

    override fun onPause() {
        // The map is paused before super.onPause and destroyed before super.onDestroyView.
        binding.mapView.pause()
        super.onPause()
    }

    override fun onDestroyView() {
        binding.mapView.destroy()
        super.onDestroyView()
    }
}
