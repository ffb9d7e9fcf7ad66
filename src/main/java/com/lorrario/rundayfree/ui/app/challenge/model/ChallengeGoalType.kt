/*
 * Describes each challenge goal kind as a singleton object carrying an id, localized labels, a
 * unit and an allowed value range. Every property is a getter, so text and ranges are recomputed
 * on each read from the application context and the current distance-unit setting. The companion
 * maps a stored id back to its object by scanning the sealed subclasses, and groups an id into a
 * LimitType through that same lookup.
 */
package com.lorrario.rundayfree.ui.app.challenge.model

import com.lorrario.rundayfree.common.MintyApplication
import com.lorrario.rundayfree.common.util.RundayUtil
import com.lorrario.rundayfree.common.util.getLocalizedText

/**
 * Because every subclass is an object, getType can use objectInstance on each one and the when in
 * getLimitType can match on the objects themselves.
 */
sealed class ChallengeGoalType {

    // 러닝 타입
    object Run : ChallengeGoalType() {

        override val id: Int
            get() = 1
        override val title: String
            get() = MintyApplication.getContext().getLocalizedText(6413 )
        override val subTitle: String
            get() = MintyApplication.getContext().getLocalizedText(6414 )
        /**
         * Same goal title text as Walk.
         */
        override val goalTitle: String
            get() = MintyApplication.getContext().getLocalizedText(6437 )
        override val goalUnit: String
            get() = RundayUtil.getDistanceUnitLabel()
        override val goalRangeErrorMsg: String
            get() = if ( RundayUtil.isDistanceUnitMile( MintyApplication.getContext()) )
                MintyApplication.getContext().getLocalizedText(6439 )
            else
                MintyApplication.getContext().getLocalizedText(6438 )
        /**
         * Two values with the smaller first; only the upper value depends on whether distances are
         * shown in miles.
         */
        override val goalRange: Array<Int>
            get() = if ( RundayUtil.isDistanceUnitMile( MintyApplication.getContext()) )
                arrayOf(1, 621370)
            else
                arrayOf(1, 999999)

    }

    // 걷기 타입
    object Walk : ChallengeGoalType() {

        override val id: Int
            get() = 2
        override val title: String
            get() = MintyApplication.getContext().getLocalizedText(6415 )
        override val subTitle: String
            get() = MintyApplication.getContext().getLocalizedText(6416 )
        override val goalTitle: String
            get() = MintyApplication.getContext().getLocalizedText(6437 )
        override val goalUnit: String
            get() = RundayUtil.getDistanceUnitLabel()
        override val goalRangeErrorMsg: String
            get() = if ( RundayUtil.isDistanceUnitMile( MintyApplication.getContext()) )
                MintyApplication.getContext().getLocalizedText(6439 )
            else
                MintyApplication.getContext().getLocalizedText(6438 )
        /**
         * Same unit-dependent range as Run, so a change to one needs the matching change to the
         * other.
         */
        override val goalRange: Array<Int>
            get() = if ( RundayUtil.isDistanceUnitMile( MintyApplication.getContext()) )
                arrayOf(1, 621370)
            else
                arrayOf(1, 999999)

    }

    // 시간 타입
    object Time : ChallengeGoalType() {

        override val id: Int
            get() = 3
        override val title: String
            get() = MintyApplication.getContext().getLocalizedText(6417 )
        override val subTitle: String
            get() = MintyApplication.getContext().getLocalizedText(6418 )
        override val goalTitle: String
            get() = MintyApplication.getContext().getLocalizedText(6450 )
        override val goalUnit: String
            get() = MintyApplication.getContext().getLocalizedText(6565 )
        override val goalRangeErrorMsg: String
            get() = MintyApplication.getContext().getLocalizedText(6451 )
        /**
         * A fixed range not tied to the distance unit, as with Count, Calorie and Altitude.
         */
        override val goalRange: Array<Int>
            get() = arrayOf( 1, 100000 )


    }

    // 횟수 타입
    object Count : ChallengeGoalType() {

        override val id: Int
            get() = 4
        override val title: String
            get() = MintyApplication.getContext().getLocalizedText(6419 )
        override val subTitle: String
            get() = MintyApplication.getContext().getLocalizedText(6420 )
        override val goalTitle: String
            get() = MintyApplication.getContext().getLocalizedText(6452 )
        override val goalUnit: String
            get() = MintyApplication.getContext().getLocalizedText(201 )
        override val goalRangeErrorMsg: String
            get() = MintyApplication.getContext().getLocalizedText(6453 )
        override val goalRange: Array<Int>
            get() = arrayOf( 1, 10000 )

    }

    // 칼로리 타입
    object Calorie : ChallengeGoalType() {

        override val id: Int
            get() = 5
        override val title: String
            get() = MintyApplication.getContext().getLocalizedText(6421 )
        override val subTitle: String
            get() = MintyApplication.getContext().getLocalizedText(6422 )
        override val goalTitle: String
            get() = MintyApplication.getContext().getLocalizedText(6455 )
        override val goalUnit: String
            get() = MintyApplication.getContext().getLocalizedText(168 )
        override val goalRangeErrorMsg: String
            get() = MintyApplication.getContext().getLocalizedText(6456 )
        /**
         * Starts at 10 rather than 1, unlike every other goal type here.
         */
        override val goalRange: Array<Int>
            get() = arrayOf( 10, 100000 )

    }

    // 고도 타입
    object Altitude : ChallengeGoalType() {

        override val id: Int
            get() = 6
        override val title: String
            get() = MintyApplication.getContext().getLocalizedText(6423 )
        override val subTitle: String
            get() = MintyApplication.getContext().getLocalizedText(6424 )
        override val goalTitle: String
            get() = MintyApplication.getContext().getLocalizedText(6457 )
        override val goalUnit: String
            get() = MintyApplication.getContext().getLocalizedText(5096 )
        override val goalRangeErrorMsg: String
            get() = MintyApplication.getContext().getLocalizedText(6458 )
        override val goalRange: Array<Int>
            get() = arrayOf( 1, 99999 )

    }

    companion object {

        /**
         * Uses Kotlin reflection over the sealed subclasses; getType(3) returns Time, while
         * getType(7) returns null after all six objects are checked.
         */
        fun getType(id: Int): ChallengeGoalType? {
            var type: ChallengeGoalType?
            ChallengeGoalType::class.sealedSubclasses.forEach {
                type = it.objectInstance
                if (type?.id == id) return type
            }

            return null
        }

        // Run and Time are limited by pace, Walk, Count and Calorie by distance, Altitude by time
        fun getLimitType(id: Int): LimitType? {
            // An id with no goal type makes getType return null, which falls to else, so
            // getLimitType(2) is DISTANCE and getLimitType(9) is null.
            return when ( getType(id) ) {
                Run, Time -> LimitType.PACE
                Walk, Count, Calorie -> LimitType.DISTANCE
                Altitude -> LimitType.TIME
                else -> null
            }
        }

    }

    /**
     * Ids must stay unique across the objects, since getType returns the first object whose id
     * matches.
     */
    abstract val id: Int
    abstract val title: String
    abstract val subTitle: String
    abstract val goalTitle: String
    abstract val goalUnit: String
    abstract val goalRangeErrorMsg: String
    abstract val goalRange: Array<Int>

    /**
     * The three groups getLimitType can return; each goal type maps to exactly one of them.
     */
    enum class LimitType {

        PACE,
        DISTANCE,
        TIME

    }

}
