/*
 * Resolves a plan id and course index into the plan object, its goal type and value, and the
 * course record, all computed eagerly at construction.
 */
package com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.exercise

import app.course.PlanCourseManager
import com.lorrario.rundayfree.common.MintyApplication
import com.lorrario.rundayfree.common.json.model.CourseModule
import com.lorrario.rundayfree.ui.app.exercise.model.RunEnum.CourseType

data class ProgramInfo(
        val planId: Int,
        val courseIdx: Int
) {
    val plan: Plan = Plan.getPlan(planId)

    /**
     * Must stay below plan, which it reads during initialization.
     */
    val goalType: CourseType = if (plan is GoalPlan) plan.goalType else CourseType.NONE
    val goalValue: Float = if (plan is GoalPlan) plan.getGoalValue(courseIdx) else 0f

    /**
     * The !! throws if no course matches, so both ids must name an existing course.
     */
    val course: CourseModule = MintyApplication.getInstance().let { context ->
        PlanCourseManager(context).getCourse(planId, courseIdx)!!
    }

    val isCoachingPlan = plan.isCoachingPlan()

    val title = course.t_Name
}
