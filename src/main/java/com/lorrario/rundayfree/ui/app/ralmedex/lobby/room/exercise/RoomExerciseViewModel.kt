/*
 * Tracks one room exercise session and rebuilds it after process death from keys kept in the
 * SavedStateHandle. The screen must call init before createExercise, because the exercise and the
 * half-goal check are both built from programInfo. While the session runs, the update* setters
 * write into the in-memory Exercise, and updateExerciseDB saves it. updateUI then reads the saved
 * row back, fills the on-screen LiveData and calls the goal handlers, which either end the
 * exercise or publish a voice FeedbackInfo. Location fixes are stored as rows, feed the cadence
 * estimate and become map points in a queue guarded by a mutex, which the map side empties through
 * consumeMapDataList.
 */
package com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.exercise

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.media.VoiceFeedbackData
import com.lorrario.rundayfree.common.MintyApplication
import com.lorrario.rundayfree.common.db.table.Exercise
import com.lorrario.rundayfree.common.db.table.Location
import com.lorrario.rundayfree.common.media.FeedbackType
import com.lorrario.rundayfree.common.util.AppSettings
import com.lorrario.rundayfree.common.util.AppUtil
import com.lorrario.rundayfree.common.util.Event
import com.lorrario.rundayfree.common.util.RundayUtil
import com.lorrario.rundayfree.ui.app.exercise.model.RunEnum.CourseType
import com.lorrario.rundayfree.ui.app.exercise.model.RunEnum.GpsStatus
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.exercise.ExerciseConfig
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.exercise.ExerciseRepository
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.exercise.FeedbackInfo
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.exercise.MapData
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.exercise.ProgramInfo
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.exercise.convertToLocationData
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.exercise.convertToMapData
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.result.RoomExerciseComplete
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.result.RoomExerciseCompleteManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import units.Distance
import time.ElapsedTime
import units.toKm
import time.toMillis
import time.toSeconds
import java.util.Date
import java.util.LinkedList
import java.util.Queue
import kotlin.math.min

/**
 * Built with a SavedStateHandle. The init block at the end of the class restores whatever earlier
 * calls to init, startExercise and changeSingleExercise saved there.
 */
class RoomExerciseViewModel(private val savedStateHandle: SavedStateHandle) : ViewModel() {

    val useMile: Boolean
        get() = false
    /**
     * Fixed to true and passed into the ExerciseConfig of every exercise that createExercise
     * creates.
     */
    val isOutDoor: Boolean
        get() = true

    private val exerciseRepository = ExerciseRepository.INSTANCE
    var programInfo: ProgramInfo? = null
        private set

    var exercise: Exercise? = null
        private set

    val hasExercise: Boolean
        get() = exercise != null

    var isSingleExercise = false
        private set

    private val mapDataMutex = Mutex()
    /**
     * LinkedList is not synchronized by itself. receiveMapData and consumeMapDataList reach it
     * only inside mapDataMutex, which keeps the IO coroutines in updateLocation and the reader
     * from touching it at the same time.
     */
    private val mapDataQueue: Queue<MapData> = LinkedList() // Lock 을 이용한 Thread-Safe Queue 지향

    /**
     * Location rows already stored for this exercise. They come from the repository on restore and
     * from the insert callback in insertLocation, and getCadence reads them.
     */
    private val locationList = mutableListOf<Location>()

    /**
     * Runs init first so that programInfo exists before startExercise reads it with !!. A saved
     * exercise id therefore relies on the plan, course and room keys having been saved as well,
     * and on the repository still holding that exercise.
     */
    private fun restoreExercise(handle: SavedStateHandle) {
        val planId = handle.get<Int>(KEY_PLAN_ID)
        val courseIdx = handle.get<Int>(KEY_COURSE_IDX)
        val roomId = handle.get<Int>(KEY_ROOM_ID)
        if (planId != null && courseIdx != null && roomId != null) {
            init(planId, courseIdx, roomId)
        }

        handle.get<Int>(KEY_EXERCISE_ID)?.let { exerciseId ->
            val exercise = exerciseRepository.getExercise(exerciseId)!!
            val programInfo = programInfo!!
            startExercise(exercise, programInfo)
            val locations = exerciseRepository.getLocationList(exerciseId)
            // Refills the location cache and queues every stored point again as MapData, so the
            // next consumeMapDataList returns the whole path drawn so far.
            viewModelScope.launch {
                this@RoomExerciseViewModel.locationList.addAll(locations)

                locations.map {
                    it.convertToMapData()
                }.forEach { mapData ->
                    receiveMapData(mapData)
                }
            }
        }

        // A missing key counts as false, so single mode is turned on again only if
        // changeSingleExercise ran before.
        if (handle.get<Boolean>(KEY_IS_SINGLE_EXERCISE) ?: false) {
            changeSingleExercise()
        }
    }

    /**
     * Must run before createExercise. The three ids are saved so that restoreExercise can call
     * this again after the process is recreated.
     */
    fun init(planId: Int, courseIdx: Int, roomId: Int) {
        programInfo = ProgramInfo(planId, courseIdx)
        savedStateHandle.set(KEY_PLAN_ID, planId)
        savedStateHandle.set(KEY_COURSE_IDX, courseIdx)
        savedStateHandle.set(KEY_ROOM_ID, roomId)
    }

    /**
     * Exposed as read-only LiveData, but the update methods below cast these fields to
     * MutableLiveData to write them. The distance and time starting values are zero.
     */
    val isLock: LiveData<Boolean> = MutableLiveData(false)
    val distance: LiveData<Distance> =
        MutableLiveData(Distance(0.toDouble().let { it * 100 * 1000 }))
    val time: LiveData<ElapsedTime> = MutableLiveData(ElapsedTime(0L) * 1000)
    val calorie: LiveData<Int> = MutableLiveData(0)
    val curPace: LiveData<Double> = MutableLiveData(0.toDouble())
    val avgPace: LiveData<Double> = MutableLiveData(0.toDouble())
    /**
     * No replay and no buffer. A location emitted while nothing collects is dropped, and a slow
     * collector holds up the IO coroutine in updateLocation.
     */
    private val _location: MutableSharedFlow<android.location.Location> = MutableSharedFlow()
    val location: SharedFlow<android.location.Location> = _location

    private val _isEndExercise = MutableLiveData(false)
    val isEndExercise: LiveData<Boolean> = _isEndExercise
    private val _completeType = MutableLiveData<RoomExerciseComplete>()
    val completeType: LiveData<RoomExerciseComplete> = _completeType
    private val _isUploadSuccess = MutableLiveData(false)
    val isUploadSuccess: LiveData<Boolean> = _isUploadSuccess
    private val _gpsStatus = MutableLiveData<GpsStatus>()
    val gpsStatus: LiveData<GpsStatus> = _gpsStatus
    private val _goalProgress = MutableLiveData(1.0f)
    val goalProgress: LiveData<Float> = _goalProgress
    private val _isMusicDialog = MutableLiveData<Event<Boolean>>()
    val isMusicDialog: LiveData<Event<Boolean>> = _isMusicDialog
    private val _feedbackInfo = MutableLiveData<FeedbackInfo>()
    val feedbackInfo: LiveData<FeedbackInfo> = _feedbackInfo

    //feedback 관련 변수 및 함수
    var isPlayingHalf: () -> Boolean = isPlayingHalfFeedback(ElapsedTime(0L) * 1000)
        private set

    /**
     * True until endExercise's posted true reaches _isEndExercise. From then on, every setter that
     * checks it ignores further input.
     */
    private fun isRunning(): Boolean {
        return _isEndExercise.value == false
    }

    /**
     * Does nothing when an exercise already exists, for example one restored from saved state.
     * Otherwise it needs programInfo from init.
     */
    fun createExercise(roomId: Int) {
        if (exercise == null) {
            val programInfo = programInfo!!
            val exerciseConfig = ExerciseConfig(
                planId = programInfo.planId,
                courseIdx = programInfo.courseIdx,
                isOutDoor = isOutDoor,
                goalType = programInfo.goalType,
                goalValue = programInfo.goalValue,
                roomId = roomId
            )
            val exercise = exerciseRepository.createExercise(exerciseConfig)
            startExercise(exercise, programInfo)
        }
    }

    /**
     * Saves the id for restoreExercise and builds a new checkHalf closure, so the half-goal flag
     * starts unset for each exercise that starts.
     */
    fun startExercise(exercise: Exercise, programInfo: ProgramInfo) {
        this.exercise = exercise
        savedStateHandle.set(KEY_EXERCISE_ID, exercise.id)
        checkHalf = checkHalfFeedback(programInfo.goalType, programInfo.goalValue)
    }

    fun changeSingleExercise() {
        isSingleExercise = true
        savedStateHandle.set(KEY_IS_SINGLE_EXERCISE, true)
    }

    /**
     * Returns at once once the end has been applied. Otherwise it stamps the end time, asks
     * RundayUtil whether the goal was reached, saves the row and posts the completion type.
     * isEndExercise is posted even when there is no exercise.
     */
    fun endExercise(isForced: Boolean = false) {
        if (isRunning() == false) return
        exercise?.let {
            it.endTime = Date()
            it.isCompleteExercise = true
            it.isNormalCompleteExercise = RundayUtil.isGoalReached(
                MintyApplication.getInstance(),
                it,
                true
            )
            exerciseRepository.updateExercise(it)

            val roomExerciseComplete =
                RoomExerciseCompleteManager().getRoomExerciseComplete(
                    it.isNormalCompleteExercise,
                    isForced
                )
            _completeType.postValue(roomExerciseComplete)
        }
        _isEndExercise.postValue(true)
    }

    /**
     * Copies the queue and clears it under one lock, so each point is returned exactly once.
     * Points added after the copy wait for the next call.
     */
    suspend fun consumeMapDataList(): List<MapData> {
        var result = emptyList<MapData>()
        mapDataMutex.withLock {
            result = mapDataQueue.toList()
            mapDataQueue.clear()
        }
        return result
    }

    private suspend fun receiveMapData(mapData: MapData) {
        mapDataMutex.withLock {
            mapDataQueue.add(mapData)
        }
    }

    /**
     * Set only in startExercise. It is called only from the goal handlers, and those run only
     * through updateUI, which returns early when there is no exercise, so it is always set when
     * used.
     */
    lateinit var checkHalf: () -> Boolean

    /**
     * The returned closure keeps its own bCheckHalf flag and reports true only once, the first
     * time progress reaches half the goal. A 5 km goal triggers at 2.5 km, and a 1800-second time
     * goal at 900 seconds. That same call also opens the 20-second half-feedback window. Other
     * course types always give false.
     */
    private fun checkHalfFeedback(
        type: CourseType,
        goalValue: Float
    ): () -> Boolean {
        var bCheckHalf = false
        return {
            var result = false
            when (type) {
                CourseType.DISTANCE -> {
                    val curDistance = distance.value ?: Distance(0.toDouble() * 100 * 1000)
                    if (curDistance.toKm() >= goalValue / 2) {
                        if (!bCheckHalf) {
                            bCheckHalf = true
                            isPlayingHalf =
                                isPlayingHalfFeedback(ElapsedTime(System.currentTimeMillis()))
                            result = true
                        }
                    }
                }

                CourseType.TIME -> {
                    val curTime = time.value ?: (ElapsedTime(0L) * 1000)
                    if (curTime.toSeconds() >= goalValue / 2) {
                        if (!bCheckHalf) {
                            bCheckHalf = true // for one time operation, what about reset??
                            isPlayingHalf =
                                isPlayingHalfFeedback(ElapsedTime(System.currentTimeMillis()))
                            result = true
                        }
                    }
                }

                else -> Unit
            }
            result
        }
    }

    /**
     * The target starts at zero, so the first call always passes and moves the target to 1 km. For
     * example, 0 passes, 0.6 fails, 1.02 passes and moves the target to 2 km. A call raises the
     * target by only one step, even when the distance has jumped past several.
     */
    val checkDistance = checkDistanceFeedback(Distance(0.toDouble() * 100 * 1000))

    private fun checkDistanceFeedback(initDistance: Distance): (Distance) -> Boolean {
        var targetDistance = initDistance
        return { distance: Distance ->
            if (distance >= targetDistance) {
                targetDistance =
                    targetDistance + Distance(1.toDouble() * 100 * 1000)
                true
            } else {
                false
            }
        }
    }

    // 5min
    val checkTime = checkTimeFeedback(ElapsedTime(0L) * 1000)

    /**
     * Works like checkDistanceFeedback but in 5-minute steps. It passes at 0, then at 5:00, 10:00
     * and so on.
     */
    private fun checkTimeFeedback(initTime: ElapsedTime): (ElapsedTime) -> Boolean {
        var targetTime = initTime
        return { time: ElapsedTime ->
            if (time >= targetTime) {
                targetTime = targetTime + ElapsedTime(5) * 1000 * 60
                true
            } else {
                false
            }
        }
    }

    /**
     * Compares wall-clock milliseconds, so the closure is true only during the 20 seconds after
     * the half feedback started.
     */
    private fun isPlayingHalfFeedback(startHalfFeedTime: ElapsedTime): () -> Boolean {
        return {
            ElapsedTime(System.currentTimeMillis()) - startHalfFeedTime < ElapsedTime(20) * 1000
        }
    }

    fun showMusicDialog() {
        // Wrapped in Event so that an observer can handle the request once. It is set with value,
        // so it must be called on the main thread.
        _isMusicDialog.value = Event(true)
    }

    /**
     * Makes at most three attempts and waits 10 seconds after each one, the last included. count
     * moves 1→2→3→4, and the loop stops at 4, after about 30 seconds. The loop only stops early if
     * onSuccess has already set isSuccess when the while condition is checked after the delay.
     */
    fun retryUploadExercise(context: Context, onUploadRetryFailed: () -> Unit) {
        val exercise = this.exercise ?: return
        var count = 1
        val delayTime = ElapsedTime(10) * 1000
        var isSuccess = false

        viewModelScope.launch {
            do {
                try {
                    uploadExercise(
                        context,
                        onSuccess = {
                            isSuccess = true
                            _isUploadSuccess.value = true
                        },
                        onFailure = { }
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    count++
                }
                delay(delayTime.toMillis())
            } while (isSuccess.not() && count <= 3)

            if (isSuccess.not()) {
                onUploadRetryFailed()
            }
        }
    }

    /**
     * Does nothing when there is no exercise. The repository reports the result through the two
     * callbacks.
     */
    fun uploadExercise(context: Context, onSuccess: () -> Unit, onFailure: () -> Unit) {
        exercise?.let { exerciseRepository.uploadExercise(context, it, onSuccess, onFailure) }
    }

    // FeedbackInfo 정보 하나로 묶기 위해 사용
    private fun updateFeedbackInfo(type: FeedbackType) {
        // Takes its numbers from the distance, time and avgPace LiveData, which updateUI fills
        // from the saved row, and the step count from the in-memory exercise. Missing values count
        // as zero.
        val dis = distance.value ?: Distance(0.toDouble() * 100 * 1000)
        val disKm = dis.toKm()
        val time = time.value ?: (ElapsedTime(0L) * 1000)
        val timeMillis = time.toMillis()
        val avgPace = avgPace.value ?: 0.0
        val stepCount: Int = exercise?.stepCount ?: 0

        val stat = VoiceFeedbackData(timeMillis, disKm, stepCount, avgPace, 0.0, 0.0)
        val feedbackInfo = FeedbackInfo(type, stat)
        _feedbackInfo.value = feedbackInfo
    }

    /**
     * Acts only on DISTANCE goals, in a fixed order: reaching the goal ends the exercise, then the
     * one-time half feedback is checked, then the per-kilometre feedback. checkDistance runs
     * before isPlayingHalf, so its target still moves ahead when the 20-second half window holds
     * back the distance feedback.
     */
    private val onDistanceReceived: (Distance) -> Unit = { distance ->
        val programInfo = programInfo
        if (programInfo != null) {
            when (programInfo.goalType) {
                CourseType.DISTANCE -> {
                    if (distance >= Distance(programInfo.goalValue.toDouble().let { it * 100 * 1000 })) {
                        endExercise()
                    } else if (checkHalf()) {
                        updateFeedbackInfo(FeedbackType.Half)
                    } else {
                        if (checkDistance(distance) && !isPlayingHalf()) {
                            updateFeedbackInfo(FeedbackType.Distance)
                        }
                    }
                }
                else -> Unit
            }
        }
    }

    /**
     * Works the same way as onDistanceReceived, but for TIME goals, whose goalValue is in seconds.
     * A goal of 1800 ends the exercise at 1800 × 1000 ms. Before that, the 5-minute feedback is
     * held back while the half feedback is playing.
     */
    private val onTimeReceived: (ElapsedTime) -> Unit = { time ->
        val programInfo = programInfo
        if (programInfo != null) {
            when (programInfo.goalType) {
                CourseType.TIME -> {
                    if (time >= ElapsedTime(programInfo.goalValue.toLong()) * 1000) {
                        endExercise()
                    } else if (checkHalf()) {
                        updateFeedbackInfo(FeedbackType.Half)
                    } else {
                        if (checkTime(time) && !isPlayingHalf()) {
                            updateFeedbackInfo(FeedbackType.Time)
                        }
                    }
                }
                else -> Unit
            }
        }
    }

    /**
     * Returns 0 when there is no exercise, no stored locations, or when locationIndex has passed
     * the end of the list. Once the run reaches one minute or there are 60 locations, it takes the
     * oldest reference it has not used yet and moves the index forward. Before that it uses the
     * newest location. For example, 30 seconds in with 10 rows it uses the last row, and at 61
     * seconds it uses rows 0, 1 and so on.
     */
    private fun getCadence(
        locationList: List<Location>,
        runningTimeMilliSeconds: Long
    ): Int {
        val exercise = exercise ?: return 0
        val listSize = locationList.size
        val ONE_MINUTES = ElapsedTime(60) * 1000
        val curRunningTime = ElapsedTime(runningTimeMilliSeconds)

        if (locationList.isNotEmpty() && locationIndex < listSize) {
            val location: Location
            if (curRunningTime >= ONE_MINUTES || listSize >= 60) {
                location = locationList[locationIndex++]
            } else {
                location = locationList.last()
            }

            return AppUtil.calculateCadence(
                runningTimeMilliSeconds,
                exercise.stepCount,
                location.realExerciseTime,
                location.stepCount,
                location.cadence
            )
        }
        return 0
    }

    /**
     * Advanced only by getCadence and never reset, so each stored location serves as a cadence
     * reference at most once.
     */
    private var locationIndex = 0 // Caution: this index are used private!

    /**
     * Sets the exercise's cadence before the exercise is handed to convertToLocationData. The
     * callback adds the stored row to the cache and keeps locationCount equal to the cache size.
     */
    private fun insertLocation(location: android.location.Location) {
        val exercise = exercise ?: return

        exercise.cadence = getCadence(locationList, exercise.runningTime)
        val locationData = location.convertToLocationData(
            exercise
        )

        exerciseRepository.insertLocation(locationData) {
            this.locationList.add(it)
            exercise.locationCount = this.locationList.size
        }
    }

    // Resets the current pace to 0 when no new pace arrives within the reset time
    private val updateCurPaceClosure: (Double) -> Unit = run {
        var restPaceJob: Job? = null
        val restTime = ElapsedTime(AppSettings(MintyApplication.getInstance()).getPaceResetTime())
        val closure: (Double) -> Unit = { pace: Double ->
            restPaceJob?.let {
                it.cancel()
                (curPace as MutableLiveData).value = pace
                restPaceJob = null
            }
            restPaceJob = viewModelScope.launch {
                delay(restTime.toMillis())
                (curPace as MutableLiveData).value = 0.toDouble()
            }
        }
        closure
    }

    /**
     * Uses accuracy in metres as reported by Android Location. The first branch wins at exactly
     * 30, so 30 gives strong, 45 gives fair, and 60 or more gives weak.
     */
    private fun setGpsState(accuracy: Float): GpsStatus {
        val gpsState = when {
            accuracy <= 30F -> {
                GpsStatus.GPS_STRONG
            }

            accuracy >= 30F && accuracy < 60F -> {
                GpsStatus.GPS_FAIR
            }

            else -> {
                GpsStatus.GPS_WEAK
            }
        }
        return gpsState
    }

    // Ui 관련 메서드들 시작
    fun updateLock(isLock: Boolean) {
        (this.isLock as MutableLiveData).value = isLock
    }

    /**
     * Writes only when the whole-second value changes, so ticks within the same second are
     * dropped. runningTime receives the previous time, one shown second behind the new one.
     */
    fun updateTime(curTime: ElapsedTime) {
        if (isRunning() == false) return
        val previousTime = time.value ?: (ElapsedTime(0L) * 1000)

        if (previousTime.toSeconds() != curTime.toSeconds()) {
            (time as MutableLiveData).value = curTime
            exercise?.runningTime = previousTime.toMillis()
        }
    }

    /**
     * Only the exercise receives the distance. The distance LiveData is set later by updateUI from
     * the saved row. Under a DISTANCE goal the value is capped at goalDistance, so a GPS total of
     * 5.03 km against a 5 km goal is stored as 5.0.
     */
    fun updateDistance(distance: Distance) {
        if (this.isRunning() == false) return
        exercise?.let { exercise ->
            val distanceKm =
                if (programInfo?.goalType == CourseType.DISTANCE) {
                    min(distance.toKm(), this.exercise!!.goalDistance)
                } else {
                    distance.toKm()
                }
            exercise.distance = distanceKm
        }
    }

    /**
     * Like the step and average-pace setters below, this writes only to the in-memory exercise.
     * The screen sees the value after updateExerciseDB saves it and updateUI reads it back.
     */
    fun updateCalorie(calorie: Double) {
        if (this.isRunning() == false) return
        exercise?.calorie = calorie
    }

    fun updateStep(steps: Int) {
        if (this.isRunning() == false) return
        exercise?.stepCount = steps
    }

    fun updateCurPace(curPace: Double) {
        if (this.isRunning() == false) return
        updateCurPaceClosure(curPace)
    }

    fun updateAvgPace(avgPace: Double) {
        if (this.isRunning() == false) return
        exercise?.pace = avgPace
    }

    /**
     * Saves the in-memory exercise. updateUI reads from the repository, so the screen and the goal
     * checks show only what this call has saved.
     */
    fun updateExerciseDB() {
        if (this.isRunning() == false) return
        exercise?.let {
            exerciseRepository.updateExercise(it)
        }
    }

    /**
     * Runs only for goal plans and shows the remaining share of the goal as a percentage. With a 5
     * km goal and 2 km done, (5 − 2) / 5 = 0.6, shown as 60. With a time goal of 1800 seconds and
     * 450 seconds done, the result is 75.
     */
    fun updateGoalProgress() {
        if (programInfo?.planId == null) return
        programInfo?.let { programInfo ->
            if (programInfo.plan.isGoalPlan()) {
                val initValue = programInfo.goalValue.toFloat()
                val type = programInfo.goalType
                val curGoal = when (type) {
                    CourseType.DISTANCE -> {
                        val distance =
                            (distance.value ?: Distance(0.toDouble() * 100 * 1000)).toKm()
                        (initValue - distance.toFloat()) / initValue
                    }

                    CourseType.TIME -> {
                        val time =
                            (time.value ?: (ElapsedTime(0L) * 1000)).toSeconds()
                        (initValue - time) / initValue
                    }

                    else -> 0.0f
                }
                _goalProgress.value = curGoal * 100
            }
        }
    }

    /**
     * Builds the map point and emits the raw fix on an IO coroutine, using the distance the
     * exercise holds at that moment. GPS status is written only when the level changes. The row
     * insert runs on the calling thread, so it must not wait for the coroutine.
     */
    fun updateLocation(location: android.location.Location) {
        if (this.isRunning() == false) return
        viewModelScope.launch(Dispatchers.IO) {
            val exercise = exercise
            val distance = Distance((exercise?.distance ?: 0.0) * 100 * 1000)
            location.convertToMapData(
                distance
            ).also {
                receiveMapData(it)
            }
            _location.emit(location)
        }

        val gpsState = setGpsState(location.accuracy)
        if (_gpsStatus.value != gpsState) (_gpsStatus as MutableLiveData).value = gpsState
        insertLocation(location)
    }

    /**
     * Reads the saved row instead of the in-memory exercise, so it shows only saved values. Time
     * is not written to the time LiveData here; only the goal check receives it, before the
     * distance check.
     */
    fun updateUI() {
        val exercise = exercise ?: return
        val savedExercise = exerciseRepository.getExercise(exercise.id) ?: return
        val distance = Distance(savedExercise.distance * 100 * 1000)
        val time = ElapsedTime(savedExercise.runningTime)
        (this.distance as MutableLiveData).value = distance
        (calorie as MutableLiveData).value = savedExercise.calorie.toInt()
        (avgPace as MutableLiveData).value = savedExercise.pace
        onTimeReceived(time)
        onDistanceReceived(distance)
    }

    // Ui 관련 메서드들 끝

    init {
        // Placed after every property initializer, so the LiveData fields, the locks and the
        // feedback closures already exist when restoreExercise uses them. Placed higher, the
        // restore would meet fields that are still null.
        restoreExercise(savedStateHandle)
    }

    /**
     * Keys in the SavedStateHandle. init, startExercise and changeSingleExercise write them, and
     * restoreExercise reads them.
     */
    companion object {
        private const val KEY_PLAN_ID = "key_plan_id"
        private const val KEY_COURSE_IDX = "key_course_idx"
        private const val KEY_EXERCISE_ID = "key_exercise_id"
        private const val KEY_ROOM_ID = "key_room_id"
        private const val KEY_IS_SINGLE_EXERCISE = "key_is_single_exercise"
    }
}
