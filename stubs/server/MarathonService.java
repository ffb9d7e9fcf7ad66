// Stand-in for the app's marathon server (marathon-api.example): the marathons on offer (the table in Marathons.java),
// entries, readiness, the race's synced distances and times, live rankings, finishes, certificates and cheer-ups; one
// service of the replacement server (ReplacementServer routes to it). Rankings, statistics and certificates are worked
// out from what the runners' apps sent. A paid entry stays unpaid.
package server;

import static server.ReplacementServer.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.function.Predicate;
import java.util.stream.Collectors;

class MarathonService implements ReplacementServer.Service {

    /** The marathon server's refusals the app tells apart (RaceMarathonInfoFragment, MarathonReadyActivity, ...). */
    static final int REFUSED = 50005, ALREADY_READY = 50003, NO_ENTRY = 50014, APPLY_CLOSED = 50018,
            NO_MATCH = 50001, NO_RESULT = 50007;
    /** A runner's state, as RaceEnum.MarathonRaceServerState numbers it. */
    static final int BEFORE_READY = 0, READY = 1, RACE = 2, FINISH = 3, GIVE_UP = 5;

    /** One runner's entry in one competition (course) and what their app sent for it. */
    static class Runner {
        long uid;
        JsonObject marathon, competition;
        int status = BEFORE_READY, gender = -1, cheerUpSetting;
        String userNumber, userName = "", birthday = "", area = "";
        double height, distance;
        float pace, calorie;
        long runningTime, readyTime, startTime, endTime;
        int stepCount;
        final List<JsonObject> sections = new ArrayList<>();
        final List<JsonObject> reports = new ArrayList<>();
    }

    private final ReplacementServer server;
    private final JsonObject table = JsonParser.parseString(Marathons.TABLE).getAsJsonObject();
    private final long bootTime = System.currentTimeMillis() / 60000 * 60000;
    private final List<Runner> runners = new ArrayList<>();
    private final List<JsonObject> cheerUps = new ArrayList<>();
    /** Grows with every change of distance or finish, so a paged ranking can tell it was recomputed. */
    private int rankUpdateIndex;
    private int[] newestVersion = {0, 0, 0};

    MarathonService(ReplacementServer server) {
        this.server = server;
    }

    @Override
    public JsonElement answer(String path, JsonObject in, Account session) {
        switch (path) {
            case "/Marathon/versionCheck": {
                int[] version = {integer(in, "VerClassA"), integer(in, "VerClassB"), integer(in, "VerClassC")};
                if (compare(version, newestVersion) > 0) newestVersion = version;
                JsonObject out = timed();
                out.addProperty("appUpdate", compare(version, newestVersion) < 0 ? 1 : 0);
                return out;
            }
            case "/Marathon/marathonConfig": {
                JsonObject out = timed();
                out.add("abusingCheckValue", table.get("abusingCheck"));
                out.addProperty("watchForce", 0);
                return out;
            }
            case "/Runner/timeSync":
                return timed();
            case "/Marathon/Popup":
                return popup(session);
            case "/Cheerup/CheerUpMsgDataList": {
                JsonObject out = timed();
                out.add("cheerUpDataList", table.get("cheerUpData"));
                return out;
            }
        }
        if (path.startsWith("/Marathon/certificate/")) return certificate(path.substring("/Marathon/certificate/".length()).split("/"));
        if (session == null) return path.matches("/(race|Marathon|Runner|Ranking|Cheerup)/.*") ? result(SESSION_EXPIRED) : null;
        JsonObject marathon = marathon(integer(in, "marathonID"));
        JsonObject competition = competition(integer(in, "competitionID"));
        Runner me = competition == null ? null : runner(competition, session.uid);
        switch (path) {
            case "/race/marathonList":
            case "/race/myMarathonList":
                return marathonList(session, integer(in, "page"), integer(in, "pageCount"), path.endsWith("myMarathonList"));
            case "/Marathon/detailInfo":
                return marathon == null ? result(REFUSED) : detail(marathon, session);
            case "/Runner/Apply":
                return apply(marathon, competition, session, null);
            case "/Runner/ApplyConfirmInfo": {
                if (marathon == null) return result(REFUSED);
                JsonObject out = result(OK);
                out.addProperty("applyInfoUrl", text(marathon, "applyInfoUrl"));
                out.addProperty("csPhone", text(marathon, "csPhone"));
                out.add("confirmInfo", marathon.get("confirmInfo"));
                return out;
            }
            case "/Runner/ApplyConfirm":
                return marathon == null ? result(REFUSED) : apply(marathon, competitions(marathon).get(0), session, in);
            case "/Runner/PayTerms":
                // Only a paid marathon has payment terms; agreeing to them pays nothing, so the entry stays unpaid.
                return result(marathon != null && text(marathon, "attendCondition").equals("WebPay") ? OK : REFUSED);
            case "/Runner/readyInfo":
                return me == null ? result(REFUSED) : readyInfo(me, session);
            case "/Runner/ready":
                return ready(me, in);
            case "/Runner/readyCancel":
                if (me == null || me.status != READY) return result(REFUSED);
                me.status = BEFORE_READY;
                return timed();
            case "/Marathon/Info":
                return me == null ? result(REFUSED) : info(me, session, text(in, "Language"));
            case "/Runner/appStartRace":
                if (me == null || me.status < READY || me.status > RACE) return result(REFUSED);
                me.status = RACE;
                me.startTime = utc(text(in, "startTime"));
                return result(OK);
            case "/Runner/runningSync":
                return runningSync(me, in);
            case "/Runner/sectionInfo":
                if (me == null || state(me) != RACE) return result(REFUSED);
                JsonObject section = new JsonObject();
                section.addProperty("distance", in.get("distance").getAsDouble());
                section.addProperty("runningTime", in.get("runningTime").getAsLong());
                section.addProperty("pace", in.get("pace").getAsDouble());
                me.sections.add(section);
                return result(OK);
            case "/Runner/appRaceFinish":
                return finish(me, in);
            case "/Runner/Finish":
                return me == null ? result(REFUSED) : finishInfo(me, session);
            case "/Runner/myRank": {
                if (me == null) return result(REFUSED);
                JsonObject out = timed();
                out.addProperty("myRank", position(ranked(competition, r -> true), me));
                out.addProperty("gender", me.gender);
                out.addProperty("genderRank", position(ranked(competition, r -> r.gender == me.gender), me));
                return out;
            }
            case "/Runner/rankSync":
                return me == null ? result(REFUSED) : rankSync(me, competition);
            case "/Runner/abusing":
            case "/Runner/Emergency":
            case "/Runner/RecodeIssueSend":
            case "/Runner/runnerReport":
                return report(path, competition, session, in);
            case "/Runner/RunnerInfo": {
                Runner target = competition == null ? null : runner(competition, integer(in, "targetUserID"));
                return target == null ? result(REFUSED) : runnerInfo(target);
            }
            case "/Marathon/broadcast":
                return marathon == null ? result(REFUSED) : broadcast(marathon);
            case "/Marathon/competitionList": {
                if (marathon == null) return result(REFUSED);
                JsonObject out = result(OK);
                out.add("competitionList", marathon.get("competitions"));
                return out;
            }
            case "/Ranking/Rank":
            case "/Ranking/readyList":
            case "/Marathon/detailRanking":
                return competition == null ? result(REFUSED) : ranking(path, competition, session, in);
            case "/Ranking/Search":
            case "/Ranking/ReadySearch": {
                if (competition == null) return result(REFUSED);
                String name = text(in, "nickname").toLowerCase(Locale.ROOT);
                JsonArray found = new JsonArray();
                List<Runner> order = path.endsWith("ReadySearch") ? readyOrder(competition) : ranked(competition, r -> true);
                for (Runner r : order) {
                    if (nickname(r).toLowerCase(Locale.ROOT).contains(name)) found.add(rankRow(r, session));
                }
                JsonObject out = timed(found.size() == 0 ? NO_RESULT : OK);
                out.add("rankinfo", found);
                return out;
            }
            case "/Marathon/chart": {
                if (competition == null) return result(REFUSED);
                JsonObject out = stats(readyOrder(competition), timed());
                out.add("marathonInfo", raceInfo(marathonOf(competition), false));
                return out;
            }
            case "/Marathon/detailEnd":
                return competition == null ? result(REFUSED) : raceEnd(competition, me);
            case "/Marathon/Certificate": {
                if (me == null || me.status != FINISH || integer(me.marathon, "certEnable") != 1) return result(REFUSED);
                JsonObject out = timed();
                out.addProperty("certUrl", "/Marathon/certificate/" + integer(competition, "competitionID") + "/" + me.uid);
                return out;
            }
            case "/Marathon/ShareHashTag": {
                if (marathon == null) return result(REFUSED);
                JsonArray tags = new JsonArray();
                for (JsonElement tag : marathon.getAsJsonArray("hashTags")) {
                    JsonObject t = new JsonObject();
                    t.add("tagName", tag);
                    tags.add(t);
                }
                JsonObject out = result(OK);
                out.add("tagList", tags);
                return out;
            }
            case "/Cheerup/CheerUpSetting":
                if (me == null) return result(REFUSED);
                me.cheerUpSetting = integer(in, "cheerUpSetting");
                JsonObject setting = timed();
                setting.addProperty("cheerUpSetting", me.cheerUpSetting);
                return setting;
            case "/Cheerup/CountCheck": {
                if (competition == null) return result(REFUSED);
                JsonObject out = timed();
                out.addProperty("count", sent(session.uid, competition));
                out.addProperty("max", integer(marathonOf(competition), "cheerUpMax"));
                return out;
            }
            case "/Cheerup/CheerUpSend":
                return cheerUp(competition, session, in);
            case "/Cheerup/CheerUpMsgList": {
                if (me == null) return result(REFUSED);
                JsonArray list = new JsonArray();
                received(me).forEach(list::add);
                JsonObject out = timed();
                out.add("msgList", list);
                return out;
            }
        }
        return null;
    }

    /** The certificate page a finish's certUrl names (course and runner): the runner's stored finish. */
    private JsonObject certificate(String[] ids) {
        Runner r = ids.length == 2 ? runner(competition(Integer.parseInt(ids[0])), Long.parseLong(ids[1])) : null;
        if (r == null || r.status != FINISH) return null;
        JsonObject out = new JsonObject();
        out.add("marathon", r.marathon.get("nameEN"));
        out.add("course", r.competition.get("nameEN"));
        out.addProperty("runner", nickname(r));
        out.addProperty("number", r.userNumber);
        out.addProperty("runningTime", r.runningTime);
        out.addProperty("rank", position(ranked(r.competition, x -> true), r));
        out.addProperty("finished", date(r.endTime));
        return out;
    }

    // ----- the table -----------------------------------------------------------------------------------------------

    private List<JsonObject> marathons() {
        List<JsonObject> list = new ArrayList<>();
        table.getAsJsonArray("marathons").forEach(m -> list.add(m.getAsJsonObject()));
        return list;
    }

    private JsonObject marathon(int id) {
        return marathons().stream().filter(m -> integer(m, "marathonID") == id).findFirst().orElse(null);
    }

    private static List<JsonObject> competitions(JsonObject marathon) {
        List<JsonObject> list = new ArrayList<>();
        marathon.getAsJsonArray("competitions").forEach(c -> list.add(c.getAsJsonObject()));
        return list;
    }

    private JsonObject competition(int id) {
        for (JsonObject m : marathons()) {
            for (JsonObject c : competitions(m)) {
                if (integer(c, "competitionID") == id) return c;
            }
        }
        return null;
    }

    private JsonObject marathonOf(JsonObject competition) {
        return marathons().stream().filter(m -> competitions(m).contains(competition)).findFirst().orElse(null);
    }

    /** A booked time: minutes from the server's start. */
    private long at(JsonObject marathon, String name) {
        return bootTime + integer(marathon, name) * 60000L;
    }

    // ----- entries -------------------------------------------------------------------------------------------------

    private Runner runner(JsonObject competition, long uid) {
        return runners.stream().filter(r -> r.competition == competition && r.uid == uid).findFirst().orElse(null);
    }

    /** The account's entry in any course of the marathon, or null. */
    private Runner entry(JsonObject marathon, long uid) {
        return runners.stream().filter(r -> r.marathon == marathon && r.uid == uid).findFirst().orElse(null);
    }

    private JsonObject marathonList(Account session, int page, int pageCount, boolean mine) {
        List<JsonObject> list = marathons().stream().filter(m -> !mine || entry(m, session.uid) != null)
                .sorted(Comparator.comparingLong((JsonObject m) -> at(m, "startMinutes")).reversed()).collect(Collectors.toList());
        JsonArray shown = new JsonArray();
        int size = pageCount > 0 ? pageCount : 10;
        list.stream().skip((long) page * size).limit(size).forEach(m -> shown.add(raceMarathon(m)));
        JsonObject out = result(OK);
        out.addProperty("page", page);
        out.add("marathon", shown);
        return out;
    }

    /** RaceMarathonObject: the booked marathon as the list, the detail and the runner's page read it. */
    private JsonObject raceMarathon(JsonObject m) {
        JsonObject out = new JsonObject();
        for (String name : new String[]{"marathonID", "detailUrl", "nameKO", "nameEN", "noticeUrl", "applyInfoUrl",
                "officialUrl", "bannerImage", "csPhone", "attendCondition", "hostType", "readyEnableMin", "readyCloseMin",
                "startType", "timeViewType", "visitMode", "userNumberType"}) {
            out.add(name, m.get(name));
        }
        out.addProperty("distance", competitions(m).get(0).get("distance").getAsDouble());
        out.addProperty("startTime", date(at(m, "startMinutes")));
        out.addProperty("endTime", date(at(m, "endMinutes")));
        out.addProperty("applyCloseTime", date(at(m, "applyCloseMinutes")));
        out.addProperty("totalPlayerCount", runners.stream().filter(r -> r.marathon == m).count());
        return out;
    }

    /** RaceMyInfoObject: the account's entry; -1 names no course and no state while it has none. */
    private JsonObject myInfo(Runner entry) {
        JsonObject out = new JsonObject();
        out.addProperty("competitionID", entry == null ? -1 : integer(entry.competition, "competitionID"));
        out.addProperty("status", entry == null ? -1 : state(entry));
        out.addProperty("isJoin", entry == null ? 0 : 1);
        out.addProperty("userNumber", entry == null ? "" : entry.userNumber);
        out.addProperty("paymentYesNo", 0);
        return out;
    }

    private JsonObject detail(JsonObject marathon, Account session) {
        JsonObject out = timed();
        out.add("marathonInfo", raceMarathon(marathon));
        out.add("competition", marathon.get("competitions"));
        out.add("userInfo", myInfo(entry(marathon, session.uid)));
        return out;
    }

    /**
     * ResMarathonPopup: the marathon the account entered that has not ended, the main screen's reminder; none for
     * anyone else, a guest included.
     */
    private JsonObject popup(Account session) {
        JsonObject out = timed();
        for (JsonObject m : marathons()) {
            Runner entry = session == null ? null : entry(m, session.uid);
            if (entry == null || System.currentTimeMillis() >= at(m, "endMinutes")) continue;
            JsonObject info = new JsonObject();
            for (String name : new String[]{"marathonID", "popupImageUrl", "popupImageUrl2", "readyEnableMin", "readyCloseMin", "visitMode"}) {
                info.add(name, m.get(name));
            }
            info.addProperty("startTime", date(at(m, "startMinutes")));
            info.addProperty("endTime", date(at(m, "endMinutes")));
            out.add("marathonInfo", info);
            out.add("userInfo", myInfo(entry));
            break;
        }
        return out;
    }

    /**
     * An entry in the course (Runner/Apply), or in the marathon's course with the entry form's details
     * (Runner/ApplyConfirm, {@code form} given). One entry per marathon, while entries are open; a paid marathon is
     * entered through its payment page, which is not served, so it is never entered here.
     */
    private JsonObject apply(JsonObject marathon, JsonObject competition, Account session, JsonObject form) {
        if (marathon == null || competition == null || !competitions(marathon).contains(competition)
                || text(marathon, "attendCondition").equals("WebPay")) return result(REFUSED);
        if (System.currentTimeMillis() > at(marathon, "applyCloseMinutes")) return result(APPLY_CLOSED);
        if (entry(marathon, session.uid) != null) return result(REFUSED);
        Runner r = new Runner();
        if (form != null) {
            JsonObject asked = marathon.getAsJsonObject("confirmInfo");
            if (integer(asked, "useName") == 1 && text(form, "userName").isEmpty()
                    || integer(asked, "useBirthday") == 1 && text(form, "birthday").isEmpty()
                    || integer(asked, "useUserNumber") == 1 && text(form, "bibNumber").length() != integer(asked, "userNumberLength")
                    || integer(asked, "usePhone") == 1 && text(form, "phone").isEmpty()) return result(NO_MATCH);
            r.userName = text(form, "userName");
            r.birthday = text(form, "birthday");
        }
        r.uid = session.uid;
        r.marathon = marathon;
        r.competition = competition;
        r.userNumber = String.format("%05d", runners.stream().filter(x -> x.marathon == marathon).count() + 1);
        runners.add(r);
        JsonObject out = timed();
        out.add("competitionInfo", competition);
        return out;
    }

    // ----- getting ready -------------------------------------------------------------------------------------------

    private JsonObject readyInfo(Runner me, Account session) {
        JsonObject m = me.marathon, info = new JsonObject();
        info.add("distance", me.competition.get("distance"));
        for (String name : new String[]{"failRuleUrl", "nameEN", "nameKO", "readyVideoUrl", "termsUrl", "useWatch", "visitMode"}) {
            info.add(name, m.get(name));
        }
        // The race is served here too: the app sends the race's calls to this host from now on.
        info.addProperty("serverHost", server.address());
        info.addProperty("startTime", date(at(m, "startMinutes")));
        // What the runner gave before, else the account's profile.
        JsonObject user = new JsonObject();
        user.addProperty("area", me.area);
        user.addProperty("height", me.height > 0 ? me.height : session.height);
        user.addProperty("gender", me.gender != -1 ? me.gender : session.gender == 1 || session.gender == 2 ? session.gender : -1);
        user.addProperty("birth", !me.birthday.isEmpty() ? me.birthday : session.birthday == null ? "" : session.birthday);
        JsonObject out = timed();
        out.add("marathonInfo", info);
        out.add("userInfo", user);
        return out;
    }

    /** Readiness, from the ready window's opening to its close; a runner who raced or finished doesn't start again. */
    private JsonObject ready(Runner me, JsonObject in) {
        if (me == null) return result(REFUSED);
        if (me.status == READY) return result(ALREADY_READY);
        long now = System.currentTimeMillis();
        if (me.status > READY || now < at(me.marathon, "startMinutes") - integer(me.marathon, "readyEnableMin") * 60000L
                || now > at(me.marathon, "startMinutes") + integer(me.marathon, "readyCloseMin") * 60000L) return result(NO_ENTRY);
        me.status = READY;
        me.readyTime = now;
        me.gender = integer(in, "gender");
        me.birthday = text(in, "birthday");
        me.height = in.has("height") ? in.get("height").getAsDouble() : 0;
        me.area = text(in, "location");
        me.cheerUpSetting = integer(in, "cheerUpSetting");
        return timed();
    }

    private JsonObject info(Runner me, Account session, String language) {
        JsonObject m = me.marathon, info = new JsonObject();
        info.add("marathonID", m.get("marathonID"));
        info.add("name", m.get(language.startsWith("ko") ? "nameKO" : "nameEN"));
        info.add("distance", me.competition.get("distance"));
        info.addProperty("startTime", date(at(m, "startMinutes")));
        info.addProperty("endTime", date(at(m, "endMinutes")));
        info.add("noticeUrl", m.get("noticeUrl"));
        info.add("termsUrl", m.get("termsUrl"));
        info.addProperty("checkTime", date(System.currentTimeMillis()));
        info.addProperty("applyCount", runners.stream().filter(r -> r.marathon == m).count());
        info.addProperty("readyCount", runners.stream().filter(r -> r.marathon == m && r.status >= READY).count());
        info.add("startType", m.get("startType"));
        info.add("hostType", m.get("hostType"));
        JsonObject out = timed();
        out.add("profileInfo", profile(me, session));
        out.add("marathonInfo", info);
        out.add("competition", me.competition);
        return out;
    }

    /** PlayerProfileInfoObject: the runner as they got ready. */
    private JsonObject profile(Runner me, Account account) {
        JsonObject out = new JsonObject();
        out.addProperty("nickname", account == null ? "" : account.nickname);
        out.addProperty("profileImage", "");
        out.addProperty("joinNumber", me.userNumber);
        out.addProperty("gender", me.gender);
        out.addProperty("birthday", me.birthday);
        out.addProperty("ageGroup", ageGroup(me));
        out.addProperty("location", me.area);
        out.addProperty("isLive", state(me) == RACE ? 1 : 0);
        return out;
    }

    // ----- the race ------------------------------------------------------------------------------------------------

    /** The newest of the samples sent (RaceObject): the runner's distance so far (km), time, pace and steps. */
    private JsonObject runningSync(Runner me, JsonObject in) {
        if (me == null || me.status < READY || me.status > RACE) return result(REFUSED);
        JsonArray samples = in.has("raceData") && in.get("raceData").isJsonArray() ? in.getAsJsonArray("raceData") : new JsonArray();
        for (JsonElement e : samples) {
            JsonObject s = e.getAsJsonObject();
            me.status = RACE;
            me.distance = Math.min(s.get("accDistance").getAsDouble(), me.competition.get("distance").getAsDouble());
            me.runningTime = s.get("runningTime").getAsLong();
            me.pace = s.get("pace").getAsFloat();
            me.stepCount = integer(s, "accStepCount");
            rankUpdateIndex++;
        }
        return result(OK);
    }

    /** The runner's own end of the race: finished (3) or given up (5), with their time; a second report is let be. */
    private JsonObject finish(Runner me, JsonObject in) {
        if (me == null || me.status < READY) return result(REFUSED);
        if (me.status >= FINISH) return result(OK);
        me.status = integer(in, "status") == FINISH ? FINISH : GIVE_UP;
        me.distance = Math.min(in.get("distance").getAsDouble(), me.competition.get("distance").getAsDouble());
        me.runningTime = in.get("runningTime").getAsLong();
        me.pace = in.get("avgPace").getAsFloat();
        me.stepCount = integer(in, "stepCount");
        me.calorie = integer(in, "calory");
        if (me.startTime == 0) me.startTime = utc(text(in, "startTime"));
        me.endTime = utc(text(in, "endTime"));
        rankUpdateIndex++;
        return result(OK);
    }

    /** ResRunnerFinish: the runner's stored end of the race, with ranks among the course's runners. */
    private JsonObject finishInfo(Runner me, Account session) {
        JsonObject m = me.marathon, out = timed();
        out.add("certEnable", m.get("certEnable"));
        out.addProperty("cheerUpCount", received(me).size());
        out.add("competition", me.competition);
        out.add("distance", me.competition.get("distance"));
        // The race as a whole is over once its end time has passed; final ranks count from then.
        out.addProperty("finishedRace", System.currentTimeMillis() >= at(m, "endMinutes") ? 1 : 0);
        out.addProperty("kcal", me.calorie);
        out.add("livestreamFiles", new JsonArray());
        out.add("nameEN", m.get("nameEN"));
        out.add("nameKO", m.get("nameKO"));
        out.add("noticeUrl", m.get("noticeUrl"));
        out.add("profileInfo", profile(me, session));
        out.addProperty("raceResult", me.status >= FINISH ? me.status : 0);
        List<Runner> all = ranked(me.competition, r -> true);
        List<Runner> sameGender = ranked(me.competition, r -> r.gender == me.gender);
        List<Runner> sameAge = ranked(me.competition, r -> ageGroup(r) == ageGroup(me));
        JsonObject rank = new JsonObject();
        rank.addProperty("rank", position(all, me));
        rank.addProperty("total", all.size());
        rank.addProperty("genderRank", position(sameGender, me));
        rank.addProperty("genderTotal", sameGender.size());
        rank.addProperty("ageRank", position(sameAge, me));
        rank.addProperty("ageTotal", sameAge.size());
        // The runner's rank at each section they reported: among the runners who reported it, by time.
        JsonArray graph = new JsonArray();
        for (JsonObject section : me.sections) {
            double km = section.get("distance").getAsDouble();
            long time = section.get("runningTime").getAsLong();
            graph.add(1 + runners.stream().filter(r -> r != me && r.competition == me.competition).filter(r -> r.sections.stream()
                    .anyMatch(s -> s.get("distance").getAsDouble() == km && s.get("runningTime").getAsLong() < time)).count());
        }
        rank.add("graph", graph);
        out.add("rankInfo", rank);
        out.add("startType", m.get("startType"));
        JsonObject time = new JsonObject();
        time.addProperty("marathonTime", date(at(m, "startMinutes")));
        time.addProperty("startTime", me.startTime == 0 ? null : date(me.startTime));
        time.addProperty("endTime", me.endTime == 0 ? null : date(me.endTime));
        out.add("timeInfo", time);
        out.add("visitMode", m.get("visitMode"));
        return out;
    }

    /** What a runner's app reports besides the race: its own checks, an SOS, a record issue, a report on a runner. */
    private JsonObject report(String path, JsonObject competition, Account session, JsonObject in) {
        Runner me = competition == null ? null : runner(competition, session.uid);
        if (me == null) return result(REFUSED);
        JsonObject stored = in.deepCopy();
        stored.addProperty("path", path);
        stored.addProperty("date", date(System.currentTimeMillis()));
        me.reports.add(stored);
        if (path.endsWith("Emergency")) {
            System.out.println("[server] SOS from runner " + me.userNumber + " of " + text(me.marathon, "nameEN"));
        }
        return timed();
    }

    // ----- rankings ------------------------------------------------------------------------------------------------

    /**
     * The runner's state as the race sees it: in a race that starts together (start type 1), a ready runner is in
     * the race from the start on, as their app counts their time from it.
     */
    private int state(Runner r) {
        return r.status == READY && integer(r.marathon, "startType") == 1
                && System.currentTimeMillis() >= at(r.marathon, "startMinutes") ? RACE : r.status;
    }

    /** The course's runners in the race or finished, in rank order: finishers by time, then the others by distance. */
    private List<Runner> ranked(JsonObject competition, Predicate<Runner> filter) {
        return runners.stream().filter(r -> r.competition == competition && (state(r) == RACE || r.status == FINISH))
                .filter(filter).sorted(Comparator.comparingInt((Runner r) -> r.status == FINISH ? 0 : 1)
                        .thenComparingLong(r -> r.status == FINISH ? r.runningTime : 0)
                        .thenComparing(Comparator.comparingDouble((Runner r) -> r.distance).reversed())
                        .thenComparingLong(r -> r.uid))
                .collect(Collectors.toList());
    }

    /** The course's runners who got ready, in the order they did. */
    private List<Runner> readyOrder(JsonObject competition) {
        return runners.stream().filter(r -> r.competition == competition && r.status >= READY)
                .sorted(Comparator.comparingLong(r -> r.readyTime)).collect(Collectors.toList());
    }

    /** 1-based place in a ranking, 0 when not in it. */
    private static int position(List<Runner> order, Runner r) {
        return order.indexOf(r) + 1;
    }

    private String nickname(Runner r) {
        Account a = server.account(r.uid);
        return a == null ? "" : a.nickname;
    }

    /** MarathonRankObject: one runner's row, and whether the viewer has cheered them on. */
    private JsonObject rankRow(Runner r, Account viewer) {
        JsonObject out = new JsonObject();
        out.addProperty("status", state(r));
        out.addProperty("stepCount", r.stepCount);
        out.addProperty("runningTime", r.runningTime);
        out.addProperty("pace", r.pace);
        out.addProperty("isCheerUp", cheerUps.stream().anyMatch(c -> c.get("fromID").getAsLong() == viewer.uid
                && c.get("toID").getAsLong() == r.uid && integer(c, "competitionID") == integer(r.competition, "competitionID")));
        out.addProperty("ranking", position(ranked(r.competition, x -> true), r));
        out.addProperty("userID", r.uid);
        out.addProperty("distance", r.distance);
        out.addProperty("nickname", nickname(r));
        out.addProperty("profileImage", "");
        return out;
    }

    /** Ranking/Rank, Ranking/readyList, Marathon/detailRanking: a page of the course's ranking, by gender and age. */
    private JsonObject ranking(String path, JsonObject competition, Account session, JsonObject in) {
        int gender = integer(in, "genderFilter"), age = integer(in, "ageFilter");
        List<Runner> order = path.endsWith("readyList") ? readyOrder(competition) : ranked(competition, r -> true);
        List<Runner> shown = order.stream().filter(r -> (gender == 0 || r.gender == gender) && (age == 0 || ageGroup(r) == age))
                .collect(Collectors.toList());
        int page = integer(in, "page"), size = integer(in, "pageCount") > 0 ? integer(in, "pageCount") : 14;
        JsonArray rows = new JsonArray();
        shown.stream().skip((long) page * size).limit(size).forEach(r -> rows.add(rankRow(r, session)));
        Runner me = runner(competition, session.uid);
        JsonObject out = timed();
        out.add("myRank", me == null ? JsonNull.INSTANCE : rankRow(me, session));
        out.add("rankList", rows);
        out.addProperty("page", page);
        out.addProperty("rankUpdateIndex", rankUpdateIndex);
        out.add("marathonInfo", raceInfo(marathonOf(competition), true));
        return out;
    }

    /** ResRankSync: the leaders overall and by gender, and the runner's own place. */
    private JsonObject rankSync(Runner me, JsonObject competition) {
        JsonObject out = timed();
        out.add("totalRank", leaders(ranked(competition, r -> true)));
        out.add("maleRank", leaders(ranked(competition, r -> r.gender == 1)));
        out.add("femaleRank", leaders(ranked(competition, r -> r.gender == 2)));
        JsonObject mine = new JsonObject();
        mine.addProperty("distance", me.distance);
        mine.addProperty("nickname", nickname(me));
        mine.addProperty("rank", position(ranked(competition, r -> true), me));
        mine.addProperty("userID", me.uid);
        out.add("myRank", mine);
        return out;
    }

    private JsonArray leaders(List<Runner> order) {
        JsonArray list = new JsonArray();
        for (int i = 0; i < order.size() && i < 10; i++) {
            JsonObject row = new JsonObject();
            row.addProperty("distance", order.get(i).distance);
            row.addProperty("nickname", nickname(order.get(i)));
            row.addProperty("rank", i + 1);
            row.addProperty("userID", order.get(i).uid);
            list.add(row);
        }
        return list;
    }

    private JsonObject runnerInfo(Runner r) {
        JsonObject record = new JsonObject();
        record.addProperty("distance", r.distance);
        record.addProperty("runningTime", r.runningTime);
        record.addProperty("pace", r.pace);
        JsonArray sections = new JsonArray();
        r.sections.forEach(sections::add);
        List<Runner> order = ranked(r.competition, x -> true);
        List<Runner> entries = runners.stream().filter(x -> x.uid == r.uid).collect(Collectors.toList());
        JsonObject info = new JsonObject();
        info.addProperty("nickname", nickname(r));
        info.addProperty("profileImage", "");
        info.addProperty("joinCount", entries.size());
        info.addProperty("completeCount", entries.stream().filter(x -> x.status == FINISH).count());
        info.addProperty("giveUpCount", entries.stream().filter(x -> x.status > FINISH).count());
        info.addProperty("startTime", date(r.startTime != 0 ? r.startTime : at(r.marathon, "startMinutes")));
        info.addProperty("status", state(r));
        info.addProperty("topMyRank", position(order, r));
        info.addProperty("topTotalNum", order.size());
        JsonObject marathon = raceMarathon(r.marathon);
        marathon.add("distance", r.competition.get("distance"));
        JsonObject out = timed();
        out.add("marathonInfo", marathon);
        out.add("raceRecode", record);
        out.add("runnerInfo", info);
        out.add("section", sections);
        return out;
    }

    // ----- broadcast and statistics --------------------------------------------------------------------------------

    /** The marathon's names and times, as the ranking (with the course distance) and the chart read them. */
    private JsonObject raceInfo(JsonObject m, boolean withDistance) {
        JsonObject out = new JsonObject();
        out.add("marathonID", m.get("marathonID"));
        out.add("nameKO", m.get("nameKO"));
        out.add("nameEN", m.get("nameEN"));
        out.addProperty("startTime", date(at(m, "startMinutes")));
        out.addProperty("endTime", date(at(m, "endMinutes")));
        if (withDistance) out.add("distance", competitions(m).get(0).get("distance"));
        return out;
    }

    private JsonObject broadcast(JsonObject m) {
        JsonObject info = raceInfo(m, false);
        info.add("bannerImage", m.get("bannerImage"));
        info.add("youtubeUrl", m.get("youtubeUrl"));
        info.addProperty("isLive", 0);
        JsonArray courses = new JsonArray();
        for (JsonObject c : competitions(m)) {
            JsonObject course = c.deepCopy();
            course.addProperty("totalCount", readyOrder(c).size());
            course.addProperty("totalFinishCount", runners.stream().filter(r -> r.competition == c && r.status == FINISH).count());
            courses.add(course);
        }
        JsonObject out = timed();
        out.add("marathonInfo", info);
        out.add("competitionInfo", courses);
        return out;
    }

    /** ResRaceEnd: the runner's own result and the course's finishers by gender, pace, age and region. */
    private JsonObject raceEnd(JsonObject competition, Runner me) {
        List<Runner> finishers = runners.stream().filter(r -> r.competition == competition && r.status == FINISH).collect(Collectors.toList());
        JsonObject out = stats(finishers, result(OK));
        if (me != null) {
            JsonObject mine = new JsonObject();
            mine.addProperty("avgPace", me.pace);
            mine.addProperty("runningTime", me.runningTime);
            mine.addProperty("status", state(me));
            out.add("userInfo", mine);
        }
        JsonObject gender = new JsonObject();
        gender.addProperty("count", finishers.size());
        gender.add("maleCount", out.get("maleCount"));
        gender.add("femaleCount", out.get("femaleCount"));
        out.add("genderInfo", gender);
        JsonObject pace = new JsonObject();
        pace.addProperty("avgPace", averagePace(finishers, 0));
        pace.addProperty("avgPaceMale", averagePace(finishers, 1));
        pace.addProperty("avgPaceFemale", averagePace(finishers, 2));
        out.add("paceInfo", pace);
        return out;
    }

    private static double averagePace(List<Runner> list, int gender) {
        return list.stream().filter(r -> gender == 0 || r.gender == gender).mapToDouble(r -> r.pace).average().orElse(0);
    }

    /** Counts of the runners by gender, by age group within each gender, and by region. */
    private JsonObject stats(List<Runner> list, JsonObject out) {
        out.addProperty("totalCount", list.size());
        out.addProperty("maleCount", list.stream().filter(r -> r.gender == 1).count());
        out.addProperty("femaleCount", list.stream().filter(r -> r.gender == 2).count());
        for (int g = 1; g <= 2; g++) {
            JsonObject ages = new JsonObject();
            for (int decade = 10; decade <= 50; decade += 10) {
                int d = decade, gender = g;
                ages.addProperty("age" + decade, list.stream().filter(r -> r.gender == gender && ageGroup(r) == d).count());
            }
            out.add(g == 1 ? "maleAge" : "femaleAge", ages);
        }
        JsonArray areas = new JsonArray();
        list.stream().map(r -> r.area).filter(a -> !a.isEmpty()).distinct().forEach(area -> {
            JsonObject a = new JsonObject();
            a.addProperty("area", area);
            a.addProperty("count", list.stream().filter(r -> r.area.equals(area)).count());
            areas.add(a);
        });
        out.add("area", areas);
        return out;
    }

    /** The runner's age group: 10 (under 20), 20, 30, 40 or 50 (50 and over), from the birthday they gave. */
    private static int ageGroup(Runner r) {
        try {
            int age = Period.between(LocalDate.parse(r.birthday), LocalDate.now()).getYears();
            return Math.max(10, Math.min(50, age / 10 * 10));
        } catch (RuntimeException e) {
            return 10;
        }
    }

    // ----- cheer-ups -----------------------------------------------------------------------------------------------

    private int sent(long uid, JsonObject competition) {
        return (int) cheerUps.stream().filter(c -> c.get("fromID").getAsLong() == uid
                && integer(c, "competitionID") == integer(competition, "competitionID")).count();
    }

    private List<JsonObject> received(Runner me) {
        return cheerUps.stream().filter(c -> c.get("toID").getAsLong() == me.uid
                && integer(c, "competitionID") == integer(me.competition, "competitionID")).collect(Collectors.toList());
    }

    /**
     * A cheer-up to a runner in the race, up to the marathon's number per supporter: one of the offered messages, the
     * supporter's own words (not empty) for a message that asks for them, or a recorded voice (its file part).
     */
    private JsonObject cheerUp(JsonObject competition, Account session, JsonObject in) {
        Runner target = competition == null ? null : runner(competition, integer(in, "toUserID"));
        if (target == null || state(target) != RACE || sent(session.uid, competition) >= integer(target.marathon, "cheerUpMax")) {
            return result(REFUSED);
        }
        JsonObject offered = null;
        for (JsonElement stage : table.getAsJsonArray("cheerUpData")) {
            for (JsonElement msg : stage.getAsJsonObject().getAsJsonArray("msgList")) {
                if (integer(msg.getAsJsonObject(), "msgDataID") == integer(in, "msgDataID")) offered = msg.getAsJsonObject();
            }
        }
        if (offered == null || integer(offered, "msgType") == 2 && text(in, "msg").trim().isEmpty()) return result(REFUSED);
        JsonObject c = new JsonObject();
        c.addProperty("fromID", session.uid);
        c.addProperty("fromNick", session.nickname);
        c.addProperty("fromProfileImage", "");
        c.addProperty("toID", target.uid);
        c.add("competitionID", competition.get("competitionID"));
        c.add("msgType", offered.get("msgType"));
        c.add("msgDataID", offered.get("msgDataID"));
        c.add("msg", offered.get("msg"));
        c.addProperty("userMsg", integer(offered, "msgType") == 2 ? text(in, "msg") : "");
        c.addProperty("icon", "");
        c.addProperty("sound", in.has("file") ? server.address() + text(in, "file") : "");
        c.addProperty("sendDate", date(System.currentTimeMillis()));
        cheerUps.add(c);
        return result(OK);
    }

    // ----- times ---------------------------------------------------------------------------------------------------

    /** A success that carries the server's clock (TimedResponse.checkTime), which the app sets its race clock by. */
    private static JsonObject timed() {
        return timed(OK);
    }

    private static JsonObject timed(int code) {
        JsonObject out = result(code);
        out.addProperty("checkTime", date(System.currentTimeMillis()));
        return out;
    }

    /** A time as the app's JSON reads it (ISO 8601, UTC). */
    static String date(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ROOT);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }

    /** A time as the app sends it (AppUtil.formatUtc), or 0 when it sent none. */
    private static long utc(String text) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return format.parse(text).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
