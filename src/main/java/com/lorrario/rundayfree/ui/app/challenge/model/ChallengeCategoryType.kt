/*
 * Maps challenge category ids 1 to 7 to enum constants, each holding a localized name resource and
 * two guide message resources. getType turns a stored id back into a constant, and toString
 * resolves the name through the application context so a constant can be shown directly as text.
 */
package com.lorrario.rundayfree.ui.app.challenge.model

import android.content.Context
import androidx.annotation.StringRes
import com.lorrario.rundayfree.R
import com.lorrario.rundayfree.common.MintyApplication

enum class ChallengeCategoryType ( val id: Int,
                                   @StringRes private val stringRes: Int,
                                   @StringRes private val guideMsgRes1: Int,
                                   @StringRes private val guideMsgRes2: Int ) {
    // 가족
    FAMILY(1, R.string.text_6405, R.string.text_6477, R.string.text_6484),
    // 연인
    RELATIONSHIP(2, R.string.text_6406, R.string.text_6478, R.string.text_6485),
    // 친구
    FRIENDS(3, R.string.text_6407, R.string.text_6479, R.string.text_6486),
    BUILDING(4, R.string.text_6408, R.string.text_6480, R.string.text_6487),
    // 런데이 친구들
    RUNDAY_FRIENDS(5, R.string.text_6409, R.string.text_6481, R.string.text_6488),
    // 러닝 크루
    RUNNING_CREW(6, R.string.text_6410, R.string.text_6482, R.string.text_6489),
    // 기타
    ETC(7, R.string.text_6411, R.string.text_6483, R.string.text_6490);

    fun getGuideMessage1(context: Context): String {

        return context.resources.getString(guideMsgRes1)

    }

    fun getGuideMessage2(context: Context): String {

        return context.resources.getString(guideMsgRes2)

    }

    /**
     * Scans values() in order, so getType(4) returns BUILDING, while any id outside 1..7 returns
     * null.
     */
    companion object { fun getType(id: Int): ChallengeCategoryType? {
            values().forEach {
                if (it.id == id) return it
            }

            return null
        }
    }

    /**
     * Resolved on every call, so the text follows the current resources instead of a value cached
     * when the constant was built.
     */
    override fun toString(): String {

        return MintyApplication.getContext().resources.getString( stringRes )

    }

}
