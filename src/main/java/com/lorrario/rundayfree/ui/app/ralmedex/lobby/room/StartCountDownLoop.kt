/*
 * Polls the time left until a destination every 200 ms and publishes it to the view model whenever
 * its whole-second value changes. Once the time left falls under a threshold, it moves Ready to
 * Start and End to Close. When the countdown ends, it forces a final connection or quit state. It
 * shares roomState, _remainTime and the socket state with the rest of the room screen, and it
 * applies state changes on the main dispatcher.
 */
package com.lorrario.rundayfree.ui.app.ralmedex.lobby.room

import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.room.RoomState
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.socket.SocketConnectState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.Logger
import time.ElapsedTime

internal suspend fun startCountDownLoop(destinationTime: ElapsedTime, model: RoomViewModel)

{
        // Polling interval in milliseconds; the local delay() wraps it so every wait uses the same
        // value.
        val timeWait = 200L

        suspend fun delay() = kotlinx.coroutines.delay(timeWait)

        //최초에 한 번은 무조건 부르자...
        var remainTime = getElapsedTimeAtDestination(destinationTime)

        // A destination that has already been reached skips the loop and goes straight to the
        // final state handling below.
        if (remainTime > ElapsedTime(0) * 1000) {
            delay()
            while (true) {
                //카운트 다운 타임 받아오고
                remainTime = getElapsedTimeAtDestination(destinationTime)
                Logger.error("CountDown remainTime : " + remainTime.toMillis())

                val prevRemainTime = model._remainTime.value
                // Posts only when the seconds value differs from the last posted one, so several
                // 200 ms polls inside the same second produce one post; a null previous value
                // always posts.
                if (prevRemainTime == null || remainTime.toSeconds() != prevRemainTime.toSeconds()) {
                    model._remainTime.postValue(remainTime)
                }

                //방 상태를 변경 할때가 된 경우 인식하게 한다...
                model.roomState.value?.let { curState ->
                    if (remainTime <= ElapsedTime(60) * 1000)
                    {
                        // Only Ready and End move on, to Start and Close; the change is applied on
                        // the main dispatcher.
                        val newState: RoomState? = when (curState) {
                            is RoomState.Ready -> RoomState.Start
                            is RoomState.End -> RoomState.Close
                            //나머지 상태는 변경하지 않는다...
                            else -> null
                        }
                        if (newState != null) {
                            withContext(Dispatchers.Main) {
                                applyRoomStateChange(model, newState, curState)
                            }
                        }
                    }
                }

                // Exits once the time left is zero or below; otherwise it waits one interval and
                // polls again.
                if (remainTime <= ElapsedTime(0) * 1000) {
                    break
                }

                delay()
            }
        }

        //시간이 지난만큼 이제 해당 상태로 변경해주기...
        val curState = model.roomState.value ?: return

        // After the countdown, Start checks the connection, and End or Close forces a quit; other
        // states are left unchanged, and a null state returns early.
        withContext(Dispatchers.Main) {
            when (curState) {
                is RoomState.Start -> {
                    //어떤 이유이든 연결이 안되어 있는 상태면 연결 안된것으로 강제 업데이트 처리...
                    if (model.socketConnectState.value != SocketConnectState.Connect) {
                        // Any socket state other than Connect is forced to Disconnect at this
                        // point.
                        model.updateSocketConnectState(SocketConnectState.Disconnect)
                    }
                }
                in arrayOf(
                    RoomState.End,
                    RoomState.Close
                ) -> {
                    //강제 퇴장 처리...
                    model.updateRoomState(RoomState.ForceQuit)
                }
                else -> {
                }
            }
        }
}
