package com.lorrario.rundayfree.ui.common.view.component

import androidx.annotation.ColorInt

/**
 * Colors for a view in its unlocked and locked states.
 */
private data class LockableViewColor(
    @get:ColorInt val unlock: Int,
    @get:ColorInt val lock: Int
) {
    /**
     * Returns the lock color when locked, otherwise the unlock color.
     */
    @ColorInt
    fun colorFor(isLock: Boolean): Int = if (isLock) lock else unlock
}
