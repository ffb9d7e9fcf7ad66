// Stand-in for the app's own servers (the key server, the account and training service, the community service,
// the marathon server, the lobby and the asset host: auth-key.api.example, api.example, community-api.example,
// res.example, ...), which can't be had. A small HTTP server on this machine; the start and the tests point the app
// at it with the system property runday.server (RetrofitApiBase.serverUrl). It keeps its state in memory: the
// accounts that join, their sessions and what each service stored for them; it answers from what the app sends and
// from what it stored. Each service is a file of its own in this folder; the routing is here.
// Membership, ad removal and purchases stay unpaid: it answers not-member and no-purchase, and sells nothing.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ReplacementServer {

    /** Result codes the app reads (ApiResponse.isSuccess, JoinActivity, LoginActivity, SplashActivity). */
    static final int OK = 30000, BAD_EMAIL = 10401, TAKEN_EMAIL = 10409, WRONG_PASSWORD = 10404,
            NO_ACCOUNT = 10412, TAKEN_ID = 10401, TAKEN_NICKNAME = 21006, UPDATE_OFFERED = 12402, SESSION_EXPIRED = 21001,
            NO_RUN = 10404;

    /** One of the app's services: answers a path routed to it, or null for a path it doesn't have. */
    interface Service {
        /** {@code account} is the account whose session the request carries, or null. */
        JsonElement answer(String path, JsonObject in, Account account);
    }

    static class Account {
        long uid;
        String lSeq, email, password, nickname, birthday, pushToken, accessToken;
        int gender, loginType, agreeAd;
        float height, weight;
        boolean isPublic = true, pushReceive = true, cheerUpReceive = true, basicPush = true;
        final List<Integer> favoritePlans = new ArrayList<>();
        final List<JsonObject> shoes = new ArrayList<>();
        final List<JsonObject> runs = new ArrayList<>();
        /** The smart plans the runner made, oldest first (SmartPlans). */
        final List<SmartPlans.Plan> smartPlans = new ArrayList<>();
        /** The watch or health service the user connected (SaveDeviceConnect), empty while none is. */
        final JsonObject device = new JsonObject();
        /** The run going on now, from the start notice to the stop notice; 0 while not running. */
        long trainingUid;
        /** When that run started (System.currentTimeMillis). */
        long trainingStart;
        /** The uploaded profile image (User/ProfileImageUpdate): the path it is served at; empty while none. */
        String profileImage = "";
        /** Friends, by UID; and the friend requests others sent this account: the sender's UID and when, oldest first. */
        final Set<Long> friends = new LinkedHashSet<>();
        final Map<Long, Long> friendRequests = new LinkedHashMap<>();
        /**
         * The alarms the account received (User/AlarmActivityList, AlarmRaceList, AlarmCrewList), by kind: "activity",
         * "race" or "crew"; newest first. Each has its list's shape (UserAlarmActivityObject, UserAlarmRaceObject,
         * UserAlarmCrewObject).
         */
        final Map<String, List<JsonObject>> alarms = new HashMap<>();

        /** Gives the account an alarm of a kind ("activity", "race" or "crew"): dated now, and new until it is listed. */
        void alarm(String kind, JsonObject alarm) {
            alarm.addProperty("registDate", Instant.now().truncatedTo(ChronoUnit.SECONDS).toString());
            alarm.addProperty("New", 1);
            alarms.computeIfAbsent(kind, k -> new ArrayList<>()).add(0, alarm);
        }
    }

    private final HttpServer http;
    final SecureRandom random = new SecureRandom();
    final Gson gson = new Gson();
    final Map<String, Account> accountsByEmail = new LinkedHashMap<>();
    private final List<String> log = new ArrayList<>();
    /** Files the app uploaded (images), by the path they are served at. */
    private final Map<String, byte[]> files = new HashMap<>();
    /** The protocol's AES keys (ResKeyGet): the app encrypts passwords and runs with them; no licence rests on them. */
    final String aesKey = token(11), aesIv = token(16), aesKey2 = token(16), aesIv2 = token(16);
    private long nextId = 1;

    /** The services, by the first segment of the paths they answer; a whole path named here goes before its segment. */
    private final Map<String, Service> routes = new HashMap<>();

    public ReplacementServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        AccountService accounts = new AccountService(this);
        for (String route : new String[]{"auth", "Watch", "RundayService", "RunDayAOSService", "getSplashList",
                "getTodayBannerList", "/main/mainBanner", "/Common/ServerInfo", "viewCount", "clickLog",
                "user", "mytraining", "/User/Logout", "/User/ProfileImageUpdate", "/event/mySticker", "/common/runningSticker"}) {
            routes.put(route, accounts);
        }
        routes.put("assets", new AssetHost());
        FriendService friends = new FriendService(this);
        for (String path : FriendService.PATHS) routes.put(path, friends);
        routes.put("badge", new BadgeService());
        ChallengeService challenges = new ChallengeService(this);
        routes.put("challenge", challenges);
        routes.put("/business/GetBridgeInfo", challenges);
        CrewService crews = new CrewService(this);
        for (String route : new String[]{"Crew", "Feed", "/Common/LocationList", "/User/ReadAuthed", "/User/SendAuthNumber",
                "/User/VerifyAuthNumber"}) {
            routes.put(route, crews);
        }
        CourseRecords courses = new CourseRecords();
        routes.put("/RundayService/GetRecordCount", courses);
        routes.put("/RundayService/GetStamp", courses);
        routes.put("/RundayService/InitStamp", courses);
        SmartPlans smartPlans = new SmartPlans(this);
        routes.put("PeldeDex", smartPlans);
        routes.put("/personalmarathon/GetMyPace", smartPlans);
        LobbyService lobby = new LobbyService(this);
        routes.put("Lobby", lobby);
        routes.put("Training", lobby);
        http.createContext("/socket.io/", lobby.roomServer);
        MarathonService marathons = new MarathonService(this);
        for (String route : new String[]{"race", "Marathon", "Runner", "Ranking", "Cheerup"}) routes.put(route, marathons);
    }

    /** Starts serving and returns the address to put in runday.server. */
    public String start() {
        http.start();
        return address();
    }

    public void stop() {
        ((LobbyService) routes.get("Lobby")).stop();
        http.stop(0);
    }

    /** This server's address, as runday.server names it. */
    String address() {
        return "http://localhost:" + http.getAddress().getPort();
    }

    /** The calls received so far, "METHOD path -> Result", oldest first. */
    public synchronized List<String> calls() {
        return new ArrayList<>(log);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        try (InputStream in = exchange.getRequestBody()) {
            body = in.readAllBytes();
        }
        int status = 200;
        byte[] bytes;
        String contentType = "application/json; charset=utf-8";
        synchronized (this) {
            String result;
            if (exchange.getRequestMethod().equals("GET") && files.containsKey(path)) {
                bytes = files.get(path);
                contentType = "application/octet-stream";
                result = " -> 200";
            } else {
                JsonElement reply = answer(exchange.getRequestMethod(), path,
                        request(exchange.getRequestHeaders().getFirst("Content-Type"), body));
                if (reply == null) status = 404;
                bytes = reply == null ? new byte[0] : gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
                result = reply != null && reply.isJsonObject() && reply.getAsJsonObject().has("Result")
                        ? " -> " + reply.getAsJsonObject().get("Result") : " -> " + status;
            }
            log.add(exchange.getRequestMethod() + " " + path + result);
            System.out.println("[server] " + exchange.getRequestMethod() + " " + path + result);
        }
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * The request's fields: a JSON body as it is (whatever type it is sent as); a multipart form (Retrofit's @Multipart with @Part and @PartMap) as
     * its text fields, each file part kept and named by the path it is served at; a url-encoded form as its fields.
     */
    private JsonObject request(String contentType, byte[] body) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        JsonObject in = new JsonObject();
        if (text.trim().startsWith("{")) {
            in = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
        } else if (contentType != null && contentType.startsWith("multipart/")) {
            String boundary = "--" + contentType.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
            for (String part : text.split(Pattern.quote(boundary))) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) continue;
                String headers = part.substring(0, split);
                String value = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
                Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
                if (!name.find()) continue;
                Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
                if (file.find()) {
                    String served = "/files/" + nextId() + "-" + file.group(1).replaceAll("[^A-Za-z0-9._-]", "_");
                    files.put(served, value.getBytes(StandardCharsets.ISO_8859_1));
                    in.addProperty(name.group(1), served);
                } else {
                    in.addProperty(name.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                }
            }
        } else if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
            for (String pair : text.split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2) in.addProperty(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
        }
        return in;
    }

    /** The routing: the service that has the path answers it; null (404) for a path no server of the app has. */
    JsonElement answer(String method, String path, JsonObject in) {
        String[] segments = path.split("/");
        Service service = routes.getOrDefault(path, routes.get(segments.length > 1 ? segments[1] : ""));
        return service == null ? null : service.answer(path, in, session(in));
    }

    /** The account whose session the request carries (AT, and LSeq when sent), or null. */
    Account session(JsonObject in) {
        String at = text(in, "AT");
        if (at.isEmpty()) return null;
        for (Account a : accountsByEmail.values()) {
            if (at.equals(a.accessToken) && (!in.has("LSeq") || a.lSeq.equals(text(in, "LSeq")))) return a;
        }
        return null;
    }

    /** The account with this user id (UID), or null. */
    Account account(long uid) {
        for (Account a : accountsByEmail.values()) {
            if (a.uid == uid) return a;
        }
        return null;
    }

    /** A new id, unique in this server. */
    long nextId() {
        return nextId++;
    }

    static JsonObject result(int code) {
        JsonObject out = new JsonObject();
        out.addProperty("Result", code);
        return out;
    }

    static String text(JsonObject in, String name) {
        return in.has(name) && !in.get(name).isJsonNull() ? in.get(name).getAsString() : "";
    }

    static int integer(JsonObject in, String name) {
        return in.has(name) && !in.get(name).isJsonNull() ? in.get(name).getAsInt() : 0;
    }

    static int compare(int[] a, int[] b) {
        for (int i = 0; i < a.length; i++) {
            if (a[i] != b[i]) return Integer.compare(a[i], b[i]);
        }
        return 0;
    }

    String token(int length) {
        String letters = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnopqrstuvwxyz23456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) sb.append(letters.charAt(random.nextInt(letters.length())));
        return sb.toString();
    }
}
