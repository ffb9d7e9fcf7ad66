/*
 * Source of goals: a value per course id and one goal type.
 */
package com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.exercise

import com.lorrario.rundayfree.ui.app.exercise.model.RunEnum

interface GoalPlan {
    fun getGoalValue(courseId: Int): Float
    val goalType: RunEnum.CourseType
}
