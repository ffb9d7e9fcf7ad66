package com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.room

sealed class RoomState {
    object None : RoomState() // 초기 상태
    object Ready : RoomState() // 대결 대기실
    object Start : RoomState() // 대결 시작
    object Run : RoomState() // 대결 진행
    object Finish : RoomState() // 대결 종료

    object Close : RoomState() // 대결방 종료

    companion object {
        /**
         * The array order, not the declaration order, defines progression. End comes before Close
         * and ForceQuit is last.
         */
        private val STATE_ORDER = arrayOf(
            None,
            Ready,
            Start,
            Run,
            Finish,
            End,
            Close,
            ForceQuit
        )

        /**
         * Only strictly later states pass, so a repeated state fails. Example: Run to Finish
         * passes, Finish to Ready fails.
         */
        fun validateNextState(curState: RoomState?, nextState: RoomState?) =
            STATE_ORDER.indexOf(curState) < STATE_ORDER.indexOf(nextState)

    }

    object ForceQuit : RoomState() // 강제 종료
    object End : RoomState() // 실시간 대결 완전 종료



}
