package com.lorrario.rundayfree.ui.common.view.component

import androidx.annotation.ColorInt

/**
 * Colors for a view in its unlocked and locked states.
 */
data class LockableViewColor(
    @get:ColorInt val unlockColor: Int,
    @get:ColorInt val lockColor: Int
) {
    /**
     * Returns the lock color when locked, otherwise the unlock color.
     */
    @ColorInt
    fun colorFor(isLock: Boolean): Int = if (isLock) lockColor else unlockColor
}
