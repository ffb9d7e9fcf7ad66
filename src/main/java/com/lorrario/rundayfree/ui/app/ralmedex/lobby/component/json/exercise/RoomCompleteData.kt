/*
 * One completion entry. Each @SerializedName maps a JSON key to a property, so a property can be
 * renamed freely, but the annotation strings must match the JSON keys exactly.
 */
package com.lorrario.rundayfree.ui.app.ralmedex.lobby.component.json.exercise

import com.google.gson.annotations.SerializedName

data class RoomCompleteData(
    @SerializedName("R_Complete_ID")
    val id: Int,

    @SerializedName("R_Complete_Type")
    val type: Int,

    @SerializedName("R_Complete_Text")
    val text: Int,

    @SerializedName("R_Complete_Value")
    val value: Int,

    @SerializedName("R_Complete_Lottie")
    val lottie: String,

    @SerializedName("R_Complete_Voice")
    val voice: String
)
