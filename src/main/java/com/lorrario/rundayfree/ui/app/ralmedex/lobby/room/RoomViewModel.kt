/*
 * Holds the state of one multi-user exercise room and exposes it to the UI as LiveData. Room data
 * comes either from the SavedStateHandle at creation or from updateRoom, and becomes the Room, the
 * user map and list, the host flags and the countdown target. Socket events arrive through
 * RoomEventListenerImpl into processSystemType and are applied through roomJob, which holds work
 * back until a Room exists. Outgoing actions such as chat, mode changes, workout progress, workout
 * end, timer updates and pings go straight to the RoomRepository. The countdown runs in one
 * coroutine that each restart replaces, and the socket is disconnected when the ViewModel is
 * cleared.
 */
package com.lorrario.rundayfree.ui.app.ralmedex.lobby.room

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.lorrario.rundayfree.common.util.replaceOrAdd
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.component.ChatData
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.exercise.ProgramInfo
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.exercise.RoomExerciseType
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.room.ChangeRoomUserProtocol
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.room.ChangeStateProtocol
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.room.ChangeTimerProtocol
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.room.Room
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.room.RoomData
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.room.convertToRoom
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.room.createSystemChatData
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.room.RoomMode
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.room.RoomRepository
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.room.RoomState
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.room.RoomUser
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.room.SystemType
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.socket.RoomEventListener
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.socket.SocketConnectState
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.socket.model.ResSocketWorkOut
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.socket.model.SocketException
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.socket.model.TimerType
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.socket.model.UpdateType
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.result.RoomExerciseCompleteType

import java.util.Date
import java.util.LinkedList
import java.util.Queue

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import time.ElapsedTime
import time.toMillis

/**
 * Takes a SavedStateHandle so the last RoomData outlives process recreation; init reads it back
 * and replays it through updateRoom.
 */
class RoomViewModel(
    private val savedStateHandle: SavedStateHandle
) : ViewModel() {

    companion object {
        const val TAG = " RoomViewModel"
        /**
         * updateRoom stores the RoomData under this key, and getRoomData reads it back.
         */
        private const val KEY_ROOM_DATA = "key_room_data"
    }

    internal val roomRepository: RoomRepository = RoomRepository.INSTANCE

    // Chat
    val totalMessageList = mutableListOf<ChatData>()
    /**
     * Holds only the messages added since the UI last drained it, while totalMessageList keeps
     * every message.
     */
    private val newMessageQueue: Queue<ChatData> = LinkedList()

    // Live Data
    val userList: LiveData<List<RoomUser>> get() = _userList
    val remainTime: LiveData<ElapsedTime> get() = _remainTime
    val roomState: LiveData<RoomState> get() = _roomState
    fun getRoomExerciseType(): RoomExerciseType {
        // Throws a NullPointerException when called before any Room has been set, because of the
        // !! on room.value.
        return room.value!!.roomExerciseType
    }
    fun findRoomUser(userId: Int): RoomUser? {
        // Returns null for an unknown id; updateRoom, insertRoomUser and updateRoomUser write to
        // the map this reads.
        return userMap[userId]
    }

    private val userMap = mutableMapOf<Int, RoomUser>()
    private val _userList = MutableLiveData<List<RoomUser>>()
    internal val _remainTime = MutableLiveData<ElapsedTime>()
    /**
     * Starts at RoomState.None, which sendPing checks to decide between a single ping and a
     * repeating loop.
     */
    private val _roomState = MutableLiveData<RoomState>(RoomState.None)

    val room: LiveData<Room> get() = _room
    private val _room = MutableLiveData<Room>()
    val userMode: LiveData<RoomMode> get() = _userMode
    internal val _userMode = MutableLiveData<RoomMode>(INIT_MODE)
    val isHost: LiveData<Boolean> get() = _isHost
    private val _isHost = MutableLiveData<Boolean>()
    val hostId: LiveData<Int> get() = _hostId
    private val _hostId = MutableLiveData<Int>()
    val message: LiveData<ChatData> get() = _message
    private val _message = MutableLiveData<ChatData>()
    val socketException: LiveData<SocketException> get() = _socketException
    internal val _socketException = MutableLiveData<SocketException>()
    val resWorkOutList: LiveData<List<ResSocketWorkOut>> get() = _resWorkOutList
    internal val _resWorkOutList = MutableLiveData<List<ResSocketWorkOut>>()
    val resRank1UserInfo: LiveData<ResSocketWorkOut> get() = _resRank1UserInfo
    internal val _resRank1UserInfo = MutableLiveData<ResSocketWorkOut>()
    val socketConnectState: LiveData<SocketConnectState> get() = _socketConnectState
    private val _socketConnectState = MutableLiveData<SocketConnectState>()

    /**
     * Calls run at once against the current Room when one is set, and are queued otherwise.
     */
    val roomJob = registerJobClosure(_room)
    /**
     * Ids from FinishUser events; being a set, a repeated event for the same user adds nothing.
     */
    private val _finishRunners = mutableSetOf<Int>()

    var programInfo: ProgramInfo? = null
        private set
    /**
     * Falls back to Runner when _userMode holds no value.
     */
    val curUserMode : RoomMode get() = _userMode.value ?: RoomMode.Runner

    /**
     * Handle to the running countdown; startCountDown cancels it before launching a new loop, so
     * only one loop runs at a time.
     */
    private var timer: Job? = null

    private val roomEventListener: RoomEventListener = RoomEventListenerImpl(this)

    /**
     * Set to true each time updateRoomState accepts a new state.
     */
    var useMoveScreen = false

    /**
     * Every effect is wrapped in roomJob, so events that arrive before the room data are replayed
     * in arrival order once a Room exists. After the when, the same object is tested again against
     * the protocol interfaces, so one event can queue several jobs, for example a state change and
     * a timer restart.
     */
    internal fun processSystemType(data: SystemType) {
        when (data) {
            is SystemType.Join -> {
                roomJob {
                    insertRoomUser(data.user)
                }
            }

            is SystemType.Exit -> {
                roomJob {
                    removeRoomUser(data.userId)
                }
            }

            is SystemType.Kick -> {
                roomJob {
                    removeRoomUser(data.userId)
                }
            }

            is SystemType.HostUpdate -> {
                roomJob {
                    updateHost(data.userId)
                }
            }

            is SystemType.ModeUpdate -> {
                roomJob {
                    val targetUser = findRoomUser(data.userId)
                    targetUser?.let {
                        // Only the mode is replaced on the copy; an event for an id missing from
                        // userMap is ignored.
                        val updateUser = it.copy(
                            mode = RoomMode.from(data.mode)
                        )
                        updateRoomUser(updateUser)
                    }
                }
            }

            is SystemType.InfoUpdate -> {
                roomJob {
                    room.value?.let {
                        it.updateTitle(data.title)
                        it.updateKeyword(data.roomKeyword)
                    }
                }
            }

            is SystemType.FinishUser -> {
                roomJob {
                    _finishRunners.add(data.userId)
                }
            }

            else -> {}
        }

        if (data is ChangeStateProtocol) {
            //화면
            roomJob {
                updateRoomState(data.nextState)
            }
        }

        if (data is ChangeTimerProtocol) {
            //타이머 재설정
            roomJob {
                destinationTime = data.destinationTime
                // The countdown target is the destination time in milliseconds plus
                // correctionTime; for example, 10,000 plus a correction of 250 gives
                // ElapsedTime(10,250).
                val startCountDownTime =
                    ElapsedTime(data.destinationTime.toMillis() + correctionTime)
                startCountDown(startCountDownTime)
            }
        }

        if (data is ChangeRoomUserProtocol) {
            //유저 갱신
        }

        // StartTimeUpdate matches the when's else branch, so its start time is applied here
        // instead.
        if (data is SystemType.StartTimeUpdate) {
            //시간 적용
            roomJob {
                room.value?.updateStartTime(Date(data.startTime.toMillis()))
            }
        }
    }

    /**
     * Each call creates its own job queue, captured by the returned function. That function either
     * queues a job or, when a Room is set, runs it with that Room as the receiver.
     */
    private fun registerJobClosure(
        data: LiveData<Room>
    ): (job: Room.() -> Unit) -> Unit {
        val jobQueue = LinkedList<(Room.() -> Unit)?>()
        // Jobs wait in the queue until a room is set, then run in order before the new one
        return { job ->
            val room = data.value
            if (room == null) {
                jobQueue.add(job)
            } else {
                // Draining the older jobs before running the current one keeps the events in the
                // order they arrived.
                while (jobQueue.isNotEmpty()) {
                    jobQueue.poll()?.invoke(room)
                }
                room.job()
            }
        }
    }

    /**
     * The map is always written, but the list changes only when userList already holds a value;
     * the user is matched by id.
     */
    private fun insertRoomUser(roomUser: RoomUser) {
        userMap[roomUser.id] = roomUser
        userList.value?.let { list ->
            val updatedList =
                list
                    .toMutableList()
                    .replaceOrAdd(roomUser) { it.id == roomUser.id }
            _userList.value = updatedList
        }
    }

    /**
     * Does nothing while userList has no value; otherwise it publishes a new list without the
     * given id.
     */
    private fun removeRoomUser(targetRoomId: Int) {
        val list = userList.value
        list?.let { roomUserList ->
            val removedList = roomUserList.toMutableList().filter {
                it.id != targetRoomId
            }
            _userList.value = removedList
        }
    }

    /**
     * When the handle holds RoomData, the room is rebuilt from it on creation, before any socket
     * event can arrive.
     */
    init {
        getRoomData()?.let { data ->
            updateRoom(data)
        }
    }

    private fun getRoomData(): RoomData? {
        return savedStateHandle[KEY_ROOM_DATA]
    }

    /**
     * Added to each destination time that a ChangeTimerProtocol event delivers before the
     * countdown starts.
     */
    internal var correctionTime : Long = 0L

    private fun sendChangeMode(mode: RoomMode) {
        roomRepository.sendChangeMode(mode)
    }

    /**
     * In the None state this sends exactly one ping. In any other state it pings, waits the delay
     * derived from ElapsedTime(60) * 1000, and repeats until the state becomes ForceQuit or
     * viewModelScope is cancelled. pingCount counts every ping sent.
     */
    internal fun sendPing(): Job {
        return viewModelScope.launch(Dispatchers.IO) {
            val sendPingEmit = {
                pingCount++
                roomRepository.sendPing()
            }
            if (roomState.value == RoomState.None) {
                sendPingEmit()
            } else {
                while (roomState.value != RoomState.ForceQuit) {
                    sendPingEmit()
                    delay((ElapsedTime(60) * 1000).toMillis())
                }
            }
        }
    }

    /**
     * A message is produced only when the state actually changes, and only for Start or Close; it
     * goes through roomJob so it is held back until a Room exists.
     */
    internal fun sendSystemMessageFromLocal(prevRoomState: RoomState, nextState: RoomState) {

        if (prevRoomState != nextState) {
            val message = when (nextState) {
                is RoomState.Start -> {
                    createSystemChatData(3283)
                }

                is RoomState.Close -> {
                    createSystemChatData(3286)
                }

                else -> null
            }
            message?.let { data ->
                roomJob {
                    updateMessage(data)
                }
            }
        }
    }

    /**
     * Set from exerciseStartTime in updateRoom and replaced by the destination time of each timer
     * event.
     */
    internal var destinationTime: ElapsedTime? = null

    /**
     * Runs on Main because it writes LiveData through value. _hostId and _isHost are written only
     * when they change, and isHost is false while there is no Room or myId.
     */
    private fun updateHost(hostId: Int) = viewModelScope.launch(Dispatchers.Main) {
        if (_hostId.value == null || _hostId.value != hostId) {
            _hostId.value = hostId
        }
        room.value?.updateHostId(hostId)
        val isHost = room.value?.myId?.let { myId ->
            hostId == myId
        } ?: false
        if (_isHost.value != isHost) {
            _isHost.value = isHost
        }
    }

    fun clearNewMessageQueue() {
        newMessageQueue.clear()
    }

    /**
     * Returns a snapshot of the pending messages and then empties the queue, so each message is
     * handed out once.
     */
    fun consumeNewMessageQueue(): List<ChatData> {
        return newMessageQueue.toList().also {
            newMessageQueue.clear()
        }
    }

    /**
     * Assigns _message.value, so callers must be on the main thread; the queued jobs from
     * processSystemType reach it through roomJob.
     */
    internal fun updateMessage(chatData: ChatData) {
        totalMessageList.add(chatData)
        newMessageQueue.add(chatData)
        _message.value = chatData
    }

    fun sendWorkOut(
        distance: Double,
        second: Double,
        pace: Double,
        cadence: Double
    ) {
        roomRepository.sendWorkOut(distance, second, pace, cadence)
    }

    fun sendWorkoutEnd(
        completeType: RoomExerciseCompleteType,
        avgPace: Double,
        recordTime: Double,
        recordDistance: Double,
        recordCalorie: Double
    ) {
        roomRepository.sendWorkoutEnd(completeType, avgPace, recordTime, recordDistance, recordCalorie)
    }

    fun initSocketManager(chatJoinKey: String) {
        roomRepository.connectSocket(chatJoinKey, roomEventListener)
    }

    /**
     * _room is set before updateHost and the roomJob calls below, so those calls find the Room at
     * once and first drain every event queued earlier. The RoomData is also saved so that init can
     * restore it later.
     */
    internal fun updateRoom(data: RoomData) {
        val room = data.convertToRoom()
        savedStateHandle[KEY_ROOM_DATA] = data
        _room.value = room
        programInfo = room.programInfo
        updateHost(room.hostId)
        userMap.putAll(room.userInRoom)
        _userList.value = room.userInRoom.values.toList()
        // Date.time gives the start time as epoch milliseconds.
        destinationTime = ElapsedTime(room.exerciseStartTime.time)
        roomJob {
            room.userInRoom[room.myId]?.let { myUser ->
                _userMode.value = myUser.mode
            }
        }
        // The host is told the room is open, and the ping round trips that start the countdown begin.
        roomJob(RoomUpdateAction(room, this))
    }

    internal fun updateRoomUser(roomUser: RoomUser) {
        userMap[roomUser.id] = roomUser
        val list = userList.value
        list?.let { roomUserList ->
            val updatedList =
                roomUserList
                    .toMutableList()
                    .replaceOrAdd(roomUser) { it.id == roomUser.id }
            _userList.value = updatedList
        }
    }

    internal fun updateRoomState(nextState: RoomState) {
        // Only a transition that validateNextState allows is published; otherwise the current
        // state is kept.
        if (RoomState.validateNextState(_roomState.value, nextState)) {
            this@RoomViewModel.useMoveScreen = true
            _roomState.value = nextState
        }
    }

    internal var pingCount = 0
    /**
     * Toggles between Supporter and Runner, sends the new mode to the server, and then hands it to
     * onChanged; it does nothing while _userMode holds no value.
     */
    fun changeUserMode(onChanged: (RoomMode) -> Unit) {
        _userMode.value?.let { roomMode ->
            val newMode = when (roomMode) {
                is RoomMode.Supporter -> {
                    RoomMode.Runner
                }

                is RoomMode.Runner -> {
                    RoomMode.Supporter
                }
            }
            sendChangeMode(newMode)
            onChanged(newMode)

        }
    }
    var saveExercise = false
    val finishRunners: Set<Int> get() = _finishRunners

    /**
     * Cancelling the old job before launching keeps two loops from updating the remaining time at
     * once.
     */
    fun startCountDown(destinationTime: ElapsedTime) {
        timer?.let{
            it.cancel()
            timer = null
        }
        timer = viewModelScope.launch(Dispatchers.IO) {
            startCountDownLoop(destinationTime, this@RoomViewModel)
        }
    }

    fun disconnectSocket() {
        roomRepository.disconnectSocket()
    }
    /**
     * Disconnects before the ViewModel goes away, and viewModelScope cancels the ping and
     * countdown coroutines.
     */
    override fun onCleared() {
        disconnectSocket()
        super.onCleared()
    }

    fun sendMessage(message: String) {
        roomRepository.sendMessage(message)
    }

    fun sendUpdateTime(timerType: TimerType, updateType: UpdateType) {
        roomRepository.sendUpdateTime(timerType, updateType)
    }
    fun updateSocketConnectState(connectState: SocketConnectState) {
        // Writes only on a real change, so observers are not called again for the same state.
        if(_socketConnectState.value != connectState) _socketConnectState.value = connectState
    }
}
