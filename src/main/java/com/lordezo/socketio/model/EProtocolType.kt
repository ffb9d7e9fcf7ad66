/*
 * Kinds of protocol event: connect, disconnect or message.
 */
package com.lordezo.socketio.model

enum class EProtocolType {
    CONNECT,
    DISCONNECT,
    MESSAGE
}
