package com.lorrario.rundayfree.ui.app.ralmedex.lobby.room

import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.component.RoomChatEditText
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.room.RoomState
import androidx.navigation.fragment.NavHostFragment
import com.lorrario.rundayfree.R
import com.lorrario.rundayfree.common.network.retrofit.RetrofitApiBase
import com.lorrario.rundayfree.common.service.ExerciseService
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * The live room through its socket: a tiny socket.io peer (engine.io 4 over a websocket) stands in
 * for the room server on this machine.
 */
@RunWith(RobolectricTestRunner::class)
class RoomSocketTest {

    private val server = MockWebServer()
    /** What the client sent, as socket.io packets. */
    private val received = LinkedBlockingQueue<String>()
    private var peer: WebSocket? = null

    @Before
    fun startPeer() {
        server.enqueue(MockResponse().withWebSocketUpgrade(object : WebSocketListener() {
            override fun onOpen(webSocket: WebSocket, response: Response) {
                peer = webSocket
                webSocket.send("""0{"sid":"e1","upgrades":[],"pingInterval":25000,"pingTimeout":60000}""")
            }

            override fun onMessage(webSocket: WebSocket, text: String) {
                // The namespace connect is answered at once; everything else waits for the test.
                if (text.startsWith("40/playChat")) webSocket.send("""40/playChat,{"sid":"n1"}""")
                received.add(text)
            }
        }))
        server.start()
        System.setProperty(RetrofitApiBase.SERVER_PROPERTY, server.url("/").toString())
    }

    @After
    fun stopPeer() {
        System.clearProperty(RetrofitApiBase.SERVER_PROPERTY)
        peer?.close(1000, null)
        server.shutdown()
    }

    private fun next(): String = received.poll(10, TimeUnit.SECONDS) ?: throw AssertionError("the client sent nothing")

    private fun emit(event: String, json: String) {
        peer!!.send("42/playChat," + Gson().toJson(listOf(event, json)))
    }

    private fun idleUntil(done: () -> Boolean) {
        for (i in 0 until 500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
    }

    /** Opens the room with the join key the lobby hands over and answers the client's join. */
    private fun joinRoom(): ActivityController<RoomActivity> {
        val app = RuntimeEnvironment.getApplication()
        // Android hands the bound exercise service's binder to the room; Robolectric needs it named.
        val service = Robolectric.buildService(ExerciseService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, ExerciseService::class.java), service.onBind(null))
        val joinKey = """{"chatJoinKey":"key-7","Result":30000}"""
        val controller = Robolectric.buildActivity(
            RoomActivity::class.java,
            Intent(app, RoomActivity::class.java).putExtra(RoomActivity.ROOM_AUTH, joinKey)
        ).setup()

        // The join key is handed to the server as the handshake's token, then the client joins.
        assertEquals("40/playChat,{\"token\":" + Gson().toJson(joinKey) + "}", next())
        val join = next()
        assertTrue(join, join.startsWith("42/playChat,[\"Join\""))

        emitJoin()
        idleUntil { controller.get().roomVM.room.value != null }
        return controller
    }

    private fun emitJoin() {
        val start = "2099-01-01T10:00:00.000Z"
        emit("Join", """{"Result":30000,"roomId":"12","title":"Morning 5K","roomKeyword":[],
            "trainingStartTime":"$start","ServerTime":"$start","runningType":1,"planId":4,"courseId":401,
            "hostUserId":5,"myUserId":5,"userlist":[{"userId":5,"nickname":"bWU=","gender":1,"mode":1}]}""")
    }

    @Test
    fun joiningARoomShowsItsTitleInTheWaitingRoom() {
        val controller = joinRoom()
        // The waiting room (the room screen's first page) binds its title view as tv_room_title.
        val title = { controller.get().findViewById<TextView>(R.id.tv_room_title)?.text?.toString() }
        idleUntil { title() == "Morning 5K" }
        assertEquals("Morning 5K", title())
        assertEquals(true, controller.get().roomVM.isHost.value)

        // The waiting room's menu opens the room's info screen, which shows the same room.
        controller.get().findViewById<Toolbar>(R.id.toolbar)!!.menu.performIdentifierAction(R.id.menu_bar, 0)
        idleUntil { nav(controller).currentDestination?.id == R.id.roomSettingFragment }
        assertEquals("Morning 5K", controller.get().findViewById<TextView>(R.id.tvInfoTitle)?.text?.toString())
        controller.pause().stop().destroy()
    }

    private fun nav(controller: ActivityController<RoomActivity>) =
        (controller.get().supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController

    @Test
    fun tenPingRoundTripsAfterJoiningStartTheCountdown() {
        val controller = joinRoom()
        // The client pings the server as the room opens; each answer brings the next ping, ten in all.
        for (i in 0 until 10) {
            var sent = next()
            while (!sent.startsWith("42/playChat,[\"Ping\"")) sent = next()
            val ping = JsonParser.parseString(JsonParser.parseString(sent.removePrefix("42/playChat,")).asJsonArray[1].asString).asJsonObject
            assertEquals(RoomState.None, controller.get().roomVM.roomState.value)
            emit("Ping", """{"Result":30000,"clientTime":"${ping["clientTime"].asString}","ServerTime":"2098-12-31T10:00:00.000Z"}""")
        }
        // The countdown and the state change come from two threads, in either order.
        idleUntil { controller.get().roomVM.remainTime.value != null && controller.get().roomVM.roomState.value == RoomState.Ready }
        assertEquals(RoomState.Ready, controller.get().roomVM.roomState.value)
        // The room starts in the far future, so the countdown has far more than a day to run.
        assertTrue(controller.get().roomVM.remainTime.value!!.toMillis() > 86_400_000L)
        controller.pause().stop().destroy()
    }

    @Test
    fun chatSentInTheWaitingRoomGoesToTheServerInBase64() {
        val controller = joinRoom()
        val chat = controller.get().findViewById<RoomChatEditText>(R.id.et_chat)!!
        chat.text = "hi"
        chat.findViewById<View>(R.id.btn_send)!!.performClick()

        var sent = next()
        while (!sent.startsWith("42/playChat,[\"Message\"")) sent = next()
        val payload = JsonParser.parseString(sent.removePrefix("42/playChat,")).asJsonArray[1].asString
        assertEquals("aGk=", JsonParser.parseString(payload).asJsonObject["message"].asString)
        // The input is cleared once the message is sent.
        assertEquals("", chat.text)
        controller.pause().stop().destroy()
    }

    @Test
    fun theLeaderIsTheRunnerWhoHasRunFarthest() {
        val controller = joinRoom()
        emit("WorkoutList", """{"workoutList":[
            {"userId":5,"isHost":1,"totalPace":0,"distance":0.02,"runningTime":60,"calorie":0,"status":1},
            {"userId":6,"isHost":0,"totalPace":0,"distance":0.05,"runningTime":60,"calorie":0,"status":1}]}""")

        val leader = { controller.get().roomVM.resRank1UserInfo.value?.userId }
        idleUntil { leader() != null }
        assertEquals(6, leader())
        controller.pause().stop().destroy()
    }

    @Test
    fun workoutStartTakesTheRunnerToTheExerciseScreenWithARecord() {
        val controller = joinRoom()
        emit("System", """{"type":8}""")

        idleUntil { nav(controller).currentDestination?.id == R.id.roomExerciseFragment }
        assertEquals(R.id.roomExerciseFragment, nav(controller).currentDestination?.id)
        assertEquals(RoomState.Run, controller.get().roomVM.roomState.value)
        // The runner's exercise record for room 12 is made as the run starts.
        assertEquals(true, controller.get().exerciseViewModel.hasExercise)
        controller.pause().stop().destroy()
    }

    @Test
    fun aClosedRoomUnbindsTheExerciseServiceItBound() {
        val controller = joinRoom()
        controller.pause().stop().destroy()
        assertEquals(emptyList<Any>(), shadowOf(RuntimeEnvironment.getApplication()).boundServiceConnections)
    }

    @Test
    fun aClosedRoomNoLongerObservesItsViewModels() {
        val controller = joinRoom()
        controller.pause().stop().destroy()
        val room = controller.get().roomVM
        val exercise = controller.get().exerciseViewModel
        val watched = listOf(room.socketConnectState, room.roomState, room.remainTime, room.resRank1UserInfo,
            exercise.feedbackInfo, exercise.isEndExercise, exercise.completeType)
        assertEquals(watched.map { false }, watched.map { it.hasObservers() })
    }

    @Test
    fun aRoomJoinedAgainLeavesThePausedTrainingPaused() {
        val controller = joinRoom()
        idleUntil { controller.get().stepPlayer != null }
        controller.get().stepPlayer!!.pauseTraining()
        // The server answers a second join, as after a reconnect.
        val first = controller.get().roomVM.room.value
        emitJoin()
        idleUntil { controller.get().roomVM.room.value !== first }
        assertTrue(controller.get().stepPlayer!!.isPaused)
        controller.pause().stop().destroy()
    }

    @Test
    fun aRoomJoinedAgainBeforeTheRunSendsOneWorkoutAtTheStart() {
        val controller = joinRoom()
        // The server answers a second join, as after a reconnect in the waiting room.
        emitJoin()
        idleUntil { false }
        emit("System", """{"type":8}""")
        idleUntil { controller.get().roomVM.roomState.value == RoomState.Run }

        // The send loop sends the runner's workout at once, then every five seconds.
        var workouts = 0
        val until = System.currentTimeMillis() + 3000
        while (System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            if (received.poll(100, TimeUnit.MILLISECONDS)?.startsWith("42/playChat,[\"Workout\"") == true) workouts++
        }
        assertEquals(1, workouts)
        controller.pause().stop().destroy()
    }
}
