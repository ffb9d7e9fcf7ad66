package com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.socket.model

import app.version.ApiResponse
import json.JsonKey
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.convertToRoomLocalTime

/**
 * The var fields and the private time strings all take part in equals, hashCode and copy. Changing
 * a var after using the object as a map key or set member breaks lookups.
 */
data class ResSocketJoin(
    @JsonKey("roomId")
    val roomId: String,

    @JsonKey("title")
    var title: String,

    @JsonKey("roomKeyword")
    var roomKeyword: List<Int>,

    @JsonKey("trainingStartTime")
    private val _startTime: String,

    @JsonKey("ServerTime")
    private val _serverTime: String,

    @JsonKey("runningType")
    val runningType: Int,

    @JsonKey("planId")
    val planId: Int,

    @JsonKey("courseId")
    val courseId: Int,

    @JsonKey("hostUserId")
    var hostUserId: Int,

    @JsonKey("myUserId")
    val myUserId : Int,

    @JsonKey("userlist")
    var userData: List<ResSocketRoomUser>
) : ApiResponse() {

    // 소켓으로 받은 시간 문자열을 룸 로컬 시간으로 변환한 값
    val serverTime : Long
        get() = this@ResSocketJoin._serverTime.convertToRoomLocalTime()

    /**
     * Like serverTime, this has no backing field, so the string is converted again on every read.
     */
    val startTime: Long
        get() = this@ResSocketJoin._startTime.convertToRoomLocalTime()
}
