// Stand-in for the live room server (socket-server.example, socket.io namespace /playChat): a game's server, not
// rebuilt, but a plain socket.io server (netty-socketio, speaking the Engine.IO 4 / Socket.IO 5 of the app's client)
// that lets the room screens run. The app reaches it through runday.server: the replacement server's address takes
// the socket.io handshake (/socket.io/) and redirects it here. The handshake's token is the lobby's join-key answer,
// which lets that account into that room (LobbyService keeps both). It answers a Join with the room and its runners,
// relays chat messages, mode changes and each runner's workout (as the room's WorkoutList), answers pings and
// reconnects with its time, moves the start and close times when the host asks, and sends the System events when
// the room's times come: the start (a room nobody is in closes then), the finish once a runner finishes, and the
// close once every runner is done.
package server;

import static server.ReplacementServer.*;

import com.corundumstudio.socketio.AuthTokenResult;
import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIONamespace;
import com.corundumstudio.socketio.SocketIOServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

class RoomServer implements HttpHandler {

    /**
     * The operator's settings: "start now" starts a room in 10 s and "extend" adds 5 minutes; the others get 10
     * minutes to finish after the first runner finishes; a run lasts 2 hours at most; a room closes 5 minutes after.
     */
    static final long START_NOW = 10_000, EXTEND = 5 * 60_000, FINISH_AFTER = 10 * 60_000, RUN_LIMIT = 2 * 3600_000,
            CLOSE_AFTER = 5 * 60_000;
    /** System event types (SystemType). */
    static final int JOIN = 1, EXIT = 2, HOST_UPDATE = 3, START_TIME_UPDATE = 5, MODE_UPDATE = 7, WORKOUT_START = 8,
            FINISH_USER = 9, WORKOUT_END = 10, WORKOUT_DESTROY = 11, DESTROY_TIME_UPDATE = 12, GIVEUP_USER = 14;
    /** A runner's workout status (WorkoutStatus) and a member's mode (RoomMode). */
    static final int IN_PROGRESS = 1, COMPLETED = 2, GIVE_UP = 3, RUNNER = 1;
    /** The answer to a handshake whose key lets nobody in; the room screen then drops the connection. */
    static final int NOT_LET_IN = 50013;

    private interface Event {
        void on(SocketIOClient client, LobbyService.Room room, long uid, JsonObject in);
    }

    private final ReplacementServer server;
    private final LobbyService lobby;
    private SocketIOServer socketIo;
    private SocketIONamespace chat;
    private ScheduledExecutorService clock;
    private int port;

    RoomServer(ReplacementServer server, LobbyService lobby) {
        this.server = server;
        this.lobby = lobby;
    }

    /** The socket.io handshake that reached the replacement server goes on to this server, started on first use. */
    @Override
    public void handle(HttpExchange exchange) throws IOException {
        start();
        exchange.getResponseHeaders().set("Location", "http://localhost:" + port + exchange.getRequestURI());
        exchange.sendResponseHeaders(307, -1);
        exchange.close();
    }

    private synchronized void start() throws IOException {
        if (socketIo != null) return;
        try (ServerSocket free = new ServerSocket(0, 0, InetAddress.getLoopbackAddress())) {
            port = free.getLocalPort();
        }
        Configuration config = new Configuration();
        config.setHostname("localhost");
        config.setPort(port);
        config.setBossThreads(1);
        config.setWorkerThreads(1);
        socketIo = new SocketIOServer(config);
        chat = socketIo.addNamespace("/playChat");
        chat.addAuthTokenListener(this::letIn);
        chat.addConnectListener(client -> client.joinRoom("room" + client.get("room")));
        chat.addDisconnectListener(this::leave);
        on("Join", this::join);
        on("Message", (client, room, uid, in) -> {
            in.addProperty("userId", uid);
            in.addProperty("Result", OK);
            send(room, "Message", in);
        });
        on("Ping", (client, room, uid, in) -> {
            in.addProperty("ServerTime", LobbyService.time(System.currentTimeMillis()));
            in.addProperty("Result", OK);
            client.sendEvent("Ping", server.gson.toJson(in));
        });
        on("ChangeMode", this::changeMode);
        on("UpdateStartTime", this::updateStartTime);
        on("UpdateDestroyTime", this::updateDestroyTime);
        // The app answers a server's Alarm with the same alarm; this server sends none, and takes the answer.
        on("Alarm", (client, room, uid, in) -> { });
        on("Workout", (client, room, uid, in) -> workout(room, uid, in, IN_PROGRESS));
        on("WorkoutFinish", (client, room, uid, in) -> workout(room, uid, in, COMPLETED));
        on("WorkoutGiveUp", (client, room, uid, in) -> workout(room, uid, in, GIVE_UP));
        on("Reconnect", (client, room, uid, in) -> {
            JsonObject out = result(OK);
            out.addProperty("ServerTime", LobbyService.time(System.currentTimeMillis()));
            out.addProperty("trainingStartTime", LobbyService.time(room.startTime));
            out.addProperty("trainingFinishTime", LobbyService.time(room.finishTime));
            out.addProperty("trainingDestroyTime", LobbyService.time(room.destroyTime));
            out.addProperty("roomStatus", room.status);
            client.sendEvent("Reconnect", server.gson.toJson(out));
        });
        socketIo.start();
        clock = Executors.newSingleThreadScheduledExecutor(task -> {
            Thread thread = new Thread(task, "room clock");
            thread.setDaemon(true);
            return thread;
        });
        clock.scheduleAtFixedRate(this::tick, 200, 200, TimeUnit.MILLISECONDS);
    }

    synchronized void stop() {
        if (socketIo == null) return;
        clock.shutdownNow();
        socketIo.stop();
    }

    /** An event from a room's client, with the JSON it sent; a client whose room is gone is told so. */
    private void on(String name, Event event) {
        chat.addEventListener(name, String.class, (client, data, ack) -> {
            synchronized (server) {
                LobbyService.Room room = lobby.rooms.get(client.<Integer>get("room"));
                if (!name.equals("Ping")) System.out.println("[room] " + name + " from " + client.get("uid") + " in room " + client.get("room") + (data == null ? "" : ": " + data));
                if (room == null) {
                    client.sendEvent(name, server.gson.toJson(result(LobbyService.NO_ROOM)));
                    return;
                }
                JsonObject in = data != null && data.startsWith("{") ? JsonParser.parseString(data).getAsJsonObject() : new JsonObject();
                event.on(client, room, client.<Long>get("uid"), in);
            }
        });
    }

    /** The handshake's token ({"token": join-key answer}) lets the key's account into the key's room. */
    private AuthTokenResult letIn(Object token, SocketIOClient client) {
        synchronized (server) {
            long[] key = null;
            try {
                String answer = String.valueOf(((Map<?, ?>) token).get("token"));
                key = lobby.keys.get(JsonParser.parseString(answer).getAsJsonObject().get("chatJoinKey").getAsString());
            } catch (RuntimeException notAnAnswer) {
                // no key: nobody is let in
            }
            if (key == null || !lobby.rooms.containsKey((int) key[0])) {
                return new AuthTokenResult(false, Map.of("Result", NOT_LET_IN));
            }
            client.set("room", (int) key[0]);
            client.set("uid", key[1]);
            return AuthTokenResult.AuthTokenResultSuccess;
        }
    }

    /** ResSocketJoin to the runner who joins: the room and its runners; the others get the System join. */
    private void join(SocketIOClient client, LobbyService.Room room, long uid, JsonObject in) {
        boolean isNew = !room.members.contains(uid);
        if (isNew) {
            room.members.add(uid);
            room.modes.put(uid, RUNNER);
        }
        JsonObject out = result(OK);
        out.addProperty("roomId", String.valueOf(room.id));
        out.addProperty("title", room.title);
        out.add("roomKeyword", room.keywords);
        out.addProperty("trainingStartTime", LobbyService.time(room.startTime));
        out.addProperty("ServerTime", LobbyService.time(System.currentTimeMillis()));
        out.addProperty("runningType", room.runningType);
        out.addProperty("planId", room.planId);
        out.addProperty("courseId", room.courseId);
        out.addProperty("hostUserId", room.hostUid);
        out.addProperty("myUserId", uid);
        JsonArray users = new JsonArray();
        room.members.forEach(member -> users.add(user(room, member)));
        out.add("userlist", users);
        client.sendEvent("Join", server.gson.toJson(out));
        if (isNew) {
            JsonObject system = system(room, JOIN, uid);
            system.add("user", user(room, uid));
            chat.getRoomOperations("room" + room.id).sendEvent("System", client, server.gson.toJson(system));
        }
    }

    /**
     * A runner who leaves a room before its start is out of it, and the host's place goes to the next runner; the
     * last runner keeps the room open in the lobby until its start.
     */
    private void leave(SocketIOClient client) {
        synchronized (server) {
            LobbyService.Room room = lobby.rooms.get(client.<Integer>get("room"));
            Long uid = client.get("uid");
            if (room == null || room.status != LobbyService.READY || room.members.size() < 2 || !room.members.remove(uid)) return;
            System.out.println("[room] " + uid + " left room " + room.id);
            room.modes.remove(uid);
            send(room, "System", system(room, EXIT, uid));
            if (room.hostUid == uid) {
                room.hostUid = room.members.get(0);
                send(room, "System", system(room, HOST_UPDATE, room.hostUid));
            }
        }
    }

    private void changeMode(SocketIOClient client, LobbyService.Room room, long uid, JsonObject in) {
        if (room.status != LobbyService.READY) return;
        room.modes.put(uid, integer(in, "mode"));
        JsonObject out = result(OK);
        out.addProperty("mode", integer(in, "mode"));
        out.addProperty("ServerTime", LobbyService.time(System.currentTimeMillis()));
        client.sendEvent("ChangeMode", server.gson.toJson(out));
        send(room, "System", system(room, MODE_UPDATE, uid));
    }

    /** The host starts the room now (updateType 1) or later (2). */
    private void updateStartTime(SocketIOClient client, LobbyService.Room room, long uid, JsonObject in) {
        if (uid != room.hostUid || room.status != LobbyService.READY) return;
        room.startTime = integer(in, "updateType") == 1 ? System.currentTimeMillis() + START_NOW : room.startTime + EXTEND;
        send(room, "System", system(room, START_TIME_UPDATE, uid));
    }

    /** The host keeps a finished room open longer (updateType 2). */
    private void updateDestroyTime(SocketIOClient client, LobbyService.Room room, long uid, JsonObject in) {
        if (uid != room.hostUid || room.status != LobbyService.DESTROY || integer(in, "updateType") != 2) return;
        room.destroyTime += EXTEND;
        send(room, "System", system(room, DESTROY_TIME_UPDATE, uid));
    }

    /** A runner's workout (ReqSocketWorkOut) during the run; a finish or give-up is told to the room. */
    private void workout(LobbyService.Room room, long uid, JsonObject in, int status) {
        JsonObject last = room.workouts.get(uid);
        if (last == null || last.get("status").getAsInt() != IN_PROGRESS) return;
        for (String name : new String[]{"totalPace", "distance", "runningTime", "calorie"}) {
            if (in.has(name)) last.add(name, in.get(name));
        }
        last.addProperty("status", status);
        if (status != IN_PROGRESS) send(room, "System", system(room, status == COMPLETED ? FINISH_USER : GIVEUP_USER, uid));
        if (status == COMPLETED && room.status == LobbyService.START) {
            room.status = LobbyService.FINISH;
            room.finishTime = Math.min(room.finishTime, System.currentTimeMillis() + FINISH_AFTER);
            send(room, "System", system(room, WORKOUT_END, uid));
        }
        workoutList(room);
    }

    private void workoutList(LobbyService.Room room) {
        JsonArray list = new JsonArray();
        room.workouts.values().forEach(list::add);
        JsonObject out = result(OK);
        out.add("workoutList", list);
        send(room, "WorkoutList", out);
    }

    /** The room's times: the start, the close once its runners are done or the finish time has come, the end. */
    private void tick() {
        synchronized (server) {
            long now = System.currentTimeMillis();
            for (Iterator<LobbyService.Room> rooms = lobby.rooms.values().iterator(); rooms.hasNext(); ) {
                LobbyService.Room room = rooms.next();
                if (room.status == LobbyService.READY && now >= room.startTime
                        && chat.getRoomOperations("room" + room.id).getClients().isEmpty()) {
                    rooms.remove(); // nobody came: the room closes unrun
                } else if (room.status == LobbyService.READY && now >= room.startTime) {
                    room.status = LobbyService.START;
                    room.finishTime = room.startTime + RUN_LIMIT;
                    room.modes.forEach((uid, mode) -> {
                        if (mode == RUNNER) room.workouts.put(uid, startingWorkout(room, uid));
                    });
                    send(room, "System", system(room, WORKOUT_START, room.hostUid));
                    workoutList(room);
                } else if ((room.status == LobbyService.START || room.status == LobbyService.FINISH)
                        && (now >= room.finishTime || room.workouts.values().stream().noneMatch(w -> w.get("status").getAsInt() == IN_PROGRESS))) {
                    room.status = LobbyService.DESTROY;
                    room.destroyTime = now + CLOSE_AFTER;
                    send(room, "System", system(room, WORKOUT_DESTROY, room.hostUid));
                } else if (room.status == LobbyService.DESTROY && now >= room.destroyTime) {
                    rooms.remove();
                    lobby.keys.values().removeIf(key -> key[0] == room.id);
                }
            }
        }
    }

    private JsonObject startingWorkout(LobbyService.Room room, long uid) {
        JsonObject workout = new JsonObject();
        workout.addProperty("userId", uid);
        workout.addProperty("isHost", uid == room.hostUid ? 1 : 0);
        for (String name : new String[]{"totalPace", "distance", "runningTime", "calorie"}) workout.addProperty(name, 0);
        workout.addProperty("status", IN_PROGRESS);
        return workout;
    }

    /** A member as the room screens read it (ResSocketRoomUser; the nickname in Base64). */
    private JsonObject user(LobbyService.Room room, long uid) {
        Account a = server.account(uid);
        JsonObject out = new JsonObject();
        out.addProperty("userId", uid);
        out.addProperty("nickname", Base64.getEncoder().encodeToString((a == null ? "" : a.nickname).getBytes(StandardCharsets.UTF_8)));
        out.addProperty("profileImage", "");
        out.addProperty("gender", a == null ? 0 : a.gender);
        out.addProperty("mode", room.modes.getOrDefault(uid, RUNNER));
        return out;
    }

    /** A System event (ResSocketSystem) about the room and one of its members. */
    private JsonObject system(LobbyService.Room room, int type, long uid) {
        System.out.println("[room] System " + type + " to room " + room.id);
        JsonObject out = result(OK);
        out.addProperty("type", type);
        out.addProperty("userId", String.valueOf(uid));
        out.addProperty("trainingStartTime", LobbyService.time(room.startTime));
        out.addProperty("trainingFinishTime", LobbyService.time(room.finishTime));
        out.addProperty("trainingDestroyTime", LobbyService.time(room.destroyTime));
        out.addProperty("ServerTime", LobbyService.time(System.currentTimeMillis()));
        out.addProperty("title", room.title);
        out.addProperty("roomPassword", room.password);
        out.add("roomKeyword", room.keywords);
        out.addProperty("mode", room.modes.getOrDefault(uid, RUNNER));
        return out;
    }

    private void send(LobbyService.Room room, String event, JsonObject data) {
        chat.getRoomOperations("room" + room.id).sendEvent(event, server.gson.toJson(data));
    }
}
