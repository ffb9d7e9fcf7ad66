package com.lorrario.rundayfree.ui.app.ralmedex.lobby.component.json.exercise

import b6.c

/**
 * One completion entry with numeric id, type, text and value, plus lottie and voice strings.
 */
data class RoomCompleteData(
    @c("R_Complete_ID")
    val id: Int,

    @c("R_Complete_Type")
    val type: Int,

    @c("R_Complete_Text")
    val text: Int,

    @c("R_Complete_Value")
    val value: Int,

    @c("R_Complete_Lottie")
    val lottie: String,

    @c("R_Complete_Voice")
    val voice: String
)
