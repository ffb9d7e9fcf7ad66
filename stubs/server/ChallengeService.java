// Stand-in for the community service's challenge paths (community-api.example: challenge/..., business/GetBridgeInfo);
// one service of the replacement server (ReplacementServer routes to it). It keeps the challenges that runners make,
// their members and invitations, feed posts, likes and replies; each runner's progress and the ranking follow from the
// runs that runner uploaded (Account.runs) within the challenge's dates. No official challenge, business bridge or
// reward is set up here: only challenges that runners make exist.
package server;

import static server.ReplacementServer.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

class ChallengeService implements ReplacementServer.Service {

    /** Result codes the challenge screens read (ChallengeFragment, ChallengeInfoFragment, ChallengeFriendFragment, ...). */
    static final int NOT_FOUND = 28000, ENDED = 28002, NO_ACCOUNT = 28001, NOT_ALLOWED = 28006, MAKE_LIMIT = 28010,
            ALREADY_MEMBER = 28013, ALREADY_INVITED = 28014, JOIN_LIMIT = 28016, NO_FEED = 25010, REPORTED = 27000;
    /** At most this many running challenges a runner has made, and this many a runner takes part in. */
    static final int MAKE_MAX = 3, JOIN_MAX = 10;
    /** The feed's hashtags a runner may write under (hashtag 1 is the notice); the lists add "all" (0) first. */
    static final String[][] HASHTAGS = {{"2", "#run"}, {"3", "#talk"}};
    static final DateTimeFormatter WALL = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    static class Challenge {
        long id, host;
        int category, goalType, goalCond;
        double goalValue, limitValue;
        /** Local wall-clock times as the app writes them (yyyy-MM-dd HH:mm:ss): the first and last second. */
        String start, end;
        String subject, contents, summary, cover = "";
        boolean allowInvite = true;
        /** Members by user id, with the time each joined. */
        final Map<Long, String> members = new LinkedHashMap<>();
        final Set<Long> invited = new LinkedHashSet<>();
    }

    static class Feed {
        long id, author;
        Challenge challenge;
        int hashtag;
        String title, content, written;
        List<String> images = new ArrayList<>();
        final Set<Long> likes = new LinkedHashSet<>(), hiddenFor = new LinkedHashSet<>();
        final List<Reply> replies = new ArrayList<>();
    }

    static class Reply {
        long id, author;
        String content, written;
    }

    private final ReplacementServer server;
    private final Map<Long, Challenge> challenges = new LinkedHashMap<>();
    private final Map<Long, Feed> feeds = new LinkedHashMap<>();
    /** Reports on challenges, feeds, replies and runners (who reported what); an operator would read them. */
    final List<JsonObject> reports = new ArrayList<>();

    ChallengeService(ReplacementServer server) {
        this.server = server;
    }

    @Override
    public JsonElement answer(String path, JsonObject in, Account me) {
        if (me == null) return path.startsWith("/challenge/") || path.startsWith("/business/") ? result(SESSION_EXPIRED) : null;
        switch (path) {
            case "/business/GetBridgeInfo":
                // No business has a bridge page here.
                return result(NOT_FOUND);
            case "/challenge/MainNew":
                return main(me);
            case "/challenge/InvitedList":
                return list(in, c -> c.invited.contains(me.uid) && !ended(c));
            case "/challenge/MainEndedNew":
                return list(in, c -> c.members.containsKey(me.uid) && ended(c), me);
            case "/challenge/CreateUccPreCheck":
                return result(count(c -> c.host == me.uid && !ended(c)) >= MAKE_MAX ? MAKE_LIMIT
                        : count(c -> c.members.containsKey(me.uid) && !ended(c)) >= JOIN_MAX ? JOIN_LIMIT : OK);
            case "/challenge/UccPlaceholder": {
                JsonObject out = result(OK);
                out.addProperty("placeholder", me.nickname + " challenge");
                return out;
            }
            case "/challenge/CreateUcc":
                return create(in, me);
            case "/challenge/feedHashList":
            case "/challenge/feedHashList4Write":
                return hashtags(path.endsWith("4Write"));
            case "/challenge/feedReplyUpdate":
            case "/challenge/feedReplyDelete":
                return reply(path, in, me);
            case "/challenge/feedReportWrite":
            case "/challenge/challengeReportWrite":
            case "/challenge/runnerReport": {
                // One report per reporter and target: a second one fails (27000).
                in.addProperty("path", path);
                in.addProperty("reporter", me.uid);
                for (JsonObject r : reports) {
                    boolean same = true;
                    for (String name : new String[]{"path", "reporter", "challengeID", "targetUserID", "type", "targetID"}) {
                        same &= text(r, name).equals(text(in, name));
                    }
                    if (same) return result(REPORTED);
                }
                reports.add(in);
                return result(OK);
            }
        }
        if (in.has("feedID") && !path.equals("/challenge/feedUpdate")) return feed(path, in, me);
        Challenge c = challenges.get((long) integer(in, "challengeID"));
        if (c == null) return path.startsWith("/challenge/") ? result(NOT_FOUND) : null;
        boolean host = c.host == me.uid;
        switch (path) {
            case "/challenge/detailTop":
            case "/challenge/detail":
                return detail(c, me, path.endsWith("Top"));
            case "/challenge/JoinNew":
                if (c.members.containsKey(me.uid)) return result(OK);
                if (ended(c)) return result(ENDED);
                if (count(o -> o.members.containsKey(me.uid) && !ended(o)) >= JOIN_MAX) return result(JOIN_LIMIT);
                c.members.put(me.uid, LocalDateTime.now().format(WALL));
                c.invited.remove(me.uid);
                return result(OK);
            case "/challenge/giveup":
                // A member leaves, an invited runner declines; the one who made it can only delete it.
                if (host) return result(NOT_ALLOWED);
                c.invited.remove(me.uid);
                c.members.remove(me.uid);
                return result(OK);
            case "/challenge/FriendList":
                return friends(c, me);
            case "/challenge/InviteNew":
                return invite(c, me, integer(in, "targetUserID"));
            case "/challenge/Kick": {
                long target = integer(in, "targetUserID");
                if (!host || target == c.host || c.members.remove(target) == null) return result(NOT_ALLOWED);
                return result(OK);
            }
            case "/challenge/ranking":
                return ranking(c, me, integer(in, "page"), integer(in, "pageCount"));
            case "/challenge/RunnerInfoNew":
                return runnerInfo(c, server.account(integer(in, "targetUserID")));
            case "/challenge/SettingsInfo":
                return host ? settings(c) : result(NOT_ALLOWED);
            case "/challenge/UpdateUcc":
                return host ? update(c, in) : result(NOT_ALLOWED);
            case "/challenge/DeleteUcc":
                if (!host) return result(NOT_ALLOWED);
                challenges.remove(c.id);
                feeds.values().removeIf(f -> f.challenge == c);
                return result(OK);
            case "/challenge/feedMain":
                return feedMain(c, me);
            case "/challenge/feedList":
            case "/challenge/feedNoticeList":
                return feedList(c, me, in, path.endsWith("NoticeList") ? 1 : integer(in, "hashtagID"));
            case "/challenge/feedWrite":
            case "/challenge/feedUpdate":
                return writeFeed(c, me, in);
            default:
                return null;
        }
    }

    // ---------------------------------------------------------------- lists

    private JsonObject main(Account me) {
        JsonObject out = result(OK);
        JsonArray invited = new JsonArray(), joined = new JsonArray();
        Set<Long> runners = new LinkedHashSet<>();
        int running = 0;
        for (Challenge c : challenges.values()) {
            if (ended(c)) continue;
            running++;
            runners.addAll(c.members.keySet());
            if (c.members.containsKey(me.uid)) joined.add(item(c, me));
            else if (c.invited.contains(me.uid)) invited.add(item(c, me));
        }
        JsonObject counts = new JsonObject();
        counts.addProperty("official", 0);
        counts.addProperty("unofficial", running);
        counts.addProperty("userCount", runners.size());
        out.add("availableCounts", counts);
        out.add("availablelist", new JsonArray());
        out.add("invitedlist", invited);
        out.addProperty("invitedCount", invited.size());
        out.add("joinedlist", joined);
        return out;
    }

    private JsonObject list(JsonObject in, Predicate<Challenge> which, Account... me) {
        List<Challenge> found = new ArrayList<>();
        for (Challenge c : challenges.values()) {
            if (which.test(c)) found.add(c);
        }
        JsonArray list = new JsonArray();
        for (Challenge c : page(found, integer(in, "page"), integer(in, "pageCount"))) {
            list.add(item(c, me.length > 0 ? me[0] : null));
        }
        JsonObject out = result(OK);
        out.add("list", list);
        out.addProperty("totalCount", found.size());
        return out;
    }

    private int count(Predicate<Challenge> which) {
        return (int) challenges.values().stream().filter(which).count();
    }

    /** ChallengeMainObject: the challenge as the lists show it, with {@code me}'s progress when given. */
    private JsonObject item(Challenge c, Account me) {
        JsonObject o = new JsonObject();
        o.addProperty("challengeID", c.id);
        o.addProperty("challengeName", c.subject);
        o.addProperty("challengeImage", c.cover.isEmpty() ? "" : server.address() + c.cover);
        o.addProperty("attendCondition", "Free");
        o.addProperty("stringType", stringType(c));
        o.addProperty("challengeCount", goal(c));
        double done = me == null ? 0 : progress(c, me);
        o.addProperty("accValue", done);
        o.addProperty("groupYesNo", c.goalCond == 2 ? 1 : 0);
        o.addProperty("uccYesNo", 1);
        o.addProperty("completeYesNo", me != null && complete(c, done) ? 1 : 0);
        // Challenges that runners make keep local dates, which the app reads as UTC wall-clock times.
        o.addProperty("sDate", utcWall(c.start));
        o.addProperty("eDate", utcWall(c.end));
        o.addProperty("oDate", utcWall(c.end));
        o.addProperty("cDate", utcWall(c.end));
        o.addProperty("joinTotalCount", c.members.size());
        o.addProperty("trainingType", c.goalType <= 2 ? c.goalType : 0);
        o.addProperty("challengeGroup", c.category);
        return o;
    }

    private static <T> List<T> page(List<T> all, int page, int size) {
        int from = size <= 0 ? 0 : Math.min(all.size(), page * size);
        return all.subList(from, size <= 0 ? all.size() : Math.min(all.size(), from + size));
    }

    // ---------------------------------------------------------------- making and changing one

    private JsonObject create(JsonObject in, Account me) {
        JsonObject check = (JsonObject) answer("/challenge/CreateUccPreCheck", in, me);
        if (integer(check, "Result") != OK) return check;
        Challenge c = new Challenge();
        c.id = server.nextId();
        c.host = me.uid;
        c.category = integer(in, "category_idx");
        c.goalType = integer(in, "goal_type");
        c.goalCond = integer(in, "goal_cond");
        c.goalValue = number(in, "goal_value");
        c.limitValue = number(in, "limit_value");
        if (!setPeriod(c, text(in, "sdate"), text(in, "edate"))) return result(NOT_ALLOWED);
        c.subject = text(in, "subject");
        c.contents = text(in, "contents");
        c.summary = text(in, "summary");
        c.cover = text(in, "file");
        c.members.put(me.uid, LocalDateTime.now().format(WALL));
        challenges.put(c.id, c);
        JsonObject out = result(OK);
        out.addProperty("challengeID", c.id);
        return out;
    }

    /** A challenge runs from the start day's first second to the end day's last; the end may not come before the start. */
    private static boolean setPeriod(Challenge c, String start, String end) {
        try {
            LocalDate from = LocalDate.parse(start.substring(0, 10)), to = LocalDate.parse(end.substring(0, 10));
            if (to.isBefore(from)) return false;
            c.start = from + " 00:00:00";
            c.end = to + " 23:59:59";
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    private JsonObject settings(Challenge c) {
        JsonObject info = new JsonObject();
        info.addProperty("subject", c.subject);
        info.addProperty("contents", c.contents);
        info.addProperty("summary", c.summary);
        info.addProperty("coverImage", c.cover);
        JsonObject period = new JsonObject();
        period.addProperty("startdate", c.start.substring(0, 10));
        period.addProperty("enddate", c.end.substring(0, 10));
        JsonObject out = result(OK);
        out.add("defaultInfo", info);
        out.add("period", period);
        out.addProperty("allowInviteYesNo", c.allowInvite ? 1 : 0);
        return out;
    }

    private JsonObject update(Challenge c, JsonObject in) {
        switch (text(in, "updateType")) {
            case "defaultInfo":
                c.subject = text(in, "subject");
                c.contents = text(in, "contents");
                c.summary = text(in, "summary");
                // A new file replaces the cover; an empty coverImage without one removes it; a kept path stays.
                c.cover = in.has("file") ? text(in, "file") : text(in, "coverImage");
                return result(OK);
            case "period":
                return result(setPeriod(c, text(in, "sdate"), text(in, "edate")) ? OK : NOT_ALLOWED);
            case "invitable":
                c.allowInvite = integer(in, "allowInviteYesNo") == 1;
                return result(OK);
            default:
                return result(NOT_ALLOWED);
        }
    }

    // ---------------------------------------------------------------- one challenge

    private JsonObject detail(Challenge c, Account me, boolean top) {
        double done = progress(c, me);
        JsonObject d = top ? new JsonObject() : item(c, me);
        d.addProperty("challengeName", c.subject);
        d.addProperty("bannerImage", c.cover.isEmpty() ? "" : server.address() + c.cover);
        d.addProperty("attendCondition", "Free");
        d.addProperty("certHtml", "");
        d.addProperty("contestHtml", "");
        d.addProperty("completeYesNo", complete(c, done) && c.members.containsKey(me.uid) ? 1 : 0);
        d.addProperty("continueYesNo", 0);
        d.addProperty("endedYesNo", ended(c) ? 1 : 0);
        d.addProperty("joinStatus", c.members.containsKey(me.uid) ? 1 : c.invited.contains(me.uid) ? -1 : 0);
        d.addProperty("rankingYesNo", 1);
        d.addProperty("uccYesNo", 1);
        if (top) {
            d.addProperty("allowInviteYesNo", c.allowInvite ? 1 : 0);
            d.addProperty("feedYesNo", 1);
            d.addProperty("hostYesNo", c.host == me.uid ? 1 : 0);
        } else {
            d.addProperty("challengeExHtml", c.contents);
            d.addProperty("challengeExString", c.summary);
            d.addProperty("termsHtml", "");
            d.addProperty("paymentHtml", "");
            d.addProperty("endedUserYesNo", 0);
            d.add("rewardList", new JsonArray());
        }
        JsonObject out = result(OK);
        out.add("data", d);
        return out;
    }

    /** ChallengeInviteFriendObject: the runner's friends, and whether each is in, invited or neither. */
    private JsonObject friends(Challenge c, Account me) {
        JsonArray list = new JsonArray();
        for (long uid : me.friends) {
            Account a = server.account(uid);
            if (a == null) continue;
            JsonObject f = new JsonObject();
            f.addProperty("userID", a.uid);
            f.addProperty("nickname", a.nickname);
            f.addProperty("profileImage", "");
            // The invite list's states (FriendListAdapter by rank): 1 in it, 0 invited, -1 may be invited.
            int state = c.members.containsKey(uid) ? 1 : c.invited.contains(uid) ? 0 : -1;
            f.addProperty("isJoin", state);
            f.addProperty("inviteStatus", state);
            String last = a.runs.stream().map(r -> text(r, "startTime")).max(String::compareTo).orElse("");
            if (!last.isEmpty()) f.addProperty("lastTrainingDate", instant(last));
            list.add(f);
        }
        JsonObject out = result(OK);
        out.add("friendList", list);
        return out;
    }

    private JsonObject invite(Challenge c, Account me, long target) {
        if (c.host != me.uid && !(c.allowInvite && c.members.containsKey(me.uid))) return result(NOT_ALLOWED);
        if (server.account(target) == null) return result(NO_ACCOUNT);
        if (c.members.containsKey(target)) return result(ALREADY_MEMBER);
        if (c.invited.contains(target)) return result(ALREADY_INVITED);
        if (count(o -> o.members.containsKey(target) && !ended(o)) >= JOIN_MAX) return result(JOIN_LIMIT);
        c.invited.add(target);
        return result(OK);
    }

    /** ResChallengeRanking: the members by what their runs in the challenge's dates reached, best first. */
    private JsonObject ranking(Challenge c, Account me, int page, int size) {
        List<JsonObject> rows = new ArrayList<>();
        for (Map.Entry<Long, String> m : c.members.entrySet()) {
            Account a = server.account(m.getKey());
            if (a != null) rows.add(row(c, a, m.getValue()));
        }
        boolean single = c.goalCond == 3;
        // A single-run goal ranks the best pace over the goal distance (none: last); the others the amount reached.
        rows.sort(Comparator.comparingDouble(r -> single ? (r.get("totalPace").getAsDouble() > 0 ? r.get("totalPace").getAsDouble() : Double.MAX_VALUE)
                : -r.get("value").getAsDouble()));
        JsonObject mine = null;
        for (int i = 0; i < rows.size(); i++) {
            rows.get(i).addProperty("rank", i + 1);
            if (rows.get(i).get("userID").getAsLong() == me.uid) mine = rows.get(i);
        }
        JsonObject out = result(OK);
        out.addProperty("isSingle", single ? 1 : 0);
        out.addProperty("stringType", stringType(c));
        out.addProperty("joinStatus", c.members.containsKey(me.uid) ? 1 : 0);
        if (mine != null) out.add("Ranking", mine);
        JsonArray list = new JsonArray();
        page(rows, page, size).forEach(list::add);
        out.add("RankingList", list);
        return out;
    }

    /** ChallengeRankingObject of one member: totals of the runs that count, and the value ranked. */
    private JsonObject row(Challenge c, Account a, String joined) {
        double distance = 0, calorie = 0, altitude = 0, bestPace = 0;
        long time = 0;
        int count = 0, steps = 0;
        for (JsonObject run : runs(c, a)) {
            double km = number(run, "distance");
            distance += km;
            calorie += number(run, "calorie");
            altitude += number(run, "totalAltitude");
            time += (long) number(run, "runningTime");
            steps += integer(run, "stepCount");
            count++;
            double pace = pace(run);
            if (km >= c.goalValue && pace > 0 && (bestPace == 0 || pace < bestPace)) bestPace = pace;
        }
        JsonObject r = new JsonObject();
        r.addProperty("userID", a.uid);
        r.addProperty("nickname", a.nickname);
        r.addProperty("profileImage", "");
        r.addProperty("registDate", instant(joined));
        // The ranking shows altitude through its distance field, in km.
        r.addProperty("distance", c.goalType == 6 ? altitude / 1000 : distance);
        r.addProperty("calorie", (int) calorie);
        r.addProperty("runningTime", time);
        r.addProperty("totalPace", bestPace);
        r.addProperty("count", count);
        r.addProperty("stepCount", steps);
        r.addProperty("value", amount(c, a));
        return r;
    }

    private JsonObject runnerInfo(Challenge c, Account target) {
        if (target == null) return result(NO_ACCOUNT);
        int joined = 0, running = 0, done = 0;
        for (Challenge o : challenges.values()) {
            if (!o.members.containsKey(target.uid)) continue;
            joined++;
            if (complete(o, progress(o, target))) done++;
            else if (!ended(o)) running++;
        }
        JsonObject out = result(OK);
        out.addProperty("nickname", target.nickname);
        out.addProperty("profileImage", "");
        out.addProperty("joinCount", joined);
        out.addProperty("ingCount", running);
        out.addProperty("completeCount", done);
        out.addProperty("ownerYesNo", c.host == target.uid ? 1 : 0);
        return out;
    }

    // ---------------------------------------------------------------- progress from the runs

    /** The account's uploaded runs that started within the challenge's dates and meet its limit. */
    private List<JsonObject> runs(Challenge c, Account a) {
        List<JsonObject> counted = new ArrayList<>();
        for (JsonObject run : a.runs) {
            String started = text(run, "startTime");
            started = started.substring(0, Math.min(19, started.length()));
            if (started.compareTo(c.start) < 0 || started.compareTo(c.end) > 0) continue;
            String kind = kind(run);
            if (c.goalType == 1 && !kind.equals("running") || c.goalType == 2 && !kind.equals("walking")) continue;
            double pace = pace(run);
            boolean meets;
            switch (c.goalType) {
                case 1: case 3:
                    // A pace limit (minutes per km): the run is at least that fast.
                    meets = pace > 0 && pace <= c.limitValue;
                    break;
                case 6:
                    // A time limit (seconds): the run lasts at least that long.
                    meets = number(run, "runningTime") / 1000 >= c.limitValue;
                    break;
                default:
                    // A distance limit (km): the run covers at least that far.
                    meets = number(run, "distance") >= c.limitValue;
            }
            if (meets) counted.add(run);
        }
        return counted;
    }

    /** The runner's own amount, in the unit of challengeCount. */
    private double amount(Challenge c, Account a) {
        double sum = 0;
        for (JsonObject run : runs(c, a)) {
            switch (c.goalType) {
                case 1: case 2:
                    sum = c.goalCond == 3 ? Math.max(sum, number(run, "distance")) : sum + number(run, "distance");
                    break;
                case 3: sum += number(run, "runningTime") / 1000; break;
                case 4: sum++; break;
                case 5: sum += number(run, "calorie"); break;
                case 6: sum += number(run, "totalAltitude") / 1000; break;
            }
        }
        return sum;
    }

    /** What counts toward the goal for this runner: the whole group's amount when they run it together. */
    private double progress(Challenge c, Account a) {
        if (c.goalCond != 2) return c.members.containsKey(a.uid) ? amount(c, a) : 0;
        double sum = 0;
        for (long uid : c.members.keySet()) {
            Account m = server.account(uid);
            if (m != null) sum += amount(c, m);
        }
        return sum;
    }

    private boolean complete(Challenge c, double done) {
        return done > 0 && done >= goal(c);
    }

    /** The goal in the unit the app shows it: altitude in km (the app shows it times 1000 as metres). */
    private static double goal(Challenge c) {
        return c.goalType == 6 ? c.goalValue / 1000 : c.goalValue;
    }

    private static String stringType(Challenge c) {
        switch (c.goalType) {
            case 3: return "Time";
            case 4: return "Play";
            case 5: return "Calorie";
            case 6: return "Altitude";
            default: return "Distance";
        }
    }

    /** Minutes per km, or 0 for a run without distance. */
    private static double pace(JsonObject run) {
        double km = number(run, "distance");
        return km > 0 ? number(run, "runningTime") / 60000 / km : 0;
    }

    /** The record tab's split of runs by plan (as AccountService.monthly): walking and step-up plans, the rest running. */
    private static String kind(JsonObject run) {
        int plan = integer(run, "planId") > 1000 ? integer(run, "planId") % 100 : integer(run, "planId");
        return plan == 18 || plan == 95 ? "stepup"
                : plan == 15 || plan == 20 || plan == 21 || plan == 98 || plan == 96 ? "walking" : "running";
    }

    private static boolean ended(Challenge c) {
        return LocalDateTime.now().format(WALL).compareTo(c.end) > 0;
    }

    // ---------------------------------------------------------------- the feed

    private static JsonObject hashtags(boolean forWriting) {
        JsonArray list = new JsonArray();
        if (!forWriting) list.add(hashtag(0, "#all"));
        for (String[] tag : HASHTAGS) list.add(hashtag(Integer.parseInt(tag[0]), tag[1]));
        JsonObject out = result(OK);
        out.add("hashList", list);
        return out;
    }

    private static JsonObject hashtag(int id, String subject) {
        JsonObject o = new JsonObject();
        o.addProperty("hashtagID", id);
        o.addProperty("subject", subject);
        return o;
    }

    /** Members and invited runners read the feed; others may not. */
    private static boolean reader(Challenge c, Account me) {
        return c.members.containsKey(me.uid) || c.invited.contains(me.uid);
    }

    private JsonObject feedMain(Challenge c, Account me) {
        if (!reader(c, me)) return result(NOT_ALLOWED);
        JsonObject out = result(OK);
        out.add("feedList", feeds(c, me, f -> f.hashtag != 1));
        out.add("notiList", feeds(c, me, f -> f.hashtag == 1));
        return out;
    }

    /** One hashtag's posts (0: every post but the notices), newest first. */
    private JsonObject feedList(Challenge c, Account me, JsonObject in, int hashtag) {
        if (!reader(c, me)) return result(NOT_ALLOWED);
        JsonArray all = feeds(c, me, f -> hashtag == 0 ? f.hashtag != 1 : f.hashtag == hashtag);
        List<JsonElement> rows = new ArrayList<>();
        all.forEach(rows::add);
        JsonArray list = new JsonArray();
        page(rows, integer(in, "page"), integer(in, "pageCount")).forEach(list::add);
        JsonObject out = result(OK);
        out.add("feedList", list);
        return out;
    }

    private JsonArray feeds(Challenge c, Account me, Predicate<Feed> which) {
        List<Feed> found = new ArrayList<>();
        for (Feed f : feeds.values()) {
            if (f.challenge == c && !f.hiddenFor.contains(me.uid) && which.test(f)) found.add(0, f);
        }
        JsonArray list = new JsonArray();
        found.forEach(f -> list.add(feedItem(f, me)));
        return list;
    }

    /** ChallengeFeedObject as {@code me} sees it. */
    private JsonObject feedItem(Feed f, Account me) {
        Account author = server.account(f.author);
        JsonObject o = new JsonObject();
        o.addProperty("feedID", f.id);
        o.addProperty("uccYesNo", 1);
        o.addProperty("feedHashtagID", f.hashtag);
        o.addProperty("regdate", instant(f.written));
        o.addProperty("eDate", instant(f.challenge.end));
        o.addProperty("userID", f.author);
        o.addProperty("nickname", author == null ? "" : author.nickname);
        o.addProperty("profileImage", "");
        o.addProperty("title", f.title);
        o.addProperty("content", f.content);
        o.addProperty("likeCount", f.likes.size());
        o.addProperty("replyCount", f.replies.size());
        o.addProperty("imageCount", f.images.size());
        o.add("feedImages", server.gson.toJsonTree(f.images));
        if (!f.images.isEmpty()) o.addProperty("feedImage", f.images.get(0));
        o.addProperty("isHost", f.challenge.host == me.uid ? 1 : 0);
        o.addProperty("isOwner", f.challenge.host == f.author ? 1 : 0);
        o.addProperty("isEditor", f.author == me.uid ? 1 : 0);
        o.addProperty("isLike", f.likes.contains(me.uid) ? 1 : 0);
        return o;
    }

    /** feedWrite and feedUpdate (multipart): the text fields and the image part "files", which is kept and served back. */
    private JsonObject writeFeed(Challenge c, Account me, JsonObject in) {
        if (!reader(c, me)) return result(NOT_ALLOWED);
        Feed f;
        if (in.has("feedID")) {
            f = feeds.get((long) integer(in, "feedID"));
            if (f == null || f.challenge != c) return result(NO_FEED);
            if (f.author != me.uid) return result(NOT_ALLOWED);
        } else {
            // Notices (type 1, hashtag 1) are the host's.
            if (integer(in, "type") == 1 && c.host != me.uid) return result(NOT_ALLOWED);
            f = new Feed();
            f.id = server.nextId();
            f.author = me.uid;
            f.challenge = c;
            f.written = LocalDateTime.now().format(WALL);
            feeds.put(f.id, f);
        }
        f.hashtag = integer(in, "type") == 1 ? 1 : integer(in, "hashtagID");
        f.title = text(in, "title");
        f.content = text(in, "content");
        if (in.has("files")) f.images = new ArrayList<>(List.of(text(in, "files")));
        JsonObject out = result(OK);
        out.addProperty("feedID", f.id);
        return out;
    }

    /** The calls that name a feed (feedDetail, feedDelete, feedLike, feedBlind, feedLikeList, feedReply...). */
    private JsonElement feed(String path, JsonObject in, Account me) {
        Feed f = feeds.get((long) integer(in, "feedID"));
        if (f == null || !reader(f.challenge, me)) return result(NO_FEED);
        JsonObject out = result(OK);
        switch (path) {
            case "/challenge/feedDetail":
                out.add("feedinfo", feedItem(f, me));
                return out;
            case "/challenge/feedDelete":
                if (f.author != me.uid && f.challenge.host != me.uid) return result(NOT_ALLOWED);
                feeds.remove(f.id);
                return out;
            case "/challenge/feedLike":
                if (!f.likes.remove(me.uid)) f.likes.add(me.uid);
                out.addProperty("isLike", f.likes.contains(me.uid) ? 1 : 0);
                return out;
            case "/challenge/feedBlind":
                f.hiddenFor.add(me.uid);
                out.addProperty("isBlind", 1);
                return out;
            case "/challenge/feedLikeList": {
                List<JsonObject> likes = new ArrayList<>();
                for (long uid : f.likes) {
                    Account a = server.account(uid);
                    if (a == null) continue;
                    JsonObject l = new JsonObject();
                    l.addProperty("userID", uid);
                    l.addProperty("nickname", a.nickname);
                    l.addProperty("profileImage", "");
                    likes.add(l);
                }
                JsonArray list = new JsonArray();
                page(likes, integer(in, "page"), integer(in, "pageCount")).forEach(list::add);
                out.add("likeList", list);
                return out;
            }
            case "/challenge/feedReplyList": {
                JsonArray list = new JsonArray();
                for (Reply r : page(f.replies, integer(in, "page"), integer(in, "pageCount"))) list.add(replyItem(f, r, me));
                out.add("replyList", list);
                return out;
            }
            case "/challenge/feedReplyWrite": {
                Reply r = new Reply();
                r.id = server.nextId();
                r.author = me.uid;
                r.content = text(in, "content");
                r.written = LocalDateTime.now().format(WALL);
                f.replies.add(r);
                out.addProperty("replyID", r.id);
                return out;
            }
            default:
                return null;
        }
    }

    private JsonObject replyItem(Feed f, Reply r, Account me) {
        Account author = server.account(r.author);
        JsonObject o = new JsonObject();
        o.addProperty("replyID", r.id);
        o.addProperty("userID", r.author);
        o.addProperty("nickname", author == null ? "" : author.nickname);
        o.addProperty("profileImage", "");
        o.addProperty("content", r.content);
        o.addProperty("regdate", instant(r.written));
        o.addProperty("isOwner", f.challenge.host == r.author ? 1 : 0);
        o.addProperty("isEditor", r.author == me.uid ? 1 : 0);
        return o;
    }

    /** feedReplyUpdate and feedReplyDelete name the reply alone: its writer edits it; the writer or the host deletes it. */
    private JsonObject reply(String path, JsonObject in, Account me) {
        long id = integer(in, "replyID");
        for (Feed f : feeds.values()) {
            for (Reply r : f.replies) {
                if (r.id != id) continue;
                boolean delete = path.endsWith("Delete");
                if (r.author != me.uid && !(delete && f.challenge.host == me.uid)) return result(NOT_ALLOWED);
                if (delete) f.replies.remove(r);
                else r.content = text(in, "content");
                JsonObject out = result(OK);
                out.addProperty("replyID", id);
                return out;
            }
        }
        return result(NO_FEED);
    }

    // ---------------------------------------------------------------- helpers

    static double number(JsonObject in, String name) {
        return in.has(name) && !in.get(name).isJsonNull() ? in.get(name).getAsDouble() : 0;
    }

    /** A local wall-clock time given as the same time in UTC: how the app reads the dates of challenges that runners make. */
    private static String utcWall(String wall) {
        return wall.replace(' ', 'T') + "Z";
    }

    /** A local wall-clock time (this machine's zone, the app's) as an instant the app's Gson reads. */
    private static String instant(String wall) {
        return LocalDateTime.parse(wall.substring(0, 19), WALL).atZone(ZoneId.systemDefault()).toInstant().toString();
    }
}
