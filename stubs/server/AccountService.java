// Stand-in for the app's account and training service (api.example and its key server): accounts, sign-in, profile,
// settings, shoes, devices and runs; one service of the replacement server (ReplacementServer routes to it).
package server;

import static server.ReplacementServer.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

class AccountService implements ReplacementServer.Service {

    static final Pattern EMAIL = Pattern.compile("[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,4}");

    /** The answer to a purchase: refused. */
    static final int PURCHASE_REFUSED = 10403;

    private final ReplacementServer server;
    /** The newest app version that has called (A, B, C); older apps are offered the update. */
    private int[] newestVersion = {0, 0, 0};

    AccountService(ReplacementServer server) {
        this.server = server;
    }

    @Override
    public JsonElement answer(String path, JsonObject in, Account session) {
        switch (path) {
            case "/auth/getKey":
                return keys();
            case "/auth/isMember": {
                // Membership stays in force: nobody is a member here.
                JsonObject out = new JsonObject();
                out.addProperty("Results", 0);
                return out;
            }
            case "/Watch/MembershipInfo": {
                // ResMembershipInfo: no payments and no plan groups for anyone; the user may still buy.
                JsonObject out = result(OK);
                out.addProperty("blackConsumer", 0);
                out.add("paymentDataList", new JsonArray());
                out.add("planGroupDataList", new JsonArray());
                return out;
            }
            case "/Watch/VerifyPurchaseToken":
                // No purchase is valid here.
                return result(PURCHASE_REFUSED);
            case "/RundayService/CheckUpdateVerInfo":
                return checkVersion(in);
            case "/RundayService/CheckEmail":
                return result(emailProblem(text(in, "email")));
            case "/RundayService/CheckNickname":
                return result(nicknameTaken(text(in, "nickname"), null) ? TAKEN_NICKNAME : OK);
            case "/RundayService/SignUp":
                return signUp(in);
            case "/RundayService/SignIn":
                return signIn(in);
            case "/RundayService/CheckDuplicationID":
                // A free ID is OK; one an account holds is taken, and the app then asks for a new password.
                return result(server.accountsByEmail.containsKey(text(in, "ID").toLowerCase()) ? TAKEN_ID : OK);
            case "/RundayService/ChangeNewPassword":
                return newPassword(text(in, "ID"));
            case "/RundayService/GetNoticePopupList": {
                // No notices have been posted here.
                JsonObject out = result(OK);
                out.add("popupList", new JsonArray());
                return out;
            }
            case "/getSplashList": {
                // No splash banner is booked, and none that an app may hold is withdrawn.
                JsonObject out = result(OK);
                out.add("removeBanner", new JsonArray());
                return out;
            }
            case "/getTodayBannerList":
                // No banners are booked here: no main, business or native banner.
                return result(OK);
            case "/main/mainBanner": {
                // ResEventMainLayout: no event banners are booked here.
                JsonObject out = result(OK);
                out.add("list", new JsonArray());
                return out;
            }
            case "/Common/ServerInfo":
                return serverInfo();
            case "/viewCount":
            case "/clickLog":
                // Kept in the call log.
                return result(OK);
            case "/common/runningSticker": {
                // ResRunningSticker: no content has stickers, a logo or a title of its own booked here.
                JsonObject out = result(OK);
                out.add("runningSticker", new JsonArray());
                return out;
            }
            case "/RundayService/GetGradeTable":
                // No fitness test's grade table is on offer here.
                return result(NO_RUN);
            case "/RundayService/ConnectSNS":
                return connectSns(in);
        }
        // A run upload or report names its account by ID only; upload() checks that its data decrypts with that
        // account's LSeq.
        Account account = path.startsWith("/RunDayAOSService/UploadUniqueTrainingInfo_") && !in.has("AT")
                ? server.accountsByEmail.get(text(in, "ID").toLowerCase()) : session;
        if (account == null) {
            return path.startsWith("/RundayService/") || path.startsWith("/RunDayAOSService/") || path.startsWith("/user/")
                    || path.startsWith("/mytraining/") || path.startsWith("/User/") || path.startsWith("/event/")
                    ? result(SESSION_EXPIRED) : null;
        }
        switch (path) {
            case "/RundayService/UpdatePushToken":
                account.pushToken = text(in, "token");
                return result(OK);
            case "/RundayService/GetFriendSetting": {
                JsonObject out = result(OK);
                out.addProperty("isPublic", account.isPublic);
                out.addProperty("isPushReceive", account.pushReceive);
                out.addProperty("isCheerUpReceive", account.cheerUpReceive);
                return out;
            }
            case "/RundayService/ChangeFriendsSetting":
                account.isPublic = in.has("IsPublic") && in.get("IsPublic").getAsBoolean();
                account.pushReceive = in.has("IsPushReceive") && in.get("IsPushReceive").getAsBoolean();
                account.cheerUpReceive = in.has("IsCheerUpReceive") && in.get("IsCheerUpReceive").getAsBoolean();
                return result(OK);
            case "/user/PushStatus": {
                JsonObject list = new JsonObject();
                list.addProperty("isAgreeAd", account.agreeAd);
                list.addProperty("isUseFriendPush", account.pushReceive ? 1 : 0);
                list.addProperty("isUseBasicPush", account.basicPush ? 1 : 0);
                JsonObject out = result(OK);
                out.add("pushlist", list);
                return out;
            }
            case "/user/PushSettings":
                account.agreeAd = integer(in, "isAgreeAD");
                account.pushReceive = integer(in, "isUseFriend") == 1;
                account.basicPush = integer(in, "isUseBasic") == 1;
                return result(OK);
            case "/mytraining/SetMyFavoritePlan":
                if (integer(in, "isLike") == 1) {
                    if (!account.favoritePlans.contains(integer(in, "planID"))) account.favoritePlans.add(integer(in, "planID"));
                } else {
                    account.favoritePlans.remove(Integer.valueOf(integer(in, "planID")));
                }
                return result(OK);
            case "/mytraining/GetMyFavoritePlanList": {
                JsonObject out = result(OK);
                out.add("planList", server.gson.toJsonTree(account.favoritePlans));
                return out;
            }
            case "/RundayService/GetProfile":
                return profile(account);
            case "/RundayService/UpdateProfile":
                return updateProfile(account, in);
            case "/RundayService/HasRemoveAd": {
                // No purchase is known here, so ads stay.
                JsonObject out = result(OK);
                out.addProperty("removeAd", false);
                return out;
            }
            case "/RundayService/RequestChallengeTrainingResultList": {
                JsonObject out = result(OK);
                out.add("requestList", new JsonArray());
                return out;
            }
            case "/RundayService/CommonTrainingInfo":
                return totals(account);
            case "/RundayService/GetShoesList": {
                JsonObject out = result(OK);
                JsonArray list = new JsonArray();
                account.shoes.forEach(list::add);
                out.add("shoesList", list);
                return out;
            }
            case "/RundayService/RequestNewShoesData":
                return newShoes(account, in);
            case "/RundayService/DeleteMultiUniqueShoesData":
                return deleteShoes(account, in);
            case "/RundayService/NotiTrainingStart": {
                account.trainingUid = server.nextId();
                account.trainingStart = System.currentTimeMillis();
                JsonObject out = result(OK);
                out.addProperty("trainingUID", account.trainingUid);
                return out;
            }
            case "/RundayService/NotiTrainingStop":
                account.trainingUid = 0;
                return result(OK);
            case "/RunDayAOSService/UploadUniqueTrainingInfo_V4":
                return upload(account, in);
            case "/RunDayAOSService/UploadUniqueTrainingInfo_Report": {
                // A run the user reports from its result screen: printed, for the operators to read.
                String json = decrypt(account.lSeq, text(in, "Data"));
                if (json == null) return result(WRONG_PASSWORD);
                JsonObject run = JsonParser.parseString(json).getAsJsonObject();
                System.out.println("[server] run report from " + account.email + ": run " + run.get("trainingUID") + " of " + text(run, "startTime"));
                JsonObject out = result(OK);
                out.add("trainingUID", run.get("trainingUID"));
                return out;
            }
            case "/RundayService/UpdateMemo":
            case "/RundayService/UpdateWeather":
            case "/RundayService/UpdateTrainingShoes":
            case "/RundayService/UpdateEvaluation":
            case "/RundayService/UpdateTogetherPeople":
            case "/RundayService/UpdateRecode":
                return edit(account, in);
            case "/RundayService/DeleteMultiTrainingInfo_V2": {
                JsonArray results = new JsonArray();
                for (JsonElement id : in.getAsJsonArray("deleteTrainingUIDList")) {
                    boolean removed = account.runs.removeIf(r -> r.get("trainingUID").getAsLong() == id.getAsLong());
                    JsonObject r = new JsonObject();
                    r.addProperty("deleteResult", removed ? OK : NO_RUN);
                    r.addProperty("trainingUID", id.getAsLong());
                    results.add(r);
                }
                JsonObject out = result(OK);
                out.add("deleteResultList", results);
                return out;
            }
            case "/RundayService/RequestChallengeStepupHistory":
                return stepupHistory(account, integer(in, "planId"), integer(in, "courseId"));
            case "/RundayService/DeleteAccount":
                server.accountsByEmail.values().remove(account);
                for (Account other : server.accountsByEmail.values()) {
                    other.friends.remove(account.uid);
                    other.friendRequests.remove(account.uid);
                }
                return result(OK);
            case "/User/Logout":
                account.accessToken = null;
                return result(OK);
            case "/User/ProfileImageUpdate": {
                account.profileImage = text(in, "profileImage");
                JsonObject out = result(OK);
                out.addProperty("profileImage", account.profileImage);
                return out;
            }
            case "/event/mySticker": {
                // ResMySticker: the account has won no event's sticker here.
                JsonObject out = result(OK);
                out.add("stickerList", new JsonArray());
                return out;
            }
            case "/RundayService/ConnectWatchAPP":
                // A watch is a device and is not rebuilt: no watch has shown a number to enter, so none is right.
                return result(WRONG_PASSWORD);
            case "/RundayService/DisconnectWatchAPP":
                return result(OK);
            case "/RundayService/DismissDevice":
            case "/RundayService/UpdateSyncDate":
                // The connected watch or health service (SaveDeviceConnect): dismissed, or synced at updateDate.
                if (!text(in, "connectDevice").equals(text(account.device, "connectDevice"))) return result(NO_RUN);
                if (path.endsWith("DismissDevice")) account.device.entrySet().clear();
                else account.device.addProperty("updateDate", text(in, "updateDate"));
                return result(OK);
            case "/RundayService/BuyInAppItem":
            case "/RundayService/RemoveAd":
                // Nothing is sold here: purchases and ad removal are refused.
                return result(PURCHASE_REFUSED);
            case "/RundayService/CheckReceiptToken": {
                // No receipt is valid here.
                JsonObject out = result(OK);
                out.add("receiptToken", new JsonArray());
                return out;
            }
            case "/RundayService/SaveDeviceConnect":
                for (String name : new String[]{"connectDevice", "token1", "token2", "connectDate"}) {
                    if (in.has(name)) account.device.add(name, in.get(name));
                }
                account.device.add("updateDate", account.device.get("connectDate"));
                return result(OK);
            case "/RundayService/GetDeviceConnect": {
                JsonObject out = result(OK);
                account.device.entrySet().forEach(e -> out.add(e.getKey(), e.getValue()));
                return out;
            }
            case "/RundayService/DownloadUniqueTrainingInfo_V3":
                return download(account, in.has("trainingUID") ? in.get("trainingUID").getAsLong() : 0);
            case "/RunDayAOSService/RequestUnitUniqueTrainingList_Monthly_V2":
                return monthly(account, integer(in, "selectYear"), integer(in, "selectMonth"));
            default:
                return null;
        }
    }

    private JsonObject keys() {
        JsonObject out = result(OK);
        out.addProperty("AesKey", server.aesKey);
        out.addProperty("AesIV", server.aesIv);
        out.addProperty("AesKey2", server.aesKey2);
        out.addProperty("AesIV2", server.aesIv2);
        return out;
    }

    private JsonObject checkVersion(JsonObject in) {
        int[] version = {integer(in, "VerClassA"), integer(in, "VerClassB"), integer(in, "VerClassC")};
        if (compare(version, newestVersion) > 0) {
            newestVersion = version;
        }
        return result(compare(version, newestVersion) < 0 ? UPDATE_OFFERED : OK);
    }

    private int emailProblem(String email) {
        if (!EMAIL.matcher(email).matches()) return BAD_EMAIL;
        return server.accountsByEmail.containsKey(email.toLowerCase()) ? TAKEN_EMAIL : OK;
    }

    private boolean nicknameTaken(String nickname, Account except) {
        for (Account a : server.accountsByEmail.values()) {
            if (a != except && nickname.equalsIgnoreCase(a.nickname)) return true;
        }
        return false;
    }

    private JsonObject signUp(JsonObject in) {
        String email = text(in, "email");
        int problem = emailProblem(email);
        if (problem != OK) return result(problem);
        if (text(in, "nickname").isEmpty() || nicknameTaken(text(in, "nickname"), null)) return result(TAKEN_NICKNAME);
        if (text(in, "password").length() < 8) return result(WRONG_PASSWORD);
        Account a = new Account();
        a.uid = server.nextId();
        a.lSeq = String.valueOf(1000000000L + a.uid);
        a.email = email;
        a.password = text(in, "password");
        a.nickname = text(in, "nickname");
        a.birthday = text(in, "birthday");
        a.gender = integer(in, "gender");
        a.loginType = integer(in, "loginType");
        a.agreeAd = integer(in, "isAgreeAD");
        server.accountsByEmail.put(email.toLowerCase(), a);
        return result(OK);
    }

    /** The password comes AES-encrypted (AppUtils.CryptoUtils.encryptAes) with the email's first five letters and AesKey. */
    private JsonObject signIn(JsonObject in) {
        String email = text(in, "email");
        Account a = server.accountsByEmail.get(email.toLowerCase());
        if (a == null) return result(NO_ACCOUNT);
        if (!a.password.equals(decrypt(email, text(in, "password")))) return result(WRONG_PASSWORD);
        a.accessToken = server.token(32);
        JsonObject out = result(OK);
        out.addProperty("AT", a.accessToken);
        out.addProperty("LSeq", a.lSeq);
        out.addProperty("UID", a.uid);
        return out;
    }

    /** Gives the account a temporary password; no mail service here, so the mail it would send is printed. */
    private JsonObject newPassword(String email) {
        Account a = server.accountsByEmail.get(email.toLowerCase());
        if (a == null) return result(NO_ACCOUNT);
        a.password = server.token(10);
        a.accessToken = null;
        System.out.println("[server] mail to " + a.email + ": temporary password " + a.password);
        return result(OK);
    }

    private String decrypt(String prefixSource, String data) {
        try {
            return new String(cipher(Cipher.DECRYPT_MODE, prefixSource).doFinal(Base64.getDecoder().decode(data)), StandardCharsets.UTF_16LE);
        } catch (Exception e) {
            return null;
        }
    }

    /** The app's AES: the key is the first five characters of its source (the email or LSeq) and the protocol key. */
    private Cipher cipher(int mode, String prefixSource) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
        cipher.init(mode, new SecretKeySpec((prefixSource.substring(0, 5) + server.aesKey).getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(server.aesIv.getBytes(StandardCharsets.UTF_8)));
        return cipher;
    }

    private String encrypt(String prefixSource, String text) {
        try {
            return Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE, prefixSource).doFinal(text.getBytes(StandardCharsets.UTF_16LE)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private JsonObject profile(Account a) {
        JsonObject out = result(OK);
        out.addProperty("nickname", a.nickname);
        out.addProperty("email", a.email);
        out.addProperty("height", a.height);
        out.addProperty("weight", a.weight);
        out.addProperty("gender", a.gender);
        out.addProperty("birthday", a.birthday);
        out.addProperty("profileImage", a.profileImage);
        out.addProperty("removeAd", false);
        return out;
    }

    private JsonObject updateProfile(Account a, JsonObject in) {
        String nickname = text(in, "nickname");
        if (!nickname.isEmpty() && nicknameTaken(nickname, a)) return result(TAKEN_NICKNAME);
        if (!nickname.isEmpty()) a.nickname = nickname;
        if (in.has("birthday")) a.birthday = text(in, "birthday");
        if (in.has("gender")) a.gender = integer(in, "gender");
        if (in.has("height")) a.height = in.get("height").getAsFloat();
        if (in.has("weight")) a.weight = in.get("weight").getAsFloat();
        return result(OK);
    }

    private JsonObject newShoes(Account a, JsonObject in) {
        JsonObject shoes = new JsonObject();
        long id = server.nextId();
        shoes.addProperty("shoesUID", id);
        shoes.addProperty("shoesName", text(in, "shoesName"));
        shoes.addProperty("regDate", text(in, "regDate"));
        shoes.addProperty("trainingDistance", in.has("trainingDistance") ? in.get("trainingDistance").getAsDouble() : 0);
        shoes.addProperty("baseDistance", in.has("baseDistance") ? in.get("baseDistance").getAsDouble() : 0);
        shoes.addProperty("UUTC", text(in, "UUTC"));
        a.shoes.add(shoes);
        JsonObject out = result(OK);
        out.addProperty("shoesUID", id);
        out.addProperty("UUTC", text(in, "UUTC"));
        return out;
    }

    private JsonObject deleteShoes(Account a, JsonObject in) {
        JsonArray results = new JsonArray();
        if (in.has("shoesUIDList")) {
            for (JsonElement id : in.getAsJsonArray("shoesUIDList")) {
                boolean removed = a.shoes.removeIf(s -> s.get("shoesUID").getAsLong() == id.getAsLong());
                JsonObject r = new JsonObject();
                r.addProperty("deleteResult", removed ? 1 : 0);
                r.addProperty("shoesUID", id.getAsLong());
                results.add(r);
            }
        }
        JsonObject out = result(OK);
        out.add("deleteResultList", results);
        return out;
    }

    /** A run comes AES-encrypted with the first five letters of LSeq and AesKey (AccountManager.uploadExerciseInfo). */
    private JsonObject upload(Account a, JsonObject in) {
        String json = decrypt(a.lSeq, text(in, "Data"));
        if (json == null) return result(WRONG_PASSWORD);
        JsonObject run = JsonParser.parseString(json).getAsJsonObject();
        // The run keeps the id its start notice was given (trainingUID), and the cheer-ups given to it during the run.
        long sent = run.has("trainingUID") ? run.get("trainingUID").getAsLong() : 0;
        long id = sent != 0 && a.runs.stream().noneMatch(r -> r.get("trainingUID").getAsLong() == sent) ? sent : server.nextId();
        run.addProperty("trainingUID", id);
        a.runs.add(run);
        JsonObject out = result(OK);
        out.addProperty("trainingUID", id);
        out.addProperty("peldeDexID", SmartPlans.endedBy(a, run));
        return out;
    }

    /** ResServerInfo: this server's own address, and the accounts signed in to it; it sets no cap on them. */
    private JsonObject serverInfo() {
        JsonObject info = new JsonObject();
        java.net.URI address = java.net.URI.create(server.address());
        info.addProperty("host", address.getHost());
        info.addProperty("port", address.getPort());
        info.addProperty("curUser", server.accountsByEmail.values().stream().filter(a -> a.accessToken != null).count());
        info.addProperty("maxUser", Integer.MAX_VALUE);
        info.addProperty("name", "replacement");
        JsonObject out = result(OK);
        out.add("serverInfo", info);
        return out;
    }

    /**
     * ResExerciseMonthlyList: the account's runs that started in the asked month (UnitTrainingTitleANDROID), with
     * the month's and all-time totals per kind, split by plan as the record tab splits them
     * (MintyDatabaseManager.getAllObjectMonth: ExerciseState.activeCodes and plan 96 walk, restCodes step up).
     */
    private JsonObject monthly(Account a, int year, int month) {
        String prefix = String.format("%04d-%02d", year, month);
        JsonObject total = kinds(), monthTotal = kinds();
        JsonArray list = new JsonArray();
        for (JsonObject run : a.runs) {
            int plan = integer(run, "planId") > 1000 ? integer(run, "planId") % 100 : integer(run, "planId");
            String kind = plan == 18 || plan == 95 ? "stepup"
                    : plan == 15 || plan == 20 || plan == 21 || plan == 98 || plan == 96 ? "walking" : "running";
            addTo(total, kind, run);
            if (!text(run, "startTime").startsWith(prefix)) continue;
            addTo(monthTotal, kind, run);
            JsonObject title = new JsonObject();
            for (String name : new String[]{"UUTC", "calorie", "distance", "runningTime", "stepCount", "totalAltitude",
                    "maxAltitude", "cadence", "planId", "courseIndex", "avgHeartRate", "maxHeartRate", "maxCadence",
                    "appType", "roomID", "usingWatchApp", "usingGps", "shoesUID", "shoesUUTC", "userFloor", "weather",
                    "temp", "targetID1", "targetID2", "evaluation", "memo", "people"}) {
                if (run.has(name)) title.add(name, run.get(name));
            }
            title.addProperty("trainingUIDList", run.get("trainingUID").getAsLong());
            // The app reads these times with microseconds (AccountManager.getMicroDateFormat).
            title.addProperty("startTime", text(run, "startTime") + (text(run, "startTime").contains(".") ? "" : ".000000"));
            title.addProperty("endTime", text(run, "endTime") + (text(run, "endTime").contains(".") ? "" : ".000000"));
            list.add(title);
        }
        JsonObject out = result(OK);
        out.add("totalTrainingInfo", total);
        out.add("monthlyTrainingInfo", monthTotal);
        out.add("trainingList", list);
        return out;
    }

    /** Zero totals (Training) for each kind; the record tab reads every kind's. */
    private static JsonObject kinds() {
        JsonObject totals = new JsonObject();
        for (String kind : new String[]{"running", "walking", "stepup"}) {
            JsonObject t = new JsonObject();
            for (String f : new String[]{"calorie", "count", "distance", "step", "time"}) t.addProperty(f, 0);
            totals.add(kind, t);
        }
        return totals;
    }

    private static void addTo(JsonObject totals, String kind, JsonObject run) {
        JsonObject t = totals.getAsJsonObject(kind);
        t.addProperty("calorie", t.get("calorie").getAsDouble() + (run.has("calorie") ? run.get("calorie").getAsDouble() : 0));
        t.addProperty("count", t.get("count").getAsInt() + 1);
        t.addProperty("distance", t.get("distance").getAsDouble() + (run.has("distance") ? run.get("distance").getAsDouble() : 0));
        t.addProperty("step", t.get("step").getAsInt() + integer(run, "stepCount"));
        // The app sends runningTime in milliseconds and reads the totals' time in seconds.
        t.addProperty("time", t.get("time").getAsLong() + (run.has("runningTime") ? run.get("runningTime").getAsLong() / 1000 : 0));
    }

    /** DecryptionResponse: the uploaded run, as ExerciseInfoDownLoadResponse, encrypted the way it came (with LSeq). */
    private JsonObject download(Account a, long trainingUid) {
        for (JsonObject run : a.runs) {
            if (run.get("trainingUID").getAsLong() == trainingUid) {
                JsonObject out = result(OK);
                out.addProperty("Data", encrypt(a.lSeq, server.gson.toJson(run)));
                return out;
            }
        }
        return result(NO_RUN);
    }

    private JsonObject totals(Account a) {
        double distance = 0, calorie = 0;
        long time = 0;
        for (JsonObject run : a.runs) {
            distance += run.has("distance") ? run.get("distance").getAsDouble() : 0;
            calorie += run.has("calorie") ? run.get("calorie").getAsDouble() : 0;
            // Milliseconds in the run, seconds in the totals (AccountManager.requestCommonInfo).
            time += run.has("runningTime") ? run.get("runningTime").getAsLong() / 1000 : 0;
        }
        JsonObject out = result(OK);
        out.addProperty("totalDistance", distance);
        out.addProperty("totalCalorie", calorie);
        out.addProperty("totalTime", time);
        out.addProperty("totalTrainingCount", a.runs.size());
        return out;
    }

    /** Links an SNS sign-in (loginType) to the account whose email and password are given. */
    private JsonObject connectSns(JsonObject in) {
        Account a = server.accountsByEmail.get(text(in, "email").toLowerCase());
        if (a == null) return result(NO_ACCOUNT);
        if (!a.password.equals(text(in, "password"))) return result(WRONG_PASSWORD);
        a.loginType = integer(in, "loginType");
        return result(OK);
    }

    /** A record's memo, weather, shoes, evaluation, company, or distance and calorie, as the app edited them. */
    private JsonObject edit(Account a, JsonObject in) {
        long id = in.has("trainingUID") ? in.get("trainingUID").getAsLong() : 0;
        JsonObject run = a.runs.stream().filter(r -> r.get("trainingUID").getAsLong() == id).findFirst().orElse(null);
        if (run == null) return result(NO_RUN);
        for (String name : new String[]{"memo", "weather", "temp", "evaluation", "people", "distance", "calorie", "shoesUID"}) {
            if (in.has(name)) run.add(name, in.get(name));
        }
        if (in.has("shoesUID")) {
            run.addProperty("shoesUUTC", a.shoes.stream().filter(s -> s.get("shoesUID").getAsLong() == in.get("shoesUID").getAsLong())
                    .map(s -> text(s, "UUTC")).findFirst().orElse(""));
        }
        return result(OK);
    }

    /**
     * ChallengeStepupHistoryResponse: the account's most recent and best (most steps) run of a plan's course, and
     * today's runners of that course, most steps first.
     */
    private JsonObject stepupHistory(Account a, int planId, int courseId) {
        JsonObject out = result(OK);
        out.addProperty("planId", planId);
        out.addProperty("courseId", courseId);
        JsonObject best = null, recent = null;
        for (JsonObject run : a.runs) {
            if (integer(run, "planId") != planId || integer(run, "courseIndex") != courseId) continue;
            recent = run;
            if (best == null || integer(run, "stepCount") > integer(best, "stepCount")) best = run;
        }
        for (String kind : new String[]{"best", "recent"}) {
            JsonObject run = kind.equals("best") ? best : recent;
            if (run == null) continue;
            out.addProperty(kind + "Distance", run.has("distance") ? run.get("distance").getAsDouble() : 0);
            out.addProperty(kind + "StepCount", integer(run, "stepCount"));
            out.addProperty(kind + "Time", integer(run, "runningTime"));
            out.addProperty(kind + "Date", text(run, "startTime").substring(0, 19));
            out.addProperty(kind + "UID", run.get("trainingUID").getAsString());
        }
        String today = java.time.LocalDate.now().toString();
        java.util.List<JsonObject> runners = new java.util.ArrayList<>();
        for (Account other : server.accountsByEmail.values()) {
            for (JsonObject run : other.runs) {
                if (integer(run, "planId") != planId || integer(run, "courseIndex") != courseId || !text(run, "startTime").startsWith(today)) continue;
                JsonObject r = new JsonObject();
                r.addProperty("nickname", other.nickname);
                r.addProperty("runningTime", integer(run, "runningTime"));
                r.addProperty("steps", integer(run, "stepCount"));
                runners.add(r);
            }
        }
        runners.sort((x, y) -> Integer.compare(integer(y, "steps"), integer(x, "steps")));
        JsonArray list = new JsonArray();
        for (JsonObject r : runners) {
            r.remove("steps");
            r.addProperty("idx", list.size() + 1);
            list.add(r);
        }
        out.addProperty("todayChallengerCount", list.size());
        out.add("todayChallengerList", list);
        return out;
    }
}
