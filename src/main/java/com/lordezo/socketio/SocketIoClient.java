/*
 * Wraps one socket.io client socket. createSocket builds it with auth and options, socketConnect
 * attaches the connection handlers and connects, and socketDisconnect tears it down. Connect,
 * disconnect and connection-error events go to an optional SocketListener. Other events are bound
 * through onSocketIo and sent through sendData. Each method checks the socket for null, so calls
 * made before createSocket, or after a malformed URL, do nothing.
 */
package com.lordezo.socketio;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.net.URISyntaxException;
import java.util.Collections;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

public class SocketIoClient {
    /**
     * Null until createSocket succeeds; socketDisconnect closes the socket but keeps the
     * reference.
     */
    @Nullable
    private Socket socket;
    private String chatJoinKey = "";
    protected SocketListener socketListener;

    /**
     * The join key is sent as the "token" entry of the handshake auth. A malformed baseUrl is only logged, leaving the
     * previous socket, or null, in place.
     */
    public void createSocket(String baseUrl, String chatJoinKey) {
        try {
            this.chatJoinKey = chatJoinKey;
            Map<String, String> header = Collections.singletonMap("token", this.chatJoinKey);
            IO.Options opts = new IO.Options();
            // forceNew gives each created socket its own manager instead of sharing one per URL,
            // and the transport list limits it to websocket with no polling fallback.
            opts.forceNew = true;
            opts.reconnection = true;
            opts.timeout = 60000L;
            opts.auth = header;
            opts.transports = new String[]{"websocket"};
            // IO.socket only builds the socket; nothing connects until socketConnect.
            this.socket = IO.socket(baseUrl, opts);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    public boolean isConnected() {
        return socket != null ? socket.connected() : false;
    }

    protected void setSocketListener(SocketListener socketListener) {
        this.socketListener = socketListener;
    }

    public void socketConnect() {
        if (!isConnected() && socket != null) {
            // Removing the three handlers before adding them keeps repeated socketConnect calls
            // from registering each handler twice.
            socket.off("connect", onConnect)
                    .off("disconnect", onDisConnect)
                    .off("connect_error", onError);
            socket.on("connect", onConnect)
                    .on("disconnect", onDisConnect)
                    .on("connect_error", onError);
            socket.connect();
        }
    }

    public void socketDisconnect() {
        if (socket != null) {
            chatJoinKey = "";
            if (isConnected()) socket.disconnect();
            // Removes every listener, including those added through onSocketIo, before closing.
            socket.off();
            socket.close();
        }

    }

    protected void offSocketIo() {
        if (socket != null)
            socket.off();
    }


    protected void offSocketIo(String eventName, Emitter.Listener listener) {
        if (socket != null)
            socket.off(eventName, listener);
    }

    protected void onSocketIo(String eventName, Emitter.Listener listener) {
        if (socket != null) {
            // Existing listeners for the event are dropped first, so this path leaves exactly one
            // listener per event name.
            if (socket.hasListeners(eventName))
                socket.off(eventName);
            socket.on(eventName, listener);
        }
    }

    public void sendData(String eventName, String json) {
        if (socket != null && isConnected()) {
            // Events are dropped silently while disconnected. An empty json string emits the event
            // with no payload.
            if (json.isEmpty()) socket.emit(eventName);
            else socket.emit(eventName, json);

        }
    }

    private final Emitter.Listener onConnect = args -> {
        if (socketListener != null)
            socketListener.onConnect();
    };
    private final Emitter.Listener onDisConnect = args -> {
        if (socketListener != null)
            socketListener.onDisConnect();
    };
    private final Emitter.Listener onError = args -> {
        // Each error argument is reported as its own onError call, converted with toString.
        for (Object s : args) {
            if (socketListener != null)
                socketListener.onError(s.toString());
        }
    };

    public SocketIoClient() {
    }
}
