/*
 * Holds one integer alarm type that Gson writes under the JSON key alarmType.
 */
package com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.socket.model

import com.google.gson.annotations.SerializedName

class ReqSocketAlarm(
    @SerializedName("alarmType")
    val type: Int
)
