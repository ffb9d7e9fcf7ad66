/*
 * Outgoing room operations, each taking an already serialized payload string; sendWorkoutEnd and
 * sendUpdateTime also choose the event name from their first argument.
 */
package com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.socket

import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.socket.model.TimerType
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.result.RoomExerciseCompleteType

interface IRoomChatSocketSend {
    fun   sendJoin(send:String)
    fun   sendMessage(message:String)
    fun   sendWorkout(message: String)
    fun   sendChangeMode(message: String)
    fun   sendWorkoutEnd(finishType: RoomExerciseCompleteType, message: String)
    fun   sendUpdateTime(type: TimerType, time: String)
    fun   sendAlarm(message: String)
    fun   sendPing(message: String)
}
