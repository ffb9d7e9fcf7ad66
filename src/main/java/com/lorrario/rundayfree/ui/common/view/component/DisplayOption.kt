/*
 * Models a closed set of display choices, each giving nullable title and subtitle string resource
 * ids for a view to show. The create factory maps a stored integer id and a miles flag to one of
 * these choices. Any id outside 1 to 4 yields NoneOption, whose title and subtitle are both null.
 */
package com.lorrario.rundayfree.ui.common.view.component

import androidx.annotation.StringRes
import com.lorrario.rundayfree.R

/**
 * Display option with its title and subtitle string resources.
 */
sealed class DisplayOption {
    @StringRes
    abstract fun getTitleRes(): Int?
    @StringRes
    abstract fun getSubtitleRes(): Int?

    object NoneOption : DisplayOption() {
        val typeId = 0

        override fun getTitleRes(): Int? = null
        override fun getSubtitleRes(): Int? = null
    }

    data class DistanceOption(val useMile: Boolean) : DisplayOption() {
        private val typeId = 1
        override fun getTitleRes(): Int = R.string.text_125
        /**
         * Only this option varies by unit. Two DistanceOption values with different useMile
         * therefore differ both in equality and in subtitle.
         */
        override fun getSubtitleRes(): Int = if (useMile) R.string.text_178 else R.string.text_41
        override fun toString(): String = "Distance(useMile=$useMile)"
    }

    object SpeedOption : DisplayOption() {
        private val typeId = 2

        override fun getTitleRes(): Int = R.string.text_128
        override fun getSubtitleRes(): Int? = null
    }

    object CountOption : DisplayOption() {
        private val typeId = 3

        override fun getTitleRes(): Int = R.string.text_127
        override fun getSubtitleRes(): Int = R.string.text_168
    }

    object TimeOption : DisplayOption() {
        private val typeId = 4

        override fun getTitleRes(): Int = R.string.text_126
        override fun getSubtitleRes(): Int? = null
    }

    companion object DisplayOptionFactory {
        fun create(id: Int, useMile: Boolean): DisplayOption {
            // For example, create(1, true) builds a new DistanceOption with the useMile subtitle,
            // while create(0, x) or create(9, x) both return NoneOption.
            return when (id) {
                1 -> DistanceOption(useMile)
                2 -> SpeedOption
                3 -> CountOption
                4 -> TimeOption
                else -> NoneOption
            }
        }
    }
}
