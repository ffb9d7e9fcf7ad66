/*
 * Keyword category with a title id and a list of integers; the -1 id default applies only when
 * Kotlin callers omit the argument.
 */
package com.lorrario.rundayfree.ui.app.ralmedex.lobby.component.json.exercise

class RExerciseKeyword(
    val RCategory_ID: Int = -1,
    val RCategory_Title: Int,
    val RCategory_List: List<Int>
)
