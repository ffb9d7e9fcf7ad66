/*
 * Checks the room detail sheet, shown from a plain AppCompatActivity against a MockWebServer with
 * answers queued in request order. enter shows the sheet, waits for its room reload to set the
 * title and taps enter, and assertJoined then checks the join key request and that the room screen
 * opens with its answer. Other tests feed unreadable answers, recreate the host, or type a locked
 * room's password on the sheet's keypad. The server URL reaches the app through a system property
 * set in start and cleared in stop.
 */
package com.lorrario.rundayfree.ui.app.ralmedex.lobby.info

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.lorrario.rundayfree.R
import com.lorrario.rundayfree.common.network.retrofit.RetrofitApiBase
import com.lorrario.rundayfree.common.network.retrofit.ralmedex.response.ResGetRoomInfo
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration
import java.util.concurrent.TimeUnit

/**
 * A room picked in the lobby: its detail sheet reloads it, and entering asks for the join key and opens the room;
 * a locked room first takes its password on the sheet's keypad.
 */
@RunWith(RobolectricTestRunner::class)
class RoomInfoFragmentTest {

    private val server = MockWebServer()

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

    /**
     * Idles the main looper and sleeps 20 ms up to 500 times, about ten seconds; it returns
     * quietly on timeout, so each caller asserts the condition afterwards.
     */
    private fun idleUntil(done: () -> Boolean) {
        for (i in 0 until 500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
    }

    /**
     * The room answer with roomLock set from lock; the tests use 0 for an open room and 1 for a
     * locked one.
     */
    private fun room(lock: Int) = """{"Result":30000,"roomID":12,"title":"Morning 5K","roomKeyword":[],"roomLock":$lock,
        "roomOwnerProfileInfo":{"id":5,"nickname":"me","gender":1},"roomMemberProfileList":[],
        "startTime":"2099-01-01T10:00:00.000Z","currentMemberCount":1,"maxMemberCount":6,"roomStatus":1}"""

    /** Shows the room's detail sheet as the lobby does, answers its reload, and taps enter. */
    private fun enter(
        room: String,
        joinAnswer: MockResponse = MockResponse().setBody("""{"Result":30000,"chatJoinKey":"key-7"}"""),
        onSheetClose: () -> Unit = {}
    ): Pair<AppCompatActivity, DlgFragRoomDetail> {
        // Two answers queued in order: the first for the sheet's reload of the room, the second
        // for the join key request that enter causes.
        server.enqueue(MockResponse().setBody(room))
        server.enqueue(joinAnswer)
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // The sheet gets the same JSON parsed into ResGetRoomInfo, so the room it starts with
        // matches the reload answer.
        val sheet = DlgFragRoomDetail(Gson().fromJson(room, ResGetRoomInfo::class.java), DlgFragRoomDetail.Source.ROOM_LIST,
            object : DlgFragRoomDetail.RoomDetailListener {
                override fun onClose() = onSheetClose()
                override fun onRoomInfoLoaded(roomInfo: ResGetRoomInfo) {}
            })
        sheet.show(host.supportFragmentManager, null)
        shadowOf(Looper.getMainLooper()).idle()

        // The sheet's first request must be the reload, before anything is tapped.
        assertEquals("/Lobby/GetRoomInfo", server.takeRequest(10, TimeUnit.SECONDS)!!.path)
        // Null-safe, so it yields null while the view or its text is not there yet instead of
        // throwing.
        val title = { sheet.dialog!!.findViewById<TextView>(R.id.tvRoomTitle)?.text?.toString() }
        idleUntil { title() == "Morning 5K" }
        assertEquals("Morning 5K", title())
        sheet.dialog!!.findViewById<View>(R.id.llRoomEnter)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return host to sheet
    }

    /** Checks the join key request (room and password) and that the room screen opens with its answer. */
    private fun assertJoined(host: AppCompatActivity, password: String): Intent {
        val join = server.takeRequest(10, TimeUnit.SECONDS)!!
        assertEquals("/Lobby/GetJoinKey", join.path)
        val sent = JsonParser.parseString(join.body.readUtf8()).asJsonObject
        assertEquals(12, sent["roomID"].asInt)
        // For an open room the test expects an empty roomPassword; a locked room expects the typed
        // digits.
        assertEquals(password, sent["roomPassword"].asString)

        // The room opens for a result once the answer lands, so this polls as idleUntil does,
        // sleeping 20 ms between checks up to 500 times.
        var started = shadowOf(host).nextStartedActivityForResult
        for (i in 0 until 500) {
            if (started != null) break
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
            started = shadowOf(host).nextStartedActivityForResult
        }
        assertEquals(RoomActivity::class.java.name, started!!.intent.component!!.className)
        val joinKey = JsonParser.parseString(started.intent.getStringExtra(RoomActivity.ROOM_AUTH)).asJsonObject
        assertEquals("key-7", joinKey["chatJoinKey"].asString)
        return started.intent
    }

    @Test
    fun enteringAnOpenRoomOpensItWithTheJoinKey() {
        val (host, _) = enter(room(0))
        assertJoined(host, "")
    }

    @Test
    fun aJoinKeyRequestThatFailsShowsTheAppsMessage() {
        // An answer the app can't read fails the request as a broken connection does.
        enter(room(0), MockResponse().setBody("{"))
        val popups = { ShadowDialog.getShownDialogs().filter { it is AlertDialog && it.isShowing } }
        idleUntil { popups().isNotEmpty() }
        assertEquals(1, popups().size)
    }

    @Test
    fun backOnARoomThatFailedToLoadClosesTheSheet() {
        // An answer the app can't read fails the room's reload, so its details never arrive.
        server.enqueue(MockResponse().setBody("{"))
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val sheet = DlgFragRoomDetail(Gson().fromJson(room(0), ResGetRoomInfo::class.java), DlgFragRoomDetail.Source.ROOM_LIST,
            object : DlgFragRoomDetail.RoomDetailListener {
                override fun onClose() {}
                override fun onRoomInfoLoaded(roomInfo: ResGetRoomInfo) {}
            })
        sheet.show(host.supportFragmentManager, null)
        val popups = { ShadowDialog.getShownDialogs().filter { it is AlertDialog && it.isShowing } }
        // The failed reload shows an alert, and the back press is sent only after it appears.
        idleUntil { popups().isNotEmpty() }

        // The back key is sent to the sheet's own dialog as an up event; the sheet must then be
        // removed from its fragment manager.
        sheet.dialog!!.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(false, sheet.isAdded)
    }

    @Test
    fun aShownSheetComesBackWhenItsScreenIsMadeAnew() {
        // Two answers: one for the reload when the sheet is first shown and one for the reload
        // after recreation.
        server.enqueue(MockResponse().setBody(room(0)))
        server.enqueue(MockResponse().setBody(room(0)))
        val screen = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        DlgFragRoomDetail(Gson().fromJson(room(0), ResGetRoomInfo::class.java), DlgFragRoomDetail.Source.ROOM_LIST,
            object : DlgFragRoomDetail.RoomDetailListener {
                override fun onClose() {}
                override fun onRoomInfoLoaded(roomInfo: ResGetRoomInfo) {}
            }).show(screen.get().supportFragmentManager, null)
        shadowOf(Looper.getMainLooper()).idle()

        // A rotation: the fragment manager makes the sheet anew, and its restored page reloads the room.
        screen.recreate()
        val sheet = screen.get().supportFragmentManager.fragments.single() as DlgFragRoomDetail
        val title = { sheet.dialog!!.findViewById<TextView>(R.id.tvRoomTitle)?.text?.toString() }
        idleUntil { title() == "Morning 5K" }
        assertEquals("Morning 5K", title())
        // Two requests in all: the first show and the rebuilt sheet's reload, with no further
        // loads.
        assertEquals(2, server.requestCount)
    }

    /** Types the four digits on the locked room's keypad and taps enter. */
    private fun typePassword(sheet: DlgFragRoomDetail) {
        val dialog = sheet.dialog!!
        // Digits 1, 2, 3 and 4 in order, which assertJoined expects back as the password 1234.
        for (key in listOf(R.id.btnNum1, R.id.btnNum2, R.id.btnNum3, R.id.btnNum4)) dialog.findViewById<View>(key)!!.performClick()
        // Robolectric's clock stands still unless advanced, so this puts one second between the
        // last digit and the enter tap.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        dialog.findViewById<View>(R.id.btnRoomEnter)!!.performClick()
    }

    @Test
    fun aWrongPasswordIsRefusedWithTheAppsMessage() {
        // The join key request is answered with a Result other than the one the success tests use,
        // and the sheet must then show its password error.
        val (host, sheet) = enter(room(1), MockResponse().setBody("""{"Result":50011}"""))
        typePassword(sheet)
        val fail = sheet.dialog!!.findViewById<TextView>(R.id.tvPasswordFail)!!
        idleUntil { fail.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, fail.visibility)
        // A refused password must not open the room screen.
        assertEquals(null, shadowOf(host).nextStartedActivityForResult)
    }

    @Test
    fun aLockedRoomAsksForItsFourDigitsBeforeJoining() {
        val (host, sheet) = enter(room(1))
        val dialog = sheet.dialog!!
        val enterButton = dialog.findViewById<View>(R.id.btnRoomEnter)!!
        // Only three digits are typed here; the fourth follows after the first enter tap.
        for (key in listOf(R.id.btnNum1, R.id.btnNum2, R.id.btnNum3)) dialog.findViewById<View>(key)!!.performClick()
        // Three digits are not enough: nothing is sent.
        enterButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Still one request, the reload, so enter with three digits sent no join key request.
        assertEquals(1, server.requestCount)

        dialog.findViewById<View>(R.id.btnNum4)!!.performClick()
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        enterButton.performClick()
        assertJoined(host, "1234")
    }

    @Test
    fun leavingARoomJoinedByPasswordRefreshesTheListAndClosesTheSheet() {
        var closed = 0
        // onClose counts its calls, so the test can check the sheet's listener fires exactly once.
        val (host, sheet) = enter(room(1), onSheetClose = { closed++ })
        typePassword(sheet)
        val room = assertJoined(host, "1234")

        // Hands the host RESULT_OK with no data for the room intent, as a room screen that was
        // left would.
        shadowOf(host).receiveResult(room, Activity.RESULT_OK, null)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, closed)
        // After the room returns, the sheet must be removed from its fragment manager as well as
        // having reported its close.
        assertEquals(false, sheet.isAdded)
    }
}
