/*
 * Checks the room create screen against a MockWebServer: a helper fills in the title, confirms the
 * course picker and taps enter, and each test queues one answer for the make request. One test
 * checks the sent JSON and that the room screen opens with the join key from the answer; the other
 * checks that a different result shows one alert and opens nothing. The server URL goes to the app
 * through a system property set in start and cleared in stop.
 */
package com.lorrario.rundayfree.ui.app.ralmedex.lobby.create

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.google.gson.JsonParser
import com.lorrario.rundayfree.R
import com.lorrario.rundayfree.common.network.retrofit.RetrofitApiBase
import com.lorrario.rundayfree.ui.app.ScreenServer
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.RoomActivity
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
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import java.util.concurrent.TimeUnit

/** Making a room: the form goes to the lobby server, and the room it answers with opens. */
@RunWith(RobolectricTestRunner::class)
class RoomCreateActivityTest {

    private val server = MockWebServer()

    @Before
    fun start() {
        // Called before the mock server is started and its URL set, as in the other screen tests.
        ScreenServer.androidRetrofit()
        server.start()
        System.setProperty(RetrofitApiBase.SERVER_PROPERTY, server.url("/").toString())
    }

    @After
    fun stop() {
        System.clearProperty(RetrofitApiBase.SERVER_PROPERTY)
        server.shutdown()
    }

    /** Fills in the create screen and taps enter; the course picker's first time-run course is taken. */
    private fun makeMorningRoom(): RoomCreateActivity {
        val activity = Robolectric.buildActivity(RoomCreateActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        activity.findViewById<EditText>(R.id.etRoomtitle)!!.setText("Morning 5K")
        activity.findViewById<View>(R.id.btnRoomTarget)!!.performClick()
        // The latest alert dialog is the course picker, confirmed without choosing anything.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        activity.findViewById<View>(R.id.btnRoomEnter)!!.performClick()
        return activity
    }

    @Test
    fun aMadeRoomIsSentAndOpensWithItsJoinKey() {
        // Queued before the form is sent; MockWebServer hands queued answers out in order, one per
        // request.
        server.enqueue(MockResponse().setBody("""{"Result":30000,"roomID":12,"chatJoinKey":"key-7"}"""))
        val activity = makeMorningRoom()

        // Waits up to ten seconds; on timeout takeRequest returns null and the !! fails the test.
        val request = server.takeRequest(10, TimeUnit.SECONDS)!!
        assertEquals("/Lobby/MakeRoom", request.path)
        val sent = JsonParser.parseString(request.body.readUtf8()).asJsonObject
        assertEquals("Morning 5K", sent["title"].asString)
        // Time run (mode 1) is plan 4; course 401 goes as its index 0; the mode's keyword leads.
        assertEquals(listOf(1, 4, 0), listOf("runningType", "planId", "courseId").map { sent[it].asInt })
        // Compared as JSON text, so the keyword order matters: 1003 must come before 2001.
        assertEquals("[1003,2001]", sent["roomKeyword"].toString())

        // The room screen is started for a result once the answer lands, so this polls up to 500
        // times, sleeping 20 ms and idling the main looper between checks.
        var started = shadowOf(activity).nextStartedActivityForResult
        for (i in 0 until 500) {
            if (started != null) break
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
            started = shadowOf(activity).nextStartedActivityForResult
        }
        assertEquals(RoomActivity::class.java.name, started!!.intent.component!!.className)
        // ROOM_AUTH holds a JSON string whose chatJoinKey must be the key from the make answer.
        val joinKey = JsonParser.parseString(started.intent.getStringExtra(RoomActivity.ROOM_AUTH)).asJsonObject
        assertEquals("key-7", joinKey["chatJoinKey"].asString)
    }

    @Test
    fun aRoomTheServerRefusesShowsTheAppsMessage() {
        // A Result other than the one the success test answers with, so the make request yields no
        // room.
        server.enqueue(MockResponse().setBody("""{"Result":50001}"""))
        val activity = makeMorningRoom()

        assertEquals("/Lobby/MakeRoom", server.takeRequest(10, TimeUnit.SECONDS)!!.path)
        // A lambda, so each call re-reads the shown dialogs rather than keeping the first list.
        val popups = { ShadowDialog.getShownDialogs().filter { it is AlertDialog && it.isShowing } }
        for (i in 0 until 500) {
            if (popups().isNotEmpty()) break
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(1, popups().size)
        // No room screen may open after a refused make.
        assertEquals(null, shadowOf(activity).nextStartedActivityForResult)
    }
}
