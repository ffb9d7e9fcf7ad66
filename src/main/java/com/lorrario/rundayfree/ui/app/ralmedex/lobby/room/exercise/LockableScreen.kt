/*
 * Two calls with no arguments or result; each implementer decides what locking changes.
 */
package com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.exercise

/**
 * A page of the exercise screen that changes its look while the screen is locked.
 */
interface LockableScreen {
    fun lock()
    fun unlock()
}
