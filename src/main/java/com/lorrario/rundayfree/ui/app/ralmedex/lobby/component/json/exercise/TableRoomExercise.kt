/*
 * Root object of the exercise JSON, mapping its four arrays to lists; the RF_Keyword and
 * RC_Keyword arrays share the RExerciseKeyword shape.
 */
package com.lorrario.rundayfree.ui.app.ralmedex.lobby.component.json.exercise

import com.google.gson.annotations.SerializedName

data class TableRoomExercise(
    @SerializedName("RModeList")
    val modeItem: List<RExerciseModeItem>,

    @SerializedName("RCourseList")
    val courseItem: List<RExerciseCourseItem>,

    @SerializedName("RF_Keyword")
    val filterKeyword: List<RExerciseKeyword>,

    @SerializedName("RC_Keyword")
    val createKeyword: List<RExerciseKeyword>,
)
