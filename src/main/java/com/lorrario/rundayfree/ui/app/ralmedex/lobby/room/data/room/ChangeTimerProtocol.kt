/*
 * Contract for timer messages, where getRemainTime passes the destination and server times to
 * calcRemainTime.
 */
package com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.room

import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.calcRemainTime
import time.ElapsedTime

interface ChangeTimerProtocol {
    val destinationTime: ElapsedTime
    val serverTime: ElapsedTime

    fun getRemainTime() = calcRemainTime(destinationTime, serverTime)
}
