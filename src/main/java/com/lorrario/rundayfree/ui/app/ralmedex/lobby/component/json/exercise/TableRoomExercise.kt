package com.lorrario.rundayfree.ui.app.ralmedex.lobby.component.json.exercise

import b6.c

/**
 * filterKeyword and createKeyword share one type but come from separate lists, RF_Keyword and
 * RC_Keyword.
 */
data class TableRoomExercise(
    @c("RModeList")
    val modeItem: List<RExerciseModeItem>,

    @c("RCourseList")
    val courseItem: List<RExerciseCourseItem>,

    @c("RF_Keyword")
    val filterKeyword: List<RExerciseKeyword>,

    @c("RC_Keyword")
    val createKeyword: List<RExerciseKeyword>,
)
