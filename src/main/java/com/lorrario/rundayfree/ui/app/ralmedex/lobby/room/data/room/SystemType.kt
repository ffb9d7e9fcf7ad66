/*
 * Defines the system events a room can receive, each as a subtype that carries its own integer
 * code and any data for that event. Beyond the shared code, subtypes implement up to three
 * protocols. ChangeStateProtocol gives the room state to move to, ChangeRoomUserProtocol names the
 * affected user id, and ChangeTimerProtocol pairs a target time with a server time. A handler can
 * react by protocol instead of matching every subtype, so one event may trigger several reactions.
 */
package com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.room

import time.ElapsedTime

/**
 * Each subtype passes exactly one of the companion constants as type, and no two subtypes share a
 * code.
 */
sealed class SystemType(val type: Int) {

    companion object {
        const val TYPE_NUM_UNKNOWN = -1 //unknown
        const val TYPE_NUM_JOIN = 1 //방 참가 ({field: 참여한유저})
        const val TYPE_NUM_EXIT = 2 //방에서 나감 ({field: 방나간유저})
        const val TYPE_NUM_HOST_UPDATE = 3 //방장위임 ({field: 방장으로 임명된 유저})
        const val TYPE_NUM_KICK = 4 //리더가 강퇴 ({field: 강퇴당한유저})
        const val TYPE_NUM_START_TIME_UPDATE = 5 //스타트시간 부여 ({field: 워크아웃 시작시간})
        const val TYPE_NUM_INFO_UPDATE = 6 //방정보 변경 ({field: 방정보 (title, password, keyword)})
        const val TYPE_NUM_MODE_UPDATE = 7 //방장이 방Mode 업데이트 ({field: mode type})
        const val TYPE_NUM_WORKOUT_START = 8 //운동시작 알림
        const val TYPE_NUM_FINISH_USER = 9 //유저의 완주 ({field: 완주한유저})
        const val TYPE_NUM_WORKOUT_END = 10 //운동 종료
        const val TYPE_NUM_WORKOUT_DESTROY = 11 //방 파괴
        const val TYPE_NUM_DESTROY_TIME_UPDATE = 12 //방 파괴시간 변경 ({field: 종료시간})
        const val TYPE_NUM_FORCE_QUIT = 13 //강제폭파
        const val TYPE_NUM_GIVEUP_USER = 14 //유저 포기
    }

    /**
     * A singleton with no data that implements no protocol, so protocol-based handling skips it.
     */
    object Unknown : SystemType(SystemType.TYPE_NUM_UNKNOWN)

    /**
     * The only user event that carries the whole RoomUser rather than just an id; it also moves
     * the room to Ready.
     */
    data class Join(val user: RoomUser) : SystemType(SystemType.TYPE_NUM_JOIN),
        ChangeStateProtocol, ChangeRoomUserProtocol {
        /**
         * Read once from user.id when the event is built.
         */
        override val userId: Int = user.id
        override val nextState: RoomState
            get() = RoomState.Ready
    }
    data class Exit(override val userId: Int) :
        SystemType(SystemType.TYPE_NUM_EXIT), ChangeRoomUserProtocol
    data class HostUpdate(override val userId: Int) :
        SystemType(SystemType.TYPE_NUM_HOST_UPDATE), ChangeRoomUserProtocol
    data class Kick(override val userId: Int) : SystemType(SystemType.TYPE_NUM_KICK),
        ChangeRoomUserProtocol
    /**
     * destinationTime is the same value as startTime, so timer handling needs no subtype check.
     */
    data class StartTimeUpdate(val startTime: ElapsedTime, override val serverTime: ElapsedTime) :
        SystemType(SystemType.TYPE_NUM_START_TIME_UPDATE), ChangeTimerProtocol {
        override val destinationTime: ElapsedTime = startTime
    }
    /**
     * Implements no protocol, so only a check on this exact subtype can read its fields.
     */
    data class InfoUpdate(val title: String, val roomPassword: String, val roomKeyword: List<Int>) :
        SystemType(SystemType.TYPE_NUM_INFO_UPDATE)
    data class ModeUpdate(override val userId: Int, val mode: Int) :
        SystemType(SystemType.TYPE_NUM_MODE_UPDATE), ChangeRoomUserProtocol
    /**
     * A plain class, so two instances are equal only if they are the same object.
     */
    class WorkoutStart : SystemType(SystemType.TYPE_NUM_WORKOUT_START),
        ChangeStateProtocol {
        override val nextState: RoomState
            get() = RoomState.Run
    }
    data class FinishUser(override val userId: Int) : SystemType(SystemType.TYPE_NUM_FINISH_USER),
        ChangeRoomUserProtocol
    /**
     * Acts as both a state change to Finish and a timer event whose target is finishTime.
     */
    data class WorkoutEnd(val finishTime: ElapsedTime, override val serverTime: ElapsedTime) :
        SystemType(SystemType.TYPE_NUM_WORKOUT_END),
        ChangeStateProtocol,
        ChangeTimerProtocol {
        override val destinationTime: ElapsedTime = finishTime
        override val nextState: RoomState
            get() = RoomState.Finish
    }
    data class WorkoutDestroy(val destroyTime: ElapsedTime, override val serverTime: ElapsedTime) :
        SystemType(SystemType.TYPE_NUM_WORKOUT_DESTROY),
        ChangeStateProtocol,
        ChangeTimerProtocol {
        override val destinationTime: ElapsedTime = destroyTime
        override val nextState: RoomState
            get() = RoomState.End
    }
    /**
     * Unlike WorkoutDestroy, this only moves the timer target and leaves the room state unchanged.
     */
    data class DestroyTimeUpdate(val destroyTime: ElapsedTime, override val serverTime: ElapsedTime) :
        SystemType(SystemType.TYPE_NUM_DESTROY_TIME_UPDATE),
        ChangeTimerProtocol {
        override val destinationTime: ElapsedTime = destroyTime
    }
    /**
     * Changes the state with no time data, so timer handling never sees it.
     */
    object ForceQuit :
        SystemType(SystemType.TYPE_NUM_FORCE_QUIT), ChangeStateProtocol {
        override val nextState: RoomState
            get() = RoomState.ForceQuit
    }
    data class GiveupUser(override val userId: Int) :
        SystemType(SystemType.TYPE_NUM_GIVEUP_USER), ChangeRoomUserProtocol

}
