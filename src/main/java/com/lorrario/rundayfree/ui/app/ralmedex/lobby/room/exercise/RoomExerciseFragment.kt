/*
 * Runs the live screen of a room exercise: it builds the tab pages, the toolbar GPS indicator, the
 * touch lock and the bottom stats, all fed by the activity-scoped RoomExerciseViewModel. Observers
 * on that view model push distance, calorie, time, GPS and lock changes into the views, and the
 * screen moves to the result screen once the exercise is reported as ended. The init steps share
 * the lateinit fields `fragmentItems` and `statsViewController`, so they must run in the order set
 * in onViewCreated. The back button is routed to a give-up dialog, which is shown only while the
 * screen is unlocked.
 */
package com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.exercise

import analytics.Analytics
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.lorrario.rundayfree.R
import com.lorrario.rundayfree.common.dialog.popup.PopupManager
import com.lorrario.rundayfree.common.util.addFragmentBackPressedCallback
import com.lorrario.rundayfree.common.util.getFragmentText
import com.lorrario.rundayfree.common.util.showPopupForFragment
import app.binding.RoomExerciseFragBinding
import com.lorrario.rundayfree.ui.app.exercise.model.RunEnum.GpsStatus
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.BarChartRaceFragment
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.BindingFragment
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.exercise.Plan
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.exercise.ProgramInfo
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.room.RoomMode
import com.lorrario.rundayfree.ui.common.model.FragmentItem
import guide.popup.GuideDialogs
import app.locale.LockTouchListener

class RoomExerciseFragment :
    BindingFragment<RoomExerciseFragBinding>(RoomExerciseFragBinding::inflate) {
    /**
     * Scoped to the activity, so this screen and anything else in the same activity read and
     * change one shared exercise state.
     */
    private val viewModel by activityViewModels<RoomExerciseViewModel>()

    private lateinit var statsViewController: StatViewController
    /**
     * Set once by initFragment; initLock's observer and initViewPager read it, so it must be
     * filled before either runs or the lateinit access throws.
     */
    private lateinit var fragmentItems: List<FragmentItem>
    private val unlockTouchListener = LockTouchListener { viewModel.updateLock(false) }

    /**
     * The `!!` throws if the view model has no program info yet, and every init step below reads
     * this property.
     */
    private val programInfo: ProgramInfo
        get() = viewModel.programInfo!!

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // initFragment must come before initLock and initViewPager, because both read
        // fragmentItems.
        initToolbar()
        initFragment()
        initLock()
        initMusic()
        initViewPager()
        initBottomInfo()

        // Only a true value navigates; false is ignored.
        viewModel.isEndExercise.observe(viewLifecycleOwner) { isEndExercise ->
            if (isEndExercise) {
                moveExerciseResult()
            }
        }

        // Replaces the default back navigation, so leaving mid-run always goes through the give-up
        // dialog.
        addFragmentBackPressedCallback {
            showGiveUpExerciseDialog()
        }

        Analytics.logScreen("런에어_로비_룸_운동")
    }

    /**
     * Only time and distance challenge plans are handled; any other plan throws, which fails
     * initBottomInfo and so the whole view setup. Only the time variant receives the mile setting.
     */
    private fun getStatsViewController(plan: Plan): StatViewController = when (plan) {
        is Plan.ChallengeTime -> StatViewController.TimeRun(
            binding.statView1,
            binding.statView2,
            viewModel.useMile
        )

        is Plan.ChallengeDistance -> StatViewController.DistanceRun(
            binding.statView1,
            binding.statView2
        )

        else -> throw IllegalArgumentException("Invalid plan type")
    }

    private fun initBottomInfo() {
        val isCoachingPlan = programInfo.isCoachingPlan

        // A coaching plan hides the run info row and shows the graph row; any other plan does the
        // reverse.
        binding.llRunInfo.isGone = isCoachingPlan
        binding.llRunGraph.isVisible = isCoachingPlan

        // Built before the observers are registered, so their callbacks never touch an unset
        // lateinit.
        statsViewController = getStatsViewController(programInfo.plan)

        viewModel.distance.observe(viewLifecycleOwner) { distance ->
            statsViewController.updateDistance(distance)
        }

        viewModel.calorie.observe(viewLifecycleOwner) { calorie ->
            statsViewController.updateCalorie(calorie)
        }

        viewModel.time.observe(viewLifecycleOwner) { time ->
            statsViewController.updateTime(time)
        }
    }

    /**
     * Fixes the page order: stats (coaching only), section (always), map (outdoor only) and rank
     * (always). For example, a non-coaching outdoor run gets section, map, rank, and a coaching
     * indoor run gets stats, section, rank.
     */
    private fun initFragment() {
        val fragments = mutableListOf<FragmentItem>()
        val isCoachingPlan = programInfo.isCoachingPlan
        val isOutDoor = viewModel.isOutDoor

        if (isCoachingPlan) {
            fragments.add(
                FragmentItem(
                    RoomExerciseStatFragment(),
                    getFragmentText(121),
                    R.drawable.run_stats
                )
            )
        }


        fragments.add(
            FragmentItem(
                RoomExerciseSectionFragment(),
                getFragmentText(122),
                R.drawable.run_section
            )
        )

        if (isOutDoor) {
            fragments.add(
                FragmentItem(
                    RoomExerciseMapFragment(),
                    getFragmentText(123),
                    R.drawable.run_map
                )
            )
        }

        fragments.add(
            FragmentItem(
                BarChartRaceFragment.newInstance(RoomMode.Runner),
                getFragmentText(3001),
                R.drawable.run_rank
            )
        )

        fragmentItems = fragments
    }

    private fun initLock() {
        binding.btnLock.setOnClickListener {
            viewModel.updateLock(true)
        }

        binding.btnUnlock.setOnTouchListener(unlockTouchListener)
        // The lock overlay swallows every touch
        binding.bgLock.setOnTouchListener { _, _ -> true }

        // Every lock change also reaches each page that implements LockableScreen, so pages and
        // the overlay stay in step.
        viewModel.isLock.observe(viewLifecycleOwner) { isLock ->
            binding.bgLock.isVisible = isLock
            // The pages that show stats take the locked look too.
            fragmentItems.mapNotNull { it.fragment as? LockableScreen }.forEach { if (isLock) it.lock() else it.unlock() }

            // Raised again after every lock change, so these two views are drawn over their
            // siblings in the same parent.
            binding.vgRunInfo.bringToFront()
            binding.vpRun.bringToFront()
        }
    }

    private fun initMusic() {
        binding.btnRunMusic.setOnClickListener {
            viewModel.showMusicDialog()
        }
    }

    private fun initToolbar() {
        binding.toolbar.apply {
            // The title comes from the text lookup keyed by the program's title value, not from a
            // fixed string.
            title = this@RoomExerciseFragment.getFragmentText(programInfo.title)

            inflateMenu(R.menu.gps_state_menu)

            // Four items stand for the GPS levels; updateGpsStateMenu later shows at most one of
            // them.
            val gpsStateMenuItem: MenuItem = menu.findItem(R.id.gsp_state_menu0)
            val gpsStateMenuItem1: MenuItem = menu.findItem(R.id.gsp_state_menu1)
            val gpsStateMenuItem2: MenuItem = menu.findItem(R.id.gsp_state_menu2)
            val gpsStateMenuItem3: MenuItem = menu.findItem(R.id.gsp_state_menu3)

            // SRC_IN keeps each icon's shape but replaces its color with the same color resource
            // for all four items.
            gpsStateMenuItem.icon?.setColorFilter(
                ContextCompat.getColor(requireContext(), R.color.color_ff),
                PorterDuff.Mode.SRC_IN
            )
            gpsStateMenuItem1.icon?.setColorFilter(
                ContextCompat.getColor(requireContext(), R.color.color_ff),
                PorterDuff.Mode.SRC_IN
            )
            gpsStateMenuItem2.icon?.setColorFilter(
                ContextCompat.getColor(requireContext(), R.color.color_ff),
                PorterDuff.Mode.SRC_IN
            )
            gpsStateMenuItem3.icon?.setColorFilter(
                ContextCompat.getColor(requireContext(), R.color.color_ff),
                PorterDuff.Mode.SRC_IN
            )

            // Any of the GPS items opens the same GPS guide and consumes the click.
            setOnMenuItemClickListener {
                GuideDialogs.showGpsGuide(this.context, PopupManager(this.context))
                true
            }

            // Registered after inflateMenu, so updateGpsStateMenu can find the menu items when the
            // first status arrives.
            viewModel.gpsStatus.observe(viewLifecycleOwner) { status ->
                updateGpsStateMenu(status)
            }
        }
    }

    private fun initViewPager() {
        // Swiping is turned off below, so pages change only through the tabs.
        binding.vpRun.adapter = ExerciseFragmentAdapter(childFragmentManager, lifecycle, fragmentItems)

        // Opens on the rank page. For example, a coaching outdoor run has stats, section, map,
        // rank, so the index is 3; the fallback to 0 covers a list with no rank page.
        val index = fragmentItems.indexOfFirst { it.fragment is BarChartRaceFragment }

        binding.vpRun.setCurrentItem(index.takeIf { it >= 0 } ?: 0, false)
        binding.vpRun.isUserInputEnabled = false
        // A limit equal to the page count keeps every page alive, so lock and unlock calls and
        // page state reach pages that are off screen.
        binding.vpRun.offscreenPageLimit = fragmentItems.size

        TabLayoutMediator(binding.stRun, binding.vpRun) { tab, position ->
            tab.icon = ContextCompat.getDrawable(requireContext(), fragmentItems[position].iconId)
        }.attach()

        binding.stRun.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Moves the pager with its default smooth scroll, unlike the first placement
                // above.
                tab?.let { binding.vpRun.setCurrentItem(it.position) }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {}

            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })
    }

    private fun moveExerciseResult() {
        findNavController().navigate(R.id.action_roomExerciseFragment_to_roomExerciseResultFragment)
    }

    private fun updateGpsStateMenu(gpsStatus: GpsStatus) {
        // If a lookup or visibility change throws, the exception is only printed and the icons
        // keep their previous state.
        try {
            val gpsStateMenuItem: MenuItem = binding.toolbar.menu.findItem(R.id.gsp_state_menu0)
            val gpsStateMenuItem1: MenuItem = binding.toolbar.menu.findItem(R.id.gsp_state_menu1)
            val gpsStateMenuItem2: MenuItem = binding.toolbar.menu.findItem(R.id.gsp_state_menu2)
            val gpsStateMenuItem3: MenuItem = binding.toolbar.menu.findItem(R.id.gsp_state_menu3)
            // Each status except GPS_INVISIBLE shows exactly one item and hides the others; for
            // example, GPS_FAIR shows only the third item, and GPS_INVISIBLE hides all four.
            when (gpsStatus) {

                GpsStatus.GPS_INVISIBLE -> {
                    gpsStateMenuItem.isVisible = false
                    gpsStateMenuItem1.isVisible = false
                    gpsStateMenuItem2.isVisible = false
                    gpsStateMenuItem3.isVisible = false
                }
                //GPS 꺼져 있음
                GpsStatus.GPS_OFF -> {
                    gpsStateMenuItem.isVisible = true
                    gpsStateMenuItem1.isVisible = false
                    gpsStateMenuItem2.isVisible = false
                    gpsStateMenuItem3.isVisible = false
                }
                //GPS 자신이 없음 (정확하지 않음)
                GpsStatus.GPS_WEAK -> {
                    gpsStateMenuItem.isVisible = false
                    gpsStateMenuItem1.isVisible = true
                    gpsStateMenuItem2.isVisible = false
                    gpsStateMenuItem3.isVisible = false
                }
                GpsStatus.GPS_FAIR -> {
                    gpsStateMenuItem.isVisible = false
                    gpsStateMenuItem1.isVisible = false
                    gpsStateMenuItem2.isVisible = true
                    gpsStateMenuItem3.isVisible = false
                }
                GpsStatus.GPS_STRONG -> {
                    gpsStateMenuItem.isVisible = false
                    gpsStateMenuItem1.isVisible = false
                    gpsStateMenuItem2.isVisible = false
                    gpsStateMenuItem3.isVisible = true
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun showGiveUpExerciseDialog() {
        // Returns while locked and also while the lock value is still null, so the dialog opens
        // only after the lock state is explicitly false.
        if (viewModel.isLock.value != false) return

        // Confirming the popup ends the exercise with `true`; the screen change then depends on
        // the isEndExercise observer set up in onViewCreated.
        showPopupForFragment(
            1276,
            { viewModel.endExercise(true) }
        )
    }
}
