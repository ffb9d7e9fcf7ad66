/*
 * Shows the live section screen of a room exercise: a ring whose fill tracks goal progress, a
 * countdown of remaining time or distance, the current pace and a pause button. All data comes
 * from the activity-scoped RoomExerciseViewModel. onViewCreated calls initUIByPlan, which switches
 * layouts by plan type and then ties each LiveData observer to viewLifecycleOwner.
 */
package com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.exercise

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import com.lorrario.rundayfree.R
import com.lorrario.rundayfree.common.util.formatDistanceOrDash
import com.lorrario.rundayfree.common.util.formatElapsedTime
import com.lorrario.rundayfree.common.util.formatPaceString
import com.lorrario.rundayfree.common.util.getFragmentText
import app.binding.RoomExerciseSectionBinding
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.BindingFragment
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.exercise.Plan
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.exercise.ProgramInfo
import com.lorrario.rundayfree.ui.common.view.component.DisplayOption
import logging.Logger
import units.Distance
import time.ElapsedTime
import units.toKm

class RoomExerciseSectionFragment :
        BindingFragment<RoomExerciseSectionBinding>(RoomExerciseSectionBinding::inflate) {

    /**
     * Scoped to the activity, so sibling fragments in that activity share this instance and its
     * LiveData.
     */
    private val viewModel: RoomExerciseViewModel by activityViewModels()
    /**
     * Read again on every access and throws if programInfo is still null, so it must be set before
     * onViewCreated runs the init methods.
     */
    private val programInfo: ProgramInfo get() = viewModel.programInfo!!

    private fun initLock() {
        // When locked, the pause button becomes INVISIBLE, which keeps its layout space, and all
        // three ring foreground colors switch from green to color_ff.
        viewModel.isLock.observe(viewLifecycleOwner) { isLock ->
            binding.pauseButton.visibility = if (isLock) View.INVISIBLE else View.VISIBLE
            Logger.d("initLock $isLock / ${requireContext()}")
            binding.ringProgress.fgColorStart = ContextCompat.getColor(
                requireContext(), if (isLock) R.color.color_ff else R.color.color_green_100
            )
            binding.ringProgress.fgColorEnd = ContextCompat.getColor(
                requireContext(), if (isLock) R.color.color_ff else R.color.color_green_100
            )
            binding.ringProgress.fgColor = ContextCompat.getColor(
                requireContext(), if (isLock) R.color.color_ff else R.color.color_green_100
            )
        }
    }

    private fun initPaceStat() {
        val sectionInfo1 = binding.sectionInfo1
        sectionInfo1.setStatMode(DisplayOption.TimeOption)
        viewModel.curPace.observe(viewLifecycleOwner) { curPace ->
            sectionInfo1.setValue(curPace.formatPaceString())
        }
    }

    private fun initPause() {
        // The click only works inside a RoomExerciseFragment parent; under any other parent the
        // safe cast yields null and nothing happens.
        binding.pauseButton.setOnClickListener {
            (parentFragment as? RoomExerciseFragment)?.showGiveUpExerciseDialog()
        }
    }

    private fun initRingProgress() {
        val ringProgress = binding.ringProgress
        viewModel.goalProgress.observe(viewLifecycleOwner) { progress ->
            ringProgress.setPercent(progress)
        }
    }

    private fun initRingStat() {
        val ringStats = binding.ringStats
        val useMile = viewModel.useMile
        val goalValue = programInfo.goalValue
        val plan = programInfo.plan

        // The plan only chooses the display mode; any other plan leaves ringStats with its current
        // mode, and the branch below follows that mode, not the plan.
        if (plan is Plan.ChallengeTime) {
            ringStats.setStatMode(DisplayOption.SpeedOption)
        } else if (plan is Plan.ChallengeDistance) {
            ringStats.setStatMode(DisplayOption.DistanceOption(useMile))
        }

        val mode = ringStats.mode
        if (mode is DisplayOption.SpeedOption) {
            ringStats.setTitle(getFragmentText(300))
            // Here goalValue counts seconds: it is scaled to milliseconds and the observer
            // subtracts elapsed millis, so a goal of 1800 with 600000 ms elapsed shows
            // ElapsedTime(1200000).
            ringStats.setValue(ElapsedTime((1000 * goalValue).toLong()).formatElapsedTime())
            viewModel.time.observe(viewLifecycleOwner) { time ->
                ringStats.setValue(
                    ElapsedTime((goalValue * 1000).toLong() - time.toMillis()).formatElapsedTime())
            }
        } else if (mode is DisplayOption.DistanceOption) {
            ringStats.setTitle(getFragmentText(291))
            // Uses the same scale as the observer: goal minus covered km, times 100000. A goal of
            // 5 with 2 km covered becomes Distance(300000.0).
            ringStats.setValue(Distance((100000 * goalValue).toDouble()).formatDistanceOrDash(useMile))
            viewModel.distance.observe(viewLifecycleOwner) { distance ->
                ringStats.setValue(Distance(
                    (goalValue - distance.toKm()
                        .toDouble()) * 100_000
                ).formatDistanceOrDash(useMile))
            }
        }
    }

    private fun initUIByPlan() {
        // Coaching plans show the button layout and the previous and next section containers and
        // hide the info layout; other plans get the reverse.
        val coachingPlan = programInfo.isCoachingPlan
        binding.infoLayout.visibility = if (coachingPlan) View.GONE else View.VISIBLE
        binding.buttonLayout.visibility = if (coachingPlan) View.VISIBLE else View.GONE
        binding.previousSectionContainer.visibility = if (coachingPlan) View.VISIBLE else View.GONE
        binding.nextSectionContainer.visibility = if (coachingPlan) View.VISIBLE else View.GONE
        initRingProgress()
        initRingStat()
        initPaceStat()
        initPause()
        initLock()
    }

    override fun onViewCreated(
            view: View,
            savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        initUIByPlan()
    }
}
