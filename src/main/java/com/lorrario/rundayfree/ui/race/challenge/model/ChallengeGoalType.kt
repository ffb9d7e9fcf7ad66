/*
 * Defines the six kinds of challenge goal a user can choose, each as a singleton that supplies a
 * localized title, subtitle, goal label, unit, allowed numeric range and out-of-range message.
 * Every value is produced in a getter, so it is re-read from the application context on each
 * access and follows the current locale and distance-unit setting. Callers that hold only a
 * numeric id resolve it through the companion's getType, which finds the matching singleton by
 * reflection, and getLimitType then maps that singleton to a LimitType. Ids 1 to 6 are distinct,
 * so each id selects exactly one object.
 */
package com.lorrario.rundayfree.ui.race.challenge.model

import com.lorrario.rundayfree.MintyApplication
import com.lorrario.rundayfree.R
import com.lorrario.rundayfree.util.RundayUtil

sealed class ChallengeGoalType {
    abstract val id: Int
    abstract val title: String
    abstract val subTitle: String
    abstract val goalTitle: String
    abstract val goalUnit: String
    /**
     * Every override returns a two-element array with the lower bound first and the upper bound
     * second. A new array is built on each read, so callers may modify it without affecting later
     * reads.
     */
    abstract val goalRange: Array<Int>
    abstract val goalRangeErrorMsg: String

    /**
     * Each goal type is assigned one of these by getLimitType rather than storing it as a member.
     */
    enum class LimitType { PACE, DISTANCE, TIME }

    /**
     * Distance goal, so its unit, upper bound and error message all depend on the same
     * RundayUtil.isMileUnit check.
     */
    object Run : ChallengeGoalType() {
        override val id: Int
            get() = 1
        override val title: String
            get() = MintyApplication.getContext().getString(R.string.text_6413)
        override val subTitle: String
            get() = MintyApplication.getContext().getString(R.string.text_6414)
        override val goalTitle: String
            get() = MintyApplication.getContext().getString(R.string.text_6437)
        override val goalUnit: String
            get() = RundayUtil.getDistanceUnit()
        override val goalRange: Array<Int>
            get() = if (RundayUtil.isMileUnit(MintyApplication.getContext())) arrayOf(1, 621370)
                else arrayOf(1, 999999)
        override val goalRangeErrorMsg: String
            get() = if (RundayUtil.isMileUnit(MintyApplication.getContext())) MintyApplication.getContext().getString(R.string.text_6439)
                else MintyApplication.getContext().getString(R.string.text_6438)
    }

    /**
     * Apart from its id, title and subTitle, this object is the same as Run, so range or unit
     * changes made to one usually have to be repeated in the other.
     */
    object Walk : ChallengeGoalType() {
        override val id: Int
            get() = 2
        override val title: String
            get() = MintyApplication.getContext().getString(R.string.text_6415)
        override val subTitle: String
            get() = MintyApplication.getContext().getString(R.string.text_6416)
        override val goalTitle: String
            get() = MintyApplication.getContext().getString(R.string.text_6437)
        override val goalUnit: String
            get() = RundayUtil.getDistanceUnit()
        override val goalRange: Array<Int>
            get() = if (RundayUtil.isMileUnit(MintyApplication.getContext())) arrayOf(1, 621370)
                else arrayOf(1, 999999)
        override val goalRangeErrorMsg: String
            get() = if (RundayUtil.isMileUnit(MintyApplication.getContext())) MintyApplication.getContext().getString(R.string.text_6439)
                else MintyApplication.getContext().getString(R.string.text_6438)
    }

    /**
     * Unlike the distance goals, its range and message do not depend on the unit setting.
     */
    object Time : ChallengeGoalType() {
        override val id: Int
            get() = 3
        override val title: String
            get() = MintyApplication.getContext().getString(R.string.text_6417)
        override val subTitle: String
            get() = MintyApplication.getContext().getString(R.string.text_6418)
        override val goalTitle: String
            get() = MintyApplication.getContext().getString(R.string.text_6450)
        override val goalUnit: String
            get() = MintyApplication.getContext().getString(R.string.text_6565)
        override val goalRange: Array<Int>
            get() = arrayOf(1,100000)
        override val goalRangeErrorMsg: String
            get() = MintyApplication.getContext().getString(R.string.text_6451)
    }

    object Count : ChallengeGoalType() {
        override val id: Int
            get() = 4
        override val title: String
            get() = MintyApplication.getContext().getString(R.string.text_6419)
        override val subTitle: String
            get() = MintyApplication.getContext().getString(R.string.text_6420)
        override val goalTitle: String
            get() = MintyApplication.getContext().getString(R.string.text_6452)
        override val goalUnit: String
            get() = MintyApplication.getContext().getString(R.string.text_201)
        override val goalRange: Array<Int>
            get() = arrayOf(1, 10000)
        override val goalRangeErrorMsg: String
            get() = MintyApplication.getContext().getString(R.string.text_6453)
    }

    object Calorie : ChallengeGoalType() {
        override val id: Int
            get() = 5
        override val title: String
            get() = MintyApplication.getContext().getString(R.string.text_6421)
        override val subTitle: String
            get() = MintyApplication.getContext().getString(R.string.text_6422)
        override val goalTitle: String
            get() = MintyApplication.getContext().getString(R.string.text_6455)
        override val goalUnit: String
            get() = MintyApplication.getContext().getString(R.string.text_168)
        /**
         * This is the only goal whose lower bound is 10 rather than 1.
         */
        override val goalRange: Array<Int>
            get() = arrayOf(10, 100000)
        override val goalRangeErrorMsg: String
            get() = MintyApplication.getContext().getString(R.string.text_6456)
    }

    object Altitude : ChallengeGoalType() {
        override val id: Int
            get() = 6
        override val title: String
            get() = MintyApplication.getContext().getString(R.string.text_6423)
        override val subTitle: String
            get() = MintyApplication.getContext().getString(R.string.text_6424)
        override val goalTitle: String
            get() = MintyApplication.getContext().getString(R.string.text_6457)
        override val goalUnit: String
            get() = MintyApplication.getContext().getString(R.string.text_5096)
        override val goalRange: Array<Int>
            get() = arrayOf(1, 99999)
        override val goalRangeErrorMsg: String
            get() = MintyApplication.getContext().getString(R.string.text_6458)
    }

    /**
     * getType uses Kotlin reflection (sealedSubclasses and objectInstance) on every call.
     * mapNotNull drops any subclass that is not an object, and firstOrNull returns null when no id
     * matches.
     */
    companion object {
        /**
         * The goal type is resolved first, then mapped to a limit. For example, id 3 resolves to
         * Time and gives PACE, id 6 gives TIME, and an unknown id such as 0 makes getType return
         * null, which reaches the else branch and returns null.
         */
        fun getLimitType(id: Int) = when (getType(id)) {
            Run, Time -> LimitType.PACE
            Walk, Count, Calorie -> LimitType.DISTANCE
            Altitude -> LimitType.TIME
            else -> null
        }

        // Looks up the object subclass whose id matches
        fun getType(id: Int) = ChallengeGoalType::class.sealedSubclasses.mapNotNull { it.objectInstance }.firstOrNull { it.id == id }
    }
}
