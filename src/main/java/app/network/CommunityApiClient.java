/*
 * Sends the app's community, crew, feed, challenge, badge and training-plan requests to one fixed
 * HTTPS server through Retrofit, reporting each result asynchronously to the caller's Callback.
 * Most public methods take the caller's UID, AT and LSeq, wrap them with the request's IDs in a
 * request object built with the stored context, get a RunDayApi proxy from createService, and hand
 * the Call to the inherited callEnqueue. Methods that upload images or form fields build a map of
 * text RequestBody parts through addAuthParams, which first adds the version and country fields
 * from addVersionParams, then add file parts. Some methods call enqueue on the Call directly and
 * so skip callEnqueue. No method depends on another having run first; the only shared state is the
 * context and session fields set in the constructor.
 */
package app.network;

import android.content.Context;

import androidx.annotation.NonNull;

import app.prefs.AppSession;
import app.version.ApiResponse;
import app.version.UserAuthInfo;

import com.lorrario.rundayfree.common.network.retrofit.RetrofitApiBase;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.request.ReqBaseAuthCrewId;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.request.ReqBaseAuthCrewIdAndTargetUserId;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.request.ReqBaseAuthFeedId;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.request.ReqBaseAuthReplyId;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.request.ReqBaseAuthPeldeDexId;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.request.badge.ReqBadgeDetailAuth;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.request.badge.ReqBadgeShareAuth;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.request.badge.ReqRewardCommon;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.request.bridge.ReqChallengeBridge;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.request.challenge.ReqChallengeBase;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.request.challenge.ReqChallengeBaseAuth;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.request.challenge.ReqChallengeCreateUccAuth;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.request.challenge.ReqChallengeDetailAuth;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.request.challenge.ReqChallengeInviteAuth;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.request.challenge.ReqChallengeKickAuth;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.request.challenge.ReqChallengeListAuth;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.request.challenge.ReqChallengeRankingAuth;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.request.challenge.ReqChallengeRunnerInfoAuth;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.request.challenge.ReqChallengeRunnerReportAuth;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.request.challenge.ReqChallengeUpdateUccAuth;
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
import com.lorrario.rundayfree.common.util.AppUtils;
import com.lorrario.rundayfree.common.util.RundayUtil;
import com.lorrario.rundayfree.common.util.TextUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;

import okhttp3.RequestBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;

/**
 * Extends RetrofitApiBase, which provides getInstance, callEnqueue and the createRequestBodyText
 * and createMultipartBody helpers that every method below relies on.
 */
public class CommunityApiClient extends RetrofitApiBase {
	/**
	 * Passed as the first argument to nearly every request-object constructor below, so it must
	 * stay set for the client's lifetime.
	 */
	Context context;
	AppSession session;

	/**
	 * The superclass receives the context before the fields are assigned, and the session comes
	 * from AppSession.getInstance for the same context.
	 */
	public CommunityApiClient(Context context) {
		super(context);
		this.context = context;
		session = AppSession.getInstance(context);
	}

	/**
	 * Adds the client version, market type and country code to a multipart field map and returns
	 * that same map; a null map is replaced by a new HashMap, so the caller must use the return
	 * value in that case.
	 */
	private Map<String, RequestBody> addVersionParams(Map<String, RequestBody> params) {
		if (params == null) {
			params = new HashMap<>();
		}

		// 버전 세팅
		String[] version = "3.2.1.2".split("\\.");
		params.put("VerClassA", RetrofitApiBase.createRequestBodyText(Integer.valueOf(version[0])));
		params.put("VerClassB", RetrofitApiBase.createRequestBodyText(Integer.valueOf(version[1])));
		params.put("VerClassC", RetrofitApiBase.createRequestBodyText(Integer.valueOf(version[2])));
		// MarketType is a fixed integer sent unchanged with every multipart request built here.
		params.put("MarketType", RetrofitApiBase.createRequestBodyText(29));


		// 국가 세팅
		params.put("CountryCode", RetrofitApiBase.createRequestBodyText(AppUtils.LocaleUtils.getCountryCode()));

		// The map passed in is filled in place, so addAuthParams can ignore this return value when
		// its own map is not null.
		return params;
	}

	/**
	 * Builds the common field set for multipart requests: version and country from
	 * addVersionParams, then the caller's UID, AT and LSeq as text parts. Callers put their own
	 * fields after this call, so a key they reuse would replace the one set here.
	 */
	private Map<String, RequestBody> addAuthParams(Map<String, RequestBody> params, long UID, String AT, String LSeq) {
		if(params == null)
			params = new HashMap<>();

		// The return value is ignored because params is already non-null here and addVersionParams
		// fills the same map.
		addVersionParams(params);
		// UID is a long and goes out through the long overload of createRequestBodyText, e.g. UID
		// 42 becomes a text part "42".
		params.put("UID", RetrofitApiBase.createRequestBodyText(UID));
		params.put("AT", RetrofitApiBase.createRequestBodyText(AT));
		params.put("LSeq", RetrofitApiBase.createRequestBodyText(LSeq));

		return params;
	}

	/**
	 * Creates the RunDayApi proxy for the fixed base URL; every request method calls this once,
	 * and whether the Retrofit instance behind it is reused is up to the inherited getInstance.
	 */
	private RunDayApi createService() {
		return getInstance("https://community-api.example:2941/").create(RunDayApi.class);
	}

	/**
	 * Static factory equal to calling the constructor; it keeps no cached instance, so each call
	 * makes a new client.
	 */
	public static CommunityApiClient create(Context context) {
		return new CommunityApiClient(context);
	}

	// 스마트 트레이닝 계획 페이스 정보
	public void getPeldeDexPace(long UID, String AT, String LSeq, int contentID,
									 Callback<ResPeldeDexGetMyPace> callback) {
		// Uses the callEnqueue overload without the boolean flag, unlike most methods below, so
		// the base class's default for that flag applies.
		callEnqueue(createService().getPeldeDexPace(new ReqPeldeDexGetMyPace(context, UID, AT, LSeq, contentID)), callback);
	}

	// 스마트 트레이닝 계획 만들기
	public void createPeldeDexPlan(long UID, String AT, String LSeq,
										int contentId, String sDate, String eDate,
										ArrayList<Boolean> selectedDays,
										double distance,
										double pace,
										String goalMemo,
										int getterLevel,
										int totalWeek,
										int weeklyDay,
										Callback<ResPeldeDexCreateMyPlan> callback) {
		// All plan settings go in one request object; selectedDays is passed as the caller's list,
		// and sDate and eDate are sent as the strings given, without parsing here.
		callEnqueue(createService().createPeldeDexPlan(new ReqPeldeDexCreateMyPlan(context, UID, AT, LSeq, contentId, sDate, eDate, selectedDays, distance, pace, goalMemo, getterLevel, totalWeek, weeklyDay)), callback);
	}

	// 스마트 트레이닝 훈련 변경
	public void changePeldeDexDay(long UID, String AT, String LSeq,
									   int contentId,
									   ArrayList<Boolean> selectedDays,
									   Callback<ApiResponse> callback) {
		// Sends only the content ID and the new day selection; the server reply is read as a plain
		// ApiResponse.
		callEnqueue(createService().changePeldeDexDay(new ReqPeldeDexChangeTrainingDay(context, UID, AT, LSeq, contentId, selectedDays)), callback, true);
	}

	// 스마트 트레이닝 내 계획 정보
	public void getPeldeDexPlanInfo(long UID, String AT, String LSeq, int contentId,
										 Callback<ResPeldeDexGetMyPlanInfo> callback) {
		// The plan info, result and training-list calls below all send the same
		// ReqBaseAuthPeldeDexId with the content ID and differ only in the endpoint called.
		callEnqueue(createService().getPeldeDexPlanInfo(new ReqBaseAuthPeldeDexId(context, UID, AT, LSeq, contentId)), callback, true);
	}

	// 스마트 트레이닝 결과 조회
	public void getPeldeDexResult(long UID, String AT, String LSeq, int contentId,
									   Callback<ResPeldeDexGetTrainingResult> callback) {
		callEnqueue(createService().getPeldeDexResult(new ReqBaseAuthPeldeDexId(context, UID, AT, LSeq, contentId)), callback, true);
	}

	// 스마트 트레이닝 훈련 목록
	public void getPeldeDexList(long UID, String AT, String LSeq, int contentId,
									 Callback<ResPeldeDexGetMyTrainingList> callback) {
		callEnqueue(createService().getPeldeDexTrainingList(new ReqBaseAuthPeldeDexId(context, UID, AT, LSeq, contentId)), callback, true);
	}

	// 개인 마라톤 페이스 정보
	public void getPersonalMarathonPace(long UID, String AT, String LSeq, int contentId, int distanceType,
										Callback<ResPersonalMarathonGetMyPace> callback) {
		// distanceType is passed through to the request unchanged; nothing here checks its range.
		callEnqueue(createService().getPersonalMarathonPace(new ReqPersonalMarathonGetMyPace(context, UID, AT, LSeq, contentId, distanceType)), callback, true);
	}

	//크루 지역 목록
	public void getLocationList(Callback<ResLocationList> callback) {
		// The only call in this class that sends no request body or user credentials, so it works
		// before login details are known.
		callEnqueue(createService().getCrewLocationList(), callback, true);
	}

	//소셜브릿지 조회
	public void getChallengeBridge(ReqChallengeBridge req, Callback<ResChallengeBridge> callback) {
		// The caller builds the request object itself, and the flag passed to callEnqueue is
		// false, unlike most other calls here.
		callEnqueue(createService().getChallengeBridgeInfo(req), callback, false);
	}

	//크루 생성
	public void makeCrew(long UID, String AT, String LSeq, String title, String content, String location1,  int open, int autoJoin, File profileImage,Callback<ResCrewMake> callback) {
		// Sent as multipart because it may carry a cover image: the text fields are auth, version
		// and country from addAuthParams plus title, content, location1, open and autoJoin.
		Map<String, RequestBody> params = new HashMap<>();
		params = addAuthParams(params, UID, AT, LSeq);
		params.put("title", RetrofitApiBase.createRequestBodyText(title));
		params.put("content", RetrofitApiBase.createRequestBodyText(content));
		params.put("location1", RetrofitApiBase.createRequestBodyText(location1));
		params.put("open", RetrofitApiBase.createRequestBodyText(open));
		params.put("autoJoin", RetrofitApiBase.createRequestBodyText(autoJoin));
		MultipartBody.Part _profileImage = null;

		// With no profileImage the part stays null and createCrew is called with null as its image
		// part; with one, the upload sends the file at the path RundayUtil.saveRunImage returns
		// for the given file's path, under the part name "coverImage".
		if (profileImage != null)
			_profileImage = RetrofitApiBase.createMultipartBody("coverImage", new File(RundayUtil.saveRunImage(profileImage.getPath())));
		callEnqueue(createService().createCrew(_profileImage, params), callback, true);
	}

	//전체 크루 리스트
	public void getCrewList(long UID, String AT, String LSeq, int limit, int page, int sorting, Callback<ResCrewList> callback) {
		// Calls the getCrewListSecondary endpoint with the sorting value, whereas searchCrewList
		// below uses the getCrewList endpoint with a keyword; the two build ReqCrewListAuth
		// through different constructors.
		callEnqueue(createService().getCrewListSecondary(new ReqCrewListAuth(context, UID, AT, LSeq, limit, page, sorting)), callback, true);
	}

	//크루 검색 리스트
	public void searchCrewList(long UID, String AT, String LSeq, String keyword, int limit, int page, Callback<ResCrewList> callback) {
		// Argument order here is keyword, limit, page, matching the ReqCrewListAuth constructor
		// used.
		callEnqueue(createService().getCrewList(new ReqCrewListAuth(context, UID, AT, LSeq, keyword, limit, page)), callback, true);
	}

	//크루 메인 화면
	public void getCrewMain(long UID, String AT, String LSeq, Callback<ResCrewMain> callback) {
		// The main-screen call needs only the user's credentials, so it sends a bare UserAuthInfo.
		UserAuthInfo userAuthInfo = new UserAuthInfo(context,UID,AT,LSeq);
		callEnqueue(createService().getCrewMain(userAuthInfo), callback, true);

	}

	//크루 상세화면
	public void getCrewDetail(long UID,String AT,String LSeq,int crewIdx ,Callback<ResCrewDetail> callback) {
		// Crew detail, join-wait list, member list, leave, delete, join and the settings calls
		// below all send the same ReqBaseAuthCrewId and differ only in the endpoint.
		callEnqueue(createService().getCrewDetail(new ReqBaseAuthCrewId(context,UID,AT,LSeq,crewIdx)), callback, true);
	}

	//나의 크루 정보 화면
	public void getMyCrewList(long UID,String AT,String LSeq,Callback<ResCrewMyList> callback) {
		callEnqueue(createService().getMyCrewList(new UserAuthInfo(context,UID,AT,LSeq)), callback, true);
	}

	//나의 크루기록
	public void getCrewMyRank(long UID, String AT, String LSeq, int crewIdx,String type, String term, Callback<ResCrewMyRank> callback) {
		// Uses the shorter ReqCrewRankAuth constructor without page and limit, since only the
		// user's own rank is requested.
		callEnqueue(createService().getCrewMyRank(new ReqCrewRankAuth(context, UID, AT, LSeq, crewIdx, type, term)), callback, true);
	}

	//크루 랭킹
	public void getCrewRank(long UID, String AT, String LSeq, int crewIdx, String type, String term, int page, int limit, Callback<ResCrewRank> callback) {
		// Same request type as getCrewMyRank but with page and limit, passed in the order the
		// method receives them.
		callEnqueue(createService().getCrewRank(new ReqCrewRankAuth(context, UID, AT, LSeq, crewIdx, type, term, page, limit)), callback, true);
	}

	//크루원 정보 조회
	public void getCrewMember(long UID,String AT,String LSeq,int crewIdx,int targetUID, Callback<ResCrewMember> callback) {
		// targetUID is an int while UID is a long; both go into ReqBaseAuthCrewIdAndTargetUserId
		// with the crew index.
		callEnqueue(createService().getCrewMember(new ReqBaseAuthCrewIdAndTargetUserId(context, UID, AT, LSeq, crewIdx, targetUID)), callback, true);
	}

	//가입대기중인 크루원 리스트
	public void getCrewJoinWaitList(long UID,String AT,String LSeq,int crewIdx,Callback<ResCrewMemberJoinWaitList> callback) {
		callEnqueue(createService().getCrewJoinWaitList(new ReqBaseAuthCrewId(context, UID, AT, LSeq, crewIdx)), callback, true);
	}

	//크루원 초대
	public void getCrewInvite(long UID,String AT,String LSeq,int crewIdx,int targetUID,Callback<ResCrewInvite> callback) {
		// Despite the get prefix, this calls the inviteToCrew endpoint.
		callEnqueue(createService().inviteToCrew(new ReqBaseAuthCrewIdAndTargetUserId(context, UID, AT, LSeq, crewIdx, targetUID)), callback, true);
	}

	//커뮤니티 > 알림 : 활동 리스트
	public void getAlarmActivityList(long UID, String AT, String LSeq, int page, int itemRange,  String newchegeck,Callback<ResUserAlarmActivityList> callback) {
		// The activity, crew and race alarm lists build identical ReqAlarmListAuth objects and
		// differ only in endpoint and result type.
		callEnqueue(createService().getAlarmActivityList(new ReqAlarmListAuth(context,UID,AT,LSeq,page,itemRange,newchegeck)), callback, true);
	}

	//커뮤니티 > 알림 : 크루 리스트
	public void getAlarmCrewList(long UID, String AT, String LSeq, int page, int itemRange,  String newchegeck,Callback<ResUserAlarmCrewList> callback) {
		callEnqueue(createService().getAlarmCrewList(new ReqAlarmListAuth(context,UID,AT,LSeq,page,itemRange,newchegeck)), callback, true);
	}

	//커뮤니티 > 알림 : 대회 리스트
	public void getAlarmRaceList(long UID, String AT, String LSeq, int page, int itemRange,  String newchegeck,Callback<ResUserAlarmRaceList> callback) {
		// Unlike its two sibling alarm calls, this enqueues the Call directly, so callEnqueue is
		// skipped and the callback gets Retrofit's result as is.
		createService().getAlarmRaceList(new ReqAlarmListAuth(context,UID,AT,LSeq,page,itemRange,newchegeck)).enqueue(callback);
	}

	//새 알림 확인
	public void checkNewAlarm(long UID, String AT, String LSeq, Callback<ResUserNewAlarmCheck> callback, boolean showLoading) {
		// The caller chooses the callEnqueue flag here, where most other methods fix it to true.
		callEnqueue(createService().getNewAlarmCheck(new UserAuthInfo(context,UID,AT,LSeq)), callback, showLoading);
	}

	//크루원 리스트
	public void getCrewMemberList(long UID,String AT,String LSeq,int crewIdx,Callback<ResCrewMemberList> callback) {
		callEnqueue(createService().getCrewMemberList(new ReqBaseAuthCrewId(context,UID,AT,LSeq,crewIdx)), callback, true);
	}

	//크루원 거절
	public void banCrewMember(long UID,String AT,String LSeq,int crewIdx,int targetUID,Callback<ApiResponse> callback) {
		// Calls the rejectCrewMember endpoint for the target user; approve, kick and leader change
		// below send the same request type to their own endpoints.
		callEnqueue(createService().rejectCrewMember(new ReqBaseAuthCrewIdAndTargetUserId(context,UID,AT,LSeq,crewIdx,targetUID)), callback, true);
	}

	//크루원 승인
	public void approveCrewMember(long UID,String AT,String LSeq,int crewIdx,int targetUID,Callback<ApiResponse> callback) {
		callEnqueue(createService().approveCrewMember(new ReqBaseAuthCrewIdAndTargetUserId(context,UID,AT,LSeq,crewIdx,targetUID)), callback, true);
	}

	//크루원 추방
	public void kickCrewMember(long UID,String AT,String LSeq,int crewIdx,int targetUID,Callback<ApiResponse> callback) {
		callEnqueue(createService().kickCrewMember(new ReqBaseAuthCrewIdAndTargetUserId(context,UID,AT,LSeq,crewIdx,targetUID)), callback, true);
	}

	//개별 크루원 위임
	public void changeCrewLeader(long UID,String AT,String LSeq,int crewIdx,int targetUID,Callback<ApiResponse> callback) {
		callEnqueue(createService().changeCrewLeader(new ReqBaseAuthCrewIdAndTargetUserId(context,UID,AT,LSeq,crewIdx,targetUID)), callback, true);
	}


	//크루원 신고
	public void reportCrewUser(long UID,String AT,String LSeq,int crewIdx,int targetUID,int type, Callback<ApiResponse> callback) {
		// type is the report category, passed through unchecked along with the crew and target
		// IDs.
		callEnqueue(createService().reportCrewUser(new ReqCrewUserReportAuth(context,UID,AT,LSeq,crewIdx,targetUID,type)), callback, true);
	}


	//크루장은 크루 정보 수정
	public void updateCrew(long UID,String AT,String LSeq, int crewIdx, String title, String contents, String location1, int open, int autoJoin, String coverImage,File file,  Callback<ApiResponse> callback) {

		// Crew update is multipart like makeCrew but adds crewID, and the branch below picks
		// between two endpoints based on coverImage.
		Map<String, RequestBody> params = new HashMap<>();
		params = addAuthParams(params, UID, AT, LSeq);
		params.put("crewID", RetrofitApiBase.createRequestBodyText(crewIdx));
		params.put("title", RetrofitApiBase.createRequestBodyText(title));
		params.put("content", RetrofitApiBase.createRequestBodyText(contents));
		params.put("location1", RetrofitApiBase.createRequestBodyText(location1));
		params.put("open", RetrofitApiBase.createRequestBodyText(open));
		params.put("autoJoin", RetrofitApiBase.createRequestBodyText(autoJoin));

		// When coverImage is null or empty, updateCrewWithImage is used: a new file is uploaded if
		// given, otherwise coverImage is sent as an empty string. For example, coverImage "" with
		// file null sends coverImage="" and a null image part.
		if(TextUtil.isNullOrEmpty(coverImage)) {
			MultipartBody.Part _profileImage = null;
			// A non-null file is uploaded from the path returned by RundayUtil.saveRunImage under
			// the part name "coverImage", and in that case no text coverImage field is added.
			if (file != null)
				_profileImage = RetrofitApiBase.createMultipartBody("coverImage", new File(RundayUtil.saveRunImage(file.getPath())));
			else
				params.put("coverImage", RetrofitApiBase.createRequestBodyText(""));

			// Reached for both the file and the no-file case, so updateCrewWithImage must accept a
			// null image part.
			callEnqueue(createService().updateCrewWithImage(_profileImage,params), callback, true);
		}else {
			// A non-empty coverImage string is sent as text through updateCrew, and any file given
			// in this case is not uploaded.
			params.put("coverImage", RetrofitApiBase.createRequestBodyText(coverImage));
			callEnqueue(createService().updateCrew(params), callback, true);
		}

	}

	//크루 탈퇴하기
	public void leaveCrew(long UID,String AT,String LSeq,int crewIdx,Callback<ApiResponse> callback) {
		callEnqueue(createService().leaveCrew(new ReqBaseAuthCrewId(context,UID,AT,LSeq,crewIdx)), callback, true);
	}

	//크루 삭제하기
	public void deleteCrew(long UID,String AT,String LSeq,int crewIdx,Callback<ApiResponse> callback) {
		callEnqueue(createService().deleteCrew(new ReqBaseAuthCrewId(context,UID,AT,LSeq,crewIdx)), callback, true);
	}

	//크루 가입신청
	public void joinCrew(long UID,String AT,String LSeq,int crewIdx,Callback<ApiResponse> callback) {
		callEnqueue(createService().joinCrew(new ReqBaseAuthCrewId(context,UID,AT,LSeq,crewIdx)), callback, true);
	}

	//크루 가입신청 취소
	public void cancelCrewMembership(long UID,String AT,String LSeq,int crewIdx,Callback<ApiResponse> callback) {
		callEnqueue(createService().cancelCrewMembership(new ReqBaseAuthCrewId(context,UID,AT,LSeq,crewIdx)), callback, true);
	}

	//크루 푸시 설정 정보
	public void getCrewPushSettingInfo(long UID,String AT,String LSeq,int crewIdx,Callback<ResCrewPushSettingInfo> callback) {
		callEnqueue(createService().getCrewPushSettingInfo(new ReqBaseAuthCrewId(context,UID,AT,LSeq,crewIdx)), callback, true);
	}

	//크루 푸시 설정 변경
	public void updateCrewPushSetting(long UID,String AT,String LSeq,int crewIdx,int feedPush,int replyPush,int likePush,int noticePush,Callback<ApiResponse> callback) {
		callEnqueue(createService().updateCrewPushSetting(new ReqCrewPushSettingUpdateAuth(context,UID,AT,LSeq,crewIdx,feedPush,replyPush,likePush,noticePush)), callback, true);
	}

	//크루 러닝 피드 정보
	public void getCrewRunningFeedInfo(long UID,String AT,String LSeq,int crewIdx,Callback<ResCrewRunningFeedInfo> callback) {
		callEnqueue(createService().getCrewRunningFeedInfo(new ReqBaseAuthCrewId(context,UID,AT,LSeq,crewIdx)), callback, true);
	}

	//크루 러닝 피드 설정 변경
	public void updateCrewRunningFeed(long UID,String AT,String LSeq,int crewIdx,int runningFeed,Callback<ApiResponse> callback) {
		callEnqueue(createService().updateCrewRunningFeed(new ReqCrewRunningFeedUpdateAuth(context,UID,AT,LSeq,crewIdx,runningFeed)), callback, true);
	}

	//크루 설정 정보
	public void getCrewSettingInfo(long UID,String AT,String LSeq,int crewIdx,Callback<ResCrewSettingInfo> callback) {
		callEnqueue(createService().getCrewSettingInfo(new ReqBaseAuthCrewId(context,UID,AT,LSeq,crewIdx)), callback, true);
	}

	//크루 요약
	public void getCrewSummary(long UID,String AT,String LSeq,int crewIdx,String term,Callback<ResCrewSummary> callback) {
		callEnqueue(createService().getCrewSummary(new ReqCrewSummaryAuth(context,UID,AT,LSeq,crewIdx,term)), callback, true);
	}

	//크루 피드에 글 작성
	public void writeCrewFeed(long UID,String AT,String LSeq,int crewIdx, String title, String contents, int feedType, List<File> images, Callback<ResFeedWrite> callback) {

		// Builds the multipart feed post: auth fields, crewID, title, content and type, then one
		// image part per file.
		Map<String, RequestBody> params = new HashMap<>();
		params = addAuthParams(params, UID, AT, LSeq);
		params.put("crewID", RetrofitApiBase.createRequestBodyText(crewIdx));
		params.put("title", RetrofitApiBase.createRequestBodyText(title));
		params.put("content", RetrofitApiBase.createRequestBodyText(contents));
		params.put("type", RetrofitApiBase.createRequestBodyText(feedType));

		// The list stays null when images is null or empty, so writeFeed then receives null
		// instead of an empty list.
		List<MultipartBody.Part> imageList = null;
		if (images != null && images.size() > 0) {
			imageList = new ArrayList<>();
			for(File image: images) {
				// Each upload uses the file at the path returned by RundayUtil.saveRunImage, not
				// the caller's file directly.
				File file = new File(RundayUtil.saveRunImage(image.getPath()));
				String imageName= null;
				// If URL-encoding the name throws, the exception is printed and imageName stays
				// null, and the part is still added with a null file name.
				try {
					imageName = TextUtil.urlEncode(file.getName());
				} catch (Exception e) {
					e.printStackTrace();
				}

				MultipartBody.Part imagePart = MultipartBody.Part.createFormData("images", imageName, RequestBody.create(MediaType.parse("image/*"), file));
				imageList.add(imagePart);
			}
		}

		callEnqueue(createService().writeFeed(imageList, params), callback, true);
	}

	//크루 피드에 글 수정
	public void updateCrewFeed(long UID,String AT,String LSeq,int crewIdx, int postIdx, String title , String contents, int type, List<String> imageUrl,List<File> images,Callback<ApiResponse> callback) {

		// Feed edit sends crewID and feedID plus the text fields, then takes one of two paths
		// depending on whether imageUrl is given.
		Map<String, RequestBody> params = new HashMap<>();
		params = addAuthParams(params, UID, AT, LSeq);
		params.put("crewID", RetrofitApiBase.createRequestBodyText(crewIdx));
		params.put("feedID", RetrofitApiBase.createRequestBodyText(postIdx));
		params.put("title", RetrofitApiBase.createRequestBodyText(title));
		params.put("content", RetrofitApiBase.createRequestBodyText(contents));
		params.put("type", RetrofitApiBase.createRequestBodyText(type));

		// req is set on both branches below before use, so the null start value never reaches
		// callEnqueue.
		Call<ApiResponse> req= null;
		// A non-null imageUrl, even an empty list, sends the list as a text "images" field through
		// updateFeed, and the images files are then ignored.
		if(imageUrl!= null) {
			params.put("images", RetrofitApiBase.createRequestBodyText(imageUrl));
			req = createService().updateFeed(params);
		}else {
			// Only when imageUrl is null are files uploaded, built the same way as in
			// writeCrewFeed; null or empty images leave imageList null.
			List<MultipartBody.Part> imageList = null;
			if (images != null && images.size() > 0) {
				imageList = new ArrayList<>();
				for(File image: images) {
					File file = new File(RundayUtil.saveRunImage(image.getPath()));
					String imageName= null;
					try {
						imageName = TextUtil.urlEncode(file.getName());
					} catch (Exception e) {
						e.printStackTrace();
					}

					MultipartBody.Part imagePart = MultipartBody.Part.createFormData("images", imageName, RequestBody.create(MediaType.parse("image/*"), file));
					imageList.add(imagePart);
				}
			}
			// updateFeedWithImages is called even when imageList is null, so the post is then
			// updated with text fields only.
			req = createService().updateFeedWithImages(imageList, params);
		}
		// Both branches finish through the same callEnqueue call with the flag true.
		callEnqueue(req, callback, true);
	}

	//피드 상세화면
	public void getCrewFeedDetail(long UID, String AT, String LSeq, int logIdx, Callback<ResFeedDetail> callback) {
		// Detail, like and delete for crew feeds all send ReqBaseAuthFeedId built from logIdx.
		callEnqueue(createService().getFeedDetail(new ReqBaseAuthFeedId(context, UID, AT, LSeq, logIdx)), callback, true);
	}

	//좋아요 한 사람
	public void getFeedLikeList(long UID, String AT, String LSeq, int logIdx, int type,int limit, int page, Callback<ResFeedLikeList> callback) {
		// This method takes limit before page and passes them in that order, whereas
		// getFeedReplies takes page before limit.
		callEnqueue(createService().getFeedLikeList(new ReqFeedLikeListAuth(context,UID,AT,LSeq,logIdx,type,limit,page)), callback, true);
	}

	//좋아요 누르기
	public void getFeedLike(long UID, String AT, String LSeq, int logIdx, Callback<ResFeedLike> callback) {
		// Despite the get prefix, this calls the likeFeed endpoint and returns the ResFeedLike
		// result.
		callEnqueue(createService().likeFeed(new ReqBaseAuthFeedId(context, UID, AT, LSeq, logIdx)), callback, true);
	}

	//댓글작성
	public void writeFeedReply(long UID, String AT, String LSeq, int logIdx, String writeContents, Callback<ResFeedReplyWrite> callback) {
		callEnqueue(createService().writeFeedReply(new ReqFeedReplyWriteAuth(context, UID, AT, LSeq, logIdx, writeContents)), callback, true);
	}

	//댓글 삭제
	public void deleteFeedReply(long UID, String AT, String LSeq, int commentIdx, Callback<ApiResponse> callback) {
		// Reply delete and update key on commentIdx through ReqBaseAuthReplyId and
		// ReqFeedReplyUpdateAuth, not on the feed ID.
		callEnqueue(createService().deleteFeedReply(new ReqBaseAuthReplyId(context, UID, AT, LSeq, commentIdx)), callback, true);
	}

	//댓글 수정
	public void updateFeedReply(long UID, String AT, String LSeq, int commentIdx,String comment, Callback<ApiResponse> callback) {

		callEnqueue(createService().updateFeedReply(new ReqFeedReplyUpdateAuth(context, UID, AT, LSeq, commentIdx, comment)), callback, true);
	}

	public void getFeedList(long UID, String AT, String LSeq, int crewIdx, int limit, int page,int sort, Callback<ResFeedList> callback) {
		// sort is passed after page and is not checked here; the feed list is scoped to crewIdx.
		callEnqueue(createService().getFeedList(new ReqFeedListAuth(context, UID, AT, LSeq, crewIdx, limit, page,sort)), callback, true);
	}

	public void getFeedReplies(long UID, String AT, String LSeq, int logIdx, int page, int limit, int direction, Callback<ResReplyList> callback) {
		// direction is passed through to ReqFeedReplyListAuth after page and limit.
		callEnqueue(createService().getFeedReplyList(new ReqFeedReplyListAuth(context, UID, AT, LSeq, logIdx, page, limit, direction)), callback, true);
	}

	//피드 삭제
	public void deleteFeed(long UID, String AT, String LSeq, int logIdx, Callback<ApiResponse> callback) {

		callEnqueue(createService().deleteFeed(new ReqBaseAuthFeedId(context, UID, AT, LSeq, logIdx)), callback, true);
	}


	//스티커 리스트
	public void getMySticker(long UID,String AT,String LSeq,Callback<ResMySticker> callback) {
		// Enqueues directly, skipping callEnqueue.
		createService().getMySticker(new UserAuthInfo(context,UID,AT,LSeq)).enqueue(callback);
	}


	//오늘의 훈련 계획 팝업
	public void getPeldeDexTodayPlanPopup(long UID,String AT,String LSeq,Callback<ResPeldeDexTodayPlanPopup> callback) {
		// Uses the callEnqueue overload without the flag, so the base class default applies.
		callEnqueue(createService().getPeldeDexTodayPlanPopup(new UserAuthInfo(context,UID,AT,LSeq)), callback);
	}

	//스마트 트레이닝 계획 확인
	public void getPeldeDexCheckPlan(long UID,String AT,String LSeq,Callback<ResPeldeDexCheckMyPlan> callback) {
		// Needs only the user's credentials, sent as a bare UserAuthInfo.
		callEnqueue(createService().getPeldeDexCheckPlan(new UserAuthInfo(context,UID,AT,LSeq)), callback, true);
	}

	//프로필 사진 변경
	public void updateProfileImage(long UID,String AT,String LSeq,File file,Callback<ResUserProfileImageUpdate> callback) {

		// The map always carries the auth, version and country fields; a null file leaves the
		// image part null and updateProfileImage is still called with it.
		Map<String, RequestBody> params = new HashMap<>();
		params = addAuthParams(params, UID, AT, LSeq);
		MultipartBody.Part _profileImage = null;
		if (file != null)
			_profileImage = RetrofitApiBase.createMultipartBody("profileImage", new File(RundayUtil.saveRunImage(file.getPath())));

		callEnqueue(createService().updateProfileImage(_profileImage,params), callback, true);
	}

	//커뮤니티 권한 조회
	public void getUserAuthed(long UID,String AT,String LSeq,Callback<ResUserReadAuthed> callback) {
		// Reads the user's community permissions with only the user's credentials.
		callEnqueue(createService().getUserReadAuthed(new UserAuthInfo(context,UID,AT,LSeq)), callback, true);
	}

	//사용자 인증 정보 전송
	public void sendUserAuth(long UID,String AT,String LSeq,Callback<ApiResponse> callback) {
		// The request body is the user's credentials, and it is sent to the endpoint the service
		// names logout.
		callEnqueue(createService().logout(new UserAuthInfo(context,UID,AT,LSeq)), callback, true);
	}

	//인증번호 발송
	public void sendAuthNumber(long UID,String AT,String LSeq,String receiver,Callback<ApiResponse> callback) {
		// receiver is passed unchanged to the send request; verifyAuthNumber below sends the code
		// the user entered.
		callEnqueue(createService().sendAuthNumber(new ReqUserSendAuthNumberAuth(context,UID,AT,LSeq,receiver)), callback, true);
	}

	//인증번호 확인
	public void verifyAuthNumber(long UID,String AT,String LSeq,String authNumber,Callback<ApiResponse> callback) {
		callEnqueue(createService().verifyAuthNumber(new ReqUserVerifyAuthNumberAuth(context,UID,AT,LSeq,authNumber)), callback, true);
	}

	//이벤트 해시태그 리스트
	public void getChallengeFeedHashes(long UID, String AT, String LSeq, String eventID, int page, Callback<ResChallengeFeedHashList> callback) {

		// Enqueues directly; searchChallengeFeedHashes below builds the same request but calls the
		// ForWrite endpoint.
		createService().getChallengeFeedHashList(new ReqChallengeFeedHashList(context, UID, AT,LSeq,eventID,page)).enqueue(callback);
	}



	//글 작성용 해시태그 리스트
	public void searchChallengeFeedHashes(long UID, String AT, String LSeq, String eventID, int page,
	   Callback<ResChallengeFeedHashList> callback) {
		createService().getChallengeFeedHashListForWrite(new ReqChallengeFeedHashList(context, UID, AT, LSeq, eventID,page)).enqueue(callback);
	}


	//챌린지 메인
	public void getChallengeMain(long UID, String AT, String LSeq, String challengeId, Callback<ResChallengeMain> callback) {
		// challengeId is a String here, while most challenge calls further down take an int ID.
		callEnqueue(createService().getChallengeMain(new ReqChallengeBase(context, UID, AT, LSeq,challengeId)), callback, true);
	}

	public void getChallengeList(long UID, String AT, String LSeq, int limit, int page, String keyword, Callback<ResChallengeList> callback) {
		// Calls the getEndedChallengeList endpoint; fetchChallengeList below builds the same
		// request for getInvitedChallengeList.
		callEnqueue(createService().getEndedChallengeList(new ReqChallengeListAuth(context, UID,AT,LSeq,limit,page, keyword)), callback, true);
	}

	public void fetchChallengeList(long UID, String AT, String LSeq, int limit, int page, String keyword, Callback<ResChallengeList> callback) {
		callEnqueue(createService().getInvitedChallengeList(new ReqChallengeListAuth(context, UID,AT,LSeq,limit,page, keyword)), callback, true);
	}

	public void getEventMainLayout(long UID, String AT, String LSeq, Callback<ResEventMainLayout> callback){
		// Calls the getMainBanner endpoint and enqueues it directly.
		createService().getMainBanner(new UserAuthInfo(context,UID,AT,LSeq)).enqueue(callback);
	}

	//이벤트 인증 러닝 기록
	public void getChallengeFeedList(long UID, String AT, String LSeq, int crewIdx, String eventID,int page, int logsPerPage,int sort, int type,Callback<ResChallengeFeedList> callback) {
		// Calls the getChallengeNoticeList endpoint; searchChallengeFeedList builds the same
		// ReqChallengeFeedList for getChallengeFeedList.
		createService().getChallengeNoticeList(new ReqChallengeFeedList(context, UID, AT, LSeq, crewIdx,  eventID, page, logsPerPage, sort, type)).enqueue(callback);
	}
	public void setFavoritePlan(ReqSetMyFavoritePlan in, Callback<ApiResponse> callback) {
		// The caller supplies the full request object; this and the list call below pass false to
		// callEnqueue.
		callEnqueue(createService().setFavoritePlan(in), callback, false);
	}
	public void getFavoritePlanList(UserAuthInfo in, Callback<ResGetMyFavoritePlanList> callback) {
		callEnqueue(createService().getFavoritePlanList(in), callback, false);
	}

	public void updatePushSettings(ReqPushSettig in, Callback<ApiResponse> callback) 	{
		// The push-setting update passes true to callEnqueue, while getPushStatus below passes
		// false.
		callEnqueue(createService().updatePushSettings(in), callback, true);
	}

	public void getPushStatus(UserAuthInfo in, Callback<ResPushStatus> callback) 	{
		callEnqueue(createService().getPushStatus(in), callback, false);
	}

	public void getCrewInviteList(long UID,String AT,String LSeq,int crewIdx, Callback<ResCrewInviteList> callback) {
		// Lists crew invites using the same ReqBaseAuthCrewId as the other crew calls.
		callEnqueue(createService().getCrewInviteList(new ReqBaseAuthCrewId(context,UID,AT,LSeq,crewIdx)), callback, true);
	}


	public void getBadgeMain(long UID,String AT,String LSeq,Callback<ResBadgeMain> callback) {
		// The badge main screen needs only the user's credentials.
		callEnqueue(createService().getBadgeMain(new UserAuthInfo(context,UID,AT,LSeq)), callback, true);
	}

	public void getBadgeDetail(long UID,String AT,String LSeq,int challengeId, int index, int level, Callback<ResBadgeDetail> callback) {
		// challengeId, index and level go into ReqBadgeDetailAuth in that order.
		callEnqueue(createService().getBadgeDetail(new ReqBadgeDetailAuth(context,UID,AT,LSeq,challengeId, index, level)), callback, true);
	}

	public void shareBadge(long UID,String AT,String LSeq,int logIdx,  Callback<ApiResponse> callback) {
		// The argument is named logIdx here and passed as the badge log to share.
		callEnqueue(createService().shareBadge(new ReqBadgeShareAuth(context,UID,AT,LSeq,logIdx)), callback, true);
	}

	public void takeBadgeReward(long UID,String AT,String LSeq,int challengeIdx, Callback<ResRewardTake> callback, boolean showLoading) {
		// As in checkNewAlarm, the caller chooses the callEnqueue flag.
		callEnqueue(createService().takeBadgeReward(new ReqRewardCommon(context,UID,AT,LSeq,challengeIdx)), callback, showLoading);
	}

	//챌린지 포기
	public void giveupChallenge(long UID,String AT,String LSeq,int challengeId, String localDate, Callback<ApiResponse> callback) {
		// Uses ReqChallengeDetailAuth with the caller's localDate, the same request type as the
		// challenge detail calls.
		callEnqueue(createService().giveUpChallenge(new ReqChallengeDetailAuth(context,UID,AT,LSeq,challengeId,localDate)), callback, true);
	}

	public void getChallengePlaceholder(long UID,String AT,String LSeq,String challengeId, Callback<ResChallengePlaceHolder> callback) {
		// Enqueues directly with the String challenge ID in ReqChallengeBase.
		createService().getChallengePlaceholder(new ReqChallengeBase(context,UID,AT,LSeq,challengeId)).enqueue(callback);
	}

	public void getPeldeDexTrainingLobby(long UID,String AT,String LSeq, int contentId, Callback<ResPeldeDexTrainingLobby> callback) {
		// Builds ReqPeldeDexTrainingLobby from the content ID.
		callEnqueue(createService().getPeldeDexLobby(new ReqPeldeDexTrainingLobby(context, UID, AT,LSeq,contentId)), callback, true);
	}

	public void writeChallengeFeed(long UID, String AT, String LSeq, int challengeId, String date, int hashtag, String title, String desc, int type,
								   List<File> images, Callback<ResChallengeFeedResult> callback) {
		// Challenge feed post as multipart: localDate, challengeID, hashtagID, title, content and
		// type are text fields, after the auth fields from addAuthParams.
		Map<String, RequestBody> params = new HashMap<>();
		params = addAuthParams(params, UID, AT, LSeq);
		params.put("localDate", RetrofitApiBase.createRequestBodyText(date));
		params.put("challengeID", RetrofitApiBase.createRequestBodyText(challengeId));
		params.put("hashtagID", RetrofitApiBase.createRequestBodyText(hashtag));
		params.put("title", RetrofitApiBase.createRequestBodyText(title));
		params.put("content", RetrofitApiBase.createRequestBodyText(desc));
		params.put("type", RetrofitApiBase.createRequestBodyText(type));

		// Null or empty images leave the list null, as in writeCrewFeed.
		List<MultipartBody.Part> imageList = null;
		if (images != null && images.size() > 0) {
			imageList = new ArrayList<>();
			for(File image: images) {
				File file = new File(RundayUtil.saveRunImage(image.getPath()));
				String imageName= null;
				try {
					// A failed URL-encode leaves imageName null; the part is still created.
					imageName = TextUtil.urlEncode(file.getName());
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Challenge feed images use the part name "files", not "images" as in the crew
				// feed methods, so the two cannot share one builder without keeping this name.
				MultipartBody.Part imagePart = MultipartBody.Part.createFormData("files", imageName, RequestBody.create(MediaType.parse("image/*"), file));
				imageList.add(imagePart);
			}
		}

		callEnqueue(createService().writeChallengeFeed(imageList, params), callback, true);
	}

	public void updateChallengeFeed(long UID, String AT, String LSeq, int challengeId, String date, int hashtag, String title, String desc, int type, List<File> images, int feedId,
									Callback<ResChallengeFeedResult> callback) {
		// Same fields as writeChallengeFeed plus feedID, so the server knows which post to
		// replace.
		Map<String, RequestBody> params = new HashMap<>();
		params = addAuthParams(params, UID, AT, LSeq);
		params.put("localDate", RetrofitApiBase.createRequestBodyText(date));
		params.put("feedID", RetrofitApiBase.createRequestBodyText(feedId));
		params.put("challengeID", RetrofitApiBase.createRequestBodyText(challengeId));
		params.put("hashtagID", RetrofitApiBase.createRequestBodyText(hashtag));
		params.put("title", RetrofitApiBase.createRequestBodyText(title));
		params.put("content", RetrofitApiBase.createRequestBodyText(desc));
		params.put("type", RetrofitApiBase.createRequestBodyText(type));

		// Image parts are built exactly as in writeChallengeFeed, under "files".
		List<MultipartBody.Part> imageList = null;
		if (images != null && images.size() > 0) {
			imageList = new ArrayList<>();
			for(File image: images) {
				File file = new File(RundayUtil.saveRunImage(image.getPath()));
				String imageName= null;
				try {
					imageName = TextUtil.urlEncode(file.getName());
				} catch (Exception e) {
					e.printStackTrace();
				}

				MultipartBody.Part imagePart = MultipartBody.Part.createFormData("files", imageName, RequestBody.create(MediaType.parse("image/*"), file));
				imageList.add(imagePart);
			}
		}

		// A null imageList is passed when no new images are given.
		callEnqueue(createService().updateChallengeFeed(imageList, params), callback, true);
	}

	public void getChallengeFeedDetail(long UID, String AT, String LSeq, String challengeId, int feedId, Callback<ResChallengeFeedDetail> callback) {
		// Detail, blind, delete, like and the reply calls below enqueue directly, skipping
		// callEnqueue.
		createService().getChallengeFeedDetail(new ReqChallengeFeedBase(context, UID, AT, LSeq,challengeId,feedId)).enqueue(callback);
	}

	public void getChallengeFeedBlind(long UID, String AT, String LSeq, String challengeId, int feedId, Callback<ResChallengeFeedBlind> callback) {
		// Despite the get prefix, this calls the blindChallengeFeed endpoint.
		createService().blindChallengeFeed(new ReqChallengeFeedBase(context, UID, AT, LSeq,challengeId,feedId)).enqueue(callback);
	}

	public void hideChallengeFeed(long UID, String AT, String LSeq, String challengeId, int feedId, Callback<ApiResponse> callback) {
		// Named hide, but it sends the request to the deleteChallengeFeed endpoint.
		createService().deleteChallengeFeed(new ReqChallengeFeedBase(context, UID, AT, LSeq,challengeId,feedId)).enqueue(callback);
	}

	public void reportChallengeWrite(long UID, String AT, String LSeq, String _challengeHash, int _feedId, int _reason, int _reportType, Callback<ApiResponse> callback) {
		// reportChallengeWrite and reportChallengeFeed build the same ReqChallengeFeedReportWrite
		// and differ only in endpoint.
		createService().reportChallenge(new ReqChallengeFeedReportWrite(context, UID, AT, LSeq, _challengeHash, _feedId, _reason, _reportType)).enqueue(callback);
	}

	public void reportChallengeFeed(long UID, String AT, String LSeq, String _challengeHash, int _feedId, int _reason, int _reportType, Callback<ApiResponse> callback) {
		createService().reportChallengeFeed(new ReqChallengeFeedReportWrite(context, UID, AT, LSeq, _challengeHash, _feedId, _reason, _reportType)).enqueue(callback);
	}

	public void getChallengeFeedLike(long UID, String AT, String LSeq, String challengeId, int feedId, Callback<ResChallengeFeedLike> callback) {
		// Despite the get prefix, this calls the likeChallengeFeed endpoint.
		createService().likeChallengeFeed(new ReqChallengeFeedBase(context, UID, AT, LSeq,challengeId,feedId)).enqueue(callback);
	}

	public void getChallengeFeedReplies(long UID, String AT, String LSeq, String challengeId, int feedId, int page, int logsPerPage,int sort,Callback<ResChallengeReplyList> callback) {
		// page, logsPerPage and sort are passed in the order received.
		createService().getChallengeReplyList(new ReqChallengeFeedReplyList(context, UID, AT, LSeq, challengeId, feedId, page, logsPerPage, sort)).enqueue(callback);
	}

	public void deleteChallengeFeedReply(long UID, String AT, String LSeq, String challengeId, int commentId, Callback<ApiResponse> callback) {
		// Reply delete keys on commentId with the challenge ID, not on a feed ID.
		createService().deleteChallengeFeedReply(new ReqChallengeFeedReplyDelete(context, UID, AT, LSeq,challengeId, commentId)).enqueue(callback);
	}

	public void updateChallengeFeedReply(long UID, String AT, String LSeq, String challengeId, int commentId, String comments, Callback<ResChallengeReplyResult> callback) {
		// Update and write return ResChallengeReplyResult; update keys on commentId, write on
		// feedId.
		createService().updateChallengeFeedReply(new ReqChallengeFeedReplyUpdate(context,UID,AT,LSeq,challengeId,commentId,comments)).enqueue(callback);
	}

	public void writeChallengeFeedReply(long UID, String AT, String LSeq, String challengeId, int feedId, String comments, Callback<ResChallengeReplyResult> callback) {
		createService().writeChallengeFeedReply(new ReqChallengeFeedReplyWrite(context,UID,AT,LSeq,challengeId,feedId,comments)).enqueue(callback);
	}

	//챌린지 피드 좋아요 리스트
	public void getChallengeFeedLikeList(long UID, String AT, String LSeq, String challengeId, int feedId, int page, int logsPerPage,int sort,Callback<ResChallengeLikeList> callback) {
		// Reuses ReqChallengeFeedReplyList, the reply-list request type, to fetch the like list.
		createService().getChallengeLikeList(new ReqChallengeFeedReplyList(context, UID, AT, LSeq, challengeId, feedId, page, logsPerPage, sort)).enqueue(callback);
	}

	//챌린지 피드메인
	public void getChallengeFeedMain(long UID, String AT, String LSeq, int challengeId, String localDate, Callback<ResChallengeFeedMain> callback) {
		// Uses the int challenge ID with the caller's localDate.
		createService().getChallengeFeedMain(new ReqChallengeBaseAuth(context, UID,AT,LSeq,challengeId,localDate)).enqueue(callback);
	}

	//챌린지 피드 리스트
	public void searchChallengeFeedList(long UID, String AT, String LSeq, int crewIdx, String eventID, int page, int logsPerPage,int sort, int type, Callback<ResChallengeFeedList> callback) {
		// Same request as getChallengeFeedList but sent to the getChallengeFeedList endpoint
		// instead of the notice list.
		createService().getChallengeFeedList(new ReqChallengeFeedList(context, UID, AT, LSeq, crewIdx,  eventID, page, logsPerPage, sort, type)).enqueue(callback);
	}

	//스마트 트레이닝 계획 취소
	public void cancelPeldeDex(long UID, String AT, String LSeq, int contentId, int planid, String reason, Callback<ApiResponse> callback) {
		// planid and reason are passed after contentId; the reason text is not checked here.
		callEnqueue(createService().cancelPeldeDex(new ReqPeldeDexCancelTraining(context, UID, AT,LSeq , contentId,planid, reason)), callback, true);
	}

	//스마트트레이닝 계획 재설정
	public void rebuildPeldeDex(long UID, String AT, String LSeq, int contentId, Callback<ApiResponse> callback) {
		// Uses the callEnqueue overload without the flag, so the base default applies.
		callEnqueue(createService().rebuildPeldeDex(new ReqBaseAuthPeldeDexId(context, UID, AT, LSeq, contentId)), callback);
	}

	//챌린지 크루원 추방
	public void kickChallengeMember(long UID, String AT, String LSeq, int challengeId, String date, int targetUserId, Callback<ApiResponse> callback) {
		// targetUserId goes last in ReqChallengeKickAuth after the date.
		createService().kickChallengeMember(new ReqChallengeKickAuth(context,UID,AT,LSeq,challengeId,date,targetUserId)).enqueue(callback);
	}

	//챌린지 크루초대

	public void inviteToChallenge(long UID, String AT, String LSeq, int UID2, int challenge, String date, Callback<ApiResponse> callback) {
		// UID2, the invited user, is passed before the challenge ID, matching the constructor
		// order.
		createService().inviteToChallenge(new ReqChallengeInviteAuth(context,UID,AT,LSeq,UID2,challenge,date)).enqueue(callback);
	}

	//챌린지 상세
	public void getChallengeDetailTop(long UID, String AT, String LSeq, int challengeId, String date, Callback<ResChallengeDetailTop> callback) {
		// The top section uses the callEnqueue overload without the flag, while getChallengeDetail
		// below passes true.
		callEnqueue(createService().getChallengeDetailTop(new ReqChallengeDetailAuth(context,UID,AT,LSeq,challengeId,date)), callback);
	}





	public void getChallengeDetail(long UID, String AT, String LSeq, int challengeId, String date, Callback<ResChallengeDetail> callback) {
		// Sends the same ReqChallengeDetailAuth as getChallengeDetailTop.
		callEnqueue(createService().getChallengeDetail(new ReqChallengeDetailAuth(context,UID,AT,LSeq,challengeId,date)), callback, true);
	}

	//챌린지 친구
	public void getChallengeInvites(long UID, String AT, String LSeq, int challengeId, String date, Callback<ResChallengeInviteList> callback) {
		// Calls the getChallengeFriendList endpoint and enqueues directly.
		createService().getChallengeFriendList(new ReqChallengeDetailAuth(context,UID,AT,LSeq,challengeId, date)).enqueue(callback);
	}

	//이벤트 챌린지 신청
	public void applyChallengeBase(long UID, String AT, String LSeq, int challengeId, String date, Callback<ApiResponse> callback) {
		// Calls the joinChallenge endpoint with ReqChallengeBaseAuth.
		callEnqueue(
				createService().joinChallenge(new ReqChallengeBaseAuth(context, UID,AT,LSeq,challengeId,date)), callback, true);
	}

	public void getChallengeRanking(long UID, String AT, String LSeq, int challengeId, int page, int limit, String date, Callback<ResChallengeRanking> callback) {
		// The method takes page, limit, date, but ReqChallengeRankingAuth takes date before page
		// and limit, so the order differs between the two signatures.
		callEnqueue(
				createService().getChallengeRanking(new ReqChallengeRankingAuth(context, UID,AT,LSeq,challengeId,date,page,limit)), callback, true);
	}

	public void getChallengeRunnerInfo(long UID, String AT, String LSeq, int challengeId, String date, int targetUID, Callback<ResChallengeRunnerInfo> callback) {
		// Enqueues directly, with targetUID last.
		createService().getChallengeRunnerInfo(new ReqChallengeRunnerInfoAuth(context,UID,AT,LSeq,challengeId,date,targetUID)).enqueue(callback);
	}

	public void reportChallengeRunner(long UID, String AT, String LSeq, int challengeId, int targetUID, int reason, String content, Callback<ApiResponse> callback) {
		// Unlike other challenge calls, localDate comes from the device's current time formatted
		// by AppUtils.formatDateTime, not from the caller.
		String localDate = AppUtils.formatDateTime(new Date());
		createService().submitChallengeRunnerReport(new ReqChallengeRunnerReportAuth(context,UID,AT,LSeq,challengeId,localDate,targetUID, reason, content)).enqueue(callback);
	}

	public void getChallengeSetting(long UID, String AT, String LSeq, int challengeId, String localDate, Callback<ResChallengeSetting> callback) {
		// Calls the getChallengeSettings endpoint and enqueues directly.
		createService().getChallengeSettings(new ReqChallengeBaseAuth(context,UID,AT,LSeq,challengeId,localDate)).enqueue(callback);
	}

	public void closeChallenge(@NonNull ReqChallengeBase req, @NonNull Callback<ApiResponse> callback) {
		// Sends the caller's request to the precheckChallengeUcc endpoint and enqueues it
		// directly.
		createService().precheckChallengeUcc(req).enqueue(callback);
	}

	public void withdrawChallenge(long UID,String AT,String LSeq,int challengeId,String localDate,Callback<ApiResponse> callback) {
		// Sends ReqChallengeBaseAuth to the deleteChallengeUcc endpoint.
		createService().deleteChallengeUcc(new ReqChallengeBaseAuth(context,UID,AT,LSeq,challengeId,localDate)).enqueue(callback);
	}


	public void createChallenge(ReqChallengeCreateUccAuth reqChallengeCreateUccAuth, Callback<ResChallengeCreate> callback) {

		// Copies every field of the create request into text parts, with the auth fields taken
		// from the same request object through addAuthParams.
		Map<String, RequestBody> params = new HashMap<>();
		params = addAuthParams(params, reqChallengeCreateUccAuth.getUID(), reqChallengeCreateUccAuth.getAT(), reqChallengeCreateUccAuth.getLSeq());
		params.put("localDate", RetrofitApiBase.createRequestBodyText(reqChallengeCreateUccAuth.getLocalDate()));
		params.put("category_idx", RetrofitApiBase.createRequestBodyText(reqChallengeCreateUccAuth.getCategoryIdx()));
		params.put("goal_type", RetrofitApiBase.createRequestBodyText(reqChallengeCreateUccAuth.getGoalType()));
		params.put("goal_cond", RetrofitApiBase.createRequestBodyText(reqChallengeCreateUccAuth.getGoalCond()));
		params.put("goal_value", RetrofitApiBase.createRequestBodyText(reqChallengeCreateUccAuth.getGoalValue()));
		params.put("limit_value", RetrofitApiBase.createRequestBodyText(reqChallengeCreateUccAuth.getLimitValue()));
		params.put("sdate", RetrofitApiBase.createRequestBodyText(reqChallengeCreateUccAuth.getStartDate()));
		params.put("edate", RetrofitApiBase.createRequestBodyText(reqChallengeCreateUccAuth.getEndDate()));
		params.put("subject", RetrofitApiBase.createRequestBodyText(reqChallengeCreateUccAuth.getSubject()));
		params.put("contents", RetrofitApiBase.createRequestBodyText(reqChallengeCreateUccAuth.getContents()));
		params.put("summary", RetrofitApiBase.createRequestBodyText(reqChallengeCreateUccAuth.getSummary()));
		// coverImage is always sent as text, and a new image file, if any, goes as a separate part
		// named "file".
		params.put("coverImage", RetrofitApiBase.createRequestBodyText(reqChallengeCreateUccAuth.getCoverImage()));

		MultipartBody.Part _profileImage = null;
		// The file is uploaded from the path returned by RundayUtil.saveRunImage; without a file
		// the part is null.
		if (reqChallengeCreateUccAuth.getFile() != null)
			_profileImage = RetrofitApiBase.createMultipartBody("file", new File(RundayUtil.saveRunImage(reqChallengeCreateUccAuth.getFile().getPath())));

		callEnqueue(createService().createChallengeUcc(_profileImage, params), callback, true);
	}


	/**
	 * Builds a multipart update whose fields depend on updateType; challengeID, updateType and
	 * localDate are always sent.
	 */
	public void updateChallenge(ReqChallengeUpdateUccAuth reqChallengeUpdateUccAuth, Callback<ApiResponse> callback) {

		Map<String, RequestBody> params = new HashMap<>();
		params = addAuthParams(params, reqChallengeUpdateUccAuth.getUID(), reqChallengeUpdateUccAuth.getAT(), reqChallengeUpdateUccAuth.getLSeq());


		params.put("challengeID", RetrofitApiBase.createRequestBodyText(reqChallengeUpdateUccAuth.getChallengeID()));
		params.put("updateType", RetrofitApiBase.createRequestBodyText(reqChallengeUpdateUccAuth.getUpdateType()));
		params.put("localDate", RetrofitApiBase.createRequestBodyText(reqChallengeUpdateUccAuth.getLocalDate()));

		MultipartBody.Part multipartBody = null;

		// Switching on a null updateType throws NullPointerException, and a value matching no case
		// sends only the common fields with a null file part.
		switch (reqChallengeUpdateUccAuth.getUpdateType()) {

			// "defaultInfo" sends subject, contents, summary and coverImage from the attached
			// ResChallengeSetting, and a new cover file if one is set.
			case "defaultInfo":
				params.put("subject", RetrofitApiBase.createRequestBodyText(reqChallengeUpdateUccAuth.getResChallengeSetting().defaultInfo.subject));
				params.put("contents", RetrofitApiBase.createRequestBodyText(reqChallengeUpdateUccAuth.getResChallengeSetting().defaultInfo.contents));
				params.put("summary", RetrofitApiBase.createRequestBodyText(reqChallengeUpdateUccAuth.getResChallengeSetting().defaultInfo.summary));
				params.put("coverImage", RetrofitApiBase.createRequestBodyText(reqChallengeUpdateUccAuth.getResChallengeSetting().defaultInfo.coverImage));
				// The file part is added only when defaultInfo.file is set, under the part name
				// "file", from the path RundayUtil.saveRunImage returns.
				if(reqChallengeUpdateUccAuth.getResChallengeSetting().defaultInfo.file != null) {
					File file = reqChallengeUpdateUccAuth.getResChallengeSetting().defaultInfo.file;
					multipartBody = RetrofitApiBase.createMultipartBody("file", new File(RundayUtil.saveRunImage(file.getPath())));
				}

				break;

			// "period" sends only the new start and end dates from the setting's period.
			case "period":
				params.put("sdate", RetrofitApiBase.createRequestBodyText(reqChallengeUpdateUccAuth.getResChallengeSetting().period.startdate));
				params.put("edate", RetrofitApiBase.createRequestBodyText(reqChallengeUpdateUccAuth.getResChallengeSetting().period.enddate));
				break;

			// "invitable" sends only allowInviteYesNo.
			case "invitable":
				params.put("allowInviteYesNo", RetrofitApiBase.createRequestBodyText(reqChallengeUpdateUccAuth.getResChallengeSetting().allowInviteYesNo));
				break;

		}


		// The same endpoint serves all three update types, with multipartBody null unless
		// defaultInfo carried a new file.
		callEnqueue(createService().updateChallengeUcc(multipartBody, params), callback, true);


	}

	//러닝내역 달력
	public void getRunningSticker(int year, int month, Callback<ResRunningSticker> callback) {
		// Only the year and month go into ReqRunningSticker with the context; no user credentials
		// are passed.
		callEnqueue(createService().getRunningSticker(new ReqRunningSticker(context, year, month)), callback, true);
	}
}
