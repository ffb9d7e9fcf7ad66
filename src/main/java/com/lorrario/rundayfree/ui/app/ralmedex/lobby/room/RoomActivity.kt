/*
 * Runs a running-room screen: it joins a room over a socket, tracks the runner's exercise and
 * announces room events by voice. Room data from RoomViewModel, the bound ExerciseService and
 * event-bus callbacks feed RoomExerciseViewModel, and room state changes drive the start, finish
 * and forced-quit handling. Setup needs two inputs, the service connection and the room's program
 * info, and performAfterInit joins them before the step player exists. Most LiveData observers are
 * added with observeForever through observeUntilDestroy. onDestroy removes them, along with the
 * service binding, location service, players and socket.
 */
package com.lorrario.rundayfree.ui.app.ralmedex.lobby.room

import android.app.Activity
import android.app.Dialog
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.IBinder
import android.util.Log
import android.view.LayoutInflater
import android.widget.ImageButton
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import analytics.EventLogger
import app.binding.RoomActBinding
import app.callback.TtsListener
import com.lorrario.rundayfree.R
import com.lorrario.rundayfree.common.db.table.Exercise
import com.lorrario.rundayfree.common.eventbus.EventBus
import com.lorrario.rundayfree.common.eventbus.LocationChangeEvent
import com.lorrario.rundayfree.common.eventbus.MusicEvent
import com.lorrario.rundayfree.common.eventbus.RunningStartEvent
import com.lorrario.rundayfree.common.eventbus.StepEvent
import com.lorrario.rundayfree.common.eventbus.TrainingEvent
import com.lorrario.rundayfree.common.eventbus.model.ExerciseObject
import com.lorrario.rundayfree.common.eventbus.model.GpsStatusObject
import com.lorrario.rundayfree.common.eventbus.model.LocationObject
import com.lorrario.rundayfree.common.media.FeedbackType
import com.lorrario.rundayfree.common.service.ExerciseService
import com.lorrario.rundayfree.common.util.LocationUtil
import com.lorrario.rundayfree.common.util.RundayUtil
import com.lorrario.rundayfree.common.util.EventObserver
import com.lorrario.rundayfree.common.util.DebugLogger
import com.lorrario.rundayfree.common.util.AppUtil
import com.lorrario.rundayfree.common.util.nanToZero
import com.lorrario.rundayfree.common.util.normalizePlanId
import com.lorrario.rundayfree.common.util.showPopup
import com.lorrario.rundayfree.common.util.showToast
import com.lorrario.rundayfree.common.util.toJsonString
import com.lorrario.rundayfree.ui.app.exercise.model.RunEnum
import com.lorrario.rundayfree.ui.app.marathon.model.RunnerProfile
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.exercise.GoalPlan
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.exercise.Plan
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.exercise.ProgramInfo
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.exercise.WorkoutStatus
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.room.Room
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.room.RoomMode
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.room.RoomState
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.socket.SocketConnectState
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.exercise.RoomExerciseViewModel
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.result.RoomExerciseCompleteType
import com.lorrario.rundayfree.ui.common.manager.StepCounterManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.locale.LocaleContextWrapper
import units.Distance
import time.ElapsedTime
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.attemptSocketReconnection as reconnectSocket
import kotlin.jvm.internal.Ref
import units.toKm
import time.toMillis
import time.toSeconds
import app.media.MixedCourseFeedback
import app.media.PaceFeedback
import app.media.ShortVoicePlayer
import app.media.TimeFeedback
import app.media.StepPlayer
import app.media.VoiceFeedbackConfig
import event.EventSubscriber
import app.notification.RunningNotifier
import data.EffectSoundPool
import app.tts.MarathonTts
import logging.Logger
import util.setOnClick
import java.util.Date

/**
 * 두 값이 모두 전달된 뒤에 callback을 호출하는 함수를 반환한다.
 * null로 전달된 값은 이전에 받은 값을 그대로 유지한다.
 */
private fun <T1, T2> performAfterInitialization(callback: (T1, T2) -> Unit): (T1?, T2?) -> Unit
{
    var value1: T1? = null
    var value2: T2? = null
    var performed = false

    // The values and the performed flag live in this closure, so each call of
    // performAfterInitialization returns its own one-shot joiner; performAfterInit below is one
    // such instance.
    return { first, second ->
        first?.let { value1 = it }
        second?.let { value2 = it }

        // Fires once, on the first call at which both are set; later calls only store values.
        if (!performed && value1 != null && value2 != null) {
            performed = true
            callback(value1!!, value2!!)
        }
    }
}

class RoomActivity : AppCompatActivity(), TtsListener {

	  /**
	   * Inflated in onCreate and must not be read before that.
	   */
	  private lateinit var binding: RoomActBinding
	  /**
	   * Both view models come from the activity's ViewModelStore through viewModels(), so they
	   * survive configuration changes of this activity.
	   */
	  internal val roomVM: RoomViewModel by viewModels()
	  internal val exerciseViewModel: RoomExerciseViewModel by viewModels()
    /**
     * Set when the service connection reports the bound service and cleared when it drops. It
     * stays null when bindService skipped binding because the service was already running.
     */
    private var exerciseService: ExerciseService? = null

    /**
     * Created and started in onCreate, stopped when a runner's exercise finishes and again in
     * onDestroy, where it is set to null.
     */
    private var locationService: LocationServiceController? = null

    private lateinit var stepCounterManager: StepCounterManager

	  /**
	   * Taken from the exercise service session inside performAfterInit, so it is null until both
	   * the service and the program info have arrived. Every use here checks for null.
	   */
	  internal var stepPlayer: StepPlayer? = null

    internal val shortVoicePlayer = ShortVoicePlayer()
	  /**
	   * Leader distance at which makeRankTTSString speaks next. It is set to the whole part of the
	   * announced distance plus one.
	   */
	  private var targetDistance = 0
	  /**
	   * Makes onJoin register its observers on the first room emission only.
	   */
	  private var observersRegistered = false
	  /**
	   * True only while this activity holds a binding it made in bindService.
	   */
	  private var serviceBound = false
	  /**
	   * Removes each observer added with observeUntilDestroy; removeObservers(owner) skips them.
	   */
	  private val foreverObserverRemovals = mutableListOf<() -> Unit>()
	  /**
	   * Built in handleCountDownVoice, so it stays null until the first room has been joined.
	   */
	  internal var voiceController: RoomTimeVoiceController? = null
	  /**
	   * User id of the last announced leader, as a string. It is empty until the first
	   * announcement, so the first call speaks position info instead of a rank change.
	   */
	  private var rank1UserId = ""

    /**
     * True when the plan has a finish count and some runner is still running. Any exception thrown
     * during the check gives false.
     */
    internal val availableFinishVoice: Boolean
        get() = runCatching {
            !isPlanWithoutFinishCount(roomVM.programInfo?.plan) && hasRunnersExercising
        }.getOrDefault(false)

    /**
     * An exercise exists but has not been saved yet. This is the same condition as the restore
     * check in performAfterInit.
     */
    internal val doingExercise: Boolean
        get() = exerciseViewModel.hasExercise && !roomVM.saveExercise

    /**
     * Gates the event-bus updates: they apply only in the Run or Finish room state, or in a single
     * exercise whatever the room state.
     */
    private val enableToUpdateExerciseData: Boolean
        get() = isExerciseActiveState() || exerciseViewModel.isSingleExercise

    // Runners who have not finished yet and are still in a running status
    private val hasRunnersExercising: Boolean
        get() {
            // A missing work-out list counts as nobody running.
            val workOutList = roomVM.resWorkOutList.value ?: return false
            return workOutList
                .filter { !roomVM.finishRunners.contains(it.userId) }
                .count { WorkoutStatus.RUNNING_STATUS.contains(it.status) } > 0
        }

    /**
     * Runs the reconnection loop off the main thread in lifecycleScope, so it is cancelled with
     * the activity. The returned Job lets handleDisconnect cancel it when the state changes.
     */
    private fun attemptSocketReconnection(
        checkConnected: () -> Boolean,
        onRetry: () -> Unit,
        onFail: () -> Unit
    ): Job =
        lifecycleScope.launch(Dispatchers.Default) { reconnectSocket({ checkConnected.invoke() }, onRetry, onFail) }

	/**
	 * Every resource lookup of this activity goes through the context returned by
	 * LocaleContextWrapper.wrapWithLocale.
	 */
	override fun attachBaseContext(newBase: Context) {
		super.attachBaseContext(LocaleContextWrapper.wrapWithLocale(newBase))
	}

    /**
     * The socket is started last, after every observer below is attached, so the observers are in
     * place before the socket produces states, errors or a room.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
		  super.onCreate(savedInstanceState)

		  binding = RoomActBinding.inflate(layoutInflater)

		  setContentView(binding.root)
		  // Created here but started only when a runner's exercise starts or is restored.
		  stepCounterManager = StepCounterManager(this)

		  // Errors are handled on the main thread because handleSocketError may show a toast or
		  // change the connection state.
		  roomVM.socketException.observe(this) { socketException ->
            lifecycleScope.launch(Dispatchers.Main) {
                handleSocketError(socketException)
            }
		  }

		  // Attaches the connection-state observer before the socket is created below.
		  handleDisconnect()

		  // Started for every user, but location tracking begins only when onReadyExercise or
		  // restoreExercise calls startLocation.
		  locationService = LocationServiceController(this, false).apply { startService() }

		  // Binding is asynchronous, so exerciseService stays null until serviceConnection fires.
		  bindService()

      // Registers this activity's @EventSubscriber methods. A failed registration is printed and
      // the screen carries on.
      kotlin.runCatching { EventBus.getInstance().register(this) }.onFailure { it.printStackTrace() }

		  // Each room emission re-runs onJoin until an exercise exists. It registers its observers
		  // on the first emission only.
		  roomVM.room.observe(this) {
			  onJoin(it)
			  // exerciseService may still be null here. performAfterInit keeps the earlier value
			  // of each argument and fires once both are known, whichever arrives last.
			  performAfterInit(exerciseService, it.programInfo)
		  }

		  val intent = intent
		  if (intent != null) {
			  // ROOM_AUTH carries the join string that starts the socket. The key is removed after
			  // use, so later reads of this intent do not see it.
			  val chatJoin = intent.getStringExtra(ROOM_AUTH)
			  if (chatJoin != null) {
				  roomVM.initSocketManager(chatJoin)
				  intent.removeExtra(ROOM_AUTH)
			  }
		  }
	  }

    /**
     * Tears down in this order: event bus, location service, step player, service binding, short
     * voice player, socket, observers, and last the TTS listener set in handleRankTTS.
     */
    override fun onDestroy() {
        super.onDestroy()

        kotlin.runCatching { EventBus.getInstance().unregister(this) }.onFailure { it.printStackTrace() }

        locationService?.stopService()
        locationService = null


        stepPlayer?.releaseAll()
        stepPlayer = null

        unbindService()
        shortVoicePlayer.stop()
        roomVM.disconnectSocket()
        // observeForever observers are not tied to the lifecycle. Without this call they would
        // keep calling into this finished activity.
        removeObservers()

        MarathonTts.getInstance(this).setListener(null)
    }

    private fun handleDisconnect() {
        // Held outside the observer so a later state can cancel the reconnection started by
        // ConnectDelay.
        var disconnectJob: Job? = null
        // This observer is registered with observeForever, so it keeps running while the screen is
        // stopped, until it is removed at destroy. After a forced quit every state change is
        // ignored, so no reconnect or disconnect sound runs.
        roomVM.socketConnectState.observeUntilDestroy { socketConnectionState ->
            if (roomVM.roomState.value == RoomState.ForceQuit) {
                return@observeUntilDestroy
            }
            val cancelJob = { disconnectJob?.cancel() }
            val playDisconnectSound = PlayDisconnectSoundAction(this)
            val disconnectSocket = { roomVM.disconnectSocket() }
            when (socketConnectionState) {
                // Connected again, so any pending reconnection job is dropped.
                SocketConnectState.Connect -> {
                    cancelJob()
                }
                // A final disconnect: stop retrying, close the socket, run DisconnectSocketAction
                // on the main thread and play the disconnect sound file.
                SocketConnectState.Disconnect -> {
                    cancelJob()
                    disconnectSocket()
                    lifecycleScope.launch(Dispatchers.Main) {
                        DisconnectSocketAction(this@RoomActivity)()
                    }
                    playDisconnectSound("20007.m4a")
                }
                // A delayed connection starts the retry loop. The three actions are passed as the
                // check, the retry step and the failure step of attemptSocketReconnection.
                SocketConnectState.ConnectDelay -> {
                    disconnectJob = attemptSocketReconnection(
                        SocketConnectionCheck(this),
                        DisconnectAction(this, playDisconnectSound),
                        DisconnectSocketAndUpdateAction(disconnectSocket, this)
                    )
                }
                else -> {}
            }
        }
    }

    override fun playOnTTS (script: String?) {

    }

    @EventSubscriber
    fun getEvent(event: RunningStartEvent) {
        Logger.log("getEvent isRunningStart : " + event.isRunningStart)
    }

	@EventSubscriber
	fun getStepEvent(event: StepEvent) {
		val step = event.steps
		// Step counts are dropped unless enableToUpdateExerciseData holds.
		if (enableToUpdateExerciseData) {
			DebugLogger.debug("getStepEvent : ${step.toJsonString()}")

			exerciseViewModel.updateStep(step)
		}

	}

    @EventSubscriber
    fun getTime(event: TrainingEvent.TimeModel) {
        val totalTime = ElapsedTime(event.totalTime)
        // Each tick stores the new time, then refreshes goal progress, the stored exercise record
        // and the UI. Ticks after the exercise has ended are ignored, so a finished record stays
        // unchanged.
        if (enableToUpdateExerciseData && !isExerciseFinished()) {

            exerciseViewModel.updateTime(totalTime)

            exerciseViewModel.updateGoalProgress()

            exerciseViewModel.updateExerciseDB()

            exerciseViewModel.updateUI()

        }
    }

    /**
     * True only when isEndExercise holds true; null counts as not finished.
     */
    fun isExerciseFinished() = exerciseViewModel.isEndExercise.value == true

    // LocationChangeEvent 수신
    @EventSubscriber
    fun getLocationEvent(event: LocationChangeEvent) {
        if (enableToUpdateExerciseData) {
            val exerciseObj: ExerciseObject? = event.exerciseObj
            if (exerciseObj != null) {

                // The reported total distance is multiplied by 100,000 before it is wrapped, so
                // 1.5 becomes 150,000. handleRankTTS scales socket distances the same way.
                val totalDistance = Distance(exerciseObj.totalDistance * 100 * 1000)
                val totalCalorie = exerciseObj.totalCalorie
                val avgPace = exerciseObj.avgPace
                val nowPace = exerciseObj.nowPace

                DebugLogger.debug("getLocationEvent : ${exerciseObj.toJsonString()} / ${totalDistance.toKm()}")

                exerciseViewModel.updateDistance(totalDistance)
                exerciseViewModel.updateCalorie(totalCalorie)
                exerciseViewModel.updateAvgPace(avgPace)
                exerciseViewModel.updateCurPace(nowPace)
            }

            // Exercise values and location are handled independently, and either may be absent.
            // Location is forwarded only when the event carries a current location.
            val locationObj: LocationObject? = event.locationObj
            if (locationObj != null) {
                locationObj.nowLocation?.let {
                    exerciseViewModel.updateLocation( it )
                }
            }
        }
    }

    @EventSubscriber
    fun getMusicEvent(event: MusicEvent) {
        val trainingPlayer = stepPlayer
        // Maps music commands onto the step player. EX_PLAY_AND_PAUSE and unknown types do
        // nothing, and every branch does nothing while the player is null.
        when (event.type) {
            MusicEvent.Type.EX_PLAY_AND_PAUSE -> {}
            MusicEvent.Type.PLAY -> trainingPlayer?.resumeBgmPlayer()
            MusicEvent.Type.PAUSE -> trainingPlayer?.pauseBgmAndFocus()
            MusicEvent.Type.NEXT -> trainingPlayer?.nextMusic(false)
            MusicEvent.Type.PRE -> trainingPlayer?.previousMusic()
            else -> {}
        }
    }

    @EventSubscriber
    fun getGpsStatusEvent(event: GpsStatusObject) {
        val status = event.status
    }

    /**
     * Builds the leader's running-info text from MarathonTts, using a RunnerProfile that holds the
     * nickname in its phone field plus the distance. The result may be null.
     */
    private fun getTop1RunningInfoTts(nickName: String, distance: Double): String? {
        val runnerProfile = RunnerProfile().apply {
            phone = nickName
            this.distance = distance
        }
        return MarathonTts.getInstance(this)
            .buildTtsText(7001, runnerProfile)
    }

    /**
     * Builds the leader-change text the same way, with only the nickname set.
     */
    private fun getTopRankChange(nickName: String): String {
        val runnerProfile = RunnerProfile().apply {
            phone = nickName
        }
        return MarathonTts.getInstance(this)
            .buildTtsText(7000, runnerProfile)
    }


    /**
     * Reacts to each room state. Start begins location tracking and Run starts the runner's
     * exercise. Finish may start the finish countdown. End starts the closing countdown and ends a
     * runner's unfinished exercise. ForceQuit shows a popup and then leaves. Close does nothing.
     */
    private fun handleRoomEvent() {
        roomVM.roomState.observeUntilDestroy { curRoomEvent ->
            Log.d(TAG, curRoomEvent.toString())
            EventLogger.logRoomState(curRoomEvent, roomVM.curUserMode)
            when {
                curRoomEvent == RoomState.Start -> onReadyExercise() // 개별 카운트 다운
                curRoomEvent == RoomState.Run -> onStartExercise() // 인터벌, 전체 카운트 다운
                curRoomEvent == RoomState.Finish -> {
                    if (availableFinishVoice) {
                        voiceController?.playFinishCountStart() // 카운트다운 시작
                    }
                }
                curRoomEvent == RoomState.End -> {
                    voiceController?.playCloseCountStart()
                    if (roomVM.curUserMode == RoomMode.Runner && !isExerciseFinished()) {
                        exerciseViewModel.endExercise() // 러너 운동 종료
                    }
                }
                curRoomEvent == RoomState.Close -> {
                }
                // Both popup buttons disconnect and finish, so the user can only acknowledge the
                // forced quit.
                curRoomEvent == RoomState.ForceQuit -> {
                    showPopup(
                        1257,
                        onPositive = { disconnectAndFinish() },
                        onNegative = { disconnectAndFinish() }
                    )
                }
            }

        }
    }

    //  매 운동 값 갱신 시 조건 처리
    private fun isExerciseActiveState() = arrayOf(RoomState.Run, RoomState.Finish).contains(roomVM.roomState.value)

    /**
     * Loads the TTS table and sets this activity as the MarathonTts listener; onDestroy clears the
     * listener again.
     */
    private fun handleRankTTS() {

      MarathonTts.getInstance(this)
        .loadGroup("json/Marathon_TTS_DataTable.json")
        .setListener(this)

      // Both sides of the distance check use the same 100,000 factor as getLocationEvent, so the
      // leader must report at least 0.5. For example, 0.4 gives 40,000 and is skipped, while 0.5
      // gives 50,000 and is announced. Users not found in the room are skipped.
      roomVM.resRank1UserInfo.observeUntilDestroy { chatSocketUser ->
        val roomUser = roomVM.findRoomUser(chatSocketUser.userId)  ?: return@observeUntilDestroy
        // announce only while the leader is running and past the minimum distance
        if (WorkoutStatus.RUNNING_STATUS.contains(chatSocketUser.status) &&
          Distance(chatSocketUser.distance.toDouble() * 100 * 1000) >= Distance(100 * 500.0)) {

          // A leader other than the last announced one produces the rank-change text. Otherwise
          // makeRankTTSString decides whether enough distance has passed.
          val ttsString = if (rank1UserId.isNotEmpty() && rank1UserId != chatSocketUser.userId.toString()) {
            makeRankChangeTTSString(roomUser.nickname, chatSocketUser.distance)
          } else {
            makeRankTTSString(roomUser.nickname, chatSocketUser.distance)
          }

          // Recorded after the text is built, so the comparison above sees the previous leader.
          rank1UserId = chatSocketUser.userId.toString()

          // Empty text is not played, for example when the leader is at or past the goal or has
          // not reached targetDistance.
          if (ttsString.isNotEmpty()) stepPlayer?.playTtsToFile(ttsString)

        }
      }
    }



    private fun handleCountDownVoice() {

      val effectSoundPool = EffectSoundPool(this)
      // The lambdas read stepPlayer at call time, so the controller works once performAfterInit
      // has set the player, even though it may be null here.
      voiceController = RoomTimeVoiceController({ str -> stepPlayer?.playVoiceList(str) }, { stepPlayer?.isVoicePlaying ?: false }, effectSoundPool)
      // One counter shared by every emission below, so syncCountDownVoice can carry a value from
      // one remaining-time update to the next.
      val remainTimeSec = Ref.IntRef()
      roomVM.remainTime.observeUntilDestroy {
        val steMillis = it

        // Each update is handled off the main thread in its own coroutine.
        lifecycleScope.launch(Dispatchers.Default) {
          syncCountDownVoice(remainTimeSec, steMillis)
        }
      }
    }

	  private fun handleMusicDialog() {
		  // The dialog opens only once a step player exists. Its play action pauses the background
		  // music while it plays and resumes it otherwise.
		  exerciseViewModel.isMusicDialog.observe(this@RoomActivity, EventObserver {
			  val trainingPlayer = stepPlayer
			  if (trainingPlayer != null) {
				  showMusicDialog(
					  trainingPlayer,
					  {
						  if (trainingPlayer.isBgmPlaying) trainingPlayer.pauseBgmAndFocus()
						  else trainingPlayer.resumeBgmPlayer()
					  },
					  { trainingPlayer.previousMusic() },
					  { trainingPlayer.nextMusic(false) })
			  }
		  })
	  }

    private fun handleFeedback(planId: Int, courseIdx: Int, type: RunEnum.CourseType) {


      // Built once, when the observers are registered, from the first joined room's plan and
      // course and from the user's mile settings.
      val voiceFeedbackConfig = VoiceFeedbackConfig(
        planId, courseIdx, type, RundayUtil.isDistanceUnitMile(this), RundayUtil.isPaceUnitMile(this),
        RundayUtil.isInStateListA(normalizePlanId(planId)),
        planId == 96
      )


      exerciseViewModel.feedbackInfo.observeUntilDestroy { feedbackInfo ->
        val trainingPlayer = stepPlayer ?: return@observeUntilDestroy
        // Chooses a strategy for each feedback type. Any other type throws
        // IllegalArgumentException from this observer.
        val voiceFeedbackStrategy = when (feedbackInfo.type) {
          FeedbackType.Distance -> MixedCourseFeedback(voiceFeedbackConfig, trainingPlayer)
          FeedbackType.Time -> TimeFeedback(voiceFeedbackConfig, trainingPlayer)
          FeedbackType.Half -> PaceFeedback(voiceFeedbackConfig, trainingPlayer)
          else -> throw IllegalArgumentException("FeedbackType (${feedbackInfo.type.name}) is not supported")
        }
        // Playback runs on a background dispatcher, off the main thread.
        lifecycleScope.launch(Dispatchers.Default) {
          voiceFeedbackStrategy.playFeedbackInfo(feedbackInfo)
        }
      }
    }


    private fun handleExerciseFinish() {
      // An ended exercise is reported only when an exercise record exists; false values do
      // nothing.
      exerciseViewModel.isEndExercise.observeUntilDestroy { isEndExercise ->
        if (isEndExercise) {
          onFinishExercise(exerciseViewModel.exercise ?: return@observeUntilDestroy)
        }

      }

      // Each completion type is passed to finishExercise, which plays its end voice and logs it,
      // launched on lifecycleScope.
      exerciseViewModel.completeType.observeUntilDestroy { completeType ->
        lifecycleScope.launch {
          finishExercise(completeType)
        }
      }

    }

	  /**
	   * Code 50006 only shows a toast. Every other code, 50013 included, sets the connection state
	   * to Disconnect on the main thread, and the handleDisconnect observer then acts on it.
	   */
	  internal fun handleException(errorCode: Int) {
		  Log.e(TAG, "Room Socket Error: $errorCode")
		  when (errorCode) {
			  50013 -> {
				  lifecycleScope.launch(Dispatchers.Main) {
					  roomVM.updateSocketConnectState(SocketConnectState.Disconnect)
				  }
			  }
			  50006 -> {
				  this@RoomActivity.showToast(R.string.text_3131)
			  }
			  else -> {
				  lifecycleScope.launch(Dispatchers.Main) {
					  roomVM.updateSocketConnectState(SocketConnectState.Disconnect)
				  }
			  }
		  }
	  }

	  /**
	   * RoomState.Run
	   */
	  private val onStartExercise: () -> Unit = {

		  // 러너의 경우 운동 시작
		  if (roomVM.curUserMode == RoomMode.Runner) {
			  // Requires the room to be loaded, since !! throws otherwise.
			  val roomId = roomVM.room.value!!.id
			  exerciseViewModel.createExercise(roomId)

			  locationService?.apply {
				  updateLocationRunState(true)
			  }

			  stepPlayer?.onTrainingStart()
			  stepCounterManager.start()

			  // Starts the periodic work-out upload. It ends by itself when the state leaves Run
			  // and Finish or the exercise ends.
			  sendWorkoutInterval()
		  }


	  }


	  private val onReadyExercise: () -> Unit = {

		  // 러너의 경우 위치정보 트래킹 시작
		  if (roomVM.curUserMode == RoomMode.Runner) {
			  locationService?.apply {
				  // Only runners start location tracking at Start; other modes do nothing here.
				  startLocation()
			  }
		  }

	  }

    /**
     * Lets the work-out loop send only while the socket is connected.
     */
    internal fun isSocketConnected() = roomVM.socketConnectState.value == SocketConnectState.Connect

    private fun sendWorkoutInterval() = lifecycleScope.launch(Dispatchers.Default) {

        val interval = ElapsedTime(5) * 1000

        // The conditions are checked before each pass, with one interval of waiting between
        // passes. While the socket is down, passes are skipped, not queued.
        while (!isExerciseFinished() && isExerciseActiveState()) {
            if (isSocketConnected()) {
                val curPace = exerciseViewModel.curPace.value
                // The current pace is used over the stored pace, and NaN values become zero before
                // sending.
                exerciseViewModel.exercise?.let {
                    roomVM.sendWorkOut(
                        (curPace ?: it.pace).nanToZero,
                        ElapsedTime(it.runningTime).toSeconds().toDouble(),
                        it.distance.nanToZero,
                        it.calorie.nanToZero
                    )
                }
            }

            delay(interval.toMillis())
        }

    }


    /**
     * RoomState.Finish
     */
    private fun onFinishExercise(exercise: Exercise) {
        // Only runners send the end record and stop tracking. The completion type falls back to
        // Unknown when none was set.
        if (roomVM.curUserMode == RoomMode.Runner) {

            val completeType = exerciseViewModel.completeType.value?.type ?: RoomExerciseCompleteType.Unknown

            val recordTime = ElapsedTime(exercise.runningTime)
            val recordDistance = exercise.distance.nanToZero

            // The average pace is derived from the recorded distance and the time in seconds, and
            // NaN is sent as zero.
            roomVM.sendWorkoutEnd(
                completeType = completeType,
                avgPace = LocationUtil.calculatePaceFromSpeed(recordDistance, recordTime.toSeconds().toDouble()).nanToZero,
                recordTime = recordTime.toSeconds().toDouble(),
                recordDistance = recordDistance,
                recordCalorie = exercise.calorie.nanToZero
            )

            locationService?.apply {
                updateLocationRunState(false)
                pauseLocation()
                stopService()
            }

            stepPlayer?.pauseTraining()
            stepCounterManager.stop()
        }
    }

    // Runs once both the bound service and the room's program info are available
    private val performAfterInit = performAfterInitialization { exerciseService: ExerciseService, programInfo: ProgramInfo ->

        val planId = programInfo.planId
        val courseIdx = programInfo.courseIdx
        // Starts the exercise in the bound service, once, when the joiner first has both values.
        exerciseService.startExercise(planId, courseIdx)


        // From here on, stepPlayer is available to the room observers.
        stepPlayer = exerciseService.getSession()


        // An exercise that exists but was not saved is resumed, with its location, voice time and
        // step count restored.
        if (exerciseViewModel.hasExercise && !roomVM.saveExercise) {
            exerciseViewModel.exercise?.let { exercise ->
                restoreExercise(exercise)
            }
        }
    }


    /**
     * observeForever keeps the observer active in every lifecycle state. The matching removal is
     * saved so removeObservers can undo it.
     */
    private fun <T> LiveData<T>.observeUntilDestroy(observer: Observer<T>) {
        observeForever(observer)
        foreverObserverRemovals += { removeObserver(observer) }
    }

    private fun removeObservers() {
        // Forever observers must be removed one by one; removeObservers(this) below reaches only
        // observers bound to this lifecycle owner.
        foreverObserverRemovals.forEach { it() }
        roomVM.remainTime.removeObservers(this)
        roomVM.roomState.removeObservers(this)
        roomVM.resWorkOutList.removeObservers(this)
        roomVM.socketConnectState.removeObservers(this)
        roomVM.resRank1UserInfo.removeObservers(this)

        exerciseViewModel.isEndExercise.removeObservers(this)
        exerciseViewModel.feedbackInfo.removeObservers(this)
        exerciseViewModel.completeType.removeObservers(this)
    }


    /**
     * Room 진입 후 처리 로직을 설정
     */
    private fun onJoin(room: Room) {
        // Once an exercise exists, later room emissions change nothing, so repeated emissions do
        // not restart it.
        if (exerciseViewModel.hasExercise) return

        val programInfo = room.programInfo
        val roomId = room.id
        val startDate: Date = room.exerciseStateTime
        val planId = programInfo.planId
        // The adjusted course index is what the view model, feedback and notifier receive.
        val courseIdx = RundayUtil.adjustCourseId(programInfo.planId, programInfo.courseIdx)

        val plan = Plan.getPlan(planId)
        // Plans that are not a GoalPlan get CourseType.NONE.
        val type = (plan as? GoalPlan)?.goalType ?: RunEnum.CourseType.NONE

        exerciseViewModel.init(planId, courseIdx, roomId)

        // The room comes again on each join before the run; its observers are registered once.
        if (!observersRegistered) {
            observersRegistered = true

            handleRoomEvent()

            handleExerciseFinish()

            handleMusicDialog()

            handleCountDownVoice()

            handleFeedback(planId, courseIdx, type)

            handleRankTTS()
        }

        RunningNotifier.getInstance(this).setExerciseAndRoom(planId, courseIdx, true)

        // The countdown restarts from the room's exercise start time on each emission that reaches
        // this point.
        roomVM.startCountDown(ElapsedTime(startDate.time))

    }


    /**
     * Resumes an unsaved exercise. Location tracking picks up the stored record, the player its
     * running time and the step counter its step count, and each is restarted afterwards.
     */
    private fun restoreExercise(exercise: Exercise) {
        //location
        locationService?.apply {
            restoreExercise(exercise)
            startLocation()
            updateLocationRunState(true)        }
        //음성
        stepPlayer?.apply {
            restoreTime(exercise.runningTime)
            onTrainingStart()
        }
        stepCounterManager.restore(exercise.stepCount)
        stepCounterManager.start()


    }


    internal fun setPlayButtonImage(isPlaying: Boolean, btn: ImageButton) {
        when {
            isPlaying -> btn.setBackgroundResource(R.drawable.btn_playlist_pause)
            else -> btn.setBackgroundResource(R.drawable.btn_playlist_play)
        }
    }

    private fun bindService() {
        // Binds only when the service is not already running, and records whether it did. The
        // flag 1 is Context.BIND_AUTO_CREATE.
        serviceBound = !AppUtil.isServiceRunning(this, ExerciseService::class.java)
        if (serviceBound) bindService(Intent(this, ExerciseService::class.java), serviceConnection, 1)
    }

    private fun unbindService() {
        // Stopping happens only while the service is running, and unbinding only when this screen
        // bound it, so a second call does nothing.
        if (AppUtil.isServiceRunning(this, ExerciseService::class.java)) {
            stopService(Intent(this, ExerciseService::class.java))
        }
        if (serviceBound) {
            serviceBound = false
            unbindService(serviceConnection)
        }
    }

	  /**
	   * The rank-change text gets a period when non-empty, then the running-info text is appended,
	   * and the whole gets a closing period when non-empty.
	   */
	  private fun makeRankChangeTTSString(nickName: String, distance: Float): String {
		  var speech = getTopRankChange(nickName)
		  speech = if (speech.isNotEmpty()) "$speech." else speech
		  speech += getTop1RunningInfoTts(nickName, distance.toDouble())
		  return if (speech.isNotEmpty()) "$speech." else speech
	  }

    /**
     * Returns empty text once the leader has reached the goal value. Otherwise it speaks on the
     * first announcement or when the distance reaches targetDistance. For example, 2.3 speaks and
     * sets targetDistance to 3, so 2.8 stays silent and 3.0 speaks again. It requires programInfo,
     * since !! throws without it.
     */
    private fun makeRankTTSString(nickName: String, distance: Float): String {
        var speech = ""
        val goalValue = roomVM.programInfo!!.goalValue
        if (distance >= goalValue) return speech
        if (rank1UserId.isEmpty() || distance >= targetDistance) {
            speech += getTop1RunningInfoTts(nickName, distance.toDouble())
            speech = if (speech.isNotEmpty()) "$speech." else speech
            targetDistance = distance.toInt() + 1
        }

        return speech
    }

    /**
     * Sets RESULT_OK in every case, whether the user left or the room forced the quit.
     */
    fun disconnectAndFinish() {
		  roomVM.disconnectSocket()
		  setResult(Activity.RESULT_OK)
		  finish()
	  }

    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName?, service: IBinder?) {
            Log.i(TAG, "Exercise Service 연결")
            val binder = service as ExerciseService.LocalBinder
            exerciseService = binder.service
            // Passes null program info, so performAfterInit keeps the room's value and fires if
            // that has already arrived.
            performAfterInit(binder.service, null)
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            Log.i(TAG, "Exercise Service 해제")
            // Only the reference is cleared; stepPlayer and the started exercise stay as they are.
            exerciseService = null
        }
    }

    /**
     * Builds a new dialog on each request. Every button refreshes the track name or the play icon
     * after its action, since the player state has changed.
     */
    private fun showMusicDialog(
			player: StepPlayer,
			play: () -> Unit,
			previous: () -> Unit,
			next: () -> Unit
	  ) {
		  val musicDialog = Dialog(this, R.style.NoActionBarTheme)
		  val musicView = (getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
			  .inflate(R.layout.run_music_dialog, null)
		  // The layout must contain all these views, since !! throws otherwise.
		  val tvRunMusicName = musicView.findViewById<TextView>(R.id.tvRunMusicName)!!
		  val btnRunMusicClose = musicView.findViewById<ImageButton>(R.id.btnRunMusicClose)!!
		  val btnRunMusicPre = musicView.findViewById<ImageButton>(R.id.btnRunMusicPre)!!
		  val btnRunMusicPlay = musicView.findViewById<ImageButton>(R.id.btnRunMusicPlay)!!
		  val btnRunMusicNext = musicView.findViewById<ImageButton>(R.id.btnRunMusicNext)!!
		  tvRunMusicName.text = player.currentMusicName

		  val isBgmPlaying = player.isBgmPlaying
		  setPlayButtonImage(isBgmPlaying, btnRunMusicPlay)

		  btnRunMusicClose.setOnClick { musicDialog.dismiss() }
		  btnRunMusicPre.setOnClick {
			  previous()
			  tvRunMusicName.text = player.currentMusicName
		  }
		  btnRunMusicPlay.setOnClick {
			  play()
			  setPlayButtonImage(player.isBgmPlaying, btnRunMusicPlay)
		  }
		  btnRunMusicNext.setOnClick {
			  next()
			  tvRunMusicName.text = player.currentMusicName
		  }

		  with (musicDialog) {

			  setTitle(null)
			  setContentView(musicView)
			  setCancelable(true)
			  window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
			  show()
		  }
	  }

	  companion object {
        const val TAG = "RoomActivity"
        /**
         * Intent extra key for the socket join string read in onCreate.
         */
        const val ROOM_AUTH = "chatJoinKey"

    }

}
