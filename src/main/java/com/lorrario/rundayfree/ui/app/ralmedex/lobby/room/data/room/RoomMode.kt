/*
 * Defines two room modes, runner and supporter, each pairing a color resource, an icon drawable
 * and a numeric code. The from function maps a code back to its singleton, so 2 gives Supporter.
 * Any other number throws IllegalArgumentException.
 */
package com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.room

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import com.lorrario.rundayfree.R
import java.io.Serializable

sealed class RoomMode : Serializable {
    object Runner : RoomMode() {
        override val color = R.color.color_green_100
        override val icon = R.drawable.ic_room_mode_runner
        override val num: Int = RUNNER
    }
    object Supporter : RoomMode() {
        override val color = R.color.color_ff
        override val icon = R.drawable.ic_room_mode_supporter
        override val num: Int = SUPPORTER
    }

    @get:ColorRes abstract val color: Int
    @get:DrawableRes abstract val icon: Int
    abstract val num: Int

    companion object {
        /**
         * These codes are both what each mode reports as num and what from matches on.
         */
        const val RUNNER = 1
        const val SUPPORTER = 2

        fun from(num: Int): RoomMode = when (num) {
            RUNNER -> Runner
            SUPPORTER -> Supporter
            else -> throw IllegalArgumentException("invalid num: $num")
        }
    }
}
