/*
 * Runs a bounded retry loop that reports each failed check and a final give-up.
 */
package com.lorrario.rundayfree.ui.app.ralmedex.lobby.room

import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.delay

// Polls the socket connection until it is back or the attempts run out.
internal suspend fun attemptSocketReconnection(
    checkConnection: () -> Boolean,
    onDisconnectTick: () -> Unit,
    onDisconnectFinish: () -> Unit,
) {
    val interval = 5.seconds
    var attempts = 0
    val maxAttempts = 10
    var connected = false

    // Ten failures, each followed by a five-second wait, give ten ticks and then finish after
    // about fifty seconds; success on the third check gives two ticks and no finish.
    do {
        connected = checkConnection()
        if (!connected) {
            onDisconnectTick()
            attempts++
            delay(interval.inWholeMilliseconds)
        }
    } while (!connected && attempts < maxAttempts)


    if (!connected) {
        onDisconnectFinish()
    }
}
