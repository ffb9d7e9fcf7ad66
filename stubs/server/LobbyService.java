// Stand-in for the app's lobby service (lobby.service.example): the live race rooms that runners make, the lobby's
// list and search of them, a room's details, the join keys that let a runner into a room (a password room refuses a
// wrong password) and a room's bar graph of its runners' results; one service of the replacement server
// (ReplacementServer routes to it). It keeps the rooms; once joined, a room runs on the room server (RoomServer).
package server;

import static server.ReplacementServer.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

class LobbyService implements ReplacementServer.Service {

    /** Result codes the lobby screens read (PopupManager.checkCommonError, RoomInfoFragment, RoomPwdFragment). */
    static final int NO_ROOM = 50001, ROOM_FULL = 50007, ROOM_STARTED = 50008, WRONG_ROOM_PASSWORD = 50011;
    /** A room's status as the app reads it (ServerRoomStatus). */
    static final int READY = 1, START = 2, FINISH = 3, DESTROY = 4;
    /** The operator's settings: runners a room holds, rooms a list page holds, and when a new room starts. */
    static final int MAX_MEMBERS = 10, PAGE = 20;
    static final long START_AFTER = 5 * 60_000L;

    static class Room {
        int id, runningType, planId, courseId, status = READY;
        String title, password;
        JsonArray keywords;
        long hostUid, startTime, finishTime, destroyTime;
        /** The runners in the room, the host first. */
        final List<Long> members = new ArrayList<>();
        /** Each member's mode (RoomMode: 1 runner, 2 supporter). */
        final Map<Long, Integer> modes = new HashMap<>();
        /** Each runner's last workout as the room server sent it (ResSocketWorkOut), once the run has begun. */
        final Map<Long, JsonObject> workouts = new LinkedHashMap<>();
    }

    private final ReplacementServer server;
    final RoomServer roomServer;
    final Map<Integer, Room> rooms = new LinkedHashMap<>();
    /** The join keys handed out, each with the room and the account it lets in. */
    final Map<String, long[]> keys = new HashMap<>();

    LobbyService(ReplacementServer server) {
        this.server = server;
        this.roomServer = new RoomServer(server, this);
    }

    void stop() {
        roomServer.stop();
    }

    @Override
    public JsonElement answer(String path, JsonObject in, Account account) {
        if (account == null) return result(SESSION_EXPIRED);
        Room room = rooms.get(integer(in, "roomID"));
        switch (path) {
            case "/Lobby/MakeRoom":
                return makeRoom(in, account);
            case "/Lobby/GetRoomList":
                return roomList(in);
            case "/Lobby/GetRoomInfo": {
                if (room == null) return result(NO_ROOM);
                JsonObject out = info(room);
                out.addProperty("Result", OK);
                return out;
            }
            case "/Lobby/GetJoinKey":
                return joinKey(room, text(in, "roomPassword"), account);
            case "/Training/BarGraphInfo":
                return room == null ? result(NO_ROOM) : barGraph(room);
            default:
                return null;
        }
    }

    private JsonObject makeRoom(JsonObject in, Account account) {
        Room room = new Room();
        room.id = (int) server.nextId();
        room.title = text(in, "title");
        room.password = text(in, "roomPassword");
        room.runningType = integer(in, "runningType");
        room.planId = integer(in, "planId");
        room.courseId = integer(in, "courseId");
        room.keywords = in.has("roomKeyword") ? in.getAsJsonArray("roomKeyword") : new JsonArray();
        room.hostUid = account.uid;
        room.members.add(account.uid);
        room.modes.put(account.uid, 1);
        room.startTime = System.currentTimeMillis() + START_AFTER;
        rooms.put(room.id, room);
        JsonObject out = result(OK);
        out.addProperty("roomID", room.id);
        out.addProperty("chatJoinKey", key(room, account));
        return out;
    }

    /** The rooms not yet closed, newest first, a page after lastRoomID, matching the searched text and keywords. */
    private JsonObject roomList(JsonObject in) {
        String text = text(in, "searchText").trim().toLowerCase();
        int last = integer(in, "lastRoomID");
        List<Room> newestFirst = new ArrayList<>(rooms.values());
        java.util.Collections.reverse(newestFirst);
        JsonArray list = new JsonArray();
        for (Room room : newestFirst) {
            if (list.size() == PAGE) break;
            if ((last > 0 && room.id >= last) || !room.title.toLowerCase().contains(text)
                    || !hasAny(room, in.getAsJsonArray("searchKeyword1")) || !hasAny(room, in.getAsJsonArray("searchKeyword2"))) continue;
            list.add(info(room));
        }
        JsonObject out = result(OK);
        out.add("roomList", list);
        return out;
    }

    /** True when no keyword of this filter group is chosen, or the room has one of them. */
    private static boolean hasAny(Room room, JsonArray chosen) {
        if (chosen == null || chosen.isEmpty()) return true;
        for (JsonElement keyword : chosen) {
            if (room.keywords.contains(keyword)) return true;
        }
        return false;
    }

    /** ResGetRoomInfo; the password itself is not handed out. */
    JsonObject info(Room room) {
        JsonObject out = new JsonObject();
        out.addProperty("roomID", room.id);
        out.addProperty("title", room.title);
        out.add("roomKeyword", room.keywords);
        JsonArray others = new JsonArray();
        for (long uid : room.members) {
            if (uid != room.hostUid) others.add(profile(uid));
        }
        out.add("roomOwnerProfileInfo", profile(room.hostUid));
        out.add("roomMemberProfileList", others);
        out.addProperty("startTime", time(room.startTime));
        out.addProperty("roomLock", room.password.isEmpty() ? 0 : 1);
        out.addProperty("currentMemberCount", room.members.size());
        out.addProperty("maxMemberCount", MAX_MEMBERS);
        out.addProperty("roomStatus", room.status);
        return out;
    }

    /** A member as the room details show it (RoomUser). */
    private JsonObject profile(long uid) {
        Account a = server.account(uid);
        JsonObject out = new JsonObject();
        out.addProperty("id", uid);
        out.addProperty("nickname", a == null ? "" : a.nickname);
        out.addProperty("gender", a == null ? 0 : a.gender);
        out.addProperty("profileImage", "");
        return out;
    }

    private JsonObject joinKey(Room room, String password, Account account) {
        if (room == null) return result(NO_ROOM);
        if (room.status != READY || room.startTime <= System.currentTimeMillis()) return result(ROOM_STARTED);
        if (!room.password.isEmpty() && !room.password.equals(password)) return result(WRONG_ROOM_PASSWORD);
        if (!room.members.contains(account.uid) && room.members.size() >= MAX_MEMBERS) return result(ROOM_FULL);
        JsonObject out = result(OK);
        out.addProperty("chatJoinKey", key(room, account));
        return out;
    }

    private String key(Room room, Account account) {
        String key = server.token(24);
        keys.put(key, new long[]{room.id, account.uid});
        return key;
    }

    /** ResBarGraphInfo: each runner's last workout. */
    private JsonObject barGraph(Room room) {
        JsonArray list = new JsonArray();
        room.workouts.forEach((uid, workout) -> {
            Account a = server.account(uid);
            JsonObject bar = new JsonObject();
            bar.addProperty("nickname", a == null ? "" : a.nickname);
            for (String name : new String[]{"runningTime", "distance", "totalPace", "calorie", "status"}) bar.add(name, workout.get(name));
            bar.addProperty("profileImage", "");
            list.add(bar);
        });
        JsonObject out = result(OK);
        out.addProperty("runningType", room.runningType);
        out.add("finishList", list);
        return out;
    }

    /** A time as the rooms' clients read it (ROOM_DATE_TIME_FORMAT, in UTC). */
    static String time(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }
}
