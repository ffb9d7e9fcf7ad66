/*
 * Bridges socket room events into RoomViewModel: each callback launches a coroutine on
 * viewModelScope and hands the payload to a matching view-model handler, mostly on the main
 * dispatcher. Ping replies run on the default dispatcher to calibrate clock delay. While the room
 * state is None, replies are averaged into correctionTime. That value is then added to
 * server-supplied target times when countdowns start from pings or reconnects.
 */
package com.lorrario.rundayfree.ui.app.ralmedex.lobby.room

import androidx.lifecycle.viewModelScope
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.exercise.WorkoutStatus
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.room.RoomData
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.room.RoomMode
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.room.RoomReconnectData
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.room.RoomState
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.room.SystemType
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.room.convertToSystemChatData
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.room.convertToSystemType
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.socket.RoomEventListener
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.socket.SocketConnectState
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.socket.model.ResSocketMessage
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.socket.model.ResSocketSystem
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.socket.model.ResSocketWorkOut
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.socket.model.SocketException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import time.ElapsedTime
import time.toMillis

internal class RoomEventListenerImpl(
    private val viewModel: RoomViewModel
): RoomEventListener {

    override fun onJoin(roomData: RoomData) {
        viewModel.viewModelScope.launch(Dispatchers.Main) {
            viewModel.handleJoin(roomData)
        }
    }

    /**
     * Number of pings averaged before correctionTime is set; it is also the divisor, so it must
     * match how many gaps were summed.
     */
    val maxPing: Int = 10
    /**
     * Running sum of estimated one-way delays in milliseconds, kept across calls on this listener
     * instance.
     */
    var totalGap: Long = 0L
    override fun onPing(clientTime: ElapsedTime, serverTime: ElapsedTime) {
        viewModel.viewModelScope.launch(Dispatchers.Default) {
            if(viewModel.roomState.value == RoomState.None) {
                // While under the limit, a reply only feeds the sum and triggers the next ping,
                // and the return skips handlePing; a 41 ms round trip adds 20 because Long
                // division truncates.
                if(viewModel.pingCount < maxPing) {
                    val sentAt = clientTime.toMillis()
                    val receivedAt = System.currentTimeMillis()

                    // Half of the round trip time
                    totalGap += (receivedAt - sentAt) / 2

                    viewModel.sendPing()
                    return@launch
                } else if(viewModel.pingCount == maxPing) {
                    // Average one-way delay over all pings
                    viewModel.correctionTime = totalGap / maxPing

                    // The countdown starts only if a destination time is already known; with
                    // totalGap 250 the target is shifted 25 ms later.
                    viewModel.destinationTime?.let {
                        viewModel.startCountDown(ElapsedTime(it.toMillis() + viewModel.correctionTime))
                    }
                }

                // Reached when the count equals or exceeds the limit, so handlePing runs on the
                // main thread only after calibration.
                withContext(Dispatchers.Main) {
                    viewModel.handlePing()
                }
            }
            else {
                // Outside the None state the reply is ignored and the counter is stepped back by
                // one.
                viewModel.pingCount--
            }
        }
    }

    override fun onDisconnect() {
        viewModel.viewModelScope.launch(Dispatchers.Main) {
            viewModel.handleDisconnect()
        }
    }

    override fun onMessageReceived(response: ResSocketMessage) {
        viewModel.viewModelScope.launch(Dispatchers.Main) {
            viewModel.handleMessageReceived(response)
        }
    }

    override fun onSystemMessageReceived(response: ResSocketSystem) {
        viewModel.viewModelScope.launch(Dispatchers.Main) {
            viewModel.roomJob {
                val systemType = response.convertToSystemType()

                val isWorkoutEnd = systemType is SystemType.WorkoutEnd
                val planWithoutFinishCount = isPlanWithoutFinishCount(programInfo.plan)

                // The chat line is skipped only for a workout end under a plan without finish
                // count, and empty messages are dropped, but processSystemType runs in every case.
                if (!isWorkoutEnd || !planWithoutFinishCount) {
                    systemType.convertToSystemChatData { username ->
                        viewModel.findRoomUser(username)
                    }.let { systemChatData ->
                        if (systemChatData.message.isNotEmpty()) {
                            viewModel.updateMessage(systemChatData)
                        }
                    }
                }

                viewModel.processSystemType(systemType)
            }
        }
    }

    override fun onModeChanged(mode: RoomMode) {
        viewModel.viewModelScope.launch(Dispatchers.Main) {
            viewModel.handleModeChanged(mode)
        }
    }

    override fun onWorkoutListReceived(workoutList: List<ResSocketWorkOut?>) {
        val workoutList = workoutList.filterNotNull()
        viewModel.viewModelScope.launch(Dispatchers.Main) {
            viewModel._resWorkOutList.value = workoutList

            // Only in-progress or completed entries qualify, and the one with the largest
            // distance is taken.
            val firstRankUser = workoutList.filter { user ->
                user.status == WorkoutStatus.IN_PROGRESS || user.status == WorkoutStatus.COMPETED
            }.sortedByDescending { it.distance }.toList().firstOrNull()

            // With no qualifying entry the previous rank-one value stays; on equal distances the
            // earlier entry wins because the sort is stable.
            firstRankUser?.let {
                viewModel._resRank1UserInfo.value = it
            }
        }
    }

    override fun onReconnect(reconnectData: RoomReconnectData) {
        viewModel.viewModelScope.launch(Dispatchers.Main) {
            viewModel.updateSocketConnectState(SocketConnectState.Connect)
            viewModel.updateRoomState(reconnectData.nextState)
            // Connect and room state are set before the countdown starts, shifting the server's
            // next time by the measured correction.
            viewModel.startCountDown(ElapsedTime(reconnectData.nextTime.toMillis() + viewModel.correctionTime))
        }
    }

    override fun onException(exception: SocketException) {
        viewModel.viewModelScope.launch(Dispatchers.Main) {
            viewModel.handleException(exception)
        }
    }
}
