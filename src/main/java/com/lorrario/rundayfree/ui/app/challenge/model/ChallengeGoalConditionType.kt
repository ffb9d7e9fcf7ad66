package com.lorrario.rundayfree.ui.app.challenge.model

/**
 * ids start at 1 while ordinals start at 0, so use id as the code.
 */
enum class ChallengeGoalConditionType(val id: Int) {

    // 조건 타입 [1: 누적, 2: 협업, 3: 단일]
    ACCUMULATION( 1 ),
    COOPERATION( 2 ),
    SINGLE( 3 )

}
