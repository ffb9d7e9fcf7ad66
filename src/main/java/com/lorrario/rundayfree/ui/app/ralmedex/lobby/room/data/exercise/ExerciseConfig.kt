/*
 * Immutable settings for starting one exercise; roomId is 0 when the caller omits it.
 */
package com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.exercise

import com.lorrario.rundayfree.ui.app.exercise.model.RunEnum

data class ExerciseConfig(
    val planId: Int,
    val courseIdx: Int,
    val isOutDoor: Boolean,
    val goalType: RunEnum.CourseType,
    val goalValue: Float,
    val roomId: Int = 0,
)
