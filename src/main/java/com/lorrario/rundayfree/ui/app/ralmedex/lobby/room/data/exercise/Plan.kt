/*
 * Maps a numeric plan id to one of six singleton plan objects, each classified by the marker
 * interfaces it implements. The is-checks at the bottom read those markers. Goal plans also fetch
 * a per-course target through PlanCourseManager, using the application instance as context, on
 * every call.
 */
package com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.exercise

import app.course.PlanCourseManager
import com.lorrario.rundayfree.common.MintyApplication
import com.lorrario.rundayfree.ui.app.exercise.model.RunEnum.CourseType
import logging.Logger

sealed class Plan {
    companion object {
        /**
         * Ids are not contiguous (1, 2, 4, 5, 19, 20). Any other id, e.g. 3, throws
         * IllegalArgumentException, so a ProgramInfo built with it fails at construction.
         */
        fun getPlan(planId: Int): Plan {
            Logger.log("Ralmedex getPlan : " + planId)
            return when (planId) {
                Running30Min.planId -> Running30Min
                Running30MinUpgrade.planId -> Running30MinUpgrade
                Running50Min.planId -> Running50Min
                ChallengeDistance.planId -> ChallengeDistance
                ChallengeTime.planId -> ChallengeTime
                NiceWalking.planId -> NiceWalking
                else -> throw IllegalArgumentException("Unknown planId: $planId")
            }
        }
    }

    abstract val planId: Int

    object Running30Min : Plan(), CoachingPlan {
        override val planId: Int = 1
    }

    object Running30MinUpgrade : Plan(), CoachingPlan {
        override val planId: Int = 2
    }

    object Running50Min : Plan(), CoachingPlan {
        override val planId: Int = 19
    }

    object ChallengeDistance : Plan(), GoalPlan {
        override val planId: Int = 5
        override val goalType: CourseType = CourseType.DISTANCE

        /**
         * Returns the course's t_Dist, or 0.0 when no course matches planId 5 and the given
         * courseId.
         */
        override fun getGoalValue(courseId: Int): Float {
            return MintyApplication.getInstance().let { context ->
                PlanCourseManager(context).getCourse(planId, courseId)?.t_Dist ?: 0.0f
            }
        }
    }

    object ChallengeTime : Plan(), GoalPlan {
        override val planId: Int = 4
        override val goalType: CourseType = CourseType.TIME

        /**
         * Same lookup as ChallengeDistance but for planId 4, converting t_Time to Float. A missing
         * course yields 0.0.
         */
        override fun getGoalValue(courseId: Int): Float {
            return MintyApplication.getInstance().let { context ->
                PlanCourseManager(context).getCourse(planId, courseId)?.t_Time?.toFloat() ?: 0.0f
            }
        }
    }

    /**
     * The only plan here that is both coaching and walking, so isCoachingPlan and isWalkingPlan
     * both return true for it.
     */
    object NiceWalking : Plan(), CoachingPlan, WalkingPlan {
        override val planId: Int = 20
    }

    fun isCoachingPlan(): Boolean = this is CoachingPlan
    fun isGoalPlan(): Boolean = this is GoalPlan
    fun isWalkingPlan(): Boolean = this is WalkingPlan
}
