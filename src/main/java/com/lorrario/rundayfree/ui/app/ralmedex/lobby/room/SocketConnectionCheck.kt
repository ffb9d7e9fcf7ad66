/*
 * Exposes the activity's socket connection test as a no-argument Boolean function.
 */
package com.lorrario.rundayfree.ui.app.ralmedex.lobby.room

internal class SocketConnectionCheck(private val activity: RoomActivity) : () -> Boolean {
    override fun invoke() = activity.isSocketConnected()
}
