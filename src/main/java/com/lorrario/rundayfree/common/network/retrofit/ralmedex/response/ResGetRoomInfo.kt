/*
 * Holds one room's details as an ApiResponse, with owner and members given as RoomUser objects.
 * Small getters wrap the raw fields for callers.
 */
package com.lorrario.rundayfree.common.network.retrofit.ralmedex.response

import app.version.ApiResponse
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.room.RoomUser

data class ResGetRoomInfo (
    val roomID: Int,
    val roomPassword: String = "",
    val title: String,
    val roomKeyword: List<Int>,
    val roomOwnerProfileInfo: RoomUser,
    val roomMemberProfileList: List<RoomUser>,
    val startTime: String,
    val roomLock: Int,
    val currentMemberCount: Int,
    val maxMemberCount: Int,
    val roomStatus:Int
): ApiResponse(){
    // Deserialized responses may leave the password null; expose it as "" then
    val roomPassWord:String
    get() = if(roomPassword.isNullOrEmpty()) "" else roomPassword

    /**
     * Only a roomLock of exactly 1 counts as locked; 0 or any other value reads as unlocked.
     */
    fun useRoomLock() = roomLock == 1
    /**
     * Returns startTime unchanged, as the raw string, with no parsing.
     */
    val time get() = startTime
}
