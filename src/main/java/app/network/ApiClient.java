/*
 * Gives screens one place to reach the app's server API through Retrofit. obtain() hands out one
 * shared instance and stores the newest context on it. Each public method then asks service() for
 * a fresh proxy, builds a call from the matching service method, and passes that call and the
 * caller's callback to callEnqueue, which this class inherits from RetrofitApiBase. Some methods
 * also pass a true or false third argument. Apart from the instance and its context, nothing here
 * keeps state between requests, so each call stands alone. Callers must get the instance from
 * obtain() before making any request.
 */
package app.network;

import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request.SNSConnectRequest;
import android.content.Context;

import com.lorrario.rundayfree.common.network.retrofit.RetrofitApiBase;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.request.record.ReqTrainingListMonthly;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request.AccountDeleteRequest;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request.BuyInAppItemRequest;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request.ChallengeStepupHistoryRequest;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request.ChallengeTrainingResultListRequest;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request.ChangePasswordRequest;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request.CheckEmailRequest;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request.CheckNicknameRequest;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request.CheckReceiptTokenRequest;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request.CheerUpRequest;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request.CommonExerciseInfoRequest;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request.ConnectWatchAppRequest;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request.DismissDeviceRequest;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request.EncryptionRequest;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request.ExerciseInfoDownLoadRequest;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request.ExerciseInfoListDeleteRequest;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request.FriendFindNickNameRequest;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request.FriendSettingGetRequest;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request.FriendSettingRequest;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request.FriendsAgreeRequest;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request.FriendsCancelRequest;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request.FriendsDeleteRequest;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request.FriendsDenyRequest;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request.FriendsRegRequest;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request.GetAllCheerUpListRequest;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request.GetCheerUpListRequest;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request.GetDeviceConnectRequest;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request.GetFriendsListRequest;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request.GetFriendsProfileMoreRequest;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request.GetFriendsProfileRequest;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request.GetGradeTableRequest;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request.HasRemoveAdRequest;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request.LikeToTrainingInfoRequest;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request.NotiTrainingStartRequest;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request.NotiTrainingStopRequest;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request.NoticePopupListGetRequest;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request.ProfileGetRequest;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request.ProfileUpdateRequest;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request.PushTokenUpdateRequest;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request.RecordCountRequest;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request.RecordStampInitRequest;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request.RecordStampRequest;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request.RemoveAdRequest;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request.RequestBaseSyncV2;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request.RequestCheckID;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request.SaveDeviceConnectRequest;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request.ShoesCreateRequest;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request.ShoesDeleteListRequest;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request.ShoesGetListRequest;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request.SignInRequest;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request.SignUpRequest;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request.SyncVersionRequest;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request.UpdateEvaluationRequest;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request.UpdateMemoRequest;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request.UpdateRecodeRequest;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request.UpdateSyncDateRequest;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request.UpdateTogetherPeopleRequest;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request.UpdateTrainingShoesRequest;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request.UpdateWeatherRequest;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.response.AccountCreateResponse;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.response.AccountDeleteResponse;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.response.ChallengeStepupHistoryResponse;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.response.ChallengeTrainingResultListResponse;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.response.ChangePasswordResponse;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.response.CheckNewFriendsResponse;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.response.CheckReceiptTokenResponse;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.response.CommonExerciseInfoResponse;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.response.DecryptionResponse;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.response.DismissDeviceResponse;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.response.ExerciseInfoDeleteListResponse;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.response.ExerciseInfoReportResponse;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.response.ExerciseInfoUpLoadResponse;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.response.FriendFindNickNameResponse;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.response.FriendSettingGetResponse;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.response.FriendSettingResponse;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.response.FriendsAgreeResponse;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.response.FriendsCancelResponse;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.response.FriendsDeleteResponse;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.response.FriendsDenyResponse;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.response.FriendsRegResponse;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.response.GetAllCheerUpListResponse;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.response.GetCheerUpListResponse;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.response.GetDeviceConnectResponse;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.response.GetFriendsListResponse;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.response.GetFriendsProfileMoreResponse;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.response.GetFriendsProfileResponse;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.response.GetFriendsRequestResponse;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.response.GetGradeTableResponse;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.response.HasRemoveAdResponse;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.response.LikeToTrainingInfoResponse;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.response.NotiTrainingStartResponse;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.response.NoticePopupListGetResponse;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.response.ProfileGetResponse;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.response.RecordCountResponse;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.response.RecordStampResponse;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.response.ResExerciseMonthlyList;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.response.SaveDeviceConnectResponse;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.response.ShoesCreateResponse;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.response.ShoesDeleteListResponse;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.response.ShoesGetListResponse;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.response.SignInResponse;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.response.UpdateSyncDateResponse;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.response.VersionResponse;

import app.version.ApiResponse;
import app.version.AppVersionInfo;
import retrofit2.Callback;
import io.reactivex.Single;

/**
 * Wrapper over the Retrofit service interface. Every method except getChallengeStepupHistory
 * builds the call from the matching service method and hands it to callEnqueue with the caller's
 * callback, so results arrive through Callback rather than as return values.
 */
public class ApiClient extends RetrofitApiBase {

    /**
     * Private so the only way to get an instance is obtain(). The context goes to the superclass
     * constructor and is also assigned to the field; later calls to obtain() update only the
     * field.
     */
    private ApiClient(Context context) {
        // Java requires this super call to come first, so the superclass constructor only ever
        // receives the context of the very first obtain() call, however often the field is
        // replaced later.
        super(context);
        // This class declares no context field, so the one assigned here and in obtain() belongs
        // to RetrofitApiBase. It is assigned again right after the superclass constructor so that
        // the field holds exactly the given context from the start.
        this.context = context;
    }

    /**
     * Null until obtain() runs for the first time; this class never sets it back to null.
     */
    static ApiClient instance;

    /* 싱글턴 인스턴스 반환, 이미 있으면 context만 갱신 */
    public static ApiClient obtain(Context context) {
        // Example: obtain(a) with no instance builds one with a. A later obtain(b) skips
        // construction and stores b in the field, so the field now holds b while the superclass
        // constructor only saw a.
        if (instance == null) {
            instance = new ApiClient(context);
        }
        else {
            instance.context = context;
        }
        // After the first call this returns the same object every time. Two screens holding it
        // therefore share one context field, and whichever called obtain() last decides its value.
        return instance;
    }

    /**
     * Each public method calls this per request, so the service is looked up again on every API
     * call rather than kept in a field. The base URL is fixed here, so every endpoint in this
     * class goes to the same host and port, and changing it moves all of them at once.
     */
    private RundayServiceApi service() {
        // The proxy is typed as RundayServiceApi, and each public method below calls exactly one
        // of its methods. When a service method is renamed or its request or response type
        // changes, the wrapper line that calls it must change with it.
        return RetrofitApiBase.getInstance("https://api.example:2911/").create(RundayServiceApi.class);
    }

    /* 푸시 토큰 */
    public void updatePushToken(PushTokenUpdateRequest request, Callback<ApiResponse> callback) {
        // Uses the two-argument callEnqueue overload, as several calls below do; whatever default
        // that overload applies is taken as is, unlike the methods that pass true or false
        // themselves.
        callEnqueue(service().updatePushToken(request), callback);
    }

    /* 회원가입 계정 중복체크 */
    public void checkAccountId(RequestCheckID request, Callback<AccountCreateResponse> callback) {
        // The response type is AccountCreateResponse even though this only checks an ID for
        // duplicates, so callers read the duplicate result from that type.
        callEnqueue(service().checkDuplicationId(request), callback, true);
    }

    /* 닉네임 중복체크 */
    public void checkNickname(CheckNicknameRequest request, Callback<ApiResponse> callback) {
        // Passes true like checkAccountId, but the callback gets the plain ApiResponse, so whether
        // the nickname is taken has to be read from that general response type.
        callEnqueue(service().checkNickname(request), callback, true);
    }

    /* 회원가입 */
    public void signUp(SignUpRequest request, Callback<ApiResponse> callback) {
        // Sign-up reports only ApiResponse. Nothing in this class follows it with a sign-in, so a
        // caller that wants the user signed in must call signIn itself once this callback reports
        // success.
        callEnqueue(service().signUp(request), callback, true);
    }

    /* SNS 계정 연결 */
    public void connectSns(SNSConnectRequest request, Callback<ApiResponse> callback) {
        // Connecting an SNS account takes the same true path as sign-up and profile changes, and
        // its result also arrives as a plain ApiResponse.
        callEnqueue(service().connectSns(request), callback, true);
    }

    /* 프로필 변경*/
    public void updateProfile(ProfileUpdateRequest request, Callback<ApiResponse> callback) {
        // Profile writes pass true, but getProfile, which reads the profile, uses the two-argument
        // overload, so reading and writing the profile do not share a flag setting.
        callEnqueue(service().updateProfile(request), callback, true);
    }

    /* 공통 운동 정보 */
    public void getCommonExerciseInfo(CommonExerciseInfoRequest request, Callback<CommonExerciseInfoResponse> callback) {
        // The wrapper is named for exercise info but calls getCommonTrainingInfo on the service,
        // so search for that name when changing this endpoint.
        callEnqueue(service().getCommonTrainingInfo(request), callback, true);
    }

    /* 사용자 이메일 중복체크 */
    public void checkEmail(CheckEmailRequest request, Callback<ApiResponse> callback) {
        // Email, ID and nickname checks all pass true. Of the three, only the ID check has its own
        // response type; this one and the nickname check both report ApiResponse.
        callEnqueue(service().checkEmail(request), callback, true);
    }

    /* 기록 좋아요 */
    public void likeTrainingInfo(LikeToTrainingInfoRequest request, Callback<LikeToTrainingInfoResponse> callback) {
        // Calls likeToTrainingInfo on the service and returns a typed LikeToTrainingInfoResponse.
        // The memo, weather and shoe updates next to it all return ApiResponse instead.
        callEnqueue(service().likeToTrainingInfo(request), callback, true);
    }

    /* 같이 뛴 사람 업데이트 */
    public void updateTogetherPeople(UpdateTogetherPeopleRequest request, Callback<ApiResponse> callback) {
        // Each record-editing call from here through updateMemo carries one field in its own
        // request type and passes true. Changing the people, weather, shoes, evaluation and memo
        // of one record therefore takes five separate requests, each with its own callback.
        callEnqueue(service().updateTogetherPeople(request), callback, true);
    }

    /* 날씨 업데이트 */
    public void updateWeather(UpdateWeatherRequest request, Callback<ApiResponse> callback) {
        // Same true flag and ApiResponse result as updateTogetherPeople; only the request type and
        // the service method differ.
        callEnqueue(service().updateWeather(request), callback, true);
    }

    /* 신발 정보 업데이트 */
    public void updateTrainingShoes(UpdateTrainingShoesRequest request, Callback<ApiResponse> callback) {
        // Sets which shoes a record used. Creating and deleting the shoes themselves goes through
        // createShoes and deleteShoesList, which pass no flag.
        callEnqueue(service().updateTrainingShoes(request), callback, true);
    }

    /* 운동에 대해 평가 하기 */
    public void updateEvaluation(UpdateEvaluationRequest request, Callback<ApiResponse> callback) {
        // Evaluation and the memo call below differ only in request type and service method; both
        // pass true and report through ApiResponse.
        callEnqueue(service().updateEvaluation(request), callback, true);
    }

    /* 운동 메모 하기 */
    public void updateMemo(UpdateMemoRequest request, Callback<ApiResponse> callback) {
        callEnqueue(service().updateMemo(request), callback, true);
    }

    /* 응원한개 보내기 */
    public void sendCheerUp(CheerUpRequest request, Callback<ApiResponse> callback) {
        // Sends one cheer through the service's cheerUp method with true. Reading cheers back, in
        // getCheerUpList and getAllCheerUpList, uses the two-argument overload.
        callEnqueue(service().cheerUp(request), callback, true);
    }

    /* 신발 등록하기 */
    public void createShoes(ShoesCreateRequest request, Callback<ShoesCreateResponse> callback) {
        // Uses the two-argument overload, unlike the record-editing calls around it, which pass
        // true.
        callEnqueue(service().requestNewShoesData(request),callback);
    }

    /* 여러개의 신발 삭제하기 */
    public void deleteShoesList(ShoesDeleteListRequest request, Callback<ShoesDeleteListResponse> callback) {
        // Deletes several shoes in one request through deleteMultiUniqueShoesData and, like
        // createShoes, passes no flag.
        callEnqueue(service().deleteMultiUniqueShoesData(request), callback);
    }

    /* 기록 수정하기 */
    public void updateRecord(UpdateRecodeRequest request, Callback<ApiResponse> callback) {
        // The whole-record update goes to the service's updateRecode while the wrapper is named
        // updateRecord, so search for the service name when tracing this call.
        callEnqueue(service().updateRecode(request),callback,true);
    }

    /* 운동 정보 다운로드 */
    public void downloadExerciseInfo(ExerciseInfoDownLoadRequest request, Callback<DecryptionResponse> callback) {
        // The response type here is DecryptionResponse, while the upload and report calls take
        // EncryptionRequest; keep these types matched to the service interface if any of them
        // change.
        callEnqueue(service().downloadUniqueTrainingInfo(request),callback);
    }

    /* 운동 정보 업로드 */
    public void uploadExerciseInfo(EncryptionRequest request, Callback<ExerciseInfoUpLoadResponse> callback, boolean needsProgress) {
        // needsProgress is forwarded unchanged as callEnqueue's third argument, so the caller
        // decides it here, while most other methods fix it to true or false.
        callEnqueue(service().uploadUniqueTrainingInfo(request), callback, needsProgress);
    }

    /* 운동 정보 리포트 */
    public void reportExerciseInfo(EncryptionRequest request, Callback<ExerciseInfoReportResponse> callback) {
        // Shares EncryptionRequest with uploadExerciseInfo but calls a different service method
        // and always passes true, whereas the upload lets the caller choose.
        callEnqueue(service().uploadUniqueTrainingInfoReport(request), callback,true);

    }

    /* 시계앱 연결하기 */
    public void connectWatchApp(ConnectWatchAppRequest request, Callback<ApiResponse> callback) {
        // false is passed explicitly here and for the sync-date, device, purchase, receipt and ad
        // calls, the opposite of the account, profile and friend calls, which pass true.
        callEnqueue(service().connectWatchApp(request),callback,false);
    }

    /* 프로필 정보 가져오기 */
    public void getProfile(ProfileGetRequest request, Callback<ProfileGetResponse> callback) {
        // Reads the user's own profile through the two-argument overload, while getFriendsProfile
        // and getFriendsProfileMore pass true.
        callEnqueue(service().getProfile(request),callback);
    }

    /* 동기화 날짜 업데이트 */
    public void updateSyncDate(UpdateSyncDateRequest request, Callback<UpdateSyncDateResponse> callback) {
        // The sync date is written with false, and the result arrives as a typed
        // UpdateSyncDateResponse rather than ApiResponse.
        callEnqueue(service().updateSyncDate(request),callback,false);

    }

    /* 동기화 버전 동기화 */
    public void syncVersion(SyncVersionRequest request, Callback<ApiResponse> callback) {
        callEnqueue(service().disconnectWatchApp(request), callback, false);
    }

    /* 신발 리스트 정보 */
    public void getShoesList(ShoesGetListRequest request, Callback<ShoesGetListResponse> callback) {
        // Reading the shoe list uses the two-argument overload, as creating and deleting shoes do.
        // Among the shoe calls only updateTrainingShoes passes true.
        callEnqueue(service().getShoesList(request),callback);
    }

    /* 출석 데이터 불러오기 */
    public void getRecordStamp(RecordStampRequest request, Callback<RecordStampResponse> callback) {
        // Reading stamps calls the service's getStamp and, like initRecordStamp, passes no flag.
        callEnqueue(service().getStamp(request),callback);
    }

    /* 출석 데이터 초기화 */
    public void initRecordStamp(RecordStampInitRequest request, Callback<ApiResponse> callback) {
        // Resets stamp data through the two-argument overload; it passes no flag, unlike most of
        // the write calls in this class.
        callEnqueue(service().initStamp(request),callback);
    }

    /* 디바이스 연결 정보 조회 */
    public void getDeviceConnect(GetDeviceConnectRequest request, Callback<GetDeviceConnectResponse> callback) {
        // The three device calls, get, save and dismiss, all pass false, and each returns its own
        // response type.
        callEnqueue(service().getDeviceConnect(request),callback,false);
    }

    /* 디바이스 연결 정보 저장 */
    public void saveDeviceConnect(SaveDeviceConnectRequest request, Callback<SaveDeviceConnectResponse> callback) {
        callEnqueue(service().saveDeviceConnect(request),callback,false);
    }

    /* 디바이스 연결 해제 */
    public void dismissDevice(DismissDeviceRequest request, Callback<DismissDeviceResponse> callback) {
        callEnqueue(service().dismissDevice(request),callback,false);
    }

    /*인앱 아이템 구매*/
    public void buyInAppItem(BuyInAppItemRequest request, Callback<ApiResponse> callback) {
        // Purchase, receipt check and ad removal all pass false. The purchase and the removal
        // report only ApiResponse, while the receipt check returns CheckReceiptTokenResponse.
        callEnqueue(service().buyInAppItem(request),callback, false);
    }

    /*구매내역 체크*/
    public void checkReceiptToken(CheckReceiptTokenRequest request, Callback<CheckReceiptTokenResponse> callback) {
        callEnqueue(service().checkReceiptToken(request),callback,false);
    }

    /* 광고 제거*/
    public void removeAd(RemoveAdRequest request, Callback<ApiResponse> callback) {
        // hasRemoveAd, near the end of the class, is the matching query and also passes false.
        callEnqueue(service().removeAd(request),callback,false);
    }

    /* 기록 개수 조회*/
    public void getRecordCount(RecordCountRequest request, Callback<RecordCountResponse> callback) {
        // Counting records uses the two-argument overload, unlike the monthly record list, which
        // passes true.
        callEnqueue(service().getRecordCount(request),callback);
    }

    /*  비밀번호 변경*/
    public void changePassword(ChangePasswordRequest request, Callback<ChangePasswordResponse> callback) {
        // changePassword calls the service's changeNewPassword and passes true, like the other
        // account calls.
        callEnqueue(service().changeNewPassword(request),callback,true);
    }

    /* 로그인 */
    public void signIn(SignInRequest request, Callback<SignInResponse> callback, boolean needsProgress) {
        // As with uploadExerciseInfo, the flag comes from the caller instead of being fixed, so
        // the same sign-in can run with either setting.
        callEnqueue(service().signIn(request), callback, needsProgress);
    }
    /* 계정 삭제 */
    public void deleteAccount(AccountDeleteRequest request, Callback<AccountDeleteResponse> callback) {
        // Account deletion passes true, like sign-up and password change, and returns
        // AccountDeleteResponse.
        callEnqueue(service().deleteAccount(request) ,callback,true);
    }

    /*친구 요청 목록 */
    public void getFriendsRequests(RequestBaseSyncV2 request, Callback<GetFriendsRequestResponse> callback) {
        // Takes the plain RequestBaseSyncV2, as checkNewFriends does, but this call passes true
        // and checkNewFriends passes false.
        callEnqueue(service().getFriendsRequestList(request), callback, true);
    }

    /*친구 거절 */
    public void denyFriends(FriendsDenyRequest request, Callback<FriendsDenyResponse> callback) {
        // Deny, delete, setting change, list, profile, agree, cancel, register and nickname search
        // all pass true. Among the friend calls only getFriendSetting and checkNewFriends pass
        // false.
        callEnqueue(service().requestFriendsDeny(request), callback, true);
    }

    /*친구 삭제 */
    public void deleteFriends(FriendsDeleteRequest request, Callback<FriendsDeleteResponse> callback) {
        // Each friend action has its own request and response pair, so deleting goes through
        // requestFriendsDelete and reports FriendsDeleteResponse, not ApiResponse.
        callEnqueue(service().requestFriendsDelete(request), callback, true);
    }


    /*친구 설정 */
    public void updateFriendSetting(FriendSettingRequest request, Callback<FriendSettingResponse> callback) {
        // Changing friend settings calls changeFriendsSetting, while reading them back calls
        // getFriendSetting with false.
        callEnqueue(service().changeFriendsSetting(request), callback, true);
    }

    /*친구 설정 가져오기 */
    public void getFriendSetting(FriendSettingGetRequest request,Callback<FriendSettingGetResponse> callback) {
        callEnqueue(service().getFriendSetting(request),callback,false);
    }

    /*친구 목록 가져오기 */
    public void getFriendsList(GetFriendsListRequest request, Callback<GetFriendsListResponse> callback) {
        // The friend list, a friend's profile and its further page all pass true, and each returns
        // its own response type.
        callEnqueue(service().getFriendsList(request), callback, true);
    }
    /*친구 정보 자세하게 가져오기 */
    public void getFriendsProfile(GetFriendsProfileRequest request, Callback<GetFriendsProfileResponse> callback) {
        callEnqueue(service().getFriendsProfile(request), callback, true);
    }

    /* 등급표 가져오기 */
    public void getGradeTable(GetGradeTableRequest request, Callback<GetGradeTableResponse> callback) {
        // The grade table lookup passes true, like the friend calls around it, and returns
        // GetGradeTableResponse.
        callEnqueue(service().getGradeTable(request), callback, true);
    }

    /* 월단위 운동 기록 */
    public void getMonthlyExerciseList(ReqTrainingListMonthly request, Callback<ResExerciseMonthlyList> callback) {
        // The request model comes from the record package rather than the v2 request package used
        // by every other method in this class.
        callEnqueue(service().requestUnitUniqueTrainingListMonthly(request),callback,true);
    }

    /*응원한개 목록 가져오기 */
    public void getCheerUpList(GetCheerUpListRequest request, Callback<GetCheerUpListResponse> callback) {
        // Fetches cheers through getCheerUpList with no flag. getAllCheerUpList further down is a
        // separate endpoint with its own request and response types.
        callEnqueue(service().getCheerUpList(request),callback);
    }

    /*친구 등록 */
    public void registerFriends(FriendsRegRequest request, Callback<FriendsRegResponse> callback) {
        // Registering a friend calls requestFriendsReg. Agree, cancel and deny call
        // requestFriendsAgree, requestFriendsCancel and requestFriendsDeny on the service.
        callEnqueue(service().requestFriendsReg(request), callback, true);
    }

    /* 친구 상세 페이지 더 가져오기 */
    public void getFriendsProfileMore(GetFriendsProfileMoreRequest request, Callback<GetFriendsProfileMoreResponse> callback) {
        callEnqueue(service().getFriendsProfileMore(request), callback, true);
    }

    /* 챌린지 운동 결과 목록 조회 */
    public void getChallengeTrainingResultList(ChallengeTrainingResultListRequest request, Callback<ChallengeTrainingResultListResponse> callback) {
        // Challenge results use the two-argument overload and a callback. The step-up history
        // right after returns a Single instead.
        callEnqueue(service().requestChallengeTrainingResultList(request),callback);
    }

    /* 챌린지 스텝업 기록 조회 */
    public Single<ChallengeStepupHistoryResponse> getChallengeStepupHistory(final ChallengeStepupHistoryRequest request) {
        // Unlike every other method here, this one hands back what the service method returns
        // instead of passing it to callEnqueue. It takes no callback, so the caller must run the
        // request and handle success and failure itself; nothing in this class does that for it.
        return service().requestChallengeStepupHistory(request);
    }

    /* 친구 요청 수락 */
    public void  agreeFriends(FriendsAgreeRequest request, final Callback<FriendsAgreeResponse> callback) {
        // The callback parameter is final here, which only stops it being reassigned inside the
        // method; the call is built and queued just as in cancelFriends.
        callEnqueue(service().requestFriendsAgree(request), callback, true);
    }

    /* 친구 요청 취소 */
    public void  cancelFriends(FriendsCancelRequest request, Callback<FriendsCancelResponse> callback) {
        callEnqueue(service().requestFriendsCancel(request), callback, true);
    }

    /* 친구 닉네임으로 찾기 */
    public void findFriendByNickName(FriendFindNickNameRequest request, Callback<FriendFindNickNameResponse> callback) {
        // Searching by nickname calls requestFindFriendsNickName, passes true and returns
        // FriendFindNickNameResponse.
        callEnqueue(service().requestFindFriendsNickName(request), callback, true);
    }
    /* 운동 정보 리스트 삭제 */
    public void deleteExerciseInfoList(ExerciseInfoListDeleteRequest request, Callback<ExerciseInfoDeleteListResponse> callback) {
        // Deletes several records at once through deleteMultiTrainingInfo and passes true, unlike
        // the multi-shoe delete, which passes no flag.
        callEnqueue(service().deleteMultiTrainingInfo(request), callback, true);
    }

    /* 광고제거 체크 */
    public void hasRemoveAd(HasRemoveAdRequest request, Callback<HasRemoveAdResponse> callback) {
        // The query side of removeAd, with the same false argument and a typed
        // HasRemoveAdResponse.
        callEnqueue(service().hasRemoveAd(request), callback, false);
    }

    /*새 친구 여부 체크  */
    public void checkNewFriends(RequestBaseSyncV2 request, Callback<CheckNewFriendsResponse> callback) {
        callEnqueue(service().checkNewFriends(request), callback, false);
    }

    /* 버전 체크 */
    public void getVersion(AppVersionInfo request, Callback<VersionResponse> callback) {
        // The request is the app's own AppVersionInfo rather than one of the v2 request models,
        // and no flag is passed.
        callEnqueue(service().checkUpdateVerInfo(request), callback);
    }

    /*응원한개 전체 목록 가져오기 */
    public void getAllCheerUpList(GetAllCheerUpListRequest request, Callback<GetAllCheerUpListResponse> callback) {
        callEnqueue(service().getAllCheerUpList(request),callback);
    }

    /*운동시작 알림 */
    public void notifyTrainingStart(NotiTrainingStartRequest request, Callback<NotiTrainingStartResponse> callback) {
        // The start and stop notifications both use the two-argument overload but differ in
        // response type: start returns NotiTrainingStartResponse, stop only ApiResponse.
        callEnqueue(service().notiTrainingStart(request), callback);
    }

    /*운동중단 알림 */
    public void notifyTrainingStop(NotiTrainingStopRequest request, Callback<ApiResponse> callback) {
        callEnqueue(service().notiTrainingStop(request), callback);
    }

    /*팝업 정보 리스트 가져오기 */
    public void getNoticePopupList(NoticePopupListGetRequest request, Callback<NoticePopupListGetResponse> callback) {
        // Notice popups are fetched through the two-argument overload with no flag, like the
        // version check and the training notifications before them.
        callEnqueue(service().getNoticePopupList(request), callback);
    }

}
