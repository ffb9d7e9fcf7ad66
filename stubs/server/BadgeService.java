// Stand-in for the badge part of the app's community service (community-api.example/badge/...); one service of the
// replacement server (ReplacementServer routes to it). The badges on offer are this server's own small table (TABLE,
// what an operator would set up); which of them an account has earned, and when, follows from its stored runs.
package server;

import static server.ReplacementServer.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

class BadgeService implements ReplacementServer.Service {

    /**
     * The badges on offer: group id | group name | badge id | badge name | what earns it | rule | threshold. Rules:
     * total_km, the distance of all runs; runs, their number; run_km, the distance of one run (earned again by each
     * such run).
     */
    static final String TABLE = """
            1|Distance in all|101|First kilometre|Run 1 km in all|total_km|1
            1|Distance in all|102|10 kilometres|Run 10 km in all|total_km|10
            1|Distance in all|103|100 kilometres|Run 100 km in all|total_km|100
            1|Distance in all|104|1000 kilometres|Run 1000 km in all|total_km|1000
            2|Runs|201|First run|Finish a run|runs|1
            2|Runs|202|10 runs|Finish 10 runs|runs|10
            2|Runs|203|50 runs|Finish 50 runs|runs|50
            2|Runs|204|100 runs|Finish 100 runs|runs|100
            3|Long runs|301|5 km run|Run 5 km at once|run_km|5
            3|Long runs|302|10 km run|Run 10 km at once|run_km|10
            3|Long runs|303|Half marathon|Run 21.0975 km at once|run_km|21.0975
            3|Long runs|304|Marathon|Run 42.195 km at once|run_km|42.195
            """;
    /** The badge rewards (RewardType.TOTAL and BADGE) that badge/rewardCommon hands out. */
    static final int REWARD_TOTAL = 0, REWARD_BADGE = 3;

    private final List<String[]> badges = new ArrayList<>();
    /** The badges each account (by UID) has been handed as rewards. */
    private final Map<Long, Set<Integer>> taken = new HashMap<>();

    BadgeService() {
        for (String line : TABLE.strip().split("\n")) badges.add(line.strip().split("\\|"));
    }

    @Override
    public JsonElement answer(String path, JsonObject in, Account account) {
        if (account == null) return result(SESSION_EXPIRED);
        Map<Integer, JsonObject> earned = earned(account);
        switch (path) {
            case "/badge/MainNew": {
                JsonArray groups = new JsonArray();
                for (String groupId : groupIds()) groups.add(group(Integer.parseInt(groupId), earned, 0, Integer.MAX_VALUE));
                JsonObject out = result(OK);
                out.add("list", groups);
                return out;
            }
            case "/badge/DetailNew": {
                int pageCount = Math.max(1, integer(in, "pageCount"));
                JsonObject group = group(integer(in, "bgGroupID"), earned, integer(in, "page") * pageCount, pageCount);
                JsonObject out = result(OK);
                group.entrySet().forEach(e -> out.add(e.getKey(), e.getValue()));
                return out;
            }
            case "/badge/rewardCommon": {
                // The badges earned since the account was last handed them; other reward kinds are not badges.
                JsonArray list = new JsonArray();
                int type = integer(in, "rewardType");
                Set<Integer> given = taken.computeIfAbsent(account.uid, k -> new HashSet<>());
                for (String[] b : badges) {
                    int id = Integer.parseInt(b[2]);
                    if ((type != REWARD_TOTAL && type != REWARD_BADGE) || !earned.containsKey(id) || !given.add(id)) continue;
                    JsonObject r = new JsonObject();
                    r.addProperty("rewardDataGroupID", Integer.parseInt(b[0]));
                    r.addProperty("rewardDataID", id);
                    r.addProperty("rewardType", REWARD_BADGE);
                    r.addProperty("rewardName", b[3]);
                    r.addProperty("rewardContent", b[4]);
                    r.addProperty("rewardImage", "");
                    r.add("completeDate", earned.get(id).get("completeDate"));
                    list.add(r);
                }
                JsonObject out = result(OK);
                out.add("itemList", list);
                return out;
            }
            case "/badge/share":
                // Only an earned badge is shared.
                return result(earned.containsKey(integer(in, "bgDataID")) ? OK : NO_RUN);
            default:
                return null;
        }
    }

    private List<String> groupIds() {
        List<String> ids = new ArrayList<>();
        for (String[] b : badges) if (!ids.contains(b[0])) ids.add(b[0]);
        return ids;
    }

    /** A group (BadgeGroupObject, ResBadgeDetail) with its badges from {@code from}, at most {@code count} of them. */
    private JsonObject group(int groupId, Map<Integer, JsonObject> earned, int from, int count) {
        JsonObject g = new JsonObject();
        JsonArray items = new JsonArray();
        int mine = 0, total = 0;
        for (String[] b : badges) {
            if (Integer.parseInt(b[0]) != groupId) continue;
            g.addProperty("groupName", b[1]);
            JsonObject badge = earned.getOrDefault(Integer.parseInt(b[2]), new JsonObject()).deepCopy();
            if (badge.has("completeDate")) mine++;
            if (total++ < from || items.size() >= count) continue;
            badge.addProperty("bgGroupID", groupId);
            badge.addProperty("bgDataID", Integer.parseInt(b[2]));
            badge.addProperty("bgName", b[3]);
            badge.addProperty("bgContent", b[4]);
            badge.addProperty("bgImage", "");
            items.add(badge);
        }
        g.addProperty("bgGroupID", groupId);
        g.addProperty("bgGroupType", 0);
        g.addProperty("myCount", mine);
        g.addProperty("totalCount", total);
        g.addProperty("count", mine);
        g.add("itemList", items);
        return g;
    }

    /** The badges the account's runs have earned, by id: when (completeDate) and how many times (count). */
    private Map<Integer, JsonObject> earned(Account account) {
        Map<Integer, JsonObject> earned = new LinkedHashMap<>();
        double total = 0;
        int runs = 0;
        for (JsonObject run : account.runs) {
            double distance = run.has("distance") ? run.get("distance").getAsDouble() : 0;
            total += distance;
            runs++;
            for (String[] b : badges) {
                double threshold = Double.parseDouble(b[6]);
                boolean reached = b[5].equals("total_km") ? total >= threshold : b[5].equals("runs") ? runs >= threshold
                        : distance >= threshold;
                if (!reached) continue;
                JsonObject e = earned.get(Integer.parseInt(b[2]));
                if (e == null) {
                    e = new JsonObject();
                    String start = text(run, "startTime");
                    e.addProperty("completeDate", LocalDateTime.parse(start.substring(0, 19).replace(' ', 'T'))
                            .atZone(ZoneId.systemDefault()).toInstant().toString());
                    e.addProperty("count", 1);
                    earned.put(Integer.parseInt(b[2]), e);
                } else if (b[5].equals("run_km")) {
                    e.addProperty("count", e.get("count").getAsInt() + 1);
                }
            }
        }
        return earned;
    }
}
