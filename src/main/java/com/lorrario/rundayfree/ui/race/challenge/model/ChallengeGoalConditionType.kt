/*
 * Lists the kinds of challenge goal condition, each with a fixed numeric id.
 */
package com.lorrario.rundayfree.ui.race.challenge.model

enum class ChallengeGoalConditionType(val id: Int) {

    ACCUMULATION(1),
    COOPERATION(2),
    SINGLE(3)

}
