/*
 * Callbacks through which SocketIoClient reports connect, disconnect and connection-error events.
 */
package com.lordezo.socketio;

public interface SocketListener {

    void onConnect();

    void onDisConnect();

    void onError(String error);

}
