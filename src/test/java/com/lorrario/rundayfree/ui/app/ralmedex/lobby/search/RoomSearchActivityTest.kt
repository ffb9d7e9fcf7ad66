/*
 * Tests RoomSearchActivity against a mock server. A padded one-letter word is refused without a
 * request. A longer word goes to /Lobby/GetRoomList, and the rooms in the answer are listed, minus
 * those that have already started.
 */
package com.lorrario.rundayfree.ui.app.ralmedex.lobby.search

import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonParser
import com.lorrario.rundayfree.R
import com.lorrario.rundayfree.common.network.retrofit.RetrofitApiBase
import com.lorrario.rundayfree.ui.app.ScreenServer
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration
import java.util.concurrent.TimeUnit

/** Searching rooms by title: a word of one letter is refused, a longer one is sent and its rooms are listed. */
@RunWith(RobolectricTestRunner::class)
class RoomSearchActivityTest {

    private val server = MockWebServer()

    /**
     * A room entry for roomList, where only the id and start time vary.
     */
    private fun room(id: Int, start: String) = """{"roomID":$id,"title":"Morning $id","roomKeyword":[],"roomLock":0,
        "roomOwnerProfileInfo":{"id":5,"nickname":"me","gender":1},"roomMemberProfileList":[],
        "startTime":"$start","currentMemberCount":1,"maxMemberCount":6,"roomStatus":1}"""

    @Before
    fun start() {
        ScreenServer.androidRetrofit()
        server.start()
        System.setProperty(RetrofitApiBase.SERVER_PROPERTY, server.url("/").toString())
    }

    @After
    fun stop() {
        System.clearProperty(RetrofitApiBase.SERVER_PROPERTY)
        server.shutdown()
    }

    @Test
    fun searchSendsTheWordAndListsTheRoomsFound() {
        // Room 1 starts in the far future, room 2 long ago.
        server.enqueue(MockResponse().setBody("""{"Result":30000,"roomList":[${room(1, "2099-01-01T10:00:00.000Z")},
            ${room(2, "2000-01-01T10:00:00.000Z")}]}"""))
        val activity = Robolectric.buildActivity(RoomSearchActivity::class.java).setup().get()
        val word = activity.findViewById<EditText>(R.id.etRoomSearch)!!
        val search = activity.findViewById<View>(R.id.btnRoomSearch)!!

        // One letter is refused even with spaces around it, so nothing reaches the server.
        word.setText(" M ")
        search.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, server.requestCount)

        // The search button ignores a second tap within 600 ms.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        word.setText("Morning")
        search.performClick()
        // Blocks up to ten seconds for the search request.
        val request = server.takeRequest(10, TimeUnit.SECONDS)!!
        assertEquals("/Lobby/GetRoomList", request.path)
        // The word is sent as typed, in searchText.
        assertEquals("Morning", JsonParser.parseString(request.body.readUtf8()).asJsonObject["searchText"].asString)

        val rooms = activity.findViewById<RecyclerView>(R.id.rvRoomSearch)!!
        // Polls until the answer's rooms reach the adapter, for about ten seconds at most.
        for (i in 0 until 500) {
            shadowOf(Looper.getMainLooper()).idle()
            if ((rooms.adapter?.itemCount ?: 0) > 0) break
            Thread.sleep(20)
        }
        // A room that has already started leaves the list once it is shown, as in the lobby.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        shadowOf(Looper.getMainLooper()).idle()
        // Only room 1, the future one, stays.
        assertEquals(1, rooms.adapter!!.itemCount)
    }
}
