/*
 * Parsed join reply that describes a room: its id, title, keyword ids, running type, plan and
 * course ids, the host and own user ids, and the member list from key userlist. Title, keywords,
 * host and member list are var, so they may be reassigned after parsing. Both times arrive as
 * strings in private fields and are exposed only as Long values through conversion.
 */
package com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.socket.model

import app.version.ApiResponse
import com.google.gson.annotations.SerializedName
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.convertToRoomLocalTime

data class ResSocketJoin(
    @SerializedName("roomId")
    val roomId: String,

    @SerializedName("title")
    var title: String,

    @SerializedName("roomKeyword")
    var roomKeyword: List<Int>,

    @SerializedName("trainingStartTime")
    private val _startTime: String,

    @SerializedName("ServerTime")
    private val _serverTime: String,

    @SerializedName("runningType")
    val runningType: Int,

    @SerializedName("planId")
    val planId: Int,

    @SerializedName("courseId")
    val courseId: Int,

    @SerializedName("hostUserId")
    var hostUserId: Int,

    @SerializedName("myUserId")
    val myUserId : Int,

    @SerializedName("userlist")
    var userData: List<ResSocketRoomUser>
) : ApiResponse() {

    // 소켓으로 받은 시간 문자열을 룸 로컬 시간으로 변환한 값
    val serverTime : Long
        get() = this@ResSocketJoin._serverTime.convertToRoomLocalTime()

    /**
     * Converts the raw trainingStartTime string on every read, just as serverTime does; no result
     * is cached.
     */
    val startTime: Long
        get() = this@ResSocketJoin._startTime.convertToRoomLocalTime()
}
