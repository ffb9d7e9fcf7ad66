// Stand-in for the training service's course records (api.example): how often the account ran each course of a plan
// and which courses it finished since it last cleared the plan's stamps; one service of the replacement server
// (ReplacementServer routes to it). It reads the runs the account service stored.
package server;

import static server.ReplacementServer.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

class CourseRecords implements ReplacementServer.Service {

    /** Per account and plan, the last run (trainingUID) before its stamps were cleared (InitStamp). */
    private final Map<Long, Map<Integer, Long>> cleared = new HashMap<>();

    @Override
    public JsonElement answer(String path, JsonObject in, Account account) {
        if (account == null) return result(SESSION_EXPIRED);
        int plan = integer(in, "planId");
        switch (path) {
            case "/RundayService/GetRecordCount":
                return courses(account, plan, "countList", 0, false);
            case "/RundayService/GetStamp":
                return courses(account, plan, "stampList", cleared.getOrDefault(account.uid, Map.of()).getOrDefault(plan, 0L), true);
            case "/RundayService/InitStamp": {
                long last = 0;
                for (JsonObject run : account.runs) last = Math.max(last, run.get("trainingUID").getAsLong());
                cleared.computeIfAbsent(account.uid, uid -> new HashMap<>()).put(plan, last);
                return result(OK);
            }
            default:
                return null;
        }
    }

    /**
     * RecordCountResponse or RecordStampResponse: the plan's courses the account ran after the given run, with how
     * often; stamps count only runs that finished the course (completionTraining).
     */
    private JsonObject courses(Account account, int plan, String list, long after, boolean finishedOnly) {
        Map<Integer, Integer> counts = new LinkedHashMap<>();
        for (JsonObject run : account.runs) {
            if (integer(run, "planId") != plan || run.get("trainingUID").getAsLong() <= after) continue;
            if (finishedOnly && integer(run, "completionTraining") != 1) continue;
            counts.merge(courseId(plan, integer(run, "courseIndex")), 1, Integer::sum);
        }
        JsonArray out = new JsonArray();
        counts.forEach((course, count) -> {
            JsonObject row = new JsonObject();
            row.addProperty("planId", plan);
            row.addProperty("courseId", course);
            if (!finishedOnly) row.addProperty("count", count);
            out.add(row);
        });
        JsonObject answer = result(OK);
        answer.add(list, out);
        return answer;
    }

    /**
     * The course's id (T_ID) from the course index a run carries: the app stores some plans' courses as their place
     * in the plan (PlanCourseManager.adjustCourseId) and the course screens count them by id.
     */
    static int courseId(int plan, int index) {
        switch (plan) {
            case 1:
                return index + 1;
            case 2:
                return index + 101;
            case 4: case 5: case 6: case 7: case 11: case 12: case 13: case 15: case 16: case 18: case 19:
                return index < 100 ? index + plan * 100 + 1 : index;
            default:
                return index;
        }
    }
}
