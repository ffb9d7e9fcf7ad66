/*
 * Holds a member's gender code, image URL and nickname; unlike its neighbours, it does not extend
 * ApiResponse.
 */
package com.lorrario.rundayfree.common.network.retrofit.ralmedex.response

data class RoomMemberList (
    val gender: Int,
    val imageUrl: String,
    val nickname: String
)
