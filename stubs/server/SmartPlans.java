// Stand-in for the community service's smart plans and paces (community-api.example, PeldeDex and personalmarathon):
// it makes a runner's smart plan from what the creation screens send, as a schedule of training days on the chosen
// weekdays laid from the shipped smart plan's courses (plan 17 of the master table the app ships), keeps it on the
// account, moves its days, rebuilds or cancels it when asked, and reports its days and result from the runs the
// runner uploaded against them; the paces come from the runner's stored runs. One service of the replacement server
// (ReplacementServer routes to it).
package server;

import static server.ReplacementServer.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.Period;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.List;

class SmartPlans implements ReplacementServer.Service {

    /** RunEnum.TrainingGroup.VRUN: a course run against a virtual runner (the plan's race). */
    private static final int VRUN = 9;
    /** The race of each plan goal (ReqPeldeDexCreateMyPlan.planGoal, smart_training_course_values), in km. */
    private static final double[] GOAL_KM = {5, 10, 21.0975, 42.195};
    private static final String[] GOAL_COLUMNS = {"5", "10", "21", "42"};
    /** The share of a course's running time at each training level the ready screen offers (easy, normal, hard). */
    private static final double[] RATES = {0.8, 1.0, 1.2};
    /** ResPeldeDexGetMyTrainingList.recreateType: the last two weeks met their pace, missed it, or had no run. */
    private static final int PACE_MET = 1, PACE_MISSED = 2, NO_RUNS = 3;
    /** The answer to a plan or day this runner doesn't have, and to a plan's choices the screens would not send. */
    private static final int NO_PLAN = NO_RUN, BAD_PLAN = 10400;

    /** A runner's smart plan. */
    static class Plan {
        int id, goal, gender, startLevel;
        LocalDate created, start, end, checked;
        List<Boolean> weekdays;
        double pace, targetPace;
        String birthday;
        boolean cancelled;
        final List<Day> days = new ArrayList<>();
    }

    /** One training day: the course (its place in the smart plan's course list), its time in seconds and pace. */
    static class Day {
        int id, course, time;
        LocalDate date;
        double pace;
    }

    private final ReplacementServer server;
    /** The courses of the smart plan (17) and of the personal marathon (16), and the user levels, as the app ships them. */
    private final JsonArray courses, races, levels;

    SmartPlans(ReplacementServer server) {
        this.server = server;
        try {
            JsonObject table = JsonParser.parseString(Files.readString(Path.of("src/main/assets/json/Master_TrainingDataTable.json"),
                    StandardCharsets.UTF_8)).getAsJsonObject();
            courses = table.getAsJsonArray(planKey(table, 17));
            races = table.getAsJsonArray(planKey(table, 16));
            levels = JsonParser.parseString(Files.readString(Path.of("src/main/assets/json/UserLevelTable.json"), StandardCharsets.UTF_8))
                    .getAsJsonObject().getAsJsonArray("UserLevel");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static String planKey(JsonObject table, int type) {
        for (JsonElement plan : table.getAsJsonArray("PlanList")) {
            if (integer(plan.getAsJsonObject(), "T_PlanT") == type) return text(plan.getAsJsonObject(), "T_PlanKey");
        }
        throw new IllegalStateException("no plan " + type + " in the master table");
    }

    @Override
    public JsonElement answer(String path, JsonObject in, Account account) {
        if (account == null) return result(SESSION_EXPIRED);
        if (path.equals("/personalmarathon/GetMyPace")) return racePace(account, integer(in, "planId"), integer(in, "courseId"));
        if (path.equals("/PeldeDex/GetMyPace")) return record(account, integer(in, "planGoal"));
        if (path.equals("/PeldeDex/CreateMyPlan")) return create(account, in);
        Plan current = current(account);
        if (path.equals("/PeldeDex/CheckMyPlan") || path.equals("/PeldeDex/TodayPlanPopup")) {
            JsonObject out = result(OK);
            out.addProperty("peldeDexID", current == null ? 0 : current.id);
            Day today = current == null ? null : find(current.days, LocalDate.now());
            if (path.endsWith("TodayPlanPopup") && today != null && completion(account, today) == 0) {
                out.addProperty("isTodayPlan", true);
                out.addProperty("dayTrainingID", today.id);
                out.addProperty("recreateType", recreateType(account, current));
            }
            return out;
        }
        if (path.equals("/PeldeDex/TrainingLobby")) return lobby(account, integer(in, "dayTrainingID"));
        Plan plan = null;
        for (Plan p : account.smartPlans) {
            if (p.id == integer(in, "peldeDexID")) plan = p;
        }
        if (plan == null) return result(NO_PLAN);
        switch (path) {
            case "/PeldeDex/GetMyPlanInfo":
                return planInfo(plan);
            case "/PeldeDex/GetMyTrainingList":
                return trainingList(account, plan);
            case "/PeldeDex/GetTrainingResult":
                return trainingResult(account, plan);
        }
        if (plan != current) return result(NO_PLAN);
        switch (path) {
            case "/PeldeDex/ChangeTrainingDay":
                List<Boolean> weekdays = in.has("trainingDay") ? booleans(in.getAsJsonArray("trainingDay")) : List.of();
                if (weekdays.size() != 7 || !weekdays.contains(true)) return result(BAD_PLAN);
                plan.weekdays = weekdays;
                lay(account, plan, LocalDate.now(), lastPace(account, plan));
                return result(OK);
            case "/PeldeDex/RebuildTraining":
                plan.checked = LocalDate.now();
                lay(account, plan, plan.checked, lastPace(account, plan));
                return result(OK);
            case "/PeldeDex/CancelTraining":
                plan.cancelled = true;
                return result(OK);
            default:
                return null;
        }
    }

    /** The plan the runner follows now: the last one made, unless it was cancelled or its days are over. */
    private static Plan current(Account account) {
        if (account.smartPlans.isEmpty()) return null;
        Plan plan = account.smartPlans.get(account.smartPlans.size() - 1);
        return plan.cancelled || ended(account, plan) ? null : plan;
    }

    /** A plan is over once its end date has passed or its last training day has a run against it. */
    private static boolean ended(Account account, Plan plan) {
        return plan.end.isBefore(LocalDate.now())
                || !plan.days.isEmpty() && !runs(account, plan.days.get(plan.days.size() - 1)).isEmpty();
    }

    /**
     * The upload's answer (ExerciseInfoUpLoadResponse.peldeDexID): the plan whose last training day this run was, so
     * that the app shows the plan's result; 0 for any other run.
     */
    static int endedBy(Account account, JsonObject run) {
        for (Plan plan : account.smartPlans) {
            if (!plan.cancelled && !plan.days.isEmpty() && plan.days.get(plan.days.size() - 1).id == integer(run, "dayTrainingID")) {
                return plan.id;
            }
        }
        return 0;
    }

    /** ResPeldeDexCreateMyPlan: the new plan, laid from its start date at paces from the runner's to the target. */
    private JsonObject create(Account account, JsonObject in) {
        LocalDate start, end;
        try {
            start = LocalDate.parse(text(in, "startDate"));
            end = LocalDate.parse(text(in, "endDate"));
        } catch (RuntimeException e) {
            return result(BAD_PLAN);
        }
        int goal = integer(in, "planGoal");
        List<Boolean> weekdays = in.has("trainingDay") ? booleans(in.getAsJsonArray("trainingDay")) : List.of();
        if (goal < 0 || goal >= GOAL_KM.length || !end.isAfter(start) || weekdays.size() != 7 || !weekdays.contains(true)
                || number(in, "targetPace") <= 0) {
            return result(BAD_PLAN);
        }
        Plan plan = new Plan();
        plan.id = (int) server.nextId();
        plan.goal = goal;
        plan.created = LocalDate.now();
        plan.start = start;
        plan.end = end;
        plan.checked = start;
        plan.weekdays = weekdays;
        plan.pace = number(in, "totalPace");
        plan.targetPace = number(in, "targetPace");
        plan.birthday = text(in, "birthday");
        plan.gender = integer(in, "gender");
        plan.startLevel = level(plan.pace > 0 ? plan.pace : plan.targetPace, goal);
        lay(account, plan, start, plan.pace);
        account.smartPlans.add(plan);
        JsonObject out = planInfo(plan);
        out.addProperty("peldeDexID", plan.id);
        return out;
    }

    /**
     * Lays the plan's training days from a date to its end on its weekdays (index 0 Sunday, as the screens label
     * them), keeping the days before it and any day already run; the courses follow the smart plan's list in turn,
     * its race course (VRUN) last, and the paces step evenly from the given pace (the target when 0) to the target.
     */
    private void lay(Account account, Plan plan, LocalDate from, double pace) {
        plan.days.removeIf(day -> !day.date.isBefore(from) && runs(account, day).isEmpty());
        List<LocalDate> dates = new ArrayList<>();
        for (LocalDate d = from.isBefore(plan.start) ? plan.start : from; !d.isAfter(plan.end); d = d.plusDays(1)) {
            if (plan.weekdays.get(d.getDayOfWeek().getValue() % 7) && find(plan.days, d) == null) dates.add(d);
        }
        List<Integer> training = new ArrayList<>();
        int race = -1;
        for (int i = 0; i < courses.size(); i++) {
            if (integer(courses.get(i).getAsJsonObject(), "T_Group") == VRUN) race = i;
            else training.add(i);
        }
        double first = pace > 0 ? pace : plan.targetPace;
        for (int i = 0; i < dates.size(); i++) {
            Day day = new Day();
            day.id = (int) server.nextId();
            day.date = dates.get(i);
            day.course = race >= 0 && (i == dates.size() - 1 || training.isEmpty())
                    ? race : training.get(plan.days.size() % training.size());
            day.time = integer(courses.get(day.course).getAsJsonObject(), "T_Time");
            day.pace = dates.size() == 1 ? plan.targetPace : first + (plan.targetPace - first) * i / (dates.size() - 1);
            plan.days.add(day);
        }
        plan.days.sort((a, b) -> a.date.compareTo(b.date));
    }

    /** ResPeldeDexGetMyPlanInfo (and the body of ResPeldeDexCreateMyPlan): the plan and the runner against the others. */
    private JsonObject planInfo(Plan plan) {
        JsonObject out = result(OK);
        int ageGroup = ageGroup(plan);
        int sum = 0, count = 0;
        for (Account a : server.accountsByEmail.values()) {
            for (Plan p : a.smartPlans) {
                if (ageGroup(p) == ageGroup && p.gender == plan.gender) {
                    sum += p.startLevel;
                    count++;
                }
            }
        }
        out.addProperty("ageGroup", ageGroup);
        out.addProperty("gender", plan.gender);
        out.addProperty("userLevel", plan.startLevel);
        out.addProperty("avgLevel", (int) Math.round(sum / (double) count));
        out.addProperty("startDate", plan.start.toString());
        out.addProperty("endDate", plan.end.toString());
        out.add("trainingDay", server.gson.toJsonTree(plan.weekdays));
        out.addProperty("targetPace", plan.targetPace);
        out.addProperty("targetTime", (int) Math.round(GOAL_KM[plan.goal] * plan.targetPace * 60));
        out.addProperty("targetCount", plan.days.size());
        JsonArray list = new JsonArray();
        for (int i = 0; i < courses.size(); i++) {
            int n = 0;
            for (Day day : plan.days) {
                if (day.course == i) n++;
            }
            JsonObject row = new JsonObject();
            row.addProperty("courseID", i);
            row.addProperty("trainingCount", n);
            list.add(row);
        }
        out.add("planList", list);
        out.addProperty("planCreateDate", plan.created.toString());
        out.addProperty("planGoal", plan.goal);
        return out;
    }

    /** ResPeldeDexGetMyTrainingList: the plan's days by calendar week (Sunday to Saturday), with how each went. */
    private JsonObject trainingList(Account account, Plan plan) {
        JsonObject out = result(OK);
        JsonArray weeks = new JsonArray();
        int done = 0, number = 0;
        for (LocalDate week = plan.start.with(TemporalAdjusters.previousOrSame(DayOfWeek.SUNDAY)); !week.isAfter(plan.end); week = week.plusWeeks(1)) {
            JsonObject w = new JsonObject();
            JsonArray list = new JsonArray();
            int weekDone = 0;
            for (Day day : plan.days) {
                if (day.date.isBefore(week) || day.date.isAfter(week.plusDays(6))) continue;
                number++;
                JsonObject d = new JsonObject();
                d.addProperty("dayTrainingID", day.id);
                d.addProperty("courseID", day.course);
                d.addProperty("tday", number);
                d.addProperty("trainingDate", day.date.toString());
                d.addProperty("targetTime", day.time);
                d.addProperty("targetPace", day.pace);
                d.addProperty("completionFlag", completion(account, day));
                if (completion(account, day) == 2) weekDone++;
                list.add(d);
            }
            w.addProperty("weekNum", weeks.size() + 1);
            w.addProperty("weekStartDate", (week.isBefore(plan.start) ? plan.start : week).toString());
            w.addProperty("weekEndDate", (week.plusDays(6).isAfter(plan.end) ? plan.end : week.plusDays(6)).toString());
            w.addProperty("weekTrainingCount", list.size());
            w.addProperty("weekCompleteCount", weekDone);
            w.add("dayTrainingList", list);
            weeks.add(w);
            done += weekDone;
        }
        double[] twoWeeks = twoWeeks(account, plan);
        out.addProperty("planGoal", plan.goal);
        out.addProperty("startDate", plan.start.toString());
        out.addProperty("endDate", plan.end.toString());
        out.add("trainingDay", server.gson.toJsonTree(plan.weekdays));
        out.addProperty("countPerWeek", (int) plan.weekdays.stream().filter(b -> b).count());
        out.addProperty("trainingWeek", weeks.size());
        out.addProperty("trainingCount", plan.days.size());
        out.addProperty("trainingCompleteCount", done);
        out.addProperty("twoWeekTargetPace", twoWeeks[0]);
        out.addProperty("twoWeekResultPace", twoWeeks[1]);
        out.addProperty("recreateType", plan == current(account) ? recreateType(account, plan) : 0);
        out.add("weekTrainingList", weeks);
        return out;
    }

    /**
     * Two weeks after the plan's start or its last rebuild, whether the runs of those weeks kept their days' pace
     * (then the screen offers to rebuild the plan); 0 before that.
     */
    private int recreateType(Account account, Plan plan) {
        if (plan.checked.plusWeeks(2).isAfter(LocalDate.now())) return 0;
        double[] twoWeeks = twoWeeks(account, plan);
        if (twoWeeks[1] == 0) return NO_RUNS;
        return twoWeeks[1] <= twoWeeks[0] ? PACE_MET : PACE_MISSED;
    }

    /** The average target pace of the last two weeks' days and the average pace of the runs against them. */
    private static double[] twoWeeks(Account account, Plan plan) {
        double target = 0, result = 0;
        int days = 0, runs = 0;
        for (Day day : plan.days) {
            if (day.date.isBefore(LocalDate.now().minusWeeks(2)) || !day.date.isBefore(LocalDate.now())) continue;
            target += day.pace;
            days++;
            for (JsonObject run : runs(account, day)) {
                result += number(run, "totalPace");
                runs++;
            }
        }
        return new double[]{days == 0 ? 0 : target / days, runs == 0 ? 0 : result / runs};
    }

    /** ResPeldeDexTrainingLobby: what the ready screens need to run the day's course. */
    private JsonObject lobby(Account account, int dayId) {
        for (Plan plan : account.smartPlans) {
            for (Day day : plan.days) {
                if (day.id != dayId) continue;
                JsonObject out = result(OK);
                out.addProperty("planGoal", plan.goal);
                out.addProperty("planID", 17);
                out.addProperty("courseID", day.course);
                out.addProperty("targetPace", day.pace);
                JsonArray rates = new JsonArray(), times = new JsonArray();
                for (double rate : RATES) {
                    rates.add(rate);
                    times.add((int) ((day.time - 600) * rate) + 600);
                }
                out.add("trainingRate", rates);
                out.add("targetTime", times);
                // The personal marathon course nearest the plan's race, run at the day's pace.
                int race = 0;
                for (int i = 0; i < races.size(); i++) {
                    if (Math.abs(distance(races.get(i)) - GOAL_KM[plan.goal]) < Math.abs(distance(races.get(race)) - GOAL_KM[plan.goal])) race = i;
                }
                out.addProperty("personalMarathonCourseID", race);
                out.addProperty("personalMarathonTargetPace", day.pace);
                out.add("intervalCourseID", new JsonArray());
                return out;
            }
        }
        return result(NO_PLAN);
    }

    /** ResPeldeDexGetTrainingResult: the plan's days and runs added up, its races' paces and the level it reached. */
    private JsonObject trainingResult(Account account, Plan plan) {
        JsonObject out = result(OK);
        int completed = 0, time = 0, race = 0;
        double distance = 0, calorie = 0, best = 0;
        JsonArray races = new JsonArray();
        for (Day day : plan.days) {
            if (completion(account, day) == 2) completed++;
            double racePace = 0;
            for (JsonObject run : runs(account, day)) {
                time += integer(run, "runningTime");
                distance += number(run, "distance");
                calorie += number(run, "calorie");
                double pace = number(run, "totalPace");
                if (pace > 0 && integer(run, "peldeDexComplete") == 1) best = best == 0 ? pace : Math.min(best, pace);
                if (pace > 0) racePace = pace;
            }
            if (integer(courses.get(day.course).getAsJsonObject(), "T_Group") == VRUN) {
                JsonObject row = new JsonObject();
                row.addProperty("number", ++race);
                row.addProperty("myPace", racePace);
                races.add(row);
            }
        }
        out.addProperty("planGoal", plan.goal);
        out.addProperty("startDate", plan.start.toString());
        out.addProperty("endDate", plan.end.toString());
        out.addProperty("targetPace", plan.targetPace);
        out.addProperty("totalTrainingDay", plan.days.size());
        out.addProperty("completionCount", completed);
        out.addProperty("trainingTime", time);
        out.addProperty("trainingDistance", distance);
        out.addProperty("trainingCalorie", calorie);
        out.addProperty("startLevel", plan.startLevel);
        out.addProperty("endLevel", best > 0 ? level(best, plan.goal) : plan.startLevel);
        out.add("marathonrecordList", races);
        return out;
    }

    /** ResPeldeDexGetMyPace: the runner's record for the goal's race, their fastest run at least that long, else their longest run. */
    private static JsonObject record(Account account, int goal) {
        JsonObject best = null;
        double km = GOAL_KM[Math.max(0, Math.min(goal, GOAL_KM.length - 1))];
        for (JsonObject run : account.runs) {
            double pace = number(run, "totalPace"), distance = number(run, "distance");
            if (pace <= 0 || distance <= 0) continue;
            double bestDistance = best == null ? 0 : number(best, "distance");
            boolean reaches = distance >= km, bestReaches = bestDistance >= km;
            if (best == null || (reaches != bestReaches ? reaches : reaches ? pace < number(best, "totalPace") : distance > bestDistance)) {
                best = run;
            }
        }
        JsonObject out = result(OK);
        out.addProperty("distance", best == null ? 0 : number(best, "distance"));
        out.addProperty("runningTime", best == null ? 0 : integer(best, "runningTime"));
        out.addProperty("totalPace", best == null ? 0 : number(best, "totalPace"));
        return out;
    }

    /**
     * ResPersonalMarathonGetMyPace: the runner's best pace on this course and its day, and the target pace and
     * difficulty of their last race on it.
     */
    private static JsonObject racePace(Account account, int plan, int course) {
        JsonObject out = result(OK);
        double best = 0;
        for (JsonObject run : account.runs) {
            if (integer(run, "planId") != plan || integer(run, "courseIndex") != course) continue;
            double pace = number(run, "totalPace");
            if (pace > 0 && integer(run, "completionTraining") == 1 && (best == 0 || pace < best)) {
                best = pace;
                out.addProperty("bestPace", pace);
                out.addProperty("bestRunningDate", text(run, "startTime").substring(0, Math.min(10, text(run, "startTime").length())));
            }
            if (number(run, "targetPace") > 0) {
                out.addProperty("lastTargetPace", number(run, "targetPace"));
                out.addProperty("raceDifficulty", integer(run, "raceDifficulty"));
            }
        }
        return out;
    }

    /** The runs uploaded against a training day. */
    private static List<JsonObject> runs(Account account, Day day) {
        List<JsonObject> runs = new ArrayList<>();
        for (JsonObject run : account.runs) {
            if (integer(run, "dayTrainingID") == day.id) runs.add(run);
        }
        return runs;
    }

    /** DayTrainingObject.completionFlag: 2 once a run finished the day, 1 when its runs fell short, 0 before any run. */
    private static int completion(Account account, Day day) {
        int flag = 0;
        for (JsonObject run : runs(account, day)) {
            flag = Math.max(flag, integer(run, "peldeDexComplete") == 1 ? 2 : 1);
        }
        return flag;
    }

    /** The runner's pace now: their last run against the plan, else the pace the plan was made with. */
    private static double lastPace(Account account, Plan plan) {
        double pace = plan.pace;
        for (Day day : plan.days) {
            for (JsonObject run : runs(account, day)) {
                if (number(run, "totalPace") > 0) pace = number(run, "totalPace");
            }
        }
        return pace;
    }

    /**
     * A runner's level at a pace (minutes a km) in the goal's column of the user level table, as the app finds it
     * (RundayUtil.getUserLevel): the first level whose least pace the runner's reaches, else the last.
     */
    private int level(double pace, int goal) {
        int seconds = (int) (pace * 60);
        for (int i = 0; i < levels.size(); i++) {
            if (seconds >= integer(levels.get(i).getAsJsonObject(), "User_PaceMin_" + GOAL_COLUMNS[goal])) return i + 1;
        }
        return levels.size();
    }

    /** LabelActivity.getMessageByCode's age groups, 10 to 60, from the birthday the runner gave. */
    private static int ageGroup(Plan plan) {
        try {
            int age = Period.between(LocalDate.parse(plan.birthday), plan.created).getYears();
            return Math.max(10, Math.min(60, age / 10 * 10));
        } catch (RuntimeException e) {
            return 10;
        }
    }

    private static Day find(List<Day> days, LocalDate date) {
        for (Day day : days) {
            if (day.date.equals(date)) return day;
        }
        return null;
    }

    private static double distance(JsonElement course) {
        return course.getAsJsonObject().getAsJsonArray("T_Dist").get(0).getAsDouble();
    }

    private static double number(JsonObject in, String name) {
        return in.has(name) && !in.get(name).isJsonNull() ? in.get(name).getAsDouble() : 0;
    }

    private static List<Boolean> booleans(JsonArray array) {
        List<Boolean> list = new ArrayList<>();
        for (JsonElement e : array) list.add(e.getAsBoolean());
        return list;
    }
}
