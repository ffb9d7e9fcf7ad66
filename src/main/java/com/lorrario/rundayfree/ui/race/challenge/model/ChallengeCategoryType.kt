/*
 * Lists the challenge categories, each pairing a numeric id with a display-name string and two
 * guide-message strings taken from resources.
 */
package com.lorrario.rundayfree.ui.race.challenge.model

import android.content.Context

import androidx.annotation.StringRes

import com.lorrario.rundayfree.MintyApplication
import com.lorrario.rundayfree.R

enum class ChallengeCategoryType(
        val id: Int,
        @StringRes private val stringRes: Int,
        @StringRes private val guideMsgRes1: Int,
        @StringRes private val guideMsgRes2: Int) {

    FAMILY(1, R.string.text_6405, R.string.text_6477, R.string.text_6484),
    RELATIONSHIP(2, R.string.text_6406, R.string.text_6478, R.string.text_6485),
    FRIENDS(3, R.string.text_6407, R.string.text_6479, R.string.text_6486),
    BUILDING(4, R.string.text_6408, R.string.text_6480, R.string.text_6487),
    RUNDAY_FRIENDS(5, R.string.text_6409, R.string.text_6481, R.string.text_6488),
    RUNNING_CREW(6, R.string.text_6410, R.string.text_6482, R.string.text_6489),
    ETC(7, R.string.text_6411, R.string.text_6483, R.string.text_6490);

    /**
     * Both guide messages are resolved with the caller's context, so they follow that context's
     * resource configuration.
     */
    fun getGuideMessage1(context: Context): String {
        return context.resources.getString(guideMsgRes1)
    }

    fun getGuideMessage2(context: Context): String {
        return context.resources.getString(guideMsgRes2)
    }

    companion object {

        /**
         * Returns null when no category has the given id, so callers must handle an unknown id
         * themselves.
         */
        fun getType(id: Int): ChallengeCategoryType? {
            return values().firstOrNull { it.id == id }
        }
    }

    /**
     * The display name is read through the application context, so any code that turns a category
     * into a string gets the localized label.
     */
    override fun toString(): String {
        return MintyApplication.getContext().resources.getString(stringRes)
    }
}
