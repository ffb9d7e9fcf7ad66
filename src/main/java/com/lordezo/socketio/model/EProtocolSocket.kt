/*
 * Connection states of a socket: connected, connecting or disconnected.
 */
package com.lordezo.socketio.model

enum class EProtocolSocket {
    CONNECT,
    CONNECTING,
    DISCONNECT,
}
