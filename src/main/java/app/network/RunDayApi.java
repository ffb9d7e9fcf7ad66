/*
 * Declares the server's HTTP endpoints as a Retrofit service interface. Retrofit builds the
 * implementation, and each method turns its argument into a POST request to the path in its
 * annotation. Each call returns an unstarted Call whose response body is converted into the
 * declared type. Most methods send one request object as the body. The multipart methods instead
 * send a prebuilt file part, or a list of parts, plus a map of named text parts. Endpoints with no
 * specific payload return the generic ApiResponse. The interface holds no state, and several
 * request types are shared by many endpoints, so changing one of those types changes every request
 * built from it.
 */
package app.network;

import com.lorrario.rundayfree.common.network.retrofit.runday.model.request.ReqBaseAuthCrewId;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.request.ReqBaseAuthCrewIdAndTargetUserId;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.request.ReqBaseAuthFeedId;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.request.ReqBaseAuthReplyId;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.request.ReqBaseAuthPeldeDexId;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.request.badge.ReqBadgeDetailAuth;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.request.badge.ReqBadgeShareAuth;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.request.bridge.ReqChallengeBridge;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.request.challenge.ReqChallengeBase;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.request.challenge.ReqChallengeBaseAuth;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.request.challenge.ReqChallengeDetailAuth;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.request.challenge.ReqChallengeInviteAuth;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.request.challenge.ReqChallengeKickAuth;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.request.challenge.ReqChallengeListAuth;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.request.challenge.ReqChallengeRankingAuth;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.request.challenge.ReqChallengeRunnerInfoAuth;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.request.challenge.ReqChallengeRunnerReportAuth;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.request.challenge.feed.ReqChallengeFeedBase;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.request.challenge.feed.ReqChallengeFeedHashList;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.request.challenge.feed.ReqChallengeFeedList;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.request.challenge.feed.ReqChallengeFeedReplyDelete;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.request.challenge.feed.ReqChallengeFeedReplyList;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.request.challenge.feed.ReqChallengeFeedReplyUpdate;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.request.challenge.feed.ReqChallengeFeedReplyWrite;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.request.challenge.feed.ReqChallengeFeedReportWrite;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.request.crew.ReqCrewListAuth;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.request.crew.ReqCrewPushSettingUpdateAuth;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.request.crew.ReqCrewRankAuth;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.request.crew.ReqCrewRunningFeedUpdateAuth;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.request.crew.ReqCrewSummaryAuth;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.request.crew.ReqCrewUserReportAuth;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.request.feed.ReqFeedLikeListAuth;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.request.feed.ReqFeedListAuth;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.request.feed.ReqFeedReplyListAuth;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.request.feed.ReqFeedReplyUpdateAuth;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.request.feed.ReqFeedReplyWriteAuth;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.request.main.ReqSetMyFavoritePlan;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.request.personalplan.ReqPersonalMarathonGetMyPace;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.request.push.ReqPushSettig;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.request.record.ReqRunningSticker;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.request.smartplan.ReqPeldeDexCancelTraining;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.request.smartplan.ReqPeldeDexChangeTrainingDay;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.request.smartplan.ReqPeldeDexCreateMyPlan;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.request.smartplan.ReqPeldeDexGetMyPace;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.request.smartplan.ReqPeldeDexTrainingLobby;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.request.user.ReqAlarmListAuth;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.request.user.ReqUserSendAuthNumberAuth;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.request.user.ReqUserVerifyAuthNumberAuth;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.ResEventMainLayout;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.ResMySticker;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.badge.ResBadgeDetail;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.badge.ResBadgeMain;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.badge.ResRewardTake;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.bridge.ResChallengeBridge;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.challenge.ResChallengeCreate;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.challenge.ResChallengeDetail;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.challenge.ResChallengeDetailTop;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.challenge.ResChallengeInviteList;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.challenge.ResChallengeList;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.challenge.ResChallengeMain;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.challenge.ResChallengePlaceHolder;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.challenge.ResChallengeRanking;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.challenge.ResChallengeRunnerInfo;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.challenge.ResChallengeSetting;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.challenge.feed.ResChallengeFeedBlind;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.challenge.feed.ResChallengeFeedDetail;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.challenge.feed.ResChallengeFeedHashList;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.challenge.feed.ResChallengeFeedLike;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.challenge.feed.ResChallengeFeedList;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.challenge.feed.ResChallengeFeedMain;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.challenge.feed.ResChallengeFeedResult;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.challenge.feed.ResChallengeLikeList;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.challenge.feed.ResChallengeReplyList;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.challenge.feed.ResChallengeReplyResult;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.crew.ResCrewDetail;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.crew.ResCrewInvite;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.crew.ResCrewInviteList;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.crew.ResCrewList;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.crew.ResCrewMain;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.crew.ResCrewMake;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.crew.ResCrewMember;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.crew.ResCrewMemberJoinWaitList;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.crew.ResCrewMemberList;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.crew.ResCrewMyList;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.crew.ResCrewMyRank;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.crew.ResCrewPushSettingInfo;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.crew.ResCrewRank;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.crew.ResCrewRunningFeedInfo;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.crew.ResCrewSettingInfo;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.crew.ResCrewSummary;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.crew.ResLocationList;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.feed.ResFeedDetail;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.feed.ResFeedLike;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.feed.ResFeedLikeList;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.feed.ResFeedList;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.feed.ResFeedReplyWrite;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.feed.ResFeedWrite;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.feed.ResReplyList;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.main.ResGetMyFavoritePlanList;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.personalplan.ResPersonalMarathonGetMyPace;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.push.ResPushStatus;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.record.ResRunningSticker;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.smartplan.ResPeldeDexCheckMyPlan;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.smartplan.ResPeldeDexCreateMyPlan;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.smartplan.ResPeldeDexGetMyPace;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.smartplan.ResPeldeDexGetMyPlanInfo;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.smartplan.ResPeldeDexGetMyTrainingList;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.smartplan.ResPeldeDexGetTrainingResult;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.smartplan.ResPeldeDexTodayPlanPopup;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.smartplan.ResPeldeDexTrainingLobby;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.user.ResUserAlarmActivityList;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.user.ResUserAlarmCrewList;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.user.ResUserAlarmRaceList;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.user.ResUserNewAlarmCheck;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.user.ResUserProfileImageUpdate;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.user.ResUserReadAuthed;

import app.version.ApiResponse;
import app.version.UserAuthInfo;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Retrofit reads these annotations to build each request, so a method's signature is its whole
 * contract. A parameter without a Retrofit annotation makes the method fail when Retrofit first
 * parses it. Every path starts with a slash, so it resolves against the host of the base URL and
 * drops any path segments the base URL carries. Each invocation yields a new Call that can run
 * once, through execute or enqueue; use clone to retry. An HTTP error status does not throw: the
 * body is then null and the error body must be read instead.
 */
public interface RunDayApi {

	// common general
	@POST("/main/mainBanner")
	Call<ResEventMainLayout> getMainBanner(@Body UserAuthInfo reqUserAuthInfo);

	// common record
	@POST("/common/runningSticker")
	Call<ResRunningSticker> getRunningSticker(@Body ReqRunningSticker reqRunningSticker);

	// badge
	@POST("/badge/MainNew")
	Call<ResBadgeMain> getBadgeMain(@Body UserAuthInfo reqUserAuthInfo);

	/**
	 * No badge-specific request travels here: the body is the same UserAuthInfo that getBadgeMain
	 * sends. Whatever the server rewards must therefore be decided from the user alone, and the
	 * outcome comes back as ResRewardTake.
	 */
	@POST("/badge/rewardCommon")
	Call<ResRewardTake> takeBadgeReward(@Body UserAuthInfo reqUserAuthInfo);

	/**
	 * Unlike the badge main call, this takes its own ReqBadgeDetailAuth. ResBadgeDetail is the
	 * response shape used only by this endpoint.
	 */
	@POST("/badge/DetailNew")
	Call<ResBadgeDetail> getBadgeDetail(@Body ReqBadgeDetailAuth reqBadgeDetailAuth);

	@POST("/badge/share")
	Call<ApiResponse> shareBadge(@Body ReqBadgeShareAuth reqBadgeShareAuth);

	// challenge
	@POST("/challenge/MainNew")
	Call<ResChallengeMain> getChallengeMain(@Body ReqChallengeBase reqChallengeBase);

	/**
	 * The invited and ended lists share both ReqChallengeListAuth and ResChallengeList, so one
	 * parsing path can serve both screens. A field added to either type affects both endpoints.
	 */
	@POST("/challenge/InvitedList")
	Call<ResChallengeList> getInvitedChallengeList(@Body ReqChallengeListAuth reqChallengeListAuth);

	/**
	 * Same request and response types as getInvitedChallengeList; only the path differs, so the
	 * two calls are told apart by the server alone.
	 */
	@POST("/challenge/MainEndedNew")
	Call<ResChallengeList> getEndedChallengeList(@Body ReqChallengeListAuth reqChallengeListAuth);

	/**
	 * Shares ReqChallengeBase with getChallengeMain and getChallengePlaceholder, rather than the
	 * ReqChallengeBaseAuth used by the delete, settings, join and feed-main calls. The result is
	 * only ApiResponse, so the caller reads nothing but the generic outcome before moving on to
	 * createChallengeUcc.
	 */
	@POST("/challenge/CreateUccPreCheck")
	Call<ApiResponse> precheckChallengeUcc(@Body ReqChallengeBase reqChallengeBase);

	/**
	 * Also posts ReqChallengeBase. It is the only endpoint returning ResChallengePlaceHolder.
	 */
	@POST("/challenge/UccPlaceholder")
	Call<ResChallengePlaceHolder> getChallengePlaceholder(@Body ReqChallengeBase reqChallengeBase);

	@Multipart
	@POST("/challenge/CreateUcc")
	Call<ResChallengeCreate> createChallengeUcc(
			@Part MultipartBody.Part multipartPart,
			@PartMap Map<String, RequestBody> partMap
	);

	/**
	 * ReqChallengeBaseAuth is shared with getChallengeSettings, joinChallenge and
	 * getChallengeFeedMain, so all four identify the challenge with the same body shape.
	 */
	@POST("/challenge/DeleteUcc")
	Call<ApiResponse> deleteChallengeUcc(@Body ReqChallengeBaseAuth reqChallengeBaseAuth);

	/**
	 * Same multipart shape as createChallengeUcc: one file part plus named text parts. The map
	 * keys therefore have to match what the server reads at this path. It returns only
	 * ApiResponse, not a creation result.
	 */
	@Multipart
	@POST("/challenge/UpdateUcc")
	Call<ApiResponse> updateChallengeUcc(
			@Part MultipartBody.Part multipartPart,
			@PartMap Map<String, RequestBody> partMap
	);

	/**
	 * This is the only challenge endpoint under /business rather than /challenge, and it uses its
	 * own request and response types. It is therefore unaffected by changes to the shared
	 * challenge request types.
	 */
	@POST("/business/GetBridgeInfo")
	Call<ResChallengeBridge> getChallengeBridgeInfo(@Body ReqChallengeBridge reqChallengeBridge);

	/**
	 * Reads settings with the same ReqChallengeBaseAuth body used to delete or join, so the caller
	 * can reuse one request object across these calls.
	 */
	@POST("/challenge/SettingsInfo")
	Call<ResChallengeSetting> getChallengeSettings(@Body ReqChallengeBaseAuth reqChallengeBaseAuth);

	/**
	 * Joining returns only ApiResponse. Any updated challenge state has to be fetched again, for
	 * example through getChallengeDetail.
	 */
	@POST("/challenge/JoinNew")
	Call<ApiResponse> joinChallenge(@Body ReqChallengeBaseAuth reqChallengeBaseAuth);

	/**
	 * ReqChallengeDetailAuth feeds four endpoints: detailTop, detail, giveup and FriendList.
	 * Editing that type changes all four request bodies.
	 */
	@POST("/challenge/detailTop")
	Call<ResChallengeDetailTop> getChallengeDetailTop(@Body ReqChallengeDetailAuth reqChallengeDetailAuth);

	/**
	 * Same request as getChallengeDetailTop but a different response type, so a screen can request
	 * the two parts separately with one request object.
	 */
	@POST("/challenge/detail")
	Call<ResChallengeDetail> getChallengeDetail(@Body ReqChallengeDetailAuth reqChallengeDetailAuth);

	/**
	 * Shares ReqChallengeDetailAuth with the detail reads but returns only ApiResponse.
	 */
	@POST("/challenge/giveup")
	Call<ApiResponse> giveUpChallenge(@Body ReqChallengeDetailAuth reqChallengeDetailAuth);

	/**
	 * The friend list is built from the detail request and parsed as ResChallengeInviteList, the
	 * same list inviteToChallenge acts on through its own ReqChallengeInviteAuth.
	 */
	@POST("/challenge/FriendList")
	Call<ResChallengeInviteList> getChallengeFriendList(@Body ReqChallengeDetailAuth reqChallengeDetailAuth);

	/**
	 * Has its own request type, ReqChallengeInviteAuth, and returns only the generic outcome.
	 */
	@POST("/challenge/InviteNew")
	Call<ApiResponse> inviteToChallenge(@Body ReqChallengeInviteAuth reqChallengeInviteAuth);

	/**
	 * Takes ReqChallengeRunnerInfoAuth and returns ResChallengeRunnerInfo; no other method here
	 * shares either type.
	 */
	@POST("/challenge/RunnerInfoNew")
	Call<ResChallengeRunnerInfo> getChallengeRunnerInfo(@Body ReqChallengeRunnerInfoAuth reqChallengeRunnerInfoAuth);

	/**
	 * The report uses its own ReqChallengeRunnerReportAuth, which is separate from
	 * ReqChallengeFeedReportWrite used by the feed and challenge reports.
	 */
	@POST("/challenge/runnerReport")
	Call<ApiResponse> submitChallengeRunnerReport(@Body ReqChallengeRunnerReportAuth reqChallengeRunnerReportAuth);

	/**
	 * Ranking has its own request type, so paging or filter fields belong in
	 * ReqChallengeRankingAuth rather than in the detail request.
	 */
	@POST("/challenge/ranking")
	Call<ResChallengeRanking> getChallengeRanking(@Body ReqChallengeRankingAuth reqChallengeRankingAuth);

	/**
	 * Returns only ApiResponse; any member list shown afterwards must be reloaded with another
	 * call.
	 */
	@POST("/challenge/Kick")
	Call<ApiResponse> kickChallengeMember(@Body ReqChallengeKickAuth reqChallengeKickAuth);

	/**
	 * The feed hash list and its variant for writing share both ReqChallengeFeedHashList and
	 * ResChallengeFeedHashList.
	 */
	@POST("/challenge/feedHashList")
	Call<ResChallengeFeedHashList> getChallengeFeedHashList(@Body ReqChallengeFeedHashList reqChallengeFeedHashList);

	/**
	 * Identical signature to getChallengeFeedHashList; only the path selects the variant.
	 */
	@POST("/challenge/feedHashList4Write")
	Call<ResChallengeFeedHashList> getChallengeFeedHashListForWrite(@Body ReqChallengeFeedHashList reqChallengeFeedHashList);

	/**
	 * ReqChallengeFeedList and ResChallengeFeedList also serve getChallengeNoticeList, so the
	 * normal feed and the notice feed parse into the same type.
	 */
	@POST("/challenge/feedList")
	Call<ResChallengeFeedList> getChallengeFeedList(@Body ReqChallengeFeedList reqChallengeFeedList);

	/**
	 * Takes a list of prebuilt parts, each added in list order. Retrofit skips a null list and
	 * null elements, so an update can carry no files at all. The shape and the
	 * ResChallengeFeedResult response match writeChallengeFeed.
	 */
	@Multipart
	@POST("/challenge/feedUpdate")
	Call<ResChallengeFeedResult> updateChallengeFeed(
			@Part List<MultipartBody.Part> multipartParts,
			@PartMap Map<String, RequestBody> partMap
	);

	/**
	 * ReqChallengeFeedBase identifies one feed entry and is shared with the detail, like and blind
	 * calls.
	 */
	@POST("/challenge/feedDelete")
	Call<ApiResponse> deleteChallengeFeed(@Body ReqChallengeFeedBase reqChallengeFeedBase);

	/**
	 * Reads one entry with the same body used to delete, like or blind it.
	 */
	@POST("/challenge/feedDetail")
	Call<ResChallengeFeedDetail> getChallengeFeedDetail(@Body ReqChallengeFeedBase reqChallengeFeedBase);

	/**
	 * Same request and response types as getChallengeFeedList, so notices can be shown with the
	 * same list handling.
	 */
	@POST("/challenge/feedNoticeList")
	Call<ResChallengeFeedList> getChallengeNoticeList(@Body ReqChallengeFeedList reqChallengeFeedList);

	/**
	 * Sends ReqChallengeFeedReplyList, the same request type as the reply list, but parses the
	 * result as ResChallengeLikeList.
	 */
	@POST("/challenge/feedLikeList")
	Call<ResChallengeLikeList> getChallengeLikeList(@Body ReqChallengeFeedReplyList reqChallengeFeedReplyList);

	/**
	 * Shares its request type with getChallengeLikeList; only the path and the response type
	 * differ.
	 */
	@POST("/challenge/feedReplyList")
	Call<ResChallengeReplyList> getChallengeReplyList(@Body ReqChallengeFeedReplyList reqChallengeFeedReplyList);

	/**
	 * Update and write both return ResChallengeReplyResult, so one handler can process either
	 * result.
	 */
	@POST("/challenge/feedReplyUpdate")
	Call<ResChallengeReplyResult> updateChallengeFeedReply(@Body ReqChallengeFeedReplyUpdate reqChallengeFeedReplyUpdate);

	/**
	 * Has its own ReqChallengeFeedReplyDelete and returns only ApiResponse.
	 */
	@POST("/challenge/feedReplyDelete")
	Call<ApiResponse> deleteChallengeFeedReply(@Body ReqChallengeFeedReplyDelete reqChallengeFeedReplyDelete);

	/**
	 * Liking returns ResChallengeFeedLike rather than ApiResponse, so the caller gets a typed
	 * result back from the toggle.
	 */
	@POST("/challenge/feedLike")
	Call<ResChallengeFeedLike> likeChallengeFeed(@Body ReqChallengeFeedBase reqChallengeFeedBase);

	/**
	 * Uses the shared ReqChallengeFeedBase. The result comes back as ResChallengeFeedBlind, a type
	 * no other endpoint returns.
	 */
	@POST("/challenge/feedBlind")
	Call<ResChallengeFeedBlind> blindChallengeFeed(@Body ReqChallengeFeedBase reqChallengeFeedBase);

	/**
	 * ReqChallengeFeedReportWrite is sent both here and by reportChallenge; only the path decides
	 * what is reported.
	 */
	@POST("/challenge/feedReportWrite")
	Call<ApiResponse> reportChallengeFeed(@Body ReqChallengeFeedReportWrite reqChallengeFeedReportWrite);

	/**
	 * Reuses the feed report request type at a different path, so any field added for feed reports
	 * is also sent with challenge reports.
	 */
	@POST("/challenge/challengeReportWrite")
	Call<ApiResponse> reportChallenge(@Body ReqChallengeFeedReportWrite reqChallengeFeedReportWrite);

	/**
	 * Same multipart list shape as updateChallengeFeed. Prebuilt parts are added in order and null
	 * entries are skipped, while named text parts come from the map.
	 */
	@Multipart
	@POST("/challenge/feedWrite")
	Call<ResChallengeFeedResult> writeChallengeFeed(
			@Part List<MultipartBody.Part> multipartParts,
			@PartMap Map<String, RequestBody> partMap
	);

	/**
	 * Returns the same ResChallengeReplyResult as updateChallengeFeedReply.
	 */
	@POST("/challenge/feedReplyWrite")
	Call<ResChallengeReplyResult> writeChallengeFeedReply(@Body ReqChallengeFeedReplyWrite reqChallengeFeedReplyWrite);

	/**
	 * The feed main page is requested with ReqChallengeBaseAuth, the same body used for settings,
	 * join and delete.
	 */
	@POST("/challenge/feedMain")
	Call<ResChallengeFeedMain> getChallengeFeedMain(@Body ReqChallengeBaseAuth reqChallengeBaseAuth);

	// crew
	@POST("/Crew/LocationList")
	Call<ResLocationList> getCrewLocationList();

	/**
	 * Crew paths start with an uppercase segment, unlike the lowercase challenge paths. URL paths
	 * are case-sensitive, so keep each path exactly as written. ReqBaseAuthCrewId is the body for
	 * every crew call that needs only the crew.
	 */
	@POST("/Crew/MemberList")
	Call<ResCrewMemberList> getCrewMemberList(@Body ReqBaseAuthCrewId reqBaseAuthCrewId);

	/**
	 * Same ReqBaseAuthCrewId body as the member list; it is parsed as ResCrewDetail.
	 */
	@POST("/Crew/Detail")
	Call<ResCrewDetail> getCrewDetail(@Body ReqBaseAuthCrewId reqBaseAuthCrewId);

	/**
	 * Takes only the crew id, so the invite list is scoped by crew rather than by any target user.
	 */
	@POST("/Crew/InviteList")
	Call<ResCrewInviteList> getCrewInviteList(@Body ReqBaseAuthCrewId reqBaseAuthCrewId);

	/**
	 * The crew list is fetched with ReqCrewListAuth, which carries whatever filtering the list
	 * needs.
	 */
	@POST("/Crew/List")
	Call<ResCrewList> getCrewList(@Body ReqCrewListAuth reqCrewListAuth);

	/**
	 * Same path, request type and response type as getCrewList. At the HTTP level the two calls
	 * are identical.
	 */
	@POST("/Crew/List")
	Call<ResCrewList> getCrewListSecondary(@Body ReqCrewListAuth reqCrewListAuth);

	/**
	 * Uses its own ReqCrewSummaryAuth rather than the plain crew-id request.
	 */
	@POST("/Crew/Summary")
	Call<ResCrewSummary> getCrewSummary(@Body ReqCrewSummaryAuth reqCrewSummaryAuth);

	/**
	 * ReqCrewRankAuth is shared with getCrewMyRank; the two endpoints differ in path and response
	 * type.
	 */
	@POST("/Crew/Rank")
	Call<ResCrewRank> getCrewRank(@Body ReqCrewRankAuth reqCrewRankAuth);

	/**
	 * Same request as getCrewRank, parsed as ResCrewMyRank.
	 */
	@POST("/Crew/MyRank")
	Call<ResCrewMyRank> getCrewMyRank(@Body ReqCrewRankAuth reqCrewRankAuth);

	/**
	 * Needs only UserAuthInfo, the same body as getMyCrewList and the other per-user calls.
	 */
	@POST("/Crew/Main")
	Call<ResCrewMain> getCrewMain(@Body UserAuthInfo reqUserAuthInfo);

	/**
	 * Per-user list with no crew id; the body is the same as getCrewMain.
	 */
	@POST("/Crew/MyList")
	Call<ResCrewMyList> getMyCrewList(@Body UserAuthInfo reqUserAuthInfo);

	/**
	 * The read side of push settings takes only the crew id. Writes go through
	 * updateCrewPushSetting with its own request type.
	 */
	@POST("/Crew/PushSettingInfo")
	Call<ResCrewPushSettingInfo> getCrewPushSettingInfo(@Body ReqBaseAuthCrewId reqBaseAuthCrewId);

	/**
	 * Returns the waiting list. Each entry is then acted on by approveCrewMember or
	 * rejectCrewMember, which add a target user id to the crew id.
	 */
	@POST("/Crew/MemberJoinWaitList")
	Call<ResCrewMemberJoinWaitList> getCrewJoinWaitList(@Body ReqBaseAuthCrewId reqBaseAuthCrewId);

	/**
	 * ReqBaseAuthCrewIdAndTargetUserId is shared by approve, reject, member lookup, leader change,
	 * kick and invite.
	 */
	@POST("/Crew/MemberApprove")
	Call<ApiResponse> approveCrewMember(@Body ReqBaseAuthCrewIdAndTargetUserId reqBaseAuthCrewIdAndTargetUserId);

	/**
	 * Same body as approveCrewMember; only the path decides the outcome.
	 */
	@POST("/Crew/MemberReject")
	Call<ApiResponse> rejectCrewMember(@Body ReqBaseAuthCrewIdAndTargetUserId reqBaseAuthCrewIdAndTargetUserId);

	/**
	 * Crew settings are read with the plain crew-id request.
	 */
	@POST("/Crew/SettingInfo")
	Call<ResCrewSettingInfo> getCrewSettingInfo(@Body ReqBaseAuthCrewId reqBaseAuthCrewId);

	/**
	 * Writes use ReqCrewPushSettingUpdateAuth. It returns only ApiResponse, so any new state must
	 * be re-read with getCrewPushSettingInfo.
	 */
	@POST("/Crew/PushSettingUpdate")
	Call<ApiResponse> updateCrewPushSetting(@Body ReqCrewPushSettingUpdateAuth reqCrewPushSettingUpdateAuth);

	/**
	 * This write pairs with getCrewRunningFeedInfo: the update has its own request type, while the
	 * read takes only the crew id.
	 */
	@POST("/Crew/RunningFeedUpdate")
	Call<ApiResponse> updateCrewRunningFeed(@Body ReqCrewRunningFeedUpdateAuth reqCrewRunningFeedUpdateAuth);

	/**
	 * Read side of the running-feed setting, parsed as ResCrewRunningFeedInfo.
	 */
	@POST("/Crew/RunningFeedInfo")
	Call<ResCrewRunningFeedInfo> getCrewRunningFeedInfo(@Body ReqBaseAuthCrewId reqBaseAuthCrewId);

	/**
	 * The only target-user call that returns member data, as ResCrewMember. The others return
	 * ApiResponse or, for invite, ResCrewInvite.
	 */
	@POST("/Crew/Member")
	Call<ResCrewMember> getCrewMember(@Body ReqBaseAuthCrewIdAndTargetUserId reqBaseAuthCrewIdAndTargetUserId);

	/**
	 * Leaving needs only the crew id, so the server applies it to the requesting user.
	 */
	@POST("/Crew/MemberOut")
	Call<ApiResponse> leaveCrew(@Body ReqBaseAuthCrewId reqBaseAuthCrewId);

	/**
	 * Same body shape as leaveCrew and joinCrew; only the path differs.
	 */
	@POST("/Crew/MemberCancel")
	Call<ApiResponse> cancelCrewMembership(@Body ReqBaseAuthCrewId reqBaseAuthCrewId);

	/**
	 * Deleting uses the same crew-id body as the read calls and returns only ApiResponse.
	 */
	@POST("/Crew/Delete")
	Call<ApiResponse> deleteCrew(@Body ReqBaseAuthCrewId reqBaseAuthCrewId);

	/**
	 * The new leader is the target user id in the shared crew-and-target request.
	 */
	@POST("/Crew/ChangeLeader")
	Call<ApiResponse> changeCrewLeader(@Body ReqBaseAuthCrewIdAndTargetUserId reqBaseAuthCrewIdAndTargetUserId);

	/**
	 * Same request type as changeCrewLeader and approveCrewMember; only the path separates a kick
	 * from those calls.
	 */
	@POST("/Crew/MemberKick")
	Call<ApiResponse> kickCrewMember(@Body ReqBaseAuthCrewIdAndTargetUserId reqBaseAuthCrewIdAndTargetUserId);

	/**
	 * Joining posts the plain crew-id body, the same one leaveCrew sends.
	 */
	@POST("/Crew/MemberJoin")
	Call<ApiResponse> joinCrew(@Body ReqBaseAuthCrewId reqBaseAuthCrewId);

	/**
	 * Reports use ReqCrewUserReportAuth, separate from both challenge report request types.
	 */
	@POST("/Crew/UserReport")
	Call<ApiResponse> reportCrewUser(@Body ReqCrewUserReportAuth reqCrewUserReportAuth);

	/**
	 * The target-user request returns ResCrewInvite here, not ApiResponse.
	 */
	@POST("/Crew/Invite")
	Call<ResCrewInvite> inviteToCrew(@Body ReqBaseAuthCrewIdAndTargetUserId reqBaseAuthCrewIdAndTargetUserId);

	/**
	 * One prebuilt file part plus named text parts. A null file part is simply omitted, and a null
	 * map key or value makes Retrofit throw.
	 */
	@Multipart
	@POST("/Crew/Make")
	Call<ResCrewMake> createCrew(
			@Part MultipartBody.Part multipartPart,
			@PartMap Map<String, RequestBody> partMap
	);

	/**
	 * Posts to the same path as updateCrewWithImage but sends only the text parts, so the caller
	 * picks the method by whether an image is present. Both must use the same map keys.
	 */
	@Multipart
	@POST("/Crew/Update")
	Call<ApiResponse> updateCrew(@PartMap Map<String, RequestBody> partMap);

	/**
	 * Same path as updateCrew, with the image added as a prebuilt part ahead of the text parts
	 * from the map.
	 */
	@Multipart
	@POST("/Crew/Update")
	Call<ApiResponse> updateCrewWithImage(
			@Part MultipartBody.Part multipartPart,
			@PartMap Map<String, RequestBody> partMap
	);


	// event

	@POST("/event/mySticker")
	Call<ResMySticker> getMySticker(@Body UserAuthInfo reqUserAuthInfo);


	// CrewFeed

	@POST("/Feed/List")
	Call<ResFeedList> getFeedList(@Body ReqFeedListAuth reqFeedListAuth);

	/**
	 * ReqBaseAuthFeedId is shared by detail, like and delete for crew feed entries.
	 */
	@POST("/Feed/Detail")
	Call<ResFeedDetail> getFeedDetail(@Body ReqBaseAuthFeedId reqBaseAuthFeedId);

	/**
	 * Liking returns ResFeedLike. The challenge feed uses ResChallengeFeedLike, and the two are
	 * not interchangeable.
	 */
	@POST("/Feed/Like")
	Call<ResFeedLike> likeFeed(@Body ReqBaseAuthFeedId reqBaseAuthFeedId);

	/**
	 * The like list has its own ReqFeedLikeListAuth rather than reusing the reply-list request,
	 * unlike the challenge feed.
	 */
	@POST("/Feed/LikeList")
	Call<ResFeedLikeList> getFeedLikeList(@Body ReqFeedLikeListAuth reqFeedLikeListAuth);

	/**
	 * Replies are parsed as ResReplyList, which differs from the challenge reply list type.
	 */
	@POST("/Feed/ReplyList")
	Call<ResReplyList> getFeedReplyList(@Body ReqFeedReplyListAuth reqFeedReplyListAuth);

	/**
	 * Returns only ApiResponse, while writeFeedReply returns ResFeedReplyWrite.
	 */
	@POST("/Feed/ReplyUpdate")
	Call<ApiResponse> updateFeedReply(@Body ReqFeedReplyUpdateAuth reqFeedReplyUpdateAuth);

	/**
	 * Identifies the reply with ReqBaseAuthReplyId; no feed id type is involved.
	 */
	@POST("/Feed/ReplyDelete")
	Call<ApiResponse> deleteFeedReply(@Body ReqBaseAuthReplyId reqBaseAuthReplyId);

	/**
	 * Same feed-id body as getFeedDetail and likeFeed.
	 */
	@POST("/Feed/Delete")
	Call<ApiResponse> deleteFeed(@Body ReqBaseAuthFeedId reqBaseAuthFeedId);

	/**
	 * Returns ResFeedReplyWrite, a result no other method here uses.
	 */
	@POST("/Feed/ReplyWrite")
	Call<ResFeedReplyWrite> writeFeedReply(@Body ReqFeedReplyWriteAuth reqFeedReplyWriteAuth);

	/**
	 * Same path as updateFeed. A list of prebuilt image parts is sent in order, and a null list or
	 * element is skipped.
	 */
	@Multipart
	@POST("/Feed/Update")
	Call<ApiResponse> updateFeedWithImages(
			@Part List<MultipartBody.Part> multipartParts,
			@PartMap Map<String, RequestBody> partMap
	);

	/**
	 * Text-only variant of the feed update at the same path; the map keys must match the image
	 * variant.
	 */
	@Multipart
	@POST("/Feed/Update")
	Call<ApiResponse> updateFeed(@PartMap Map<String, RequestBody> partMap);

	/**
	 * Same multipart shape as updateFeedWithImages, but a new entry returns ResFeedWrite instead
	 * of ApiResponse.
	 */
	@Multipart
	@POST("/Feed/Write")
	Call<ResFeedWrite> writeFeed(
			@Part List<MultipartBody.Part> multipartParts,
			@PartMap Map<String, RequestBody> partMap
	);


	// personal marathon

	@POST("/personalmarathon/GetMyPace")
	Call<ResPersonalMarathonGetMyPace> getPersonalMarathonPace(@Body ReqPersonalMarathonGetMyPace reqPersonalMarathonGetMyPace);


	// myrun

	@POST("/mytraining/GetMyFavoritePlanList")
	Call<ResGetMyFavoritePlanList> getFavoritePlanList(@Body UserAuthInfo reqUserAuthInfo);

	/**
	 * Saving a favorite returns only ApiResponse, so the updated list must be fetched again with
	 * getFavoritePlanList.
	 */
	@POST("/mytraining/SetMyFavoritePlan")
	Call<ApiResponse> setFavoritePlan(@Body ReqSetMyFavoritePlan reqSetMyFavoritePlan);


	// smart training

	@POST("/PeldeDex/GetMyPace")
	Call<ResPeldeDexGetMyPace> getPeldeDexPace(@Body ReqPeldeDexGetMyPace reqPeldeDexGetMyPace);

	/**
	 * Creation uses ReqPeldeDexCreateMyPlan and returns ResPeldeDexCreateMyPlan. Neither type is
	 * shared with another endpoint.
	 */
	@POST("/PeldeDex/CreateMyPlan")
	Call<ResPeldeDexCreateMyPlan> createPeldeDexPlan(@Body ReqPeldeDexCreateMyPlan reqPeldeDexCreateMyPlan);

	/**
	 * Needs only UserAuthInfo, so no plan id is sent to check the plan.
	 */
	@POST("/PeldeDex/CheckMyPlan")
	Call<ResPeldeDexCheckMyPlan> getPeldeDexCheckPlan(@Body UserAuthInfo reqUserAuthInfo);

	/**
	 * Also takes only UserAuthInfo, like getPeldeDexCheckPlan.
	 */
	@POST("/PeldeDex/TodayPlanPopup")
	Call<ResPeldeDexTodayPlanPopup> getPeldeDexTodayPlanPopup(@Body UserAuthInfo reqUserAuthInfo);

	/**
	 * The lobby is the only PeldeDex read with its own request type, ReqPeldeDexTrainingLobby.
	 */
	@POST("/PeldeDex/TrainingLobby")
	Call<ResPeldeDexTrainingLobby> getPeldeDexLobby(@Body ReqPeldeDexTrainingLobby reqPeldeDexTrainingLobby);

	/**
	 * Result, plan info, rebuild and training list all take ReqBaseAuthPeldeDexId, so they
	 * all share one request shape.
	 */
	@POST("/PeldeDex/GetTrainingResult")
	Call<ResPeldeDexGetTrainingResult> getPeldeDexResult(@Body ReqBaseAuthPeldeDexId reqBaseAuthPeldeDexId);

	/**
	 * Cancelling uses ReqPeldeDexCancelTraining rather than the shared id request, and returns
	 * only ApiResponse.
	 */
	@POST("/PeldeDex/CancelTraining")
	Call<ApiResponse> cancelPeldeDex(@Body ReqPeldeDexCancelTraining reqPeldeDexCancelTraining);

	/**
	 * Has its own ReqPeldeDexChangeTrainingDay. Any changed schedule has to be re-read through
	 * getPeldeDexTrainingList.
	 */
	@POST("/PeldeDex/ChangeTrainingDay")
	Call<ApiResponse> changePeldeDexDay(@Body ReqPeldeDexChangeTrainingDay reqPeldeDexChangeTrainingDay);

	/**
	 * Plan info is read with the same id body as the result, rebuild and list calls.
	 */
	@POST("/PeldeDex/GetMyPlanInfo")
	Call<ResPeldeDexGetMyPlanInfo> getPeldeDexPlanInfo(@Body ReqBaseAuthPeldeDexId reqBaseAuthPeldeDexId);

	/**
	 * Rebuilding returns only ApiResponse, so the rebuilt trainings must be read separately with
	 * getPeldeDexTrainingList.
	 */
	@POST("/PeldeDex/RebuildTraining")
	Call<ApiResponse> rebuildPeldeDex(@Body ReqBaseAuthPeldeDexId reqBaseAuthPeldeDexId);

	/**
	 * The training list is read with the shared id request and parsed as
	 * ResPeldeDexGetMyTrainingList.
	 */
	@POST("/PeldeDex/GetMyTrainingList")
	Call<ResPeldeDexGetMyTrainingList> getPeldeDexTrainingList(@Body ReqBaseAuthPeldeDexId reqBaseAuthPeldeDexId);


	// push
	@POST("/User/AlarmRaceList")
	Call<ResUserAlarmRaceList> getAlarmRaceList(@Body ReqAlarmListAuth reqAlarmListAuth);

	/**
	 * ReqAlarmListAuth is shared by the race, crew and activity alarm lists; only the path and the
	 * response type differ.
	 */
	@POST("/User/AlarmCrewList")
	Call<ResUserAlarmCrewList> getAlarmCrewList(@Body ReqAlarmListAuth reqAlarmListAuth);

	/**
	 * Same request type as the other alarm lists, parsed as ResUserAlarmActivityList.
	 */
	@POST("/User/AlarmActivityList")
	Call<ResUserAlarmActivityList> getAlarmActivityList(@Body ReqAlarmListAuth reqAlarmListAuth);

	/**
	 * This path uses a lowercase user segment, while the other user paths use uppercase. Since URL
	 * paths are case-sensitive, each must be kept exactly as written.
	 */
	@POST("/user/PushStatus")
	Call<ResPushStatus> getPushStatus(@Body UserAuthInfo reqUserAuthInfo);

	/**
	 * Also under the lowercase user segment. It takes ReqPushSettig as named and returns only
	 * ApiResponse, so getPushStatus is the way to read the settings back.
	 */
	@POST("/user/PushSettings")
	Call<ApiResponse> updatePushSettings(@Body ReqPushSettig reqPushSettig);

	/**
	 * Takes only UserAuthInfo and returns ResUserNewAlarmCheck, separate from the three alarm list
	 * calls.
	 */
	@POST("/User/NewAlarmCheck")
	Call<ResUserNewAlarmCheck> getNewAlarmCheck(@Body UserAuthInfo reqUserAuthInfo);


	// user
	@POST("/User/ReadAuthed")
	Call<ResUserReadAuthed> getUserReadAuthed(@Body UserAuthInfo reqUserAuthInfo);

	/**
	 * One prebuilt image part plus named text parts. Unlike the crew and feed updates, there is no
	 * text-only variant of this endpoint.
	 */
	@Multipart
	@POST("/User/ProfileImageUpdate")
	Call<ResUserProfileImageUpdate> updateProfileImage(
			@Part MultipartBody.Part multipartPart,
			@PartMap Map<String, RequestBody> partMap
	);

	/**
	 * Has its own ReqUserSendAuthNumberAuth, and the result is only the generic ApiResponse.
	 */
	@POST("/User/SendAuthNumber")
	Call<ApiResponse> sendAuthNumber(@Body ReqUserSendAuthNumberAuth reqUserSendAuthNumberAuth);

	/**
	 * Verification uses a separate ReqUserVerifyAuthNumberAuth and also returns only ApiResponse.
	 */
	@POST("/User/VerifyAuthNumber")
	Call<ApiResponse> verifyAuthNumber(@Body ReqUserVerifyAuthNumberAuth reqUserVerifyAuthNumberAuth);

	/**
	 * Logout sends the same UserAuthInfo as the other per-user calls and returns only the generic
	 * outcome.
	 */
	@POST("/User/Logout")
	Call<ApiResponse> logout(@Body UserAuthInfo reqUserAuthInfo);
}
