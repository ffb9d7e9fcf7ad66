/*
 * Holds one course row as four integer ids, filled from the RCourseList array.
 */
package com.lorrario.rundayfree.ui.app.ralmedex.lobby.component.json.exercise

class RExerciseCourseItem(
    val RMode_ID: Int,
    val RCourse_ID: Int,
    val T_Course_ID: Int,
    val R_Keyword_ID: Int
)
