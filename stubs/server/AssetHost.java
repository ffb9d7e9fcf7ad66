// Stand-in for the app's asset host (res.example): the downloadable resources' version list; one service of the
// replacement server (ReplacementServer routes to it).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class AssetHost implements ReplacementServer.Service {

    @Override
    public JsonElement answer(String path, JsonObject in, ReplacementServer.Account account) {
        if (path.matches("/assets/app/[^/]+/AssetVersionInfo_[^/]+\\.json")) {
            // The resource list (List<ResVersionInfo>): no downloadable resources are on offer.
            return new JsonArray();
        }
        return null;
    }
}
