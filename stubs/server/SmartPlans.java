// Stand-in for the community service's smart plans (community-api.example, PeldeDex): whether the account has a smart
// plan; one service of the replacement server (ReplacementServer routes to it).
package server;

import static server.ReplacementServer.*;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class SmartPlans implements ReplacementServer.Service {

    @Override
    public JsonElement answer(String path, JsonObject in, Account account) {
        if (!path.equals("/PeldeDex/CheckMyPlan")) return null;
        if (account == null) return result(SESSION_EXPIRED);
        // ResPeldeDexCheckMyPlan: making a smart plan (PeldeDex/CreateMyPlan) isn't served here, so no account has one
        // (peldeDexID 0) and the app opens the plan's creation.
        JsonObject out = result(OK);
        out.addProperty("peldeDexID", 0);
        return out;
    }
}
