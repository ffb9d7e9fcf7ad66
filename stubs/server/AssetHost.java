// Stand-in for the app's asset host (res.example): the downloadable resources' version list; one service of the
// replacement server (ReplacementServer routes to it).
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

class AssetHost implements ReplacementServer.Service {

    /**
     * The version list the operator publishes (List<ResVersionInfo>), the same for every language: one entry for each
     * plan the app ships and for each course that is fetched on its own, under their T_DownloadKey.
     */
    private final JsonElement versions;

    AssetHost() {
        try {
            versions = JsonParser.parseString(Files.readString(Path.of("stubs/server/AssetVersionInfo.json"), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public JsonElement answer(String path, JsonObject in, ReplacementServer.Account account) {
        if (path.matches("/assets/app/[^/]+/AssetVersionInfo_[^/]+\\.json")) {
            return versions;
        }
        return null;
    }
}
