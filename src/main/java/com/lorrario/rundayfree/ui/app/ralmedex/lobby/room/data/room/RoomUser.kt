/*
 * Holds one room member's identity and mode, deserialized by Gson, which fills profilePath from
 * the "profileImage" JSON key.
 */
package com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.room

import com.google.gson.annotations.SerializedName

data class RoomUser(
    val id: Int,
    val nickname: String,
    val gender: Int,
    val mode: RoomMode,
    @SerializedName("profileImage") private val profilePath: String?
){
    /**
     * A null or empty path yields an empty string; otherwise the path, such as "/a.png", is
     * appended directly after the fixed host and port.
     */
    val profileUrl: String get() = if (profilePath.orEmpty().isNotEmpty())
        "https://community.example:2941${profilePath}" else ""
}
