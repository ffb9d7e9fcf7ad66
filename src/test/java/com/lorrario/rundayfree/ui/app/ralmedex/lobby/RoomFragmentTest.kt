/*
 * Checks the lobby tab of MainActivity against a MockWebServer that answers only the room list
 * path and records each list request's body, and checks that a shown keyword filter sheet is
 * rebuilt and shown again after its activity is recreated. The server's URL reaches the app
 * through a system property that start sets and stop clears.
 */
package com.lorrario.rundayfree.ui.app.ralmedex.lobby

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.prefs.MintyPreferenceManager
import com.lorrario.rundayfree.R
import com.lorrario.rundayfree.common.network.retrofit.RetrofitApiBase
import com.lorrario.rundayfree.ui.app.MainActivity
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import roomfilter.KeywordFilterDialog

/** The lobby tab: it loads the room list from the lobby server and shows the rooms not yet started. */
@RunWith(RobolectricTestRunner::class)
class RoomFragmentTest {

    private val server = MockWebServer()
    /**
     * Bodies of every room list request, so the test can count how many the lobby made.
     */
    private val roomListRequests = mutableListOf<String>()

    /**
     * One room's JSON with the given id and start time; every other field is the same for all
     * rooms.
     */
    private fun room(id: Int, start: String) = """{"roomID":$id,"title":"Room $id","roomKeyword":[],"roomLock":0,
        "roomOwnerProfileInfo":{"id":5,"nickname":"me","gender":1},"roomMemberProfileList":[],
        "startTime":"$start","currentMemberCount":1,"maxMemberCount":6,"roomStatus":1}"""

    @Before
    fun start() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse =
                if (request.path == "/Lobby/GetRoomList") {
                    roomListRequests.add(request.body.readUtf8())
                    // Room 1 starts in 2099 and room 2 in 2000, so one room lies ahead and one is
                    // already past.
                    MockResponse().setBody("""{"Result":30000,"roomList":[${room(1, "2099-01-01T10:00:00.000Z")},
                        ${room(2, "2000-01-01T10:00:00.000Z")}]}""")
                } else MockResponse().setResponseCode(404)
        }
        server.start()
        System.setProperty(RetrofitApiBase.SERVER_PROPERTY, server.url("/").toString())
    }

    @After
    fun stop() {
        System.clearProperty(RetrofitApiBase.SERVER_PROPERTY)
        server.shutdown()
    }

    @Test
    fun lobbyShowsOnlyTheRoomsStillToStart() {
        val app = RuntimeEnvironment.getApplication()
        // Both preferences are written before MainActivity is built, so the lobby button and lobby
        // are set up with them already true.
        MintyPreferenceManager.getInstance(app).putBoolean("app_pref", app.getString(R.string.useRalmedex), true)
        MintyPreferenceManager.getInstance(app).putBoolean("app_pref", app.getString(R.string.app_lobby_tutorial), true)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        main.requireBinding().btnLobby.performClick()
        var rooms: RecyclerView? = null
        // The answer arrives off the main thread, so the loop idles the main looper and sleeps 20
        // ms up to 500 times, about ten seconds, until rows appear.
        for (i in 0 until 500) {
            shadowOf(Looper.getMainLooper()).idle()
            rooms = main.findViewById(R.id.roomRecycler)
            if ((rooms?.adapter?.itemCount ?: 0) > 0) break
            Thread.sleep(20)
        }
        // Exactly one list request, so opening the lobby tab must not load the list twice.
        assertEquals(1, roomListRequests.size)
        // Room 2 started long ago, so only room 1 is listed.
        assertEquals(1, rooms!!.adapter!!.itemCount)
    }

    @Test
    fun aShownFilterSheetComesBackWhenItsScreenIsMadeAnew() {
        val screen = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        KeywordFilterDialog(object : KeywordFilterDialog.FilterListener {
            override fun onKeywordsApplied(autoKeywords: List<Int>, manualKeywords: List<Int>) {}
        }).show(screen.get().supportFragmentManager, null)
        shadowOf(Looper.getMainLooper()).idle()

        // A rotation: the fragment manager makes the sheet anew.
        screen.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        // single() fails unless the recreated activity holds exactly one fragment, the rebuilt
        // sheet.
        val sheet = screen.get().supportFragmentManager.fragments.single() as KeywordFilterDialog
        assertEquals(true, sheet.dialog!!.isShowing)
    }
}
