/*
 * Mode row whose values other code can read but not assign; each starts at 0 or an empty string
 * until deserialization fills it.
 */
package com.lorrario.rundayfree.ui.app.ralmedex.lobby.component.json.exercise

class RExerciseModeItem {
    var RMode_ID: Int = 0
        private set

    var R_Keyword_ID: Int = 0
        private set

    var Rmode_D: Int = 0
        private set

    var T_Plan_ID: Int = 0
        private set

    val RMode_Icon: String = ""

}
