/*
 * Wraps one socket event name for RoomSocketManager. It logs and emits outgoing payloads under
 * that name, and it turns each incoming payload into either an error report or a callback.
 * Connection callbacks go straight to the manager. The same prefix is the event name for both
 * listening and sending.
 */
package com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.socket

import app.version.ApiResponse
import com.lorrario.rundayfree.common.util.DebugLogger
import com.lorrario.rundayfree.common.util.fromJsonOrNull
import com.lordezo.socketio.SocketListener
import io.socket.emitter.Emitter

class RoomSocket(private val socketManager: RoomSocketManager, val prefix: String,val callback: ((String) -> Unit)? = null)
    : SocketListener by socketManager {


    /**
     * Routes each argument by content. A payload that parses as an ApiResponse with isSuccess
     * false and Result above zero goes to onError. Anything else, including unparseable text or
     * Result 0, goes to callback, and a payload whose parsing throws still reaches callback. With
     * no callback set, only error payloads are acted on.
     */
    val emitterListener = Emitter.Listener { args ->

        val builder = StringBuilder()
        builder.append('\n')
                .append("<<<<< START on$prefix")
                .append('\n')

        // The builder is shared across arguments, so each logged block repeats the earlier
        // arguments.
        args?.forEach { arg ->
            builder.append(arg.toString())
                    .append('\n')
                    .append("<<<<< END on$prefix")
                    .append('\n')

            DebugLogger.debugWithTag(RoomSocketManager.TAG, builder.toString())

            arg.toString().let { msg ->
                runCatching {
                    val ap = msg.fromJsonOrNull(ApiResponse::class.java)
                    if (ap?.isSuccess() == false && ap.Result > 0) {
                        onError(msg)
                    } else {
                        callback?.invoke(msg)
                    }
                }.onFailure {
                    it.printStackTrace()
                    callback?.invoke(msg)
                }
            }

        }
    }

    override fun onConnect() {
        socketManager.onConnect()
    }

    override fun onDisConnect() {
        socketManager.onDisConnect()
    }

    override fun onError(response: String) {
        socketManager.onError(response)
    }

    fun send(request: String) {
        val builder = StringBuilder()
        builder.append('\n')
                .append(">>>>> START send$prefix")
                .append('\n')
                .append(request)
                .append('\n')
                .append(">>>>> END send$prefix")
                .append('\n')

        DebugLogger.debugWithTag(RoomSocketManager.TAG, builder.toString())


        sendData(prefix, request)
    }


    fun sendData(prefix:String,message:String){
        socketManager.sendData(prefix,message)
    }

}
