/*
 * Disconnects the room socket and finishes RoomActivity with RESULT_OK, through
 * disconnectAndFinish.
 */
package com.lorrario.rundayfree.ui.app.ralmedex.lobby.room

 fun RoomActivity.disconnectOnRoomEvent2() {
     disconnectAndFinish()
}
