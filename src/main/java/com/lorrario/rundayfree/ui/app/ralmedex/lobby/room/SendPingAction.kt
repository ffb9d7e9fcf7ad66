/*
 * Sends one ping through the repository and returns the ping count from before its post-increment.
 */
package com.lorrario.rundayfree.ui.app.ralmedex.lobby.room

/**
 * 1) Send ping
 * 2) Update ping count
 * */
internal class SendPingAction(private val viewModel: RoomViewModel): () -> Int {
    override fun invoke(): Int {
        viewModel.roomRepository.sendPing()
        return viewModel.pingCount++
    }
}
