/*
 * Wraps a list of ResGetRoomInfo entries, each holding one room's details.
 */
package com.lorrario.rundayfree.common.network.retrofit.ralmedex.response

import app.version.ApiResponse

data class ResGetRoomList(
    val roomList : List<ResGetRoomInfo>
) : ApiResponse()
