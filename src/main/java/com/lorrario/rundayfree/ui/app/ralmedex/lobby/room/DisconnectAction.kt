/*
 * Reacts to a disconnect by showing a toast on the main thread and handing a fixed sound file name
 * to the injected callback.
 */
package com.lorrario.rundayfree.ui.app.ralmedex.lobby.room

import androidx.lifecycle.lifecycleScope
import com.lorrario.rundayfree.R
import com.lorrario.rundayfree.common.util.showToast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class DisconnectAction(
    private val activity: RoomActivity,
    private val playDisconnectSound: (String) -> Unit
) : () -> Unit {
    override fun invoke() {
        // The toast is launched, not awaited, so the sound call does not wait for it.
        activity.lifecycleScope.launch(Dispatchers.Main) {
            activity.showToast(R.string.text_100063)
        }
        playDisconnectSound.invoke("20006.m4a")
    }
}
