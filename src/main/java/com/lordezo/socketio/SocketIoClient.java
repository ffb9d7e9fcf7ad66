package com.lordezo.socketio;

import io.socket.client.IO;
import io.socket.client.Socket;

import java.net.URISyntaxException;
import java.util.Collections;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

/**
 * Holds one socket.io Socket. It stays null until createSocket succeeds, and every method then
 * does nothing.
 */
public class SocketIoClient {
    @Nullable
    private Socket socket;
    private String chatJoinKey = "";
    protected SocketListener socketListener;

    /**
     * The join key is sent as a "token" header. A malformed baseUrl is only logged, leaving the
     * previous socket, or null, in place.
     */
    public void createSocket(String baseUrl, String chatJoinKey) {
        try {
            this.chatJoinKey = chatJoinKey;
            Map<String, String> header = Collections.singletonMap("token", this.chatJoinKey);
            IO.Options opts = new IO.Options();
            opts.B = true;
            opts.s = true;
            opts.A = 60000L;
            opts.z = header;
            opts.m = new String[]{"websocket"};
            this.socket = IO.socket(baseUrl, opts);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    public boolean isConnected() {
        return socket != null ? socket.A() : false;
    }

    protected void setSocketListener(SocketListener socketListener) {
        this.socketListener = socketListener;
    }

    public void socketConnect() {
        // Runs only when a socket exists and isConnected is false.
        if (!isConnected() && socket != null) {
            socket.e("connect", onConnect)
                    .e("disconnect", onDisConnect)
                    .e("connect_error", onError);
            socket.f("connect", onConnect)
                    .f("disconnect", onDisConnect)
                    .f("connect_error", onError);
            socket.z();
        }
    }

    public void socketDisconnect() {
        if (socket != null) {
            // The join key is cleared even when the socket was never connected.
            chatJoinKey = "";
            if (isConnected()) socket.C();
            socket.c();
            socket.y();
        }

    }

    protected void offSocketIo() {
        if (socket != null)
            socket.c();
    }


    protected void offSocketIo(String eventName, pd.a_2.a_3 listener) {
        if (socket != null)
            socket.e(eventName, listener);
    }

    protected void onSocketIo(String eventName, pd.a_2.a_3 listener) {
        if (socket != null) {
            if (socket.b(eventName))
                socket.d(eventName);
            socket.f(eventName, listener);
        }
    }

    public void sendData(String eventName, String json) {
        // Nothing is sent while disconnected. An empty json sends the event name alone, and a null
        // json throws.
        if (socket != null && isConnected()) {
            if (json.isEmpty()) socket.a(eventName);
            else socket.a(eventName, json);

        }
    }

    private final pd.a_2.a_3 onConnect = args -> {
        if (socketListener != null)
            socketListener.onConnect();
    };
    private final pd.a_2.a_3 onDisConnect = args -> {
        if (socketListener != null)
            socketListener.onDisConnect();
    };
    /**
     * Each error argument becomes its own onError call. With no listener set, errors are dropped.
     */
    private final pd.a_2.a_3 onError = args -> {
        for (Object s : args) {
            if (socketListener != null)
                socketListener.onError(s.toString());
        }
    };

    public SocketIoClient() {
    }
}
