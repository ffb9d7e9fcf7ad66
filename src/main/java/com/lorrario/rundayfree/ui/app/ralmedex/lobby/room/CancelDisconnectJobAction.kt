/*
 * Cancels whatever job the shared reference holds and clears it, so further calls do nothing more.
 */
package com.lorrario.rundayfree.ui.app.ralmedex.lobby.room

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job

internal class CancelDisconnectJobAction(private val disconnectJob: Ref.ObjectRef<Job>) : () -> Unit {
    override fun invoke() {
        disconnectJob.element?.cancel()
        disconnectJob.element = null
    }
}
