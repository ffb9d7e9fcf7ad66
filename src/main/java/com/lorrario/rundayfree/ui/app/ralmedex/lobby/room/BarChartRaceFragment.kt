/*
 * Runs a live bar-chart race of the room's runners, with an elapsed-time label above it. onCreate
 * reads the room mode from the arguments. onViewCreated then sets the chart's range from the
 * program goal and seeds it with runners whose profile photos were loaded into a shared LRU cache.
 * After that, the chart is redrawn each time the room view model publishes a workout response
 * list. Both view models are activity-scoped, so their state is shared with the activity's other
 * fragments; mode must be set in onCreate before initTimer reads it.
 */
package com.lorrario.rundayfree.ui.app.ralmedex.lobby.room

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.LruCache
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.google.gson.Gson
import com.lorrario.rundayfree.R
import com.lorrario.rundayfree.common.MintyApplication
import com.lorrario.rundayfree.common.util.RundayUtil
import com.lorrario.rundayfree.common.util.formatDistanceOrDash
import com.lorrario.rundayfree.common.util.formatElapsedTime
import com.lorrario.rundayfree.common.util.formatPaceString
import com.lorrario.rundayfree.common.util.loadBitmapFromURL
import app.binding.BarChartRaceFragBinding
import com.lorrario.rundayfree.ui.app.exercise.model.RunEnum
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.exercise.ProgramInfo
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.room.RoomMode
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.room.RoomState
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.room.RoomUser
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.room.convertToUserRaceInfoList
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.exercise.RoomExerciseViewModel
import com.lordezo.chart.bar_race.ChartOverflowBehavior
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import logging.Logger
import raceroom.RoomItem
import units.Distance
import units.DistanceConverter
import time.ElapsedTime

class BarChartRaceFragment : BindingFragment<BarChartRaceFragBinding>(
    BarChartRaceFragBinding::inflate
) {
    private val viewModel: RoomViewModel by activityViewModels()

    private val exerciseViewModel: RoomExerciseViewModel by activityViewModels()

    /**
     * LruCache's default sizeOf counts each entry as 1, so this limit caps the number of cached
     * bitmaps, not their bytes; the same cache feeds getUserInfo and convertToUserRaceInfoList.
     */
    private val bitmapCache = LruCache<String, Bitmap>(1024 * 1024 * 10)

    /** 인자로 전달받은 방 모드 (러너/서포터) */
    private lateinit var mode: RoomMode

    companion object {
        private const val KEY_MODE = "key_mode"
        fun newInstance(mode: RoomMode): BarChartRaceFragment {
            return BarChartRaceFragment().apply {
                // This literal must stay equal to KEY_MODE, because onCreate reads the value back
                // under that constant.
                arguments = bundleOf("key_mode" to mode.num)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments, mode stays uninitialized and initTimer throws when it reads it, so
        // the fragment must be built through newInstance; a bundle without the key makes getInt
        // return 0.
        arguments?.run {
            val num = this.getInt(KEY_MODE)
            mode = RoomMode.from(num)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initBarChart()
        initTimer()
    }

    // 차트 초기 설정
    private fun initBarChart() {
        binding.barChart.apply {
            val goalType = programInfo.goalType
            val goalValue = programInfo.goalValue

            // 목표 타입에 따라 차트 범위 설정
            when (goalType) {
                RunEnum.CourseType.DISTANCE -> {
                    val maxDistance = 1.0f

                    // The goal value is multiplied by 100,000 to get centimetres, so a goal of 5
                    // becomes 500,000 cm; toMeters turns that into the chart's goal distance.
                    val goalDistanceMeters = DistanceConverter.toMeters(
                        distance = Distance.fromCentimeters(goalValue * 100.0 * 1000.0)
                    ).toFloat()

                    setMaxDistance(maxDistance)
                    setGoalDistance(goalDistanceMeters)
                    setOverflowBehavior(ChartOverflowBehavior.Goal)
                }
                // Time goals set no goal distance and let the chart expand, while distance goals
                // cap the chart at the goal.
                RunEnum.CourseType.TIME -> {
                    val maxDistance = 1.0f
                    setMaxDistance(maxDistance)
                    setOverflowBehavior(ChartOverflowBehavior.Expand)
                }
                else -> {
                    // Any other goal type throws out of onViewCreated, so the view cannot be
                    // created for it.
                    throw IllegalStateException("${goalType}은 지원하지 않는 타입입니다")
                }
            }

            // 정렬 기준 설정
            setChartComparator(
                findRoomChartComparatorByExerciseType((viewModel.getRoomExerciseType()))
            )

            // 페이스 그래프 설정
            setPaceFormatter { pace ->
                pace.formatPaceString()
            }

            // 거리 그래프 설정
            setDistanceFormatter { distance ->
                Distance.fromCentimeters(value = distance * 100.0 * 1000.0).formatDistanceOrDash(
                    false
                ) +
                        RundayUtil.getDefaultUnitLabel()
            }

            // 유저 정보 조회
            val userList = viewModel.userList.value ?: listOf()
            // The profile photos are loaded into the cache off the main thread before the first draw.
            viewLifecycleOwner.lifecycleScope.launch {
                // Photos download one after another inside this coroutine, so the first
                // setRaceData waits for all of them; users with an empty URL are skipped here and
                // get the default image later.
                userList.filter { it.profileUrl.isNotEmpty() }.forEach { loadBitmapFromURL(it.profileUrl, bitmapCache) }
                // Only Runner-mode users reach the chart; supporters are filtered out in
                // getUserInfo.
                val chartDataList = getUserInfo(userList)

                // 초기 차트 그려주기
                if(chartDataList.isNotEmpty()) {
                    // An empty list leaves the chart undrawn until the first workout response
                    // arrives.
                    binding.barChart.setRaceData(chartDataList)
                }
            }
        }


        // Each emission launches a new coroutine in the fragment's lifecycleScope rather than the
        // view's. Any exception from parsing or drawing is printed rather than thrown, so one bad
        // response only skips that update.
        viewModel.resWorkOutList.observe(viewLifecycleOwner) { resWorkoutUser ->
            lifecycleScope.launch {
                try {
                    // The goal is read again on every response, and it goes through the
                    // programInfo getter, which throws if the view model's value is null.
                    val type = programInfo.goalType
                    val value = programInfo.goalValue

                    // 여기서 resWorkoutUser은 Response로 리스폰 메시지 데이터를 전달받은 객체
                    val userRaceInfoList = resWorkoutUser.convertToUserRaceInfoList(
                        type,
                        value,
                        bitmapCache
                    ) { userId ->
                        viewModel.findRoomUser(userId)
                    }

                    if (userRaceInfoList.isNotEmpty()) {
                        binding.barChart.setRaceData(userRaceInfoList)
                    }

                } catch (t: Throwable) {
                    t.printStackTrace()
                }
            }
        }
    }

    private fun initTimer() {
        val timerText = binding.timerText
        // Modes other than Runner and Supporter get no timer updates, and the label keeps its
        // layout text.
        if (mode == RoomMode.Runner) {
            exerciseViewModel.time.observe(viewLifecycleOwner) { elapsedTime ->
                val newText = elapsedTime.formatElapsedTime()
                timerText.text = newText
            }
        } else if (mode == RoomMode.Supporter) {
            // SUPPORTER 전용 타이머 로직
            val startTimeMills = viewModel.room.value?.exerciseStateTime?.time
            if (startTimeMills == null) {
                // With no recorded start time, there is nothing to count from, so the label is
                // hidden.
                timerText.visibility = View.GONE
            } else {
                lifecycleScope.launch {
                    // The state is checked before each tick, so the loop never starts unless the
                    // room is already in Run or Finish, and it stops at the first tick after the
                    // room leaves them.
                    while (viewModel.roomState.value in listOf(RoomState.Run, RoomState.Finish)) {
                        // Elapsed time is recomputed from the wall clock on each pass, so delay
                        // jitter does not accumulate; a start 65,000 ms ago shows 65,000 ms.
                        val elapsedMillis = System.currentTimeMillis() - startTimeMills

                        val elapsedTime = ElapsedTime.fromMillis(milli = elapsedMillis)
                        timerText.text = elapsedTime.formatElapsedTime()
                        delay(1_000L)
                    }
                }
            }

        }
    }

    /**
     * runCatching turns any exception into an empty list, which drops any items already built.
     */
    fun getUserInfo(userList : List<RoomUser>) : ArrayList<RoomItem> = runCatching {
        val userRaceInfoList = arrayListOf<RoomItem>()

        for (user in userList) {
            val userId = user.id
            val profileUrl = user.profileUrl
            val nickName = user.nickname


            // Users are compared by mode number, so only runners get a chart bar.
            if (user.mode.num == RoomMode.Runner.num) {

                Logger.log("userRaceInfoList : ${user.profileUrl}")

                // The default image is decoded again for every runner in the loop.
                val defaultProfileBitmap =
                    BitmapFactory.decodeResource(
                        MintyApplication.getInstance().resources,
                        R.drawable.img_profile_default,
                        null
                    )

                // The cache is looked up by the same URL string that initBarChart passed to
                // loadBitmapFromURL.
                val profileImage = if (profileUrl.isEmpty()) {
                    defaultProfileBitmap
                } else {
                    // An empty URL, or a photo that is not in the cache (a failed download or
                    // undecodable data), falls back to the default profile image.
                    bitmapCache.get(profileUrl) ?: defaultProfileBitmap
                }

                // 차트 유저 정보에 등록
                val raceItem = RoomItem(
                    userId = userId.toString(),
                    name = nickName,
                    profileImage = profileImage,
                    totalPace = 0.0,
                    distance = 0.0f,
                    calorie = 0.0,
                    runningTime = 0L
                )

                Logger.log("userRaceInfoList : ${Gson().toJson(raceItem)}")

                // Each item starts with zero pace, distance, calories and time; real values come
                // only from later workout responses.
                userRaceInfoList.add(raceItem)
            }
        }

        userRaceInfoList
    }.getOrDefault(arrayListOf())

    /**
     * This getter reads the view model on every access and throws NullPointerException while
     * programInfo is null.
     */
    private val programInfo: ProgramInfo
        get() = viewModel.programInfo!!
}
