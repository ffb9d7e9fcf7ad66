/*
 * Keeps the current ZoneState as read-only LiveData, starting at None and changed only through
 * updateZoneState.
 */
package com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.waiting

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class RoomWaitingViewModel : ViewModel() {

    private val _zoneState = MutableLiveData<ZoneState>(ZoneState.None)
    val zoneState: LiveData<ZoneState>
        get() = _zoneState

    fun updateZoneState(zoneState: ZoneState) {
        // Equal states are skipped so observers aren't re-notified; setting value needs the main
        // thread.
        if (_zoneState.value != zoneState) {
            _zoneState.value = zoneState
        }
    }
}
