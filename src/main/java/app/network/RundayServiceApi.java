/*
 * Declares the client-side HTTP contract for a running-service backend, which Retrofit turns into
 * a working proxy through Retrofit.create. Every method is a POST with one parameter. The
 * registered converter serializes that parameter into the request body and converts the response
 * body into the declared type. The interface holds no state: callers build a request object, get a
 * Call (or a Single in one case), then run it with execute or enqueue. Paths fall under two
 * prefixes, RundayService and RunDayAOSService, and both resolve against the base URL's host.
 */
package app.network;

import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request.SNSConnectRequest;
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

import retrofit2.http.POST;

import retrofit2.http.Body;

import retrofit2.Call;

import io.reactivex.Single;

/**
 * Retrofit reads each method's annotations the first time that method is called and caches the
 * result. A bad annotation or an unsupported return type therefore fails only when that method is
 * first used, unless eager validation is turned on in the builder. Every path begins with a slash,
 * so Retrofit keeps only the scheme, host and port of the base URL. For example, a base URL ending
 * in /api/ loses its /api segment, and checkEmail posts to /RundayService/CheckEmail on that host.
 */
public interface RundayServiceApi {

    /**
     * Account
     */
    @POST("/RundayService/CheckDuplicationID")
    Call<AccountCreateResponse> checkDuplicationId(@Body RequestCheckID requestCheckID);

    /**
     * checkEmail returns ApiResponse, the response type shared by many endpoints in this
     * interface. Adding, renaming or retyping a field in ApiResponse changes how all of those
     * responses are parsed at once.
     */
    @POST("/RundayService/CheckEmail")
    Call<ApiResponse> checkEmail(@Body CheckEmailRequest request);

    /**
     * Each Call returned here can be executed or enqueued only once; a second attempt throws
     * IllegalStateException. A retry, such as re-checking a nickname after the user edits it, must
     * use call.clone() or a fresh call to this method.
     */
    @POST("/RundayService/CheckNickname")
    Call<ApiResponse> checkNickname(@Body CheckNicknameRequest request);

    /**
     * A non-2xx status still completes the Call without an exception. Response.body() is then null
     * and the server's payload sits only in errorBody(), so callers must check isSuccessful before
     * reading the ApiResponse.
     */
    @POST("/RundayService/ConnectSNS")
    Call<ApiResponse> connectSns(@Body SNSConnectRequest request);

    @POST("/RundayService/CheckReceiptToken")
    Call<CheckReceiptTokenResponse> checkReceiptToken(@Body CheckReceiptTokenRequest request);

    /**
     * Calling cancel() on a Call makes an enqueued callback receive onFailure with an IOException
     * instead of a response. Code that reacts to a profile load must treat cancellation as a
     * failure case.
     */
    @POST("/RundayService/GetProfile")
    Call<ProfileGetResponse> getProfile(@Body ProfileGetRequest request);

    /**
     * signUp returns only the shared ApiResponse, while signIn below returns its own
     * SignInResponse. Whatever a successful sign-up reports back is therefore limited to the
     * fields ApiResponse declares.
     */
    @POST("/RundayService/SignUp")
    Call<ApiResponse> signUp(@Body SignUpRequest request);

    /**
     * execute() blocks the calling thread until the response arrives or the request fails. On
     * Android, running it on the main thread raises NetworkOnMainThreadException, so sign-in must
     * go through enqueue or a worker thread.
     */
    @POST("/RundayService/SignIn")
    Call<SignInResponse> signIn(@Body SignInRequest request);

    /**
     * saveDeviceConnect, dismissDevice and getDeviceConnect each pair a dedicated request type
     * with a dedicated response type. A change to one device endpoint's body or reply does not
     * affect the other two.
     */
    @POST("/RundayService/SaveDeviceConnect")
    Call<SaveDeviceConnectResponse> saveDeviceConnect(@Body SaveDeviceConnectRequest request);

    /**
     * changeNewPassword has its own ChangePasswordResponse rather than the shared ApiResponse, so
     * its result fields are parsed independently of the generic reply.
     */
    @POST("/RundayService/ChangeNewPassword")
    Call<ChangePasswordResponse> changeNewPassword(@Body ChangePasswordRequest request);

    /**
     * dismissDevice returns DismissDeviceResponse, separate from the response of saveDeviceConnect
     * above, so callers handle the two outcomes with different types.
     */
    @POST("/RundayService/DismissDevice")
    Call<DismissDeviceResponse> dismissDevice(@Body DismissDeviceRequest request);

    /**
     * getDeviceConnect reads back device-connection state with its own request type. Its body is
     * not interchangeable with the request used by saveDeviceConnect.
     */
    @POST("/RundayService/GetDeviceConnect")
    Call<GetDeviceConnectResponse> getDeviceConnect(@Body GetDeviceConnectRequest request);

    /**
     * updateProfile returns the shared ApiResponse. Any updated profile data has to be fetched
     * again through getProfile, since the reply type here carries only ApiResponse's fields.
     */
    @POST("/RundayService/UpdateProfile")
    Call<ApiResponse> updateProfile(@Body ProfileUpdateRequest request);

    /**
     * deleteAccount returns a dedicated AccountDeleteResponse. As with every Call here, a non-2xx
     * status yields a null body rather than an exception.
     */
    @POST("/RundayService/DeleteAccount")
    Call<AccountDeleteResponse> deleteAccount(@Body AccountDeleteRequest request);


    /**
     * Check Sync Version
     */
    @POST("/RundayService/CheckUpdateVerInfo")
    Call<VersionResponse> checkUpdateVerInfo(@Body AppVersionInfo requestBody);

    /**
     * disconnectWatchApp takes a SyncVersionRequest body, while connectWatchApp further down takes
     * ConnectWatchAppRequest. A body built for one of the pair cannot be passed to the other.
     */
    @POST("/RundayService/DisconnectWatchAPP")
    Call<ApiResponse> disconnectWatchApp(@Body SyncVersionRequest request);


    /**
     * Upload
     */
    @POST("/RunDayAOSService/UploadUniqueTrainingInfo_V4")
    Call<ExerciseInfoUpLoadResponse> uploadUniqueTrainingInfo(@Body EncryptionRequest request);

    /**
     * The report upload shares the EncryptionRequest body type and the RunDayAOSService prefix
     * with uploadUniqueTrainingInfo above. The two differ only in endpoint path and response type.
     */
    @POST("/RunDayAOSService/UploadUniqueTrainingInfo_Report")
    Call<ExerciseInfoReportResponse> uploadUniqueTrainingInfoReport(@Body EncryptionRequest request);


    /**
     * Download
     */
    @POST("/RunDayAOSService/RequestUnitUniqueTrainingList_Monthly_V2")
    Call<ResExerciseMonthlyList> requestUnitUniqueTrainingListMonthly(@Body ReqTrainingListMonthly request);

    /**
     * This download posts under the RundayService prefix, unlike the monthly list request just
     * above, which uses RunDayAOSService. Changing the base URL's host moves both, but their
     * prefixes stay distinct.
     */
    @POST("/RundayService/DownloadUniqueTrainingInfo_V3")
    Call<DecryptionResponse> downloadUniqueTrainingInfo(@Body ExerciseInfoDownLoadRequest request);


    /**
     * Delete Multi Training Info
     */
    @POST("/RundayService/DeleteMultiTrainingInfo_V2")
    Call<ExerciseInfoDeleteListResponse> deleteMultiTrainingInfo(@Body ExerciseInfoListDeleteRequest request);


    /**
     * Push Token Update
     */
    @POST("/RundayService/UpdatePushToken")
    Call<ApiResponse> updatePushToken(@Body PushTokenUpdateRequest request);


    /**
     * ConnectWatchAPP
     */
    @POST("/RundayService/ConnectWatchAPP")
    Call<ApiResponse> connectWatchApp(@Body ConnectWatchAppRequest request);


    /**
     * Shoes
     */
    @POST("/RundayService/RequestNewShoesData")
    Call<ShoesCreateResponse> requestNewShoesData(@Body ShoesCreateRequest request);

    /**
     * getShoesList returns ShoesGetListResponse, while creation and deletion use the neighbouring
     * endpoints. Each of the three pairs its own request type with its own response type.
     */
    @POST("/RundayService/GetShoesList")
    Call<ShoesGetListResponse> getShoesList(@Body ShoesGetListRequest request);

    /**
     * deleteMultiUniqueShoesData sends one ShoesDeleteListRequest per call. Removing several items
     * is therefore a single request whose outcome arrives in one ShoesDeleteListResponse.
     */
    @POST("/RundayService/DeleteMultiUniqueShoesData")
    Call<ShoesDeleteListResponse> deleteMultiUniqueShoesData(@Body ShoesDeleteListRequest request);


    /**
     * getGradeTable is a plain Call like its neighbours. Unlike the Single-returning method that
     * follows, it works without any extra call adapter factory.
     */
    @POST("/RundayService/GetGradeTable")
    Call<GetGradeTableResponse> getGradeTable(@Body GetGradeTableRequest request);


    /**
     * This is the only method that returns Single instead of Call. Retrofit builds it only if a call
     * adapter factory added to its builder accepts that return type. Without one, Retrofit throws
     * an IllegalArgumentException when this method is first used, while every other method here
     * keeps working.
     */
    @POST("/RundayService/RequestChallengeStepupHistory")
    Single<ChallengeStepupHistoryResponse> requestChallengeStepupHistory(@Body ChallengeStepupHistoryRequest request);


    /**
     * Notification
     */
    @POST("/RundayService/GetNoticePopupList")
    Call<NoticePopupListGetResponse> getNoticePopupList(@Body NoticePopupListGetRequest request);


    /**
     * Friends
     */
    @POST("/RundayService/RequestFriendsReg")
    Call<FriendsRegResponse> requestFriendsReg(@Body FriendsRegRequest request);

    /**
     * requestFriendsAgree, requestFriendsCancel, requestFriendsDelete and requestFriendsDeny each
     * use a distinct request and response type. Handling one friend action does not share a
     * parsing path with the others.
     */
    @POST("/RundayService/RequestFriendsAgree")
    Call<FriendsAgreeResponse> requestFriendsAgree(@Body FriendsAgreeRequest request);

    /**
     * requestFriendsCancel returns FriendsCancelResponse. Enqueued calls to different friend
     * endpoints may complete in any order, so UI state must not assume the order they were sent
     * in.
     */
    @POST("/RundayService/RequestFriendsCancel")
    Call<FriendsCancelResponse> requestFriendsCancel(@Body FriendsCancelRequest request);

    /**
     * requestFriendsDelete has its own FriendsDeleteResponse, kept separate from the deny and
     * cancel replies.
     */
    @POST("/RundayService/RequestFriendsDelete")
    Call<FriendsDeleteResponse> requestFriendsDelete(@Body FriendsDeleteRequest request);

    /**
     * requestFriendsDeny returns FriendsDenyResponse. A non-2xx reply leaves its body null, with
     * the server payload only in errorBody().
     */
    @POST("/RundayService/RequestFriendsDeny")
    Call<FriendsDenyResponse> requestFriendsDeny(@Body FriendsDenyRequest request);

    /**
     * getFriendSetting reads the settings that changeFriendsSetting below writes. The two use
     * different request and response types.
     */
    @POST("/RundayService/GetFriendSetting")
    Call<FriendSettingGetResponse> getFriendSetting(@Body FriendSettingGetRequest request);

    /**
     * getFriendsList takes a GetFriendsListRequest and returns GetFriendsListResponse, both types
     * unique to this endpoint.
     */
    @POST("/RundayService/GetFriendsList")
    Call<GetFriendsListResponse> getFriendsList(@Body GetFriendsListRequest request);

    /**
     * getFriendsProfile and getFriendsProfileMore below are separate endpoints with separate
     * request types. Fetching more profile data is its own call, not a flag on this one.
     */
    @POST("/RundayService/GetFriendsProfile")
    Call<GetFriendsProfileResponse> getFriendsProfile(@Body GetFriendsProfileRequest request);

    /**
     * getFriendsProfileMore returns GetFriendsProfileMoreResponse, which is distinct from the
     * getFriendsProfile reply type.
     */
    @POST("/RundayService/GetFriendsProfileMore")
    Call<GetFriendsProfileMoreResponse> getFriendsProfileMore(@Body GetFriendsProfileMoreRequest request);

    /**
     * getFriendsRequestList and checkNewFriends below both take the same RequestBaseSyncV2 body
     * type. One request object shape serves both, but each still needs its own Call.
     */
    @POST("/RundayService/GetFriendsRequestList")
    Call<GetFriendsRequestResponse> getFriendsRequestList(@Body RequestBaseSyncV2 request);

    /**
     * changeFriendsSetting writes settings and returns FriendSettingResponse. Reading the current
     * values goes through getFriendSetting above.
     */
    @POST("/RundayService/ChangeFriendsSetting")
    Call<FriendSettingResponse> changeFriendsSetting(@Body FriendSettingRequest request);

    /**
     * checkNewFriends returns CheckNewFriendsResponse. It shares only its request body type with
     * getFriendsRequestList.
     */
    @POST("/RundayService/CheckNewFriendsRequest")
    Call<CheckNewFriendsResponse> checkNewFriends(@Body RequestBaseSyncV2 request);

    /**
     * requestFindFriendsNickName searches by the fields in FriendFindNickNameRequest. Its reply is
     * parsed into FriendFindNickNameResponse.
     */
    @POST("/RundayService/RequestFindFriendsNickName")
    Call<FriendFindNickNameResponse> requestFindFriendsNickName(@Body FriendFindNickNameRequest request);


    /**
     * Common Training Info
     */
    @POST("/RundayService/CommonTrainingInfo")
    Call<CommonExerciseInfoResponse> getCommonTrainingInfo(@Body CommonExerciseInfoRequest request);


    /**
     * Sync Date Update
     */
    @POST("/RundayService/UpdateSyncDate")
    Call<UpdateSyncDateResponse> updateSyncDate(@Body UpdateSyncDateRequest request);


    /**
     * Training Info Like
     */
    @POST("/RundayService/LikeToTrainingInfo")
    Call<LikeToTrainingInfoResponse> likeToTrainingInfo(@Body LikeToTrainingInfoRequest request);


    /**
     * CheerUp
     */
    @POST("/RundayService/CheerUp")
    Call<ApiResponse> cheerUp(@Body CheerUpRequest request);


    /**
     * In App Purchase
     */
    @POST("/RundayService/BuyInAppItem")
    Call<ApiResponse> buyInAppItem(@Body BuyInAppItemRequest request);

    /**
     * hasRemoveAd queries state, while removeAd below changes it and returns only the shared
     * ApiResponse. Confirming a change therefore needs a further hasRemoveAd call.
     */
    @POST("/RundayService/HasRemoveAd")
    Call<HasRemoveAdResponse> hasRemoveAd(@Body HasRemoveAdRequest request);

    /**
     * removeAd replies with ApiResponse, so a successful status carries no dedicated result fields
     * beyond that shared type.
     */
    @POST("/RundayService/RemoveAd")
    Call<ApiResponse> removeAd(@Body RemoveAdRequest request);


    /**
     * Stamp Info
     */
    @POST("/RundayService/GetStamp")
    Call<RecordStampResponse> getStamp(@Body RecordStampRequest request);

    /**
     * initStamp returns ApiResponse, while getStamp above returns RecordStampResponse. Reading
     * stamps after a reset requires a separate getStamp call.
     */
    @POST("/RundayService/InitStamp")
    Call<ApiResponse> initStamp(@Body RecordStampInitRequest request);


    /**
     * getRecordCount uses its own request and response types and no section header of its own.
     */
    @POST("/RundayService/GetRecordCount")
    Call<RecordCountResponse> getRecordCount(@Body RecordCountRequest request);


    /**
     * 서버 내용 업데이트 코드
     */
    @POST("/RundayService/UpdateRecode")
    Call<ApiResponse> updateRecode(@Body UpdateRecodeRequest request);

    /**
     * updateTogetherPeople, updateEvaluation, updateWeather, updateMemo and updateTrainingShoes
     * each send a separate request type and each return ApiResponse. Changing several of these
     * fields therefore takes several independent calls. When those calls are enqueued, nothing
     * orders their completion.
     */
    @POST("/RundayService/UpdateTogetherPeople")
    Call<ApiResponse> updateTogetherPeople(@Body UpdateTogetherPeopleRequest request);

    /**
     * updateEvaluation returns the shared ApiResponse. A failure shows up as a non-successful
     * Response or an onFailure callback, not as a field of a dedicated type.
     */
    @POST("/RundayService/UpdateEvaluation")
    Call<ApiResponse> updateEvaluation(@Body UpdateEvaluationRequest request);

    /**
     * updateWeather, like its neighbours, is a separate Call and can be retried alone with clone()
     * without resending the other updates.
     */
    @POST("/RundayService/UpdateWeather")
    Call<ApiResponse> updateWeather(@Body UpdateWeatherRequest request);

    /**
     * updateMemo sends an UpdateMemoRequest. Its outcome is readable only through ApiResponse's
     * fields or errorBody().
     */
    @POST("/RundayService/UpdateMemo")
    Call<ApiResponse> updateMemo(@Body UpdateMemoRequest request);

    /**
     * updateTrainingShoes returns ApiResponse. Its request type is unrelated to the shoes-list
     * request types used further up.
     */
    @POST("/RundayService/UpdateTrainingShoes")
    Call<ApiResponse> updateTrainingShoes(@Body UpdateTrainingShoesRequest request);


    /**
     * 알림 전송
     */
    @POST("/RundayService/NotiTrainingStart")
    Call<NotiTrainingStartResponse> notiTrainingStart(@Body NotiTrainingStartRequest request);

    /**
     * notiTrainingStop returns only ApiResponse, while notiTrainingStart above has its own
     * NotiTrainingStartResponse. Callers parse the start and stop replies with different types.
     */
    @POST("/RundayService/NotiTrainingStop")
    Call<ApiResponse> notiTrainingStop(@Body NotiTrainingStopRequest request);


    /**
     * 응원리스트
     */
    @POST("/RundayService/GetAllCheerUpList")
    Call<GetAllCheerUpListResponse> getAllCheerUpList(@Body GetAllCheerUpListRequest request);

    /**
     * getCheerUpList and getAllCheerUpList above use separate request and response types, so the
     * two list replies are parsed independently.
     */
    @POST("/RundayService/GetCheerUpList")
    Call<GetCheerUpListResponse> getCheerUpList(@Body GetCheerUpListRequest request);


    /**
     * requestChallengeTrainingResultList is a plain Call, unlike requestChallengeStepupHistory. It
     * needs no extra call adapter factory.
     */
    @POST("/RundayService/RequestChallengeTrainingResultList")
    Call<ChallengeTrainingResultListResponse> requestChallengeTrainingResultList(@Body ChallengeTrainingResultListRequest request);
}
