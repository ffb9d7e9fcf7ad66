// Stand-in for the community service's crews (community-api.example): the crews runners make, their members and join
// requests, the crew feed with its likes and replies, ranks and summaries from the members' uploaded runs, the region
// lists, and the phone check the community asks for before a crew is made or joined (it prints the number it would
// send). One service of the replacement server: ReplacementServer routes Crew/*, Feed/*, Common/LocationList and the
// User/ phone paths to it.
package server;

import static server.ReplacementServer.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

class CrewService implements ReplacementServer.Service {

    /**
     * Result codes the crew screens read: a crew name another crew has (CrewEditActivity), a leader deleting a crew
     * that still has members (CrewSettingFragment), a refused step (a join that was turned down, a leader leaving, a
     * step only the leader or a member may take), a crew or post that is gone (CrewFeedDetailActivity), and the phone
     * check's expired and wrong numbers (CrewAuthActivity).
     */
    static final int TAKEN_TITLE = 25002, MEMBERS_LEFT = 25004, REFUSED = 25007, GONE = 25010, CODE_EXPIRED = 26000,
            WRONG_CODE = 26001;
    /** A membership's state (CrewDetailObject.joinStatus): asked to join, joined, turned down or removed. */
    static final int WAITING = 0, JOINED = 1, REMOVED = 2;
    /** A member's level (CrewMemberObject, FeedObject): 1 the leader, 3 a member. */
    static final int LEADER = 1, MEMBER = 3;
    /** How long a sent phone number stays good (CrewAuthActivity counts down three minutes). */
    static final Duration CODE_LIFE = Duration.ofMinutes(3);
    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssXXX");

    static class Crew {
        long id, maker, leader;
        String title, content, location1, coverImage = "";
        /** 0 open to all, 1 partly, 2 private (CrewEditActivity); autoJoin 0 joins at once, 1 waits for the leader. */
        int open, autoJoin;
        final LocalDateTime registered = LocalDateTime.now();
        /** Everyone who asked to join, joined, or was turned down or removed, by user id, in the order they came. */
        final Map<Long, Member> members = new LinkedHashMap<>();
        final Set<Long> invited = new LinkedHashSet<>();
    }

    static class Member {
        int status;
        LocalDateTime since = LocalDateTime.now();
        /** The member's crew push settings and whether their runs go to the crew feed; all on at first. */
        int notice = 1, feedNew = 1, comment = 1, like = 1, runHistFeedAdd = 1;
    }

    static class Post {
        long id, crewId, writer;
        String title, content;
        int type;
        List<String> images = new ArrayList<>();
        final LocalDateTime date = LocalDateTime.now();
        /** Like ids by the user who liked, in the order they came. */
        final Map<Long, Long> likes = new LinkedHashMap<>();
    }

    static class Reply {
        long id, postId, writer;
        String content;
        final LocalDateTime date = LocalDateTime.now();
    }

    /** An account's phone check: the number last sent, when, and when the account was verified. */
    static class PhoneCheck {
        String phone, code;
        LocalDateTime sent, verified;
    }

    private final ReplacementServer server;
    private final Map<Long, Crew> crews = new LinkedHashMap<>();
    private final Map<Long, Post> posts = new LinkedHashMap<>();
    private final Map<Long, Reply> replies = new LinkedHashMap<>();
    private final Map<Long, PhoneCheck> phones = new HashMap<>();
    /** Reports on a member, post or reply (Crew/UserReport), kept as sent for an operator. */
    final List<JsonObject> reports = new ArrayList<>();

    CrewService(ReplacementServer server) {
        this.server = server;
    }

    @Override
    public JsonElement answer(String path, JsonObject in, Account me) {
        if (path.endsWith("/LocationList")) {
            JsonObject out = result(OK);
            out.add("locationList", server.gson.toJsonTree(Regions.NAMES));
            return out;
        }
        if (me == null) return result(SESSION_EXPIRED);
        switch (path) {
            case "/User/ReadAuthed": {
                JsonObject out = result(OK);
                PhoneCheck check = phones.get(me.uid);
                if (check != null && check.verified != null) out.addProperty("phoneAuthedDate", date(check.verified));
                return out;
            }
            case "/User/SendAuthNumber":
                return sendCode(me, text(in, "phone"));
            case "/User/VerifyAuthNumber":
                return verify(me, text(in, "authCode"));
            case "/Crew/Main":
                return main(me);
            case "/Crew/List":
                return list(me, text(in, "keyword"), integer(in, "orderType"), integer(in, "page"), integer(in, "limit"));
            case "/Crew/MyList":
                return myList(me);
            case "/Crew/Make":
                return make(me, in);
            case "/Crew/UserReport": {
                JsonObject report = in.deepCopy();
                report.addProperty("from", me.uid);
                reports.add(report);
                return result(OK);
            }
        }
        if (path.startsWith("/Feed/") && !path.equals("/Feed/List") && !path.equals("/Feed/Write")) {
            Reply reply = replies.get(number(in, "replyID"));
            Post post = reply != null ? posts.get(reply.postId) : posts.get(number(in, "feedID"));
            if (post == null || (path.startsWith("/Feed/ReplyUpdate") || path.startsWith("/Feed/ReplyDelete")) && reply == null) {
                return result(GONE);
            }
            return feed(path, in, me, crews.get(post.crewId), post, reply);
        }
        Crew crew = crews.get(number(in, "crewID"));
        if (crew == null) return result(GONE);
        return path.startsWith("/Feed/") ? crewFeed(path, in, me, crew) : crew(path, in, me, crew);
    }

    // ---- the phone check ----

    /** No text-message service here, so the number it would send is printed. */
    private JsonObject sendCode(Account me, String phone) {
        if (phone.isEmpty()) return result(WRONG_CODE);
        PhoneCheck check = phones.computeIfAbsent(me.uid, uid -> new PhoneCheck());
        check.phone = phone;
        check.code = String.format("%06d", server.random.nextInt(1_000_000));
        check.sent = LocalDateTime.now();
        System.out.println("[server] text to " + phone + ": auth number " + check.code);
        return result(OK);
    }

    private JsonObject verify(Account me, String code) {
        PhoneCheck check = phones.get(me.uid);
        if (check == null || check.code == null || !check.code.equals(code)) return result(WRONG_CODE);
        if (check.sent.plus(CODE_LIFE).isBefore(LocalDateTime.now())) return result(CODE_EXPIRED);
        check.code = null;
        check.verified = LocalDateTime.now();
        return result(OK);
    }

    // ---- crews ----

    private JsonObject main(Account me) {
        List<Crew> mine = crews.values().stream().filter(c -> status(c, me) == JOINED).collect(Collectors.toList());
        JsonObject out = result(OK);
        out.add("myList", crewObjects(mine, me));
        out.addProperty("myListCount", mine.size());
        out.add("topCrewList", crewObjects(sorted(1).stream().limit(6).collect(Collectors.toList()), me));
        return out;
    }

    /** The crews whose name or region holds the keyword, or all crews in the asked order: 1 most members, 2 newest, 3 by name. */
    private JsonObject list(Account me, String keyword, int order, int page, int limit) {
        String word = keyword.toLowerCase();
        List<Crew> found = sorted(order).stream().filter(c -> c.title.toLowerCase().contains(word)
                || c.location1.toLowerCase().contains(word)).collect(Collectors.toList());
        JsonObject out = result(OK);
        out.add("crewList", crewObjects(page(found, page, limit), me));
        return out;
    }

    private List<Crew> sorted(int order) {
        Comparator<Crew> by = order == 2 ? Comparator.comparingLong((Crew c) -> -c.id)
                : order == 3 ? Comparator.comparing((Crew c) -> c.title.toLowerCase())
                : Comparator.comparingInt((Crew c) -> -memberCount(c)).thenComparingLong(c -> c.id);
        return crews.values().stream().sorted(by).collect(Collectors.toList());
    }

    private JsonObject myList(Account me) {
        List<Crew> waiting = crews.values().stream().filter(c -> status(c, me) == WAITING).collect(Collectors.toList());
        List<Crew> joined = crews.values().stream().filter(c -> status(c, me) == JOINED).collect(Collectors.toList());
        JsonObject out = result(OK);
        out.add("waitList", crewObjects(waiting, me));
        out.addProperty("waitCount", waiting.size());
        out.add("joinList", crewObjects(joined, me));
        out.addProperty("joinCount", joined.size());
        return out;
    }

    /** Crew/Make: multipart, with the cover image as a file part; the maker leads the crew. */
    private JsonObject make(Account me, JsonObject in) {
        if (titleTaken(text(in, "title"), null)) return result(TAKEN_TITLE);
        Crew crew = new Crew();
        crew.id = server.nextId();
        crew.maker = crew.leader = me.uid;
        edit(crew, in);
        Member leader = new Member();
        leader.status = JOINED;
        crew.members.put(me.uid, leader);
        crews.put(crew.id, crew);
        JsonObject out = result(OK);
        out.addProperty("crewID", crew.id);
        return out;
    }

    private boolean titleTaken(String title, Crew except) {
        return title.trim().isEmpty() || crews.values().stream().anyMatch(c -> c != except && c.title.equalsIgnoreCase(title.trim()));
    }

    /** The crew's fields from Make or Update; a cover sent as a file replaces the old one, an empty text clears it. */
    private void edit(Crew crew, JsonObject in) {
        crew.title = text(in, "title").trim();
        crew.content = text(in, "content");
        crew.location1 = text(in, "location1");
        crew.open = integer(in, "open");
        crew.autoJoin = integer(in, "autoJoin");
        if (in.has("coverImage")) crew.coverImage = text(in, "coverImage");
    }

    private JsonElement crew(String path, JsonObject in, Account me, Crew crew) {
        boolean leads = crew.leader == me.uid;
        Member mine = crew.members.get(me.uid);
        Account target = server.account(number(in, "targetUserID"));
        Member theirs = target == null ? null : crew.members.get(target.uid);
        switch (path) {
            case "/Crew/Detail": {
                JsonObject out = result(OK);
                out.add("crewInfo", detail(crew, me));
                return out;
            }
            case "/Crew/MemberJoin":
                if (mine != null) return result(mine.status == REMOVED ? REFUSED : OK);
                mine = new Member();
                mine.status = crew.autoJoin == 0 ? JOINED : WAITING;
                crew.members.put(me.uid, mine);
                crew.invited.remove(me.uid);
                return result(OK);
            case "/Crew/MemberCancel":
                if (mine == null || mine.status != WAITING) return result(REFUSED);
                crew.members.remove(me.uid);
                return result(OK);
            case "/Crew/MemberOut":
                if (mine == null || mine.status != JOINED || leads) return result(REFUSED);
                crew.members.remove(me.uid);
                return result(OK);
            case "/Crew/MemberList": {
                if (!canSee(crew, me)) return result(REFUSED);
                JsonArray list = new JsonArray();
                for (long uid : joined(crew)) list.add(person(crew, uid, me));
                JsonObject out = result(OK);
                out.add("memberList", list);
                return out;
            }
            case "/Crew/Member":
                if (!canSee(crew, me) || theirs == null || theirs.status != JOINED) return result(REFUSED);
                return member(crew, target, theirs, me);
            case "/Crew/MyRank":
            case "/Crew/Rank":
            case "/Crew/Summary":
                return canSee(crew, me) ? rank(path, in, me, crew) : result(REFUSED);
            case "/Crew/RunningFeedInfo":
            case "/Crew/PushSettingInfo": {
                if (mine == null || mine.status != JOINED) return result(REFUSED);
                JsonObject info = new JsonObject();
                if (path.equals("/Crew/RunningFeedInfo")) {
                    info.addProperty("runHistFeedAdd", mine.runHistFeedAdd);
                } else {
                    info.addProperty("notice", mine.notice);
                    info.addProperty("feednew", mine.feedNew);
                    info.addProperty("like", mine.like);
                    info.addProperty("comment", mine.comment);
                }
                JsonObject out = result(OK);
                out.add("SettingInfo", info);
                return out;
            }
            case "/Crew/RunningFeedUpdate":
                if (mine == null || mine.status != JOINED) return result(REFUSED);
                mine.runHistFeedAdd = integer(in, "runHistFeedAdd");
                return result(OK);
            case "/Crew/PushSettingUpdate":
                if (mine == null || mine.status != JOINED) return result(REFUSED);
                mine.notice = integer(in, "notice");
                mine.feedNew = integer(in, "feedNew");
                mine.comment = integer(in, "comment");
                mine.like = integer(in, "like");
                return result(OK);
            case "/Crew/InviteList": {
                // The friends an invitation could reach are the friend service's; none are known here.
                JsonObject out = result(OK);
                out.add("friendList", new JsonArray());
                return out;
            }
        }
        // What is left is the leader's.
        if (!leads) return result(REFUSED);
        switch (path) {
            case "/Crew/SettingInfo": {
                JsonObject out = result(OK);
                out.addProperty("joinWaitCount", crew.members.values().stream().filter(m -> m.status == WAITING).count());
                return out;
            }
            case "/Crew/Update":
                if (titleTaken(text(in, "title"), crew)) return result(TAKEN_TITLE);
                edit(crew, in);
                return result(OK);
            case "/Crew/Delete":
                if (joined(crew).size() > 1) return result(MEMBERS_LEFT);
                crews.remove(crew.id);
                posts.values().removeIf(p -> p.crewId == crew.id);
                replies.values().removeIf(r -> !posts.containsKey(r.postId));
                return result(OK);
            case "/Crew/MemberJoinWaitList": {
                JsonArray list = new JsonArray();
                crew.members.forEach((uid, m) -> {
                    if (m.status != WAITING) return;
                    JsonObject o = person(crew, uid, me);
                    o.addProperty("joinDate", date(m.since));
                    list.add(o);
                });
                JsonObject out = result(OK);
                out.add("joinWaitList", list);
                return out;
            }
            case "/Crew/MemberApprove":
            case "/Crew/MemberReject":
                if (theirs == null || theirs.status != WAITING) return result(REFUSED);
                theirs.status = path.equals("/Crew/MemberApprove") ? JOINED : REMOVED;
                theirs.since = LocalDateTime.now();
                return result(OK);
            case "/Crew/MemberKick":
            case "/Crew/ChangeLeader":
                if (theirs == null || theirs.status != JOINED || target.uid == me.uid) return result(REFUSED);
                if (path.equals("/Crew/MemberKick")) theirs.status = REMOVED;
                else crew.leader = target.uid;
                return result(OK);
            case "/Crew/Invite": {
                if (target == null || theirs != null && theirs.status == JOINED) return result(REFUSED);
                if (!crew.invited.remove(target.uid)) crew.invited.add(target.uid);
                JsonObject out = result(OK);
                out.addProperty("isInvite", crew.invited.contains(target.uid) ? 1 : 0);
                return out;
            }
            default:
                return null;
        }
    }

    /** ResCrewMember: the member's level, their runs since they joined, and their posts and replies in this crew. */
    private JsonObject member(Crew crew, Account target, Member theirs, Account me) {
        JsonObject out = person(crew, target.uid, me);
        out.addProperty("Result", OK);
        LocalDate since = theirs.since.toLocalDate();
        out.addProperty("attendCount", target.runs.stream().filter(r -> !runDay(r).isBefore(since)).count());
        out.addProperty("feedCount", posts.values().stream().filter(p -> p.crewId == crew.id && p.writer == target.uid).count());
        out.addProperty("replyCount", replies.values().stream().filter(r -> r.writer == target.uid
                && posts.get(r.postId).crewId == crew.id).count());
        return out;
    }

    /**
     * Crew/Rank, MyRank and Summary: the joined members' uploaded runs in the asked term (rankType or sortType; 0 the
     * week of searchDate from Sunday, 1 its month, 2 since the crew began), members who ran ranked by distance.
     */
    private JsonObject rank(String path, JsonObject in, Account me, Crew crew) {
        String term = path.equals("/Crew/Summary") ? text(in, "sortType") : text(in, "rankType");
        LocalDate day = text(in, "searchDate").isEmpty() ? LocalDate.now() : LocalDate.parse(text(in, "searchDate"));
        LocalDate from = term.equals("0") ? day.minusDays(day.getDayOfWeek().getValue() % 7)
                : term.equals("1") ? day.withDayOfMonth(1) : crew.registered.toLocalDate();
        LocalDate to = term.equals("0") ? from.plusDays(6) : term.equals("1") ? day.withDayOfMonth(day.lengthOfMonth()) : day;
        Map<Long, double[]> totals = new LinkedHashMap<>();
        for (long uid : joined(crew)) {
            double[] total = new double[2];
            for (JsonObject run : server.account(uid).runs) {
                LocalDate ran = runDay(run);
                if (ran.isBefore(from) || ran.isAfter(to)) continue;
                total[0] += run.has("distance") ? run.get("distance").getAsDouble() : 0;
                total[1] += run.has("runningTime") ? run.get("runningTime").getAsDouble() : 0;
            }
            totals.put(uid, total);
        }
        List<Long> ranked = totals.keySet().stream().filter(uid -> totals.get(uid)[0] > 0)
                .sorted(Comparator.comparingDouble(uid -> -totals.get(uid)[0])).collect(Collectors.toList());
        JsonObject out = result(OK);
        if (path.equals("/Crew/MyRank")) {
            JsonObject ranking = new JsonObject();
            ranking.addProperty("ranking", ranked.indexOf(me.uid) + 1);
            out.add("myRank", ranking);
            if (totals.containsKey(me.uid)) out.add("myRankInfo", ranker(crew, me.uid, totals.get(me.uid)[0], me));
            return out;
        }
        JsonArray list = new JsonArray();
        for (long uid : path.equals("/Crew/Rank") ? page(ranked, integer(in, "page"), integer(in, "pageCount")) : ranked) {
            list.add(ranker(crew, uid, totals.get(uid)[0], me));
        }
        if (path.equals("/Crew/Rank")) {
            out.addProperty("page", integer(in, "page"));
            out.addProperty("searchDate", day.toString());
            out.add("rankers", list);
        } else {
            out.addProperty("memberCount", totals.size());
            out.addProperty("distance", totals.values().stream().mapToDouble(t -> t[0]).sum());
            out.addProperty("runningTime", (long) totals.values().stream().mapToDouble(t -> t[1]).sum());
            out.add("rank", list);
        }
        return out;
    }

    private JsonObject ranker(Crew crew, long uid, double distance, Account me) {
        JsonObject o = person(crew, uid, me);
        o.addProperty("UID", String.valueOf(uid));
        o.addProperty("distance", distance);
        return o;
    }

    /** A run's day, from its local start time (yyyy-MM-dd HH:mm:ss...). */
    private static LocalDate runDay(JsonObject run) {
        String start = text(run, "startTime");
        return start.length() < 10 ? LocalDate.MIN : LocalDate.parse(start.substring(0, 10));
    }

    // ---- the crew feed ----

    /** Feed/List and Feed/Write: the crew's posts, newest first. */
    private JsonElement crewFeed(String path, JsonObject in, Account me, Crew crew) {
        if (path.equals("/Feed/List")) {
            if (!canSee(crew, me)) return result(REFUSED);
            List<Post> list = posts.values().stream().filter(p -> p.crewId == crew.id).collect(Collectors.toList());
            JsonArray feeds = new JsonArray();
            for (Post p : newestFirst(list, p -> p.id, in)) feeds.add(feedObject(crew, p, me));
            JsonObject out = result(OK);
            out.add("feedList", feeds);
            return out;
        }
        if (!path.equals("/Feed/Write")) return null;
        if (status(crew, me) != JOINED) return result(REFUSED);
        Post post = new Post();
        post.id = server.nextId();
        post.crewId = crew.id;
        post.writer = me.uid;
        writePost(post, in);
        posts.put(post.id, post);
        JsonObject out = result(OK);
        out.addProperty("feedID", post.id);
        return out;
    }

    /** Title, content and type; images sent as a file part, or the kept ones as the text "[a, b]". */
    private void writePost(Post post, JsonObject in) {
        post.title = text(in, "title");
        post.content = text(in, "content");
        post.type = integer(in, "type");
        String images = text(in, "images").trim();
        post.images = new ArrayList<>();
        if (images.startsWith("[")) {
            for (String image : images.substring(1, images.length() - 1).split(",")) {
                if (!image.trim().isEmpty()) post.images.add(image.trim());
            }
        } else if (!images.isEmpty()) {
            post.images.add(images);
        }
    }

    private JsonElement feed(String path, JsonObject in, Account me, Crew crew, Post post, Reply reply) {
        if (path.equals("/Feed/Detail") || path.equals("/Feed/LikeList") || path.equals("/Feed/ReplyList")) {
            if (!canSee(crew, me)) return result(REFUSED);
        } else if (status(crew, me) != JOINED) {
            return result(REFUSED);
        }
        boolean leads = crew.leader == me.uid;
        JsonObject out = result(OK);
        switch (path) {
            case "/Feed/Detail":
                out.add("feedInfo", feedObject(crew, post, me));
                return out;
            case "/Feed/Like":
                if (post.likes.remove(me.uid) == null) post.likes.put(me.uid, server.nextId());
                out.addProperty("isLike", post.likes.containsKey(me.uid) ? 1 : 0);
                return out;
            case "/Feed/LikeList": {
                Map<Long, Long> byLike = new LinkedHashMap<>();
                post.likes.forEach((uid, likeId) -> byLike.put(likeId, uid));
                JsonArray list = new JsonArray();
                for (long likeId : newestFirst(new ArrayList<>(byLike.keySet()), id -> id, in)) {
                    JsonObject o = person(crew, byLike.get(likeId), me);
                    o.addProperty("likeID", likeId);
                    list.add(o);
                }
                out.add("likeList", list);
                return out;
            }
            case "/Feed/ReplyList": {
                List<Reply> list = replies.values().stream().filter(r -> r.postId == post.id).collect(Collectors.toList());
                JsonArray array = new JsonArray();
                for (Reply r : newestFirst(list, r -> r.id, in)) {
                    JsonObject o = person(crew, r.writer, me);
                    o.addProperty("replyID", r.id);
                    o.addProperty("content", r.content);
                    o.addProperty("registDate", date(r.date));
                    o.addProperty("isOwner", leads ? 1 : 0);
                    o.addProperty("isEditor", r.writer == me.uid ? 1 : 0);
                    array.add(o);
                }
                out.add("replyList", array);
                return out;
            }
            case "/Feed/ReplyWrite": {
                Reply r = new Reply();
                r.id = server.nextId();
                r.postId = post.id;
                r.writer = me.uid;
                r.content = text(in, "content");
                replies.put(r.id, r);
                out.addProperty("replyID", r.id);
                return out;
            }
            case "/Feed/ReplyUpdate":
                if (reply.writer != me.uid) return result(REFUSED);
                reply.content = text(in, "content");
                return out;
            case "/Feed/ReplyDelete":
                if (reply.writer != me.uid && !leads) return result(REFUSED);
                replies.remove(reply.id);
                return out;
            case "/Feed/Update":
                if (post.writer != me.uid) return result(REFUSED);
                writePost(post, in);
                return out;
            case "/Feed/Delete":
                if (post.writer != me.uid && !leads) return result(REFUSED);
                posts.remove(post.id);
                replies.values().removeIf(r -> r.postId == post.id);
                return out;
            default:
                return null;
        }
    }

    /** FeedObject as the viewer sees it: isOwner when the viewer leads the crew, isEditor when they wrote it. */
    private JsonObject feedObject(Crew crew, Post p, Account me) {
        JsonObject o = person(crew, p.writer, me);
        o.addProperty("feedID", p.id);
        o.addProperty("title", p.title);
        o.addProperty("content", p.content);
        o.addProperty("type", p.type);
        o.addProperty("registDate", date(p.date));
        o.addProperty("likeCount", p.likes.size());
        o.addProperty("replyCount", replies.values().stream().filter(r -> r.postId == p.id).count());
        o.addProperty("imageCount", p.images.size());
        o.addProperty("feedImage", p.images.isEmpty() ? "" : p.images.get(0));
        o.add("feedImages", server.gson.toJsonTree(p.images));
        o.addProperty("isOwner", crew.leader == me.uid ? 1 : 0);
        o.addProperty("isEditor", p.writer == me.uid ? 1 : 0);
        o.addProperty("isLike", p.likes.containsKey(me.uid) ? 1 : 0);
        return o;
    }

    // ---- shared ----

    private int status(Crew crew, Account me) {
        Member m = crew.members.get(me.uid);
        return m == null ? -1 : m.status;
    }

    /** A crew open to all shows its members, rank and feed to anyone; the others only to their members. */
    private boolean canSee(Crew crew, Account me) {
        return crew.open == 0 || status(crew, me) == JOINED;
    }

    /** The joined members, the leader first. */
    private List<Long> joined(Crew crew) {
        List<Long> list = new ArrayList<>(Arrays.asList(crew.leader));
        crew.members.forEach((uid, m) -> {
            if (m.status == JOINED && uid != crew.leader) list.add(uid);
        });
        return list;
    }

    private int memberCount(Crew crew) {
        return joined(crew).size();
    }

    /** A person as the crew models name one: ids, nickname, no profile image, level, and friendStatus 3 for oneself. */
    private JsonObject person(Crew crew, long uid, Account me) {
        Account a = server.account(uid);
        JsonObject o = new JsonObject();
        o.addProperty("userID", uid);
        o.addProperty("UID", uid);
        o.addProperty("nickname", a == null ? "" : a.nickname);
        o.addProperty("profileImage", "");
        o.addProperty("level", crew.leader == uid ? LEADER : MEMBER);
        o.addProperty("friendStatus", uid == me.uid ? 3 : 0);
        return o;
    }

    private JsonArray crewObjects(List<Crew> list, Account me) {
        JsonArray array = new JsonArray();
        for (Crew c : list) {
            JsonObject o = new JsonObject();
            o.addProperty("crewID", c.id);
            o.addProperty("title", c.title);
            o.addProperty("location1", c.location1);
            o.addProperty("coverImage", c.coverImage);
            o.addProperty("memberCount", memberCount(c));
            o.addProperty("isOwner", c.leader == me.uid ? 1 : 0);
            array.add(o);
        }
        return array;
    }

    /** CrewDetailObject as the viewer sees it. */
    private JsonObject detail(Crew c, Account me) {
        JsonObject o = crewObjects(List.of(c), me).get(0).getAsJsonObject();
        o.addProperty("registDate", date(c.registered));
        o.addProperty("makeUserID", c.maker);
        o.addProperty("content", c.content);
        o.addProperty("open", c.open);
        o.addProperty("autoJoin", c.autoJoin);
        o.addProperty("feedCount", posts.values().stream().filter(p -> p.crewId == c.id).count());
        o.addProperty("isJoin", c.members.containsKey(me.uid) ? 1 : 0);
        o.addProperty("joinStatus", Math.max(status(c, me), 0));
        return o;
    }

    /**
     * A page of a list, newest first: lastID (the newest id the screen holds) keeps later additions off the pages it
     * asks for; page counts from 0 in pages of limit.
     */
    private <T> List<T> newestFirst(List<T> list, java.util.function.ToLongFunction<T> id, JsonObject in) {
        long last = number(in, "lastID");
        List<T> kept = list.stream().filter(t -> last <= 0 || id.applyAsLong(t) <= last)
                .sorted(Comparator.comparingLong(t -> -id.applyAsLong(t))).collect(Collectors.toList());
        return page(kept, integer(in, "page"), integer(in, "limit"));
    }

    /** Page {@code page} (from 0) of {@code limit} items; no limit gives the whole list. */
    private static <T> List<T> page(List<T> list, int page, int limit) {
        if (limit <= 0) return list;
        return list.subList(Math.min(list.size(), page * limit), Math.min(list.size(), (page + 1) * limit));
    }

    private static long number(JsonObject in, String name) {
        try {
            return Long.parseLong(text(in, name).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String date(LocalDateTime time) {
        return time.truncatedTo(ChronoUnit.SECONDS).atZone(ZoneId.systemDefault()).format(DATE);
    }
}
