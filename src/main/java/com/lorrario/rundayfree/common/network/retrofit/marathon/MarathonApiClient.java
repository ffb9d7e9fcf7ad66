/*
 * getApi keeps one shared client whose context is replaced on every call. Request bodies fall into
 * a few shared shapes: ReqMarathonInfoAuth for a marathon and competition, ReqMarathonIdAuth for a
 * marathon alone, ReqMarathonInfo, ReqRaceUserList and ReqRaceUserSearch for ranking pages, and
 * AppVersionInfo with no credentials. Only the multipart cheer-up send builds its fields by hand,
 * through addAuthParams and addVersionParams. Each method calls callEnqueue in one of two fixed
 * forms: with the callback alone (the two-argument form) or with an extra true (the true form).
 */
package com.lorrario.rundayfree.common.network.retrofit.marathon;

import android.content.Context;

import com.lorrario.rundayfree.common.network.retrofit.RetrofitApiBase;
import com.lorrario.rundayfree.common.network.retrofit.marathon.model.request.ReqAbusingAuth;
import com.lorrario.rundayfree.common.network.retrofit.marathon.model.request.ReqAppRaceFinish;
import com.lorrario.rundayfree.common.network.retrofit.marathon.model.request.ReqAppStartRace;
import com.lorrario.rundayfree.common.network.retrofit.marathon.model.request.ReqCheerUpCountCheck;
import com.lorrario.rundayfree.common.network.retrofit.marathon.model.request.ReqCheerUpMsgDataList;
import com.lorrario.rundayfree.common.network.retrofit.marathon.model.request.ReqCheerUpMsgList;
import com.lorrario.rundayfree.common.network.retrofit.marathon.model.request.ReqCheerUpSend;
import com.lorrario.rundayfree.common.network.retrofit.marathon.model.request.ReqCheerUpSetting;
import com.lorrario.rundayfree.common.network.retrofit.marathon.model.request.ReqMarathonCertificate;
import com.lorrario.rundayfree.common.network.retrofit.marathon.model.request.ReqMarathonIdAuth;
import com.lorrario.rundayfree.common.network.retrofit.marathon.model.request.ReqMarathonInfo;
import com.lorrario.rundayfree.common.network.retrofit.marathon.model.request.ReqMarathonInfoAuth;
import com.lorrario.rundayfree.common.network.retrofit.marathon.model.request.ReqRaceListAuth;
import com.lorrario.rundayfree.common.network.retrofit.marathon.model.request.ReqRaceUserList;
import com.lorrario.rundayfree.common.network.retrofit.marathon.model.request.ReqRaceUserSearch;
import com.lorrario.rundayfree.common.network.retrofit.marathon.model.request.ReqReady;
import com.lorrario.rundayfree.common.network.retrofit.marathon.model.request.ReqRunnerApplyConfirm;
import com.lorrario.rundayfree.common.network.retrofit.marathon.model.request.ReqRunnerEmergency;
import com.lorrario.rundayfree.common.network.retrofit.marathon.model.request.ReqRunnerInfo;
import com.lorrario.rundayfree.common.network.retrofit.marathon.model.request.ReqRunnerIssueSend;
import com.lorrario.rundayfree.common.network.retrofit.marathon.model.request.ReqRunnerReport;
import com.lorrario.rundayfree.common.network.retrofit.marathon.model.request.ReqRunningSync;
import com.lorrario.rundayfree.common.network.retrofit.marathon.model.request.ReqSectionInfo;
import com.lorrario.rundayfree.common.network.retrofit.marathon.model.request.data.RaceObject;
import com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.ResApplyConfirm;
import com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.ResApplyConfirmInfo;
import com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.ResCertificate;
import com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.ResCheerUpCountCheck;
import com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.ResCheerUpMsgDataList;
import com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.ResCheerUpMsgList;
import com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.ResCheerUpSetting;
import com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.ResMarathonBroadcast;
import com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.ResMarathonChart;
import com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.ResMarathonCompetitionList;
import com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.ResMarathonConfig;
import com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.ResMarathonInfo;
import com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.ResMarathonList;
import com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.ResMarathonPopup;
import com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.ResMyRank;
import com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.ResRaceEnd;
import com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.ResRaceMarathonDetail;
import com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.ResRaceRanking;
import com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.ResRaceUserList;
import com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.ResRaceUserSearch;
import com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.ResRankSync;
import com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.ResReadyInfo;
import com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.ResRunnerFinish;
import com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.ResRunnerInfo;
import com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.ResServerInfo;
import com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.ResShareHashTag;
import com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.ResVersionCheck;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.crew.ResLocationList;
import com.lorrario.rundayfree.common.util.AppUtils;
import com.lorrario.rundayfree.common.util.TextUtil;

import app.prefs.AppConfig;
import app.prefs.AppSession;
import app.version.ApiResponse;
import app.version.AppVersionInfo;
import app.version.UserAuthInfo;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Callback;

/**
 * Singleton client for the marathon endpoints. Each request method builds its request object from
 * the current context and the caller's credentials, creates a service for the current host,
 * enqueues the call and passes the result to the given callback.
 */
public class MarathonApiClient extends RetrofitApiBase {

    /**
     * Created on the first getApi call and shared by all later callers.
     */
    static MarathonApiClient instance;
    /**
     * Looked up once in the constructor, so it stays bound to the context given on the very first
     * getApi call.
     */
    AppSession settings;

    /**
     * Replaced on every getApi call, so request objects are always built with the most recently
     * passed context.
     */
    Context context;

    /**
     * Private, so getApi is the only way to get an instance. super(context) runs first, then the
     * context and settings fields are filled from that same context.
     */
    private MarathonApiClient(Context context) {
        super(context);
        this.context = context;
        settings = AppSession.getInstance(context);
    }

    /**
     * Returns the map it was given, now holding five more entries, so a caller's own map is
     * changed in place.
     */
    private Map<String, RequestBody> addVersionParams(Map<String, RequestBody> params) {
        // A null map is replaced with a new HashMap, so null in gives a fresh map holding just the
        // five entries.
        params = (params == null) ? new HashMap<>() : params;

        // A part that is not a number makes Integer.valueOf throw NumberFormatException. Fewer
        // than three parts throw ArrayIndexOutOfBoundsException.
        String[] versions = "3.2.1.2".split("\\.");
        // The split gives four parts: VerClassA gets 3, VerClassB gets 2, VerClassC gets 1, and
        // the fourth part is never sent.
        params.put("VerClassA", createRequestBodyText((Integer.valueOf(versions[0]))));
        params.put("VerClassB", createRequestBodyText((Integer.valueOf(versions[1]))));
        params.put("VerClassC", createRequestBodyText((Integer.valueOf(versions[2]))));
        // MarketType is the same fixed number on every request.
        params.put("MarketType", createRequestBodyText((29)));
        // Read from the locale at call time, so a locale change shows up on the next request.
        params.put("CountryCode", createRequestBodyText((AppUtils.LocaleUtils.getCountryCode())));

        return params;
    }

    /**
     * Adds the version fields first, then UID, AT and LSeq. Entries already in the map under any
     * of these keys are overwritten.
     */
    private Map<String, RequestBody> addAuthParams(Map<String, RequestBody> params,
                                            long memberId, String accessToken,
                                            String loginSeq) {
        params = (params == null) ? new HashMap<>() : params;
        // addVersionParams hands back this same map, so the reassignment keeps one map for every
        // entry.
        params = addVersionParams(params);

        // After these three puts the map holds eight keys: VerClassA, VerClassB, VerClassC,
        // MarketType, CountryCode, UID, AT and LSeq.
        params.put("UID", createRequestBodyText(memberId));
        // accessToken and loginSeq are wrapped as given; nothing here checks them for null or
        // empty.
        params.put("AT", createRequestBodyText(accessToken));
        params.put("LSeq", createRequestBodyText(loginSeq));

        return params;
    }

    /**
     * 마라톤 API
     */
    public static MarathonApiClient getApi(Context context) {
        // Only the first call runs the constructor. Later calls keep the instance and only swap in
        // the new context.
        if (null == instance) {
            // The first caller's context is the one passed to RetrofitApiBase and AppSession.
            instance = new MarathonApiClient(context);
        } else {
            // Only the context is swapped; nothing else set in the constructor changes.
            instance.context = context;
        }

        // Never null once the first call has returned.
        return instance;
    }

    /**
     * Builds a new service on every request instead of caching one, so a change to
     * AppConfig.marathonServerHost takes effect on the next call.
     */
    private MarathonApi createService() {
        String host = "https://marathon-api.example:4010";
        // 설정된 서버 주소가 있으면 기본 주소 대신 사용
        host = TextUtil.isNullOrEmpty(AppConfig.marathonServerHost) ? host : AppConfig.marathonServerHost;

        // A slash is appended here, so a configured address that already ends in "/" gives a
        // double slash in the base URL.
        return RetrofitApiBase.getInstance(host + "/").create(MarathonApi.class);
    }

    /**
     * One of seven methods that send the same ReqMarathonInfoAuth body. The others are
     * requestRankSync, requestMarathonInfoFinal, requestMarathonInfoStatus,
     * requestMarathonInfoResult, requestReadyInfo and requestMyRank, so a change to that class
     * reaches all of them. This one goes to getMarathonEnd with the true form.
     */
    public void requestRaceEnd(long userId, String accessToken, String loginSeq, int marathonId, int competitionId, Callback<ResRaceEnd> callback) {
        // The context read here is whatever the latest getApi call stored, which may come from a
        // different screen than the one calling this method.
        ReqMarathonInfoAuth auth = new ReqMarathonInfoAuth(context, userId, accessToken, loginSeq, marathonId, competitionId);
        callEnqueue(createService().getMarathonEnd(auth), callback, true);
    }

    /**
     * Marathon-only ReqMarathonIdAuth body with no competition id, shared with
     * requestApplyConfirmInfo, requestShareHashTag, requestMarathonBroadcast and
     * requestCompetitionList. Sent to getMarathonDetail with the two-argument form.
     */
    public void requestRaceMarathonDetail(long userId, String accessToken, String loginSeq, int marathonId, Callback<ResRaceMarathonDetail> callback) {
        ReqMarathonIdAuth auth = new ReqMarathonIdAuth(context, userId, accessToken, loginSeq, marathonId);
        callEnqueue(createService().getMarathonDetail(auth), callback);
    }

    /**
     * Sends the exclude ids and size unchanged. This method calls getMarathonList;
     * requestMarathonListAlt sends the same body to getMyMarathonList.
     */
    public void requestMarathonList(long userId, String accessToken, String loginSeq, int excludeMarathonId, int excludeCompId, int size, Callback<ResMarathonList> callback) {
        ReqRaceListAuth auth = new ReqRaceListAuth(context, userId, accessToken, loginSeq, excludeMarathonId, excludeCompId, size);
        callEnqueue(createService().getMarathonList(auth), callback, true);
    }

    public void requestMarathonListAlt(long userId, String accessToken, String loginSeq, int excludeMarathonId, int excludeCompId, int size, Callback<ResMarathonList> callback) {
        ReqRaceListAuth auth = new ReqRaceListAuth(context, userId, accessToken, loginSeq, excludeMarathonId, excludeCompId, size);
        callEnqueue(createService().getMyMarathonList(auth), callback, true);
    }

    /**
     * Same ReqRaceUserList body as requestRaceUserList. Only the endpoint (getDetailRanking)
     * and the response type differ. runDistance, lastRank and lastLeadCount are passed through
     * without checks.
     */
    public void requestRaceRanking(long userId, String accessToken, String loginSeq, int marathonId, int competitionId, int type,
                                   int runDistance, int lastRank, int lastLeadCount, Callback<ResRaceRanking> callback) {
        ReqRaceUserList auth = new ReqRaceUserList(context, userId, accessToken, loginSeq, marathonId, competitionId, type, runDistance, lastRank, lastLeadCount);
        // The true form is used here and in requestRaceUserList and requestRaceUserListAlt, the
        // other senders of this body.
        callEnqueue(createService().getDetailRanking(auth), callback, true);
    }

    /**
     * Calls syncRank for one marathon and competition pair.
     */
    public void requestRankSync(long userId, String accessToken, String loginSeq, int marathonId, int competitionId, Callback<ResRankSync> callback) {
        // Two-argument form, while requestRaceEnd sends the same body with the true form.
        ReqMarathonInfoAuth auth = new ReqMarathonInfoAuth(context, userId, accessToken, loginSeq, marathonId, competitionId);
        callEnqueue(createService().syncRank(auth), callback);
    }

    /**
     * gender to cheerUpSetting go into ReqReady in the same order. The reply is a TimedResponse, so
     * it also carries checkTime.
     */
    public void requestReady(long userId, String accessToken, String loginSeq, int marathonId, int competitionId, int gender,
                             String birthday, float height, String location, int cheerUpSetting, Callback<TimedResponse> callback) {
        // birthday and location go in as strings and height as a float, with no format check here.
        ReqReady data = new ReqReady(context, userId, accessToken, loginSeq, marathonId, competitionId, gender,
                birthday, height, location, cheerUpSetting);
        // Two-argument form. The TimedResponse reply type is shared with
        // requestMarathonInfoStatus, requestRunnerReport and requestConfigStatus.
        callEnqueue(createService().startReady(data), callback);
    }

    /**
     * Calls the cancelReady endpoint.
     */
    public void requestMarathonInfoFinal(long userId, String accessToken, String loginSeq, int marathonId, int competitionId, Callback<ApiResponse> callback) {
        // requestMarathonInfoStatus sends the very same body; the two differ only in endpoint and
        // reply type.
        ReqMarathonInfoAuth auth = new ReqMarathonInfoAuth(context, userId, accessToken, loginSeq, marathonId, competitionId);
        callEnqueue(createService().cancelReady(auth), callback, true);
    }

    /**
     * Calls the applyRunner endpoint. The reply is a TimedResponse with checkTime.
     */
    public void requestMarathonInfoStatus(long userId, String accessToken, String loginSeq, int marathonId, int competitionId, Callback<TimedResponse> callback) {
        ReqMarathonInfoAuth auth = new ReqMarathonInfoAuth(context, userId, accessToken, loginSeq, marathonId, competitionId);
        callEnqueue(createService().applyRunner(auth), callback, true);
    }

    /**
     * The personal details go into the request as given. Nothing here checks dateBirth, sizeTop or
     * bankCode.
     */
    public void requestApplyConfirm(long userId, String accessToken, String loginSeq, int marathonId, String userName,
                                    String dateBirth, String sizeTop, String bankCode, Callback<ResApplyConfirm> callback) {
        ReqRunnerApplyConfirm data = new ReqRunnerApplyConfirm(context, userId, accessToken, loginSeq, marathonId, userName,
                dateBirth, sizeTop, bankCode);
        callEnqueue(createService().confirmApply(data), callback, true);
    }

    /**
     * Takes only the marathon id, none of the personal fields requestApplyConfirm sends, and uses
     * the two-argument form.
     */
    public void requestApplyConfirmInfo(long userId, String accessToken, String loginSeq, int marathonId, Callback<ResApplyConfirmInfo> callback) {
        ReqMarathonIdAuth auth = new ReqMarathonIdAuth(context, userId, accessToken, loginSeq, marathonId);
        callEnqueue(createService().getApplyConfirmInfo(auth), callback);
    }

    /**
     * ReqRunnerEmergency takes the same five values as ReqMarathonIdAuth but is its own type. Sent
     * to reportEmergency with the two-argument form.
     */
    public void requestRunnerEmergency(long userId, String accessToken, String loginSeq, int marathonId, Callback<ApiResponse> callback) {
        ReqRunnerEmergency auth = new ReqRunnerEmergency(context, userId, accessToken, loginSeq, marathonId);
        callEnqueue(createService().reportEmergency(auth), callback);
    }

    /**
     * Builds ReqMarathonInfo, not ReqMarathonInfoAuth, from the same arguments.
     */
    public void requestRunnerFinish(long userId, String accessToken, String loginSeq, int marathonId, int competitionId, Callback<ResRunnerFinish> callback) {
        // ReqMarathonInfo is also the body of requestMarathonChart and requestMarathonInfo.
        ReqMarathonInfo auth = new ReqMarathonInfo(context, userId, accessToken, loginSeq, marathonId, competitionId);
        callEnqueue(createService().finishRunner(auth), callback);
    }

    /**
     * ReqRunnerInfo has the same six inputs as ReqMarathonInfo but is a separate type. Sent to
     * getRunnerInfo with the true form.
     */
    public void requestRunnerInfo(long userId, String accessToken, String loginSeq, int marathonId, int competitionId, Callback<ResRunnerInfo> callback) {
        ReqRunnerInfo data = new ReqRunnerInfo(context, userId, accessToken, loginSeq, marathonId, competitionId);
        callEnqueue(createService().getRunnerInfo(data), callback, true);
    }

    /**
     * Calls the getPayTerms endpoint.
     */
    public void requestMarathonInfoResult(long userId, String accessToken, String loginSeq, int marathonId, int competitionId, Callback<ApiResponse> callback) {
        ReqMarathonInfoAuth data = new ReqMarathonInfoAuth(context, userId, accessToken, loginSeq, marathonId, competitionId);
        // getPayTerms receives the same ReqMarathonInfoAuth body as requestRaceEnd.
        callEnqueue(createService().getPayTerms(data), callback, true);
    }

    public void requestReadyInfo(long userId, String accessToken, String loginSeq, int marathonId, int competitionId, Callback<ResReadyInfo> callback) {
        ReqMarathonInfoAuth data = new ReqMarathonInfoAuth(context, userId, accessToken, loginSeq, marathonId, competitionId);
        // Same ReqMarathonInfoAuth body. requestReady, not this method, sends gender, birthday,
        // height and location.
        callEnqueue(createService().getReadyInfo(data), callback, true);
    }

    /**
     * All issue strings are passed in constructor order, issueSub first and issueSeq last.
     */
    public void requestRunnerIssueSend(long userId, String accessToken, String loginSeq, int marathonId, int competitionId, String issueSub,
                                       String issueTitle, String issueDetail, String issueType, String issueSeq, Callback<ApiResponse> callback) {
        ReqRunnerIssueSend auth = new ReqRunnerIssueSend(context, userId, accessToken, loginSeq, marathonId, competitionId, issueSub, issueTitle,
                issueDetail, issueType, issueSeq);
        // True form; issueType and issueSeq are strings here, not numbers.
        callEnqueue(createService().sendRunnerIssue(auth), callback, true);
    }

    /**
     * finishType, finishRank and startTime go into ReqRunnerReport unchanged. The reply carries
     * checkTime.
     */
    public void requestRunnerReport(long userId, String accessToken, String loginSeq, int marathonId, int competitionId, int finishType, int finishRank, String startTime,
                                     Callback<TimedResponse> callback) {
          ReqRunnerReport report = new ReqRunnerReport(context, userId, accessToken, loginSeq, marathonId, competitionId, finishType,
                finishRank, startTime);
        // True form, unlike requestAppStartRace, which sends its startTime with the two-argument
        // form.
        callEnqueue(createService().sendRunnerReport(report), callback, true);
    }

    /**
     * syncList is handed over as is. Nothing here filters a null or empty list.
     */
    public void requestRunningSync(long userId, String accessToken, String loginSeq, int marathonId, int competitionId, List<RaceObject> syncList, Callback<ApiResponse> callback) {
        ReqRunningSync auth = new ReqRunningSync(context, userId, accessToken, loginSeq, marathonId, competitionId, syncList);
        // Two-argument form, as in requestSectionInfo.
        callEnqueue(createService().syncRunning(auth), callback);
    }

    /**
     * distance to pace go into ReqSectionInfo in the same order, with the types fixed by this
     * signature.
     */
    public void requestSectionInfo(long userId, String accessToken, String loginSeq, int marathonId, int competitionId, float distance, String sectionTime, long runningTime, float pace, Callback<ApiResponse> callback) {
        // distance and pace are floats and runningTime a long, each passed without unit conversion
        // here.
        ReqSectionInfo data = new ReqSectionInfo(context, userId, accessToken, loginSeq, marathonId, competitionId, distance, sectionTime, runningTime, pace);
        callEnqueue(createService().getSectionInfo(data), callback);
    }

    /**
     * Sends no credentials. The body is only the AppVersionInfo built from the context.
     */
    public void requestServerInfo(Callback<ResServerInfo> callback){
        // One of five calls with the credential-free AppVersionInfo body, with
        // requestConfigStatus, requestVersionCheck, requestLocationList and requestMarathonConfig.
        // All five use the two-argument form.
        AppVersionInfo appVersionInfo = new AppVersionInfo(context);
        callEnqueue(createService().getServerInfo(appVersionInfo), callback);
    }

    /**
     * Marathon-only ReqMarathonIdAuth body, sent to getShareHashTag with the two-argument form.
     */
    public void requestShareHashTag(long userId, String accessToken, String loginSeq, int marathonId, Callback<ResShareHashTag> callback) {
        ReqMarathonIdAuth data = new ReqMarathonIdAuth(context, userId, accessToken, loginSeq, marathonId);
        callEnqueue(createService().getShareHashTag(data), callback);
    }

    /**
     * Calls syncTime without credentials. TimedResponse exposes checkTime from the reply.
     */
    public void requestConfigStatus(Callback<TimedResponse> callback) {
        // Same AppVersionInfo body as requestServerInfo; only the endpoint and the TimedResponse
        // reply differ.
        AppVersionInfo apiRequest = new AppVersionInfo(context);
        callEnqueue(createService().syncTime(apiRequest), callback);
    }

    /**
     * Sends no credentials, only AppVersionInfo.
     */
    public void requestVersionCheck(Callback<ResVersionCheck> callback) {
        AppVersionInfo appVersionInfo = new AppVersionInfo(context);
        callEnqueue(createService().checkVersion(appVersionInfo), callback);
    }

    /**
     * reason and desc are passed unchanged in ReqAbusingAuth.
     */
    public void requestAbusingAuth(long userId, String accessToken, String loginSeq, int marathonId, int competitionId, int reason, String desc, Callback<ApiResponse> callback) {
        ReqAbusingAuth data = new ReqAbusingAuth(context, userId, accessToken, loginSeq, marathonId, competitionId, reason, desc);
        // Two-argument form; reason is an int and desc free text, neither checked here.
        callEnqueue(createService().reportAbusing(data), callback);
    }

    /**
     * The arguments go into ReqAppRaceFinish in signature order. minSpeed is a String while
     * maxSpeed is a float.
     */
    public void requestAppRaceFinish(long userId, String accessToken, String loginSeq, int marathonId, int competitionId, int startType,
                                     float runDistance, int lastRank, int runtime, float maxSpeed, String minSpeed,
                                     String startTime, long raceDistance, Callback<ApiResponse> callback) {
        ReqAppRaceFinish data = new ReqAppRaceFinish(context, userId, accessToken, loginSeq, marathonId, competitionId, startType, runDistance,
                lastRank, runtime, maxSpeed, minSpeed, startTime, raceDistance);
        // True form, while requestAppStartRace uses the two-argument form.
        callEnqueue(createService().finishAppRace(data), callback, true);
    }

    /**
     * markId fills the position where the other methods pass marathonId.
     */
    public void requestAppStartRace(long userId, String accessToken, String loginSeq, int markId, int competitionId, String startTime, Callback<ApiResponse> callback) {
        // startTime is a string here, as in requestAppRaceFinish and requestRunnerReport.
        ReqAppStartRace data = new ReqAppStartRace(context, userId, accessToken, loginSeq, markId, competitionId, startTime);
        callEnqueue(createService().startRace(data), callback);
    }

    /**
     * ReqCheerUpCountCheck takes the marathon id only; sent to checkCheerUpCount with the true
     * form.
     */
    public void requestCheerUpCountCheck(long userId, String accessToken, String loginSeq, int marathonId, Callback<ResCheerUpCountCheck> callback) {
        ReqCheerUpCountCheck data = new ReqCheerUpCountCheck(context, userId, accessToken, loginSeq, marathonId);
        callEnqueue(createService().checkCheerUpCount(data), callback, true);
    }

    /**
     * Sends no credentials. Only the context goes into the request.
     */
    public void requestCheerUpMsgDataList(Callback<ResCheerUpMsgDataList> callback) {
        ReqCheerUpMsgDataList data = new ReqCheerUpMsgDataList(context);
        // This is the only credential-free call that uses the true form; the AppVersionInfo calls
        // all use the two-argument form.
        callEnqueue(createService().getCheerUpMsgDataList(data), callback, true);
    }

    /**
     * Marathon id only, in its own ReqCheerUpMsgList type, unlike requestCheerUpMsgDataList, which
     * sends the context alone; true form.
     */
    public void requestCheerUpMsgList(long userId, String accessToken, String loginSeq, int marathonId, Callback<ResCheerUpMsgList> callback) {
        ReqCheerUpMsgList data = new ReqCheerUpMsgList(context, userId, accessToken, loginSeq, marathonId);
        callEnqueue(createService().getCheerUpMsgList(data), callback, true);
    }

    /**
     * Multipart form of sendCheerUp. The text parts are keyed marathonID, competitionID, toUserID,
     * msgType, msgDataID and msg, and the version and auth parts are sent with them.
     */
    public void sendCheerUpMsgWithFile(long userId, String accessToken, String loginSeq, int marathonId, int competitionId, int toUserId, int msgType, int msgDataIndex, String msg, File attach, Callback<ApiResponse> callback) {
        // Starts empty. After addAuthParams and the six puts below it holds fourteen parts: eight
        // version and auth entries and six message entries.
        Map<String, RequestBody> params = new HashMap<>();
        // The message keys differ from the version and auth keys, so no entry overwrites another.
        params = addAuthParams(params, userId, accessToken, loginSeq);
        // Each id is an int wrapped by createRequestBodyText; msgDataIndex goes out under the key
        // msgDataID.
        params.put("marathonID", createRequestBodyText(marathonId));
        params.put("competitionID", createRequestBodyText(competitionId));
        params.put("toUserID", createRequestBodyText(toUserId));
        params.put("msgType", createRequestBodyText(msgType));
        params.put("msgDataID", createRequestBodyText(msgDataIndex));
        params.put("msg", createRequestBodyText(msg));

        // With no attachment the file part stays null and the request is still sent.
        MultipartBody.Part file = null;
        if (null != attach) {
            file = createMultipartBody("file", attach);
        }
        // True form, as in sendCheerUp.
        callEnqueue(createService().sendCheerUpWithImages(file, params), callback, true);
    }

    /**
     * Same fields as sendCheerUpMsgWithFile, sent as one ReqCheerUpSend object with no file.
     */
    public void sendCheerUp(long userId, String accessToken, String loginSeq, int marathonId, int competitionId, int toUserId, int msgType, int msgDataIndex, String msg, Callback<ApiResponse> callback) {
        ReqCheerUpSend data = new ReqCheerUpSend(context, userId, accessToken, loginSeq, marathonId, competitionId, toUserId, msgType, msgDataIndex, msg);
        // True form, the same as the multipart send.
        callEnqueue(createService().sendCheerUp(data), callback, true);
    }

    /**
     * Its own ReqCheerUpSetting type with marathon and competition ids. The reply is
     * ResCheerUpSetting, while requestReady is the method that sends a cheerUpSetting int.
     */
    public void requestCheerUpSetting(long userId, String accessToken, String loginSeq, int marathonId, int competitionId, Callback<ResCheerUpSetting> callback) {
        ReqCheerUpSetting data = new ReqCheerUpSetting(context, userId, accessToken, loginSeq, marathonId, competitionId);
        callEnqueue(createService().getCheerUpSetting(data), callback);
    }

    /**
     * Sends no credentials, only AppVersionInfo, although the response type is a crew model.
     */
    public void requestLocationList(Callback<ResLocationList> callback){
        AppVersionInfo appVersionInfo = new AppVersionInfo(context);
        callEnqueue(createService().getLocationList(appVersionInfo), callback);
    }

    /**
     * Marathon-only ReqMarathonIdAuth body, sent to getMarathonBroadcast with the true form.
     */
    public void requestMarathonBroadcast(long userId, String accessToken, String loginSeq, int marathonId, Callback<ResMarathonBroadcast> callback) {
        ReqMarathonIdAuth data = new ReqMarathonIdAuth(context, userId, accessToken, loginSeq, marathonId);
        callEnqueue(createService().getMarathonBroadcast(data), callback, true);
    }

    /**
     * ReqMarathonCertificate takes the marathon and competition ids like ReqMarathonInfoAuth but
     * is a separate type; true form.
     */
    public void requestCertificate(long userId, String accessToken, String loginSeq, int marathonId, int competitionId, Callback<ResCertificate> callback) {
        ReqMarathonCertificate auth = new ReqMarathonCertificate(context, userId, accessToken, loginSeq, marathonId, competitionId);
        callEnqueue(createService().getCertificate(auth), callback, true);
    }

    /**
     * ReqMarathonInfo body, as in requestRunnerFinish and requestMarathonInfo, sent with the true
     * form.
     */
    public void requestMarathonChart(long userId, String accessToken, String loginSeq, int marathonId, int competitionId, Callback<ResMarathonChart> callback) {
        ReqMarathonInfo data = new ReqMarathonInfo(context, userId, accessToken, loginSeq, marathonId, competitionId);
        callEnqueue(createService().getMarathonChart(data), callback, true);
    }

    /**
     * Marathon id only, so no competition id is needed; ReqMarathonIdAuth body with the true form.
     */
    public void requestCompetitionList(long userId, String accessToken, String loginSeq, int marathonId, Callback<ResMarathonCompetitionList> callback) {
        ReqMarathonIdAuth data = new ReqMarathonIdAuth(context, userId, accessToken, loginSeq, marathonId);
        callEnqueue(createService().getCompetitionList(data), callback, true);
    }

    /**
     * Sends no credentials, only AppVersionInfo.
     */
    public void requestMarathonConfig(Callback<ResMarathonConfig> callback) {
        AppVersionInfo appVersionInfo = new AppVersionInfo(context);
        // Same AppVersionInfo body as requestServerInfo, sent to getMarathonConfig.
        callEnqueue(createService().getMarathonConfig(appVersionInfo), callback);
    }

    /**
     * Same ReqMarathonInfo body as requestMarathonChart, but with the two-argument form.
     */
    public void requestMarathonInfo(long userId, String accessToken, String loginSeq, int marathonId, int competitionId, Callback<ResMarathonInfo> callback) {
        ReqMarathonInfo data = new ReqMarathonInfo(context, userId, accessToken, loginSeq, marathonId, competitionId);
        callEnqueue(createService().getMarathonInfo(data), callback);
    }

    /**
     * Needs login but no marathon id, so it uses the shared UserAuthInfo request.
     */
    public void requestMarathonPopup(long userId, String accessToken, String loginSeq, Callback<ResMarathonPopup> callback) {
        // UserAuthInfo carries only the context and the three credentials; two-argument form.
        UserAuthInfo data = new UserAuthInfo(context, userId, accessToken, loginSeq);
        callEnqueue(createService().getMarathonPopup(data), callback);
    }

    /**
     * Same body as requestRaceRanking, sent to getRaceRank.
     */
    public void requestRaceUserList(long userId, String accessToken, String loginSeq, int marathonId, int competitionId, int type,
                                    int runDistance, int lastRank, int lastLeadCount, Callback<ResRaceUserList> callback) {
        ReqRaceUserList auth = new ReqRaceUserList(context, userId, accessToken, loginSeq, marathonId, competitionId, type, runDistance, lastRank, lastLeadCount);
        // True form, as for the other two ReqRaceUserList senders.
        callEnqueue(createService().getRaceRank(auth), callback, true);
    }

    /**
     * name is passed as given, with no trimming or empty check here; true form.
     */
    public void requestRaceUserSearch(long userId, String accessToken, String loginSeq, int marathonId, int competitionId, String name, Callback<ResRaceUserSearch> callback) {
        ReqRaceUserSearch data = new ReqRaceUserSearch(context, userId, accessToken, loginSeq, marathonId, competitionId, name);
        callEnqueue(createService().searchRaceUsers(data), callback, true);
    }

    /**
     * Same body as requestRaceUserList, sent to getReadyRaceUserList.
     */
    public void requestRaceUserListAlt(long userId, String accessToken, String loginSeq, int marathonId, int competitionId, int type,
                                       int runDistance, int lastRank, int lastLeadCount, Callback<ResRaceUserList> callback) {
        ReqRaceUserList auth = new ReqRaceUserList(context, userId, accessToken, loginSeq, marathonId, competitionId, type, runDistance, lastRank, lastLeadCount);
        callEnqueue(createService().getReadyRaceUserList(auth), callback, true);
    }

    /**
     * Same body as requestRaceUserSearch, sent to searchReadyRaceUsers.
     */
    public void requestRaceUserSearchAlt(long userId, String accessToken, String loginSeq, int marathonId, int competitionId, String name, Callback<ResRaceUserSearch> callback) {
        ReqRaceUserSearch data = new ReqRaceUserSearch(context, userId, accessToken, loginSeq, marathonId, competitionId, name);
        callEnqueue(createService().searchReadyRaceUsers(data), callback, true);
    }

    /**
     * Same ReqMarathonInfoAuth body as requestRaceEnd, sent to getMyRank with the two-argument
     * form.
     */
    public void requestMyRank(long userId, String accessToken, String loginSeq, int marathonId, int competitionId, Callback<ResMyRank> callback) {
        ReqMarathonInfoAuth auth = new ReqMarathonInfoAuth(context, userId, accessToken, loginSeq, marathonId, competitionId);
        callEnqueue(createService().getMyRank(auth), callback);
    }
}
