/*
 * Retrofit endpoint declarations for marathon races: cheer-up messages, rankings, race lists and
 * details, the runner's apply, ready, start, sync, report and finish calls, plus shared config and
 * server info. Each method is a POST that returns a Call, which the caller runs with execute or
 * enqueue; the interface holds no state and enforces no call order. Many request types serve
 * several endpoints, so a field added to one reaches all of them. Each path begins with a slash,
 * so Retrofit resolves it against the host of the base URL and drops any path the base URL
 * carries.
 */
package com.lorrario.rundayfree.common.network.retrofit.marathon;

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

import java.util.Map;

import app.version.AppVersionInfo;
import app.version.ApiResponse;
import app.version.UserAuthInfo;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Retrofit builds the implementation from this interface. Each method's annotations set the path,
 * the body encoding and the response type that the configured converter parses.
 */
public interface MarathonApi {

    @POST("/Cheerup/CheerUpMsgList")
    Call<ResCheerUpMsgList> getCheerUpMsgList(@Body ReqCheerUpMsgList request);

    //응원메세지 설정 불러오기
    @POST("/Cheerup/CheerUpSetting")
    Call<ResCheerUpSetting> getCheerUpSetting(@Body ReqCheerUpSetting request);

    //응원메세지 사용 횟수 확인
    @POST("/Cheerup/CountCheck")
    Call<ResCheerUpCountCheck> checkCheerUpCount(@Body ReqCheerUpCountCheck request);

    //응원메세지 전송
    @POST("/Cheerup/CheerUpSend")
    Call<ApiResponse> sendCheerUp(@Body ReqCheerUpSend request);

    //응원메세지 전송
    @Multipart
    @POST("/Cheerup/CheerUpSend")
    Call<ApiResponse> sendCheerUpWithImages(@Part MultipartBody.Part request, @PartMap Map<String, RequestBody> params);

    //응원메세지 데이터 리스트 불러오기
    @POST("/Cheerup/CheerUpMsgDataList")
    Call<ResCheerUpMsgDataList> getCheerUpMsgDataList(@Body ReqCheerUpMsgDataList request);

    /**
     * ReqRaceUserSearch also drives /Ranking/ReadySearch further down, so both searches share its
     * fields.
     */
    @POST("/Ranking/Search")
    Call<ResRaceUserSearch> searchRaceUsers(@Body ReqRaceUserSearch request);

    /**
     * ReqRaceUserList is the body for this call, for detailRanking and for /Ranking/readyList, and
     * each of the three parses a different response type.
     */
    @POST("/Ranking/Rank")
    Call<ResRaceUserList> getRaceRank(@Body ReqRaceUserList request);

    /**
     * This call sends the same request as getRaceRank but parses the result into ResRaceRanking,
     * so the two results are not interchangeable.
     */
    @POST("/Marathon/detailRanking")
    Call<ResRaceRanking> getDetailRanking(@Body ReqRaceUserList request);

    /**
     * This path starts with lowercase race, unlike the other groups, and it is sent exactly as
     * written.
     */
    @POST("/race/myMarathonList")
    Call<ResMarathonList> getMyMarathonList(@Body ReqRaceListAuth request);

    /**
     * This call shares ReqRaceListAuth and ResMarathonList with getMyMarathonList, so one response
     * model parses both lists.
     */
    @POST("/race/marathonList")
    Call<ResMarathonList> getMarathonList(@Body ReqRaceListAuth request);

    /**
     * ReqMarathonIdAuth is the body for this call and the next four: detail, broadcast,
     * competitions, confirm info and hashtags.
     */
    @POST("/Marathon/detailInfo")
    Call<ResRaceMarathonDetail> getMarathonDetail(@Body ReqMarathonIdAuth request);

    /**
     * Returns broadcast data for the marathon named in the id-based request.
     */
    @POST("/Marathon/broadcast")
    Call<ResMarathonBroadcast> getMarathonBroadcast(@Body ReqMarathonIdAuth request);

    /**
     * Returns the competition list for one marathon, keyed by the same ReqMarathonIdAuth body.
     */
    @POST("/Marathon/competitionList")
    Call<ResMarathonCompetitionList> getCompetitionList(@Body ReqMarathonIdAuth request);

    /**
     * Although this path is under /Runner, the call takes the id-based request, like the /Marathon
     * detail calls.
     */
    @POST("/Runner/ApplyConfirmInfo")
    Call<ResApplyConfirmInfo> getApplyConfirmInfo(@Body ReqMarathonIdAuth request);

    @POST("/Marathon/ShareHashTag")
    Call<ResShareHashTag> getShareHashTag(@Body ReqMarathonIdAuth request);

    /**
     * This is the only call here that takes ReqMarathonCertificate.
     */
    @POST("/Marathon/Certificate")
    Call<ResCertificate> getCertificate(@Body ReqMarathonCertificate request);

    /**
     * The typed result of this start call has only the ApiResponse base fields.
     */
    @POST("/Runner/appStartRace")
    Call<ApiResponse> startRace(@Body ReqAppStartRace request);

    /**
     * Ready, Apply, runnerReport and timeSync return TimedResponse rather than ApiResponse, so
     * callers read their results through that type.
     */
    @POST("/Runner/ready")
    Call<TimedResponse> startReady(@Body ReqReady request);

    /**
     * ReqMarathonInfoAuth is the body for ready info, readyCancel, PayTerms, Apply, rankSync,
     * myRank and detailEnd.
     */
    @POST("/Runner/readyInfo")
    Call<ResReadyInfo> getReadyInfo(@Body ReqMarathonInfoAuth request);

    /**
     * This call sends the same body as getReadyInfo, but its result carries only ApiResponse
     * fields.
     */
    @POST("/Runner/readyCancel")
    Call<ApiResponse> cancelReady(@Body ReqMarathonInfoAuth request);

    /**
     * Despite the get prefix, this call returns the plain ApiResponse, so it types nothing beyond
     * the base fields.
     */
    @POST("/Runner/PayTerms")
    Call<ApiResponse> getPayTerms(@Body ReqMarathonInfoAuth request);

    //참가자 검색
    @POST("/Ranking/ReadySearch")
    Call<ResRaceUserSearch> searchReadyRaceUsers(@Body ReqRaceUserSearch request);

    //참가자 리스트
    @POST("/Ranking/readyList")
    Call<ResRaceUserList> getReadyRaceUserList(@Body ReqRaceUserList request);

    //마라톤 접수
    @POST("/Runner/Apply")
    Call<TimedResponse> applyRunner(@Body ReqMarathonInfoAuth request);


    //개인 정보 조회
    @POST("/Runner/RunnerInfo")
    Call<ResRunnerInfo> getRunnerInfo(@Body ReqRunnerInfo request);

    //개인 정보 접수
    @POST("/Runner/ApplyConfirm")
    Call<ResApplyConfirm> confirmApply(@Body ReqRunnerApplyConfirm request);

    //Runner 위반 사항 신고
    @POST("/Runner/abusing")
    Call<ApiResponse> reportAbusing(@Body ReqAbusingAuth request);

    /**
     * Sends ReqAppRaceFinish. By contrast, finishRunner posts ReqMarathonInfo to /Runner/Finish
     * and returns ResRunnerFinish.
     */
    @POST("/Runner/appRaceFinish")
    Call<ApiResponse> finishAppRace(@Body ReqAppRaceFinish request);

    //Runner 긴급 사항 신고
    @POST("/Runner/Emergency")
    Call<ApiResponse> reportEmergency(@Body ReqRunnerEmergency request);

    //Runner 완주 정보
    @POST("/Runner/Finish")
    Call<ResRunnerFinish> finishRunner(@Body ReqMarathonInfo request);

    //Runner Report
    @POST("/Runner/runnerReport")
    Call<TimedResponse> sendRunnerReport(@Body ReqRunnerReport request);

    //Runner 데이터 이슈
    @POST("/Runner/RecodeIssueSend")
    Call<ApiResponse> sendRunnerIssue(@Body ReqRunnerIssueSend request);

    /**
     * This call returns only ApiResponse fields. Of the calls just below, timeSync posts a bare
     * AppVersionInfo, while rankSync and myRank use ReqMarathonInfoAuth.
     */
    @POST("/Runner/runningSync")
    Call<ApiResponse> syncRunning(@Body ReqRunningSync request);

    //Runner 서버 시간 체크
    @POST("/Runner/timeSync")
    Call<TimedResponse> syncTime(@Body AppVersionInfo request);

    //Runner 내 순위 체크
    @POST("/Runner/rankSync")
    Call<ResRankSync> syncRank(@Body ReqMarathonInfoAuth request);

    //Runner 구간 정보
    @POST("/Runner/sectionInfo")
    Call<ApiResponse> getSectionInfo(@Body ReqSectionInfo request);

    //Runner 내 순위
    @POST("/Runner/myRank")
    Call<ResMyRank> getMyRank(@Body ReqMarathonInfoAuth request);

    /**
     * Returns race end details, keyed by ReqMarathonInfoAuth like the runner calls above.
     */
    @POST("/Marathon/detailEnd")
    Call<ResRaceEnd> getMarathonEnd(@Body ReqMarathonInfoAuth request);

    /**
     * ReqMarathonInfo, without the Auth suffix, is the body for this call, for the chart call
     * below and for /Runner/Finish.
     */
    @POST("/Marathon/Info")
    Call<ResMarathonInfo> getMarathonInfo(@Body ReqMarathonInfo request);

    /**
     * Returns chart data for the same ReqMarathonInfo body that getMarathonInfo takes.
     */
    @POST("/Marathon/chart")
    Call<ResMarathonChart> getMarathonChart(@Body ReqMarathonInfo request);

    /**
     * A bare AppVersionInfo is the body for versionCheck, timeSync, marathonConfig, LocationList
     * and ServerInfo, so these calls need only a version object.
     */
    @POST("/Marathon/versionCheck")
    Call<ResVersionCheck> checkVersion(@Body AppVersionInfo request);

    /**
     * This is the only call that posts UserAuthInfo as its body.
     */
    @POST("/Marathon/Popup")
    Call<ResMarathonPopup> getMarathonPopup(@Body UserAuthInfo request);

    //marathonConfig
    @POST("/Marathon/marathonConfig")
    Call<ResMarathonConfig> getMarathonConfig(@Body AppVersionInfo request);

    /**
     * This call sits under /Common, and its response type, ResLocationList, comes from the crew
     * model package rather than the marathon one.
     */
    @POST("/Common/LocationList")
    Call<ResLocationList> getLocationList(@Body AppVersionInfo request);

    /**
     * Returns server info, also requested with a bare AppVersionInfo body.
     */
    @POST("/Common/ServerInfo")
    Call<ResServerInfo> getServerInfo(@Body AppVersionInfo request);
}
