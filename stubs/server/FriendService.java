// Stand-in for the friend part of the app's account and training service (api.example: friends, friend requests,
// friend profiles, cheer-ups and likes) and for the community service's alarm lists (community-api.example/User/...);
// one service of the replacement server (ReplacementServer routes to it). Friends are the accounts of this server;
// what happens between them (a request, an acceptance, a cheer-up, a like) lands in the other account's alarms.
package server;

import static server.ReplacementServer.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class FriendService implements ReplacementServer.Service {

    static final String[] PATHS = {"/RundayService/GetFriendsList", "/RundayService/GetFriendsRequestList",
            "/RundayService/CheckNewFriendsRequest", "/RundayService/RequestFindFriendsNickName",
            "/RundayService/RequestFriendsReg", "/RundayService/RequestFriendsAgree", "/RundayService/RequestFriendsDeny",
            "/RundayService/RequestFriendsCancel", "/RundayService/RequestFriendsDelete", "/RundayService/GetFriendsProfile",
            "/RundayService/GetFriendsProfileMore", "/RundayService/LikeToTrainingInfo", "/RundayService/CheerUp",
            "/RundayService/GetCheerUpList", "/RundayService/GetAllCheerUpList", "/User/NewAlarmCheck",
            "/User/AlarmActivityList", "/User/AlarmRaceList", "/User/AlarmCrewList"};

    /** Result codes the app reads (AlarmNewsFragment): already friends, and no such request or friend. */
    static final int ALREADY_FRIENDS = 12903, NO_REQUEST = 12906;
    /** Activity alarm types (UserAlarmActivityType). */
    static final int FRIEND_REQUEST = 201, FRIEND_ACCEPT = 202, CHEER_UP = 204, RECORD_CHEER_UP = 205;
    /** Runs a friend profile shows at a time. */
    static final int PAGE = 10;
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final ReplacementServer server;
    /** Cheer-ups by the run they were given to: during the run (CheerUp) or after it, on the record (a like). */
    private final Map<Long, List<Cheer>> cheers = new HashMap<>();

    private static class Cheer {
        long from;
        boolean like, heard;
    }

    FriendService(ReplacementServer server) {
        this.server = server;
    }

    @Override
    public JsonElement answer(String path, JsonObject in, Account me) {
        if (me == null) return result(SESSION_EXPIRED);
        Account other = server.account(in.has("FriendsUID") ? in.get("FriendsUID").getAsLong()
                : in.has("friendsUID") ? in.get("friendsUID").getAsLong() : in.has("toUID") ? in.get("toUID").getAsLong() : -1);
        String name = path.substring(path.lastIndexOf('/') + 1);
        switch (name) {
            case "GetFriendsList":
                return friendList(me);
            case "GetFriendsRequestList": {
                JsonArray list = new JsonArray();
                me.friendRequests.forEach((uid, when) -> {
                    Account from = server.account(uid);
                    if (from == null) return;
                    JsonObject r = person(from, "nickname");
                    r.addProperty("requestDate", time(when));
                    r.addProperty("requestDateUTC", when / 1000);
                    list.add(r);
                });
                JsonObject out = result(OK);
                out.add("requestList", list);
                return out;
            }
            case "CheckNewFriendsRequest": {
                JsonObject out = result(OK);
                out.addProperty("IsNewRequest", !me.friendRequests.isEmpty());
                return out;
            }
            case "RequestFindFriendsNickName":
                return find(me, text(in, "NickName").trim().toLowerCase());
            case "RequestFriendsReg":
                if (other == null || other == me) return result(NO_ACCOUNT);
                if (me.friends.contains(other.uid)) return result(ALREADY_FRIENDS);
                if (me.friendRequests.containsKey(other.uid)) return agree(me, other);
                if (other.friendRequests.putIfAbsent(me.uid, System.currentTimeMillis()) == null) {
                    other.alarm("activity", alarm(FRIEND_REQUEST, me, "", ""));
                }
                return result(OK);
            case "RequestFriendsAgree":
                if (other != null && me.friends.contains(other.uid)) return result(ALREADY_FRIENDS);
                return other == null || !me.friendRequests.containsKey(other.uid) ? result(NO_REQUEST) : agree(me, other);
            case "RequestFriendsDeny":
                return other != null && unrequest(other, me) ? result(OK) : result(NO_REQUEST);
            case "RequestFriendsCancel":
                return other != null && unrequest(me, other) ? result(OK) : result(NO_REQUEST);
            case "RequestFriendsDelete":
                if (other == null || !me.friends.remove(other.uid)) return result(NO_REQUEST);
                other.friends.remove(me.uid);
                return result(OK);
            case "GetFriendsProfile":
                return other == null ? result(NO_ACCOUNT) : profile(me, other, 0);
            case "GetFriendsProfileMore":
                return other == null ? result(NO_ACCOUNT) : profile(me, other, in.get("oldestTrainingUID").getAsLong());
            case "LikeToTrainingInfo":
                return like(me, other, in.get("trainingUID").getAsLong());
            case "CheerUp":
                // A cheer-up goes to a friend's run going on now; the friend hears it during the run (GetCheerUpList).
                if (other == null || !me.friends.contains(other.uid)) return result(NO_REQUEST);
                if (other.trainingUid != 0) cheer(me, other.trainingUid, false);
                other.alarm("activity", alarm(CHEER_UP, me, me.nickname + " cheered you on", ""));
                return result(OK);
            case "GetCheerUpList":
            case "GetAllCheerUpList": {
                // GetCheerUpList gives the cheer-ups not yet heard during the run, GetAllCheerUpList every one of the run.
                boolean onlyNew = name.equals("GetCheerUpList");
                JsonArray list = new JsonArray();
                for (Cheer c : cheers.getOrDefault(in.get("trainingUID").getAsLong(), List.of())) {
                    if (onlyNew && c.heard) continue;
                    c.heard = true;
                    Account from = server.account(c.from);
                    if (from != null) list.add(person(from, "nickname"));
                }
                JsonObject out = result(OK);
                out.add("cheerUpList", list);
                return out;
            }
            case "NewAlarmCheck": {
                JsonObject out = result(OK);
                for (String kind : new String[]{"activity", "crew", "race"}) {
                    boolean unread = me.alarms.getOrDefault(kind, List.of()).stream().anyMatch(a -> integer(a, "New") == 1);
                    out.addProperty(kind + "Alarm", unread ? 1 : 0);
                }
                return out;
            }
            case "AlarmActivityList":
                return alarms(me, "activity", in);
            case "AlarmRaceList":
                return alarms(me, "race", in);
            case "AlarmCrewList":
                return alarms(me, "crew", in);
            default:
                return null;
        }
    }

    /** GetFriendsListResponse: friends running now first (with the seconds run so far), then public and secret ones. */
    private JsonObject friendList(Account me) {
        JsonArray running = new JsonArray(), open = new JsonArray(), secret = new JsonArray();
        for (long uid : me.friends) {
            Account f = server.account(uid);
            if (f == null) continue;
            if (f.trainingUid != 0) {
                JsonObject r = person(f, "nickname");
                r.addProperty("trainingTime", (System.currentTimeMillis() - f.trainingStart) / 1000);
                r.addProperty("isCheerUp", cheers.getOrDefault(f.trainingUid, List.of()).stream().anyMatch(c -> c.from == me.uid));
                running.add(r);
            } else {
                JsonObject r = person(f, "nickname");
                String last = f.runs.isEmpty() ? "" : text(f.runs.get(f.runs.size() - 1), "startTime");
                r.addProperty("lastTrainingTime", last.length() > 19 ? last.substring(0, 19) : last);
                (f.isPublic ? open : secret).add(r);
            }
        }
        JsonObject out = result(OK);
        out.addProperty("myNickname", me.nickname);
        out.addProperty("myEmail", me.email);
        out.addProperty("myProfileImage", me.profileImage);
        out.addProperty("myUID", me.uid);
        out.addProperty("IsNewsHave", !me.friendRequests.isEmpty());
        out.add("trainingFriendsList", running);
        out.add("friendsList", open);
        out.add("secretFriendsList", secret);
        return out;
    }

    /** The other accounts whose nickname holds the text, each with its link to me: 1 a friend, 2 asked by me, 0 none. */
    private JsonObject find(Account me, String text) {
        JsonArray list = new JsonArray();
        for (Account a : server.accountsByEmail.values()) {
            if (a == me || text.isEmpty() || a.nickname == null || !a.nickname.toLowerCase().contains(text)) continue;
            JsonObject f = person(a, "nickName");
            f.addProperty("friendsFlag", me.friends.contains(a.uid) ? 1 : a.friendRequests.containsKey(me.uid) ? 2 : 0);
            list.add(f);
        }
        JsonObject out = result(OK);
        out.add("friendsList", list);
        return out;
    }

    private JsonObject agree(Account me, Account from) {
        unrequest(from, me);
        me.friends.add(from.uid);
        from.friends.add(me.uid);
        from.alarm("activity", alarm(FRIEND_ACCEPT, me, "", ""));
        return result(OK);
    }

    /** Withdraws from's request to to, and the alarm it gave; false when there was none. */
    private static boolean unrequest(Account from, Account to) {
        if (to.friendRequests.remove(from.uid) == null) return false;
        to.alarms.getOrDefault("activity", new ArrayList<>())
                .removeIf(a -> integer(a, "type") == FRIEND_REQUEST && text(a, "fromUID").equals(String.valueOf(from.uid)));
        return true;
    }

    /**
     * GetFriendsProfileResponse: the account's totals and its runs, newest first, a page at a time after the run
     * {@code olderThan} (0: from the newest). A profile that isn't public (ChangeFriendsSetting) shows no runs to others.
     */
    private JsonObject profile(Account me, Account of, long olderThan) {
        boolean open = me == of || of.isPublic;
        JsonObject out = result(OK);
        out.addProperty("openFlag", open ? 1 : 0);
        out.addProperty("nickname", of.nickname);
        out.addProperty("email", of.email);
        double distance = 0, calorie = 0;
        long time = 0;
        JsonArray page = new JsonArray();
        boolean after = olderThan == 0;
        for (int i = of.runs.size() - 1; open && i >= 0; i--) {
            JsonObject run = of.runs.get(i);
            distance += number(run, "distance");
            calorie += number(run, "calorie");
            time += (long) number(run, "runningTime") / 1000;
            long id = run.get("trainingUID").getAsLong();
            if (after && page.size() < PAGE) {
                JsonObject t = new JsonObject();
                t.addProperty("trainingUID", String.valueOf(id));
                t.addProperty("title", text(run, "title"));
                for (String name : new String[]{"calorie", "distance", "stepCount", "planId", "courseIndex"}) {
                    if (run.has(name)) t.add(name, run.get(name));
                }
                t.addProperty("trainingTime", (long) number(run, "runningTime") / 1000);
                String start = text(run, "startTime");
                t.addProperty("startTime", start.length() > 19 ? start.substring(0, 19) : start);
                List<Cheer> liked = cheers.getOrDefault(id, List.of());
                t.addProperty("likeCount", liked.stream().filter(c -> c.like).count());
                t.addProperty("isLike", liked.stream().anyMatch(c -> c.like && c.from == me.uid));
                page.add(t);
            }
            after |= id == olderThan;
        }
        if (olderThan == 0) {
            out.addProperty("totalDistance", distance);
            out.addProperty("totalCalorie", calorie);
            out.addProperty("totalTime", time);
        }
        out.add("trainingList", page);
        return out;
    }

    /** A runner cheers up one of the runs a profile shows (LikeToTrainingInfo), once. */
    private JsonObject like(Account me, Account owner, long trainingUid) {
        if (owner == null || owner == me) return result(NO_ACCOUNT);
        if (!owner.isPublic) return result(NO_REQUEST);
        JsonObject run = owner.runs.stream().filter(r -> r.get("trainingUID").getAsLong() == trainingUid).findFirst().orElse(null);
        if (run == null) return result(NO_RUN);
        if (cheers.getOrDefault(trainingUid, List.of()).stream().noneMatch(c -> c.like && c.from == me.uid)) {
            cheer(me, trainingUid, true);
            String start = text(run, "startTime");
            owner.alarm("activity", alarm(RECORD_CHEER_UP, me,
                    me.nickname + " cheered your run of " + (start.length() > 16 ? start.substring(0, 16) : start), String.valueOf(trainingUid)));
        }
        return result(OK);
    }

    private void cheer(Account from, long trainingUid, boolean like) {
        Cheer c = new Cheer();
        c.from = from.uid;
        c.like = like;
        cheers.computeIfAbsent(trainingUid, k -> new ArrayList<>()).add(c);
    }

    /**
     * A page of the account's alarms of a kind (page and limit), of those that came up to lastDate (the first item's
     * time when the app asked for page 0; empty for page 0 itself); the ones listed are no longer new.
     */
    private JsonObject alarms(Account me, String kind, JsonObject in) {
        List<JsonObject> all = me.alarms.getOrDefault(kind, List.of());
        String lastDate = text(in, "lastDate");
        Instant until = lastDate.isEmpty() ? Instant.MAX : LocalDateTime.parse(lastDate, TIME).atZone(ZoneId.systemDefault()).toInstant();
        List<JsonObject> shown = new ArrayList<>();
        for (JsonObject a : all) {
            if (!Instant.parse(text(a, "registDate")).isAfter(until)) shown.add(a);
        }
        int limit = Math.max(1, integer(in, "limit")), from = Math.min(shown.size(), integer(in, "page") * limit);
        JsonArray list = new JsonArray();
        for (JsonObject a : shown.subList(from, Math.min(shown.size(), from + limit))) {
            list.add(a.deepCopy());
            a.addProperty("New", 0);
        }
        JsonObject out = result(OK);
        out.add("list", list);
        return out;
    }

    /** An activity alarm (UserAlarmActivityObject) from an account. */
    private static JsonObject alarm(int type, Account from, String msg, String targetId) {
        JsonObject a = new JsonObject();
        a.addProperty("type", type);
        a.addProperty("fromUID", String.valueOf(from.uid));
        a.addProperty("fromNickname", from.nickname);
        a.addProperty("msg", msg);
        a.addProperty("targetID", targetId);
        a.addProperty("title", "");
        return a;
    }

    /** An account as the friend lists show it, its nickname under the given field name. */
    private static JsonObject person(Account a, String nicknameField) {
        JsonObject p = new JsonObject();
        p.addProperty("friendsUID", a.uid);
        p.addProperty(nicknameField, a.nickname);
        p.addProperty("email", a.email);
        p.addProperty("profileImage", a.profileImage);
        return p;
    }

    private static double number(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsDouble() : 0;
    }

    private static String time(long millis) {
        return TIME.format(LocalDateTime.ofInstant(Instant.ofEpochMilli(millis), ZoneId.systemDefault()));
    }
}
