/*
 * Sends the app's service calls as POST requests through one shared Volley queue and turns each
 * reply or failure into at most one callback, often with a popup. Each public method stores the
 * caller's callback in resultCallback, checks connectivity, usually shows a progress indicator and
 * posts a body to a URL whose path is looked up in requestPaths by the request's runtime class.
 * Replies reach successListener and failures reach errorListener; successes go straight to
 * deliverResult, while failure codes run through handleErrorResult, which picks a dialog and
 * reports the user's button choice as a negative code. resultCallback is a single field, so a
 * second call on the same manager before the first reply replaces the stored callback. In
 * quietMode, server replies skip all dialogs and reach the callback with -9999.
 */
package com.lorrario.rundayfree.network.volley;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.l;
import com.android.volley.r;
import com.android.volley.toolbox.Volley;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;
import com.lorrario.rundayfree.AppData;
import com.lorrario.rundayfree.common.dialog.popup.MaterialDialog;
import com.lorrario.rundayfree.dialog.popup.PopupManager;
import com.lorrario.rundayfree.network.volley.model.TogetherPeopleInfo;
import com.lorrario.rundayfree.network.volley.request.AccountDeleteRequest;
import com.lorrario.rundayfree.network.volley.request.BuyInAppItemRequest;
import com.lorrario.rundayfree.network.volley.request.ChallengeTrainingResultListRequest;
import com.lorrario.rundayfree.network.volley.request.ChangePasswordRequest;
import com.lorrario.rundayfree.network.volley.request.CheckEmailRequest;
import com.lorrario.rundayfree.network.volley.request.CheckNicknameRequest;
import com.lorrario.rundayfree.network.volley.request.CheckReceiptTokenRequest;
import com.lorrario.rundayfree.network.volley.request.CheerUpRequest;
import com.lorrario.rundayfree.network.volley.request.CommonExerciseInfoRequest;
import com.lorrario.rundayfree.network.volley.request.DismissDeviceRequest;
import com.lorrario.rundayfree.network.volley.request.EncryptionRequest;
import com.lorrario.rundayfree.network.volley.request.EventTicketInfoRequest;
import com.lorrario.rundayfree.network.volley.request.EventTicketUseRequest;
import com.lorrario.rundayfree.network.volley.request.ExerciseInfoDownLoadRequest;
import com.lorrario.rundayfree.network.volley.request.ExerciseInfoListDeleteRequest;
import com.lorrario.rundayfree.network.volley.request.ExerciseInfoListRequest;
import com.lorrario.rundayfree.network.volley.request.ExerciseInfoReportRequest;
import com.lorrario.rundayfree.network.volley.request.ExerciseInfoUpLoadRequest;
import com.lorrario.rundayfree.network.volley.request.FriendFindNickEmailRequest;
import com.lorrario.rundayfree.network.volley.request.FriendFindNickNameRequest;
import com.lorrario.rundayfree.network.volley.request.FriendSettingGetRequest;
import com.lorrario.rundayfree.network.volley.request.FriendSettingRequest;
import com.lorrario.rundayfree.network.volley.request.FriendsAgreeRequest;
import com.lorrario.rundayfree.network.volley.request.FriendsCancelRequest;
import com.lorrario.rundayfree.network.volley.request.FriendsDeleteRequest;
import com.lorrario.rundayfree.network.volley.request.FriendsDenyRequest;
import com.lorrario.rundayfree.network.volley.request.FriendsGetCheerRequest;
import com.lorrario.rundayfree.network.volley.request.FriendsMoreFriendRequest;
import com.lorrario.rundayfree.network.volley.request.FriendsMoreNewsRequest;
import com.lorrario.rundayfree.network.volley.request.FriendsNewsReadRequest;
import com.lorrario.rundayfree.network.volley.request.FriendsNotiListRequest;
import com.lorrario.rundayfree.network.volley.request.FriendsRegRequest;
import com.lorrario.rundayfree.network.volley.request.GetAllCheerUpListRequest;
import com.lorrario.rundayfree.network.volley.request.GetCheerUpListRequest;
import com.lorrario.rundayfree.network.volley.request.GetDeviceConnectRequest;
import com.lorrario.rundayfree.network.volley.request.GetFriendsListRequest;
import com.lorrario.rundayfree.network.volley.request.GetFriendsProfileMoreRequest;
import com.lorrario.rundayfree.network.volley.request.GetFriendsProfileRequest;
import com.lorrario.rundayfree.network.volley.request.GetGradeTableRequest;
import com.lorrario.rundayfree.network.volley.request.HasRemoveAdRequest;
import com.lorrario.rundayfree.network.volley.request.LikeToTrainingInfoRequest;
import com.lorrario.rundayfree.network.volley.request.NotiTrainingStartRequest;
import com.lorrario.rundayfree.network.volley.request.NoticePopupListGetRequest;
import com.lorrario.rundayfree.network.volley.request.ProfileGetRequest;
import com.lorrario.rundayfree.network.volley.request.ProfileUpdateRequest;
import com.lorrario.rundayfree.network.volley.request.PushTokenUpdateRequest;
import com.lorrario.rundayfree.network.volley.request.RecordCountRequest;
import com.lorrario.rundayfree.network.volley.request.RecordStampInitRequest;
import com.lorrario.rundayfree.network.volley.request.RecordStampRequest;
import com.lorrario.rundayfree.network.volley.request.RemoveAdRequest;
import com.lorrario.rundayfree.network.volley.request.RequestBaseV2;
import com.lorrario.rundayfree.network.volley.request.RequestCheckID;
import com.lorrario.rundayfree.network.volley.request.SNSConnectCheckRequest;
import com.lorrario.rundayfree.network.volley.request.SNSConnectRequest;
import com.lorrario.rundayfree.network.volley.request.SaveDeviceConnectRequest;
import com.lorrario.rundayfree.network.volley.request.ShoesCreateRequest;
import com.lorrario.rundayfree.network.volley.request.ShoesDeleteListRequest;
import com.lorrario.rundayfree.network.volley.request.ShoesGetListRequest;
import com.lorrario.rundayfree.network.volley.request.SignInRequest;
import com.lorrario.rundayfree.network.volley.request.SignUpRequest;
import com.lorrario.rundayfree.network.volley.request.UpdateEvaluationRequest;
import com.lorrario.rundayfree.network.volley.request.UpdateMemoRequest;
import com.lorrario.rundayfree.network.volley.request.UpdateRecodeRequest;
import com.lorrario.rundayfree.network.volley.request.UpdateSyncDateRequest;
import com.lorrario.rundayfree.network.volley.request.UpdateTogetherPeopleRequest;
import com.lorrario.rundayfree.network.volley.request.UpdateTrainingShoesRequest;
import com.lorrario.rundayfree.network.volley.request.UpdateWeatherRequest;
import com.lorrario.rundayfree.network.volley.response.AccountCreateResponse;
import com.lorrario.rundayfree.network.volley.response.AccountDeleteResponse;
import com.lorrario.rundayfree.network.volley.response.ChallengeTrainingResultListResponse;
import com.lorrario.rundayfree.network.volley.response.ChangePasswordResponse;
import com.lorrario.rundayfree.network.volley.response.CheckReceiptTokenResponse;
import com.lorrario.rundayfree.network.volley.response.CommonExerciseInfoResponse;
import com.lorrario.rundayfree.network.volley.response.DecryptionResponse;
import com.lorrario.rundayfree.network.volley.response.DismissDeviceResponse;
import com.lorrario.rundayfree.network.volley.response.ExerciseInfoDeleteListResponse;
import com.lorrario.rundayfree.network.volley.response.ExerciseInfoListResponse;
import com.lorrario.rundayfree.network.volley.response.ExerciseInfoReportResponse;
import com.lorrario.rundayfree.network.volley.response.ExerciseInfoUpLoadResponse;
import com.lorrario.rundayfree.network.volley.response.FriendFindNickNameResponse;
import com.lorrario.rundayfree.network.volley.response.FriendSettingGetResponse;
import com.lorrario.rundayfree.network.volley.response.FriendSettingResponse;
import com.lorrario.rundayfree.network.volley.response.FriendsAgreeResponse;
import com.lorrario.rundayfree.network.volley.response.FriendsCancelResponse;
import com.lorrario.rundayfree.network.volley.response.FriendsDeleteResponse;
import com.lorrario.rundayfree.network.volley.response.FriendsDenyResponse;
import com.lorrario.rundayfree.network.volley.response.FriendsRegResponse;
import com.lorrario.rundayfree.network.volley.response.GetAllCheerUpListResponse;
import com.lorrario.rundayfree.network.volley.response.GetCheerUpListResponse;
import com.lorrario.rundayfree.network.volley.response.GetDeviceConnectResponse;
import com.lorrario.rundayfree.network.volley.response.GetFriendsListResponse;
import com.lorrario.rundayfree.network.volley.response.GetFriendsProfileMoreResponse;
import com.lorrario.rundayfree.network.volley.response.GetFriendsProfileResponse;
import com.lorrario.rundayfree.network.volley.response.GetGradeTableResponse;
import com.lorrario.rundayfree.network.volley.response.HasRemoveAdResponse;
import com.lorrario.rundayfree.network.volley.response.LikeToTrainingInfoResponse;
import com.lorrario.rundayfree.network.volley.response.NotiTrainingStartResponse;
import com.lorrario.rundayfree.network.volley.response.NoticePopupListGetResponse;
import com.lorrario.rundayfree.network.volley.response.ProfileGetResponse;
import com.lorrario.rundayfree.network.volley.response.RecordCountResponse;
import com.lorrario.rundayfree.network.volley.response.RecordStampResponse;
import com.lorrario.rundayfree.network.volley.response.ResponseBase;
import com.lorrario.rundayfree.network.volley.response.SaveDeviceConnectResponse;
import com.lorrario.rundayfree.network.volley.response.ShoesCreateResponse;
import com.lorrario.rundayfree.network.volley.response.ShoesDeleteListResponse;
import com.lorrario.rundayfree.network.volley.response.ShoesGetListResponse;
import com.lorrario.rundayfree.network.volley.response.SignInResponse;
import com.lorrario.rundayfree.network.volley.response.UpdateSyncDateResponse;
import com.lorrario.rundayfree.network.volley.response.VersionResponse;
import com.lorrario.rundayfree.util.CryptoUtil;
import com.lorrario.rundayfree.util.LogUtil;
import com.lorrario.rundayfree.util.NetworkUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NetworkManager {
    public enum Server {
        ServiceServer
    }

    /**
     * Host activity. Progress, connectivity checks, encryption and dialogs all use it, and several
     * error branches finish it.
     */
    Activity activity;
    /**
     * Singleton app state. It is passed into every request constructor and supplies the user's
     * email for the email dialogs.
     */
    AppData appData;

    /**
     * Built per manager from the host activity. Every error and update dialog in this class comes
     * from it.
     */
    PopupManager popupManager;
    /**
     * This instance's reference to the shared queue. getRequestQueue fills it on first use.
     */
    RequestQueue requestQueue;

    /**
     * Process-wide queue shared by all managers. It is created once under the class lock and never
     * replaced.
     */
    private static RequestQueue sharedRequestQueue;

    /**
     * When true, server replies bypass handleErrorResult and go to the callback with -9999.
     * Network failures still show a dialog, but deliverErrorCode clears the callback first, so no
     * result arrives.
     */
    boolean quietMode;
    /**
     * When true, results 10459 and 12202 use the generic error popup instead of the email dialog.
     */
    boolean skipEmailDialog;
    /**
     * When true, deliverResult leaves the progress indicator showing, so a follow-up request can
     * reuse it. handleErrorResult always hides it, and in quiet mode so does a failed reply.
     */
    boolean keepProgress;

    // Dialog id for the next generic error popup; reset to 21 after each use
    int dialogOverride;

    /**
     * One-shot receiver for the next result. It is cleared by deliverResult before it is called,
     * by failWithResponse, and in quiet mode by deliverErrorCode.
     */
    public ResultCallback resultCallback;

    /**
     * The order matters. activity must be set before getRequestQueue, which reads its application
     * context. initRequestPaths must run before any send, because buildUrl reads the map.
     * dialogOverride starts at 21, the same value initHandleErrorResult restores.
     */
    public NetworkManager(Activity a, boolean quietMode) {
        dialogOverride = 21;
        skipEmailDialog = false;
        keepProgress = false;
        resultCallback = null;
        activity = a;
        appData = AppData.getInstance(a);
        popupManager = new PopupManager(a);
        this.quietMode = quietMode;
        // The field is still null here, so this call takes the lazy path and links the instance to
        // the shared queue.
        requestQueue = getRequestQueue();
        initRequestPaths();
    }

    /**
     * Defaults quietMode to false, so failed server replies show dialogs.
     */
    public NetworkManager(Activity a) {
        this(a, false);
    }

    /**
     * Keyed by exact runtime class, because buildUrl calls req.getClass(). Every class passed as
     * req to a send method needs its own entry, or the path segment becomes the text null.
     */
    Map<Class, String> requestPaths;

    /**
     * Maps each request class to its service path.
     */
    private void initRequestPaths() {
        // The map is created only if absent, so a repeated call overwrites the same keys instead
        // of building a second map.
        if(requestPaths == null)
            requestPaths = new HashMap<Class, String>();

        // getVersion sends a bare RequestBaseV2, so this entry serves the version check.
        requestPaths.put(RequestBaseV2.class, "/CheckUpdateVerInfo");
        requestPaths.put(RequestCheckID.class, "/CheckDuplicationID");
        requestPaths.put(AccountDeleteRequest.class, "/DeleteAccount");
        requestPaths.put(ChangePasswordRequest.class, "/ChangeNewPassword");

        requestPaths.put(CommonExerciseInfoRequest.class, "/CommonTrainingInfo");
        // deleteExerciseInfoList posts here with the list of record ids.
        requestPaths.put(ExerciseInfoListDeleteRequest.class, "/DeleteMultiTrainingInfo_V2");
        // downloadExerciseInfo sends this class through sendDecryptionJson, so the reply is parsed
        // as DecryptionResponse.
        requestPaths.put(ExerciseInfoDownLoadRequest.class, "/DownloadUniqueTrainingInfo_V3");
        requestPaths.put(ExerciseInfoListRequest.class, "/RequestUnitUniqueTrainingList_V2");
        // uploadExerciseInfo posts an EncryptionRequest wrapper, but buildUrl gets the wrapped
        // ExerciseInfoUpLoadRequest. That is why this class has a path and EncryptionRequest needs
        // none.
        requestPaths.put(ExerciseInfoUpLoadRequest.class, "/UploadUniqueTrainingInfo_V4");
        // reportExerciseInfo also goes through sendEncryptedJson, so the report path is chosen
        // from the wrapped request's class as well.
        requestPaths.put(ExerciseInfoReportRequest.class, "/UploadUniqueTrainingInfo_Report");

        requestPaths.put(ShoesCreateRequest.class, "/RequestNewShoesData");
        requestPaths.put(ShoesDeleteListRequest.class, "/DeleteMultiUniqueShoesData");
        requestPaths.put(ShoesGetListRequest.class, "/GetShoesList");

        requestPaths.put(FriendFindNickNameRequest.class, "/RequestFindFriendsNickName");
        requestPaths.put(FriendFindNickEmailRequest.class, "/RequestFindFriendsEmail");
        requestPaths.put(FriendsNotiListRequest.class, "/RequestFriendsNotiList_V2");
        requestPaths.put(FriendsMoreNewsRequest.class, "/RequestMoreFriendsNewsList_V2");
        requestPaths.put(FriendsMoreFriendRequest.class, "/RequestMoreFriendsRequestList_V2");
        requestPaths.put(FriendsNewsReadRequest.class, "/RequestFriendsNewsRead");
        requestPaths.put(FriendsAgreeRequest.class, "/RequestFriendsAgree");
        requestPaths.put(FriendsDenyRequest.class, "/RequestFriendsDeny");
        requestPaths.put(FriendsCancelRequest.class, "/RequestFriendsCancel");
        requestPaths.put(FriendsRegRequest.class, "/RequestFriendsReg");
        requestPaths.put(FriendsDeleteRequest.class, "/RequestFriendsDelete");
        requestPaths.put(FriendSettingRequest.class, "/ChangeFriendsSetting");
        requestPaths.put(FriendsGetCheerRequest.class, "/RequestCheerUpInfo");

        requestPaths.put(EventTicketInfoRequest.class, "/RequestEventTicketInfo");
        requestPaths.put(EventTicketUseRequest.class, "/RequestEventTicketUse");

        requestPaths.put(ChallengeTrainingResultListRequest.class,"/RequestChallengeTrainingResultList");
        requestPaths.put(NoticePopupListGetRequest.class, "/GetNoticePopupList");

        // CheckEmail and CheckNickname carry no user id or token, so they work before sign-in.
        requestPaths.put(CheckEmailRequest.class,"/CheckEmail");
        requestPaths.put(CheckNicknameRequest.class, "/CheckNickname");
        requestPaths.put(SignUpRequest.class, "/SignUp");
        // signIn builds this request with the password already encrypted, keyed by the email.
        requestPaths.put(SignInRequest.class, "/SignIn");
        requestPaths.put(PushTokenUpdateRequest.class, "/UpdatePushToken");
        requestPaths.put(ProfileGetRequest.class, "/GetProfile");
        requestPaths.put(ProfileUpdateRequest.class, "/UpdateProfile");
        requestPaths.put(FriendSettingGetRequest.class, "/GetFriendSetting");
        requestPaths.put(SNSConnectCheckRequest.class, "/CheckSNSConnect");
        requestPaths.put(SNSConnectRequest.class, "/ConnectSNS");

        requestPaths.put(RecordCountRequest.class, "/GetRecordCount");
        requestPaths.put(RecordStampRequest.class, "/GetStamp");
        requestPaths.put(RecordStampInitRequest.class, "/InitStamp");

        requestPaths.put(GetGradeTableRequest.class, "/GetGradeTable");

        // buyInAppItem, removeAd and hasRemoveAd post here. The first two parse the reply as a
        // plain ResponseBase.
        requestPaths.put(BuyInAppItemRequest.class, "/BuyInAppItem");
        requestPaths.put(RemoveAdRequest.class, "/RemoveAd");
        requestPaths.put(HasRemoveAdRequest.class, "/HasRemoveAd");
        requestPaths.put(CheckReceiptTokenRequest.class, "/CheckReceiptToken");

        requestPaths.put(NotiTrainingStartRequest.class, "/NotiTrainingStart");
        requestPaths.put(CheerUpRequest.class, "/CheerUp");
        requestPaths.put(GetCheerUpListRequest.class, "/GetCheerUpList");
        requestPaths.put(GetAllCheerUpListRequest.class, "/GetAllCheerUpList");

        // The Update* entries below edit one stored exercise, identified by exerciseId. All of
        // them parse their reply as a plain ResponseBase.
        requestPaths.put(UpdateWeatherRequest.class, "/UpdateWeather");
        requestPaths.put(UpdateMemoRequest.class, "/UpdateMemo");
        requestPaths.put(UpdateTrainingShoesRequest.class, "/UpdateTrainingShoes");
        requestPaths.put(UpdateTogetherPeopleRequest.class, "/UpdateTogetherPeople");
        requestPaths.put(UpdateEvaluationRequest.class, "/UpdateEvaluation");
        requestPaths.put(UpdateRecodeRequest.class, "/UpdateRecode");

        requestPaths.put(GetFriendsProfileRequest.class, "/GetFriendsProfile");
        requestPaths.put(GetFriendsProfileMoreRequest.class, "/GetFriendsProfileMore");
        requestPaths.put(LikeToTrainingInfoRequest.class, "/LikeToTrainingInfo");
        requestPaths.put(GetFriendsListRequest.class, "/GetFriendsList");

        // Device pairing paths, used by saveDeviceConnect, getDeviceConnect, updateSyncDate and
        // dismissDevice.
        requestPaths.put(SaveDeviceConnectRequest.class, "/SaveDeviceConnect");
        requestPaths.put(GetDeviceConnectRequest.class, "/GetDeviceConnect");
        requestPaths.put(UpdateSyncDateRequest.class, "/UpdateSyncDate");
        requestPaths.put(DismissDeviceRequest.class, "/DismissDevice");
    }

    /**
     * One queue shared by all managers is built lazily from the application context, so the queue
     * does not hold this activity.
     */
    private RequestQueue getRequestQueue() {
        // Fast path: once this instance holds the queue, no lock is taken.
        if (requestQueue == null) {
            // The class-level lock stops two managers built on different threads from each
            // creating a queue.
            synchronized (NetworkManager.class) {
                if (sharedRequestQueue == null) {
                    sharedRequestQueue = Volley.newRequestQueue(activity.getApplicationContext());
                }
            }
            // The instance keeps its own reference, so later calls skip the lock.
            requestQueue = sharedRequestQueue;
        }
        return requestQueue;
    }

    /**
     * Applies to every later deliverResult on this manager until it is set again.
     */
    public void setKeepProgress(boolean keepProgress) {
        this.keepProgress = keepProgress;
    }

    /**
     * resultCallback is cleared before its one call, so a callback fires at most once per request.
     * Keep the clear before onResult: the callback may start another request, which stores a new
     * callback that must not be wiped.
     */
    private <T> void deliverResult(T resp, int result) {
        // With keepProgress set, the indicator stays up here, and a later request or
        // handleErrorResult must hide it.
        if (!keepProgress) {
            NetworkUtil.hideProgress();
        }
        // When no callback is stored, the result is dropped. That happens after quiet-mode network
        // failures or after the callback already fired.
        if (resultCallback != null) {
            ResultCallback cb = resultCallback;
            resultCallback = null;
            cb.onResult(resp, result);
        }
    }

    /**
     * Result codes produced in this class: 0 for success (and for a few failure codes treated as
     * success), -9999 for any quiet-mode reply, -3 for the dialog's positive button, -4 for
     * negative, -2 for the back key.
     */
    public interface ResultCallback<T> {
        void onResult(T resp, int result);
    }

    /**
     * Raw listener shared by every send. Its generic bridge casts each parsed reply to
     * ResponseBase, so every response class passed to a send method must be a ResponseBase.
     */
    Response.Listener successListener = new Response.Listener<ResponseBase>() {
        @Override
        public void onResponse(ResponseBase response) {
            // A null reply is ignored: no callback runs and no dialog is shown.
            if (response == null) {
                return;
            }

            // Quiet mode hides the indicator for a failed reply even when keepProgress is set. For
            // a successful reply, deliverResult decides. Example: keepProgress true and isSuccess
            // false means the indicator is hidden here and the callback still gets -9999.
            if (quietMode) {
                if (!response.isSuccess() || !keepProgress) {
                    NetworkUtil.hideProgress();
                }

                // -9999 tells the callback that no dialog was shown, so it must check isSuccess
                // itself.
                deliverResult(response, -9999);
                return;
            }

            // Outside quiet mode, a success gives 0. A failure goes to handleErrorResult, which
            // may still deliver 0 for some codes or deliver nothing at all.
            if (response.isSuccess()) {
                deliverResult(response, 0);
            } else {
                handleErrorResult(response);
            }
        }
    };

    /**
     * Turns a Volley failure into a synthetic result code. The code then takes the same dialog
     * path as a failed server reply, through deliverErrorCode.
     */
    Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError e) {
            LogUtil.error("volleyError : " + e.toString());

            // An r error becomes 10102, which handleErrorResult's default branch shows with dialog
            // 58. An l error becomes -1, the same code used when the device is offline. Any other
            // error becomes -1000, which uses the current dialogOverride.
            if (e instanceof r) {
                deliverErrorCode(10102);
            } else if (e instanceof l) {
                deliverErrorCode(-1);
            } else {
                deliverErrorCode(-1000);
            }
        }
    };

    private void showLoading() {
        NetworkUtil.showProgress(activity);
    }

    /**
     * Posts req to its mapped path and parses the reply as clazz. It returns the body text, or ""
     * when req is null or building the body fails. Exceptions are logged and not rethrown.
     */
    private <T, K> String sendJson(T req, Class<K> clazz, Response.Listener<K> listener, Response.ErrorListener errorListener) {
        String jsonStr = "";

        if (req == null) {
            return jsonStr;
        }

        try {
            GsonBuilder gson = new GsonBuilder();

            gson.b();

            // The text built from req becomes the POST body. The 1 below is Volley's POST method
            // code.
            jsonStr = gson.a().a(req);
            GsonRequest<K> request = new GsonRequest<K>(
                    1,
                    buildUrl(req),
                    clazz,
                    jsonStr, listener, errorListener);

            // Logs the response class name, not the request class.
            LogUtil.debug(">json - Request : " + clazz.getName());
            sendRequest(request);
        } catch (Exception e) {
            LogUtil.error("get err" + e.toString());
        }

        return jsonStr;
    }

    /**
     * Splits the URL from the body. The path comes from req's class and the posted text from
     * reqInfo, which lets a wrapper object travel to the wrapped request's endpoint. Only reqInfo
     * is null-checked, since req just feeds buildUrl.
     */
    private <T, K> String sendJsonTo(T req, T reqInfo, Class<K> clazz, Response.Listener<K> listener, Response.ErrorListener errorListener) {
        String jsonStr = "";

        if (reqInfo == null) {
            return jsonStr;
        }

        try {
            GsonBuilder gson = new GsonBuilder();

            gson.b();

            jsonStr = gson.a().a(reqInfo);
            GsonRequest<K> request = new GsonRequest<K>(
                    1,
                    buildUrl(req),
                    clazz,
                    jsonStr, listener, errorListener);

            sendRequest(request);
        } catch (Exception e) {
            LogUtil.error("get err" + e.toString());
        }

        return jsonStr;
    }

    /**
     * Builds the body text of req, takes the user id from it, encrypts the whole text with
     * password through CryptoUtil and posts an EncryptionRequest wrapper to req's own path. On
     * success it returns the wrapper's body. If parsing or encryption throws, nothing is sent and
     * the plain body text is returned.
     */
    private <T, K> String sendEncryptedJson(String password, T req, Class<K> clazz, Response.Listener<K> listener, Response.ErrorListener errorListener) {
        if (req == null) {
            return "";
        }

        GsonBuilder gson = new GsonBuilder();

        gson.b();

        String jsonStr = gson.a().a(req);
        JsonParser parser = new JsonParser();

        try {
            // userId is read from the parsed body under the key ID. It is then handed to
            // EncryptionRequest separately from the encrypted text.
            String userId = parser.parse(jsonStr).f().a("ID").i();
            // The callers in this class pass their token argument as password. The decrypting side
            // must therefore use that same value.
            String encryptedStr = CryptoUtil.encrypt(activity, password, jsonStr);
            return sendJsonTo(req, new EncryptionRequest(AppData.getInstance(activity), userId, encryptedStr), clazz, listener, errorListener);

        } catch(Exception e) {
            LogUtil.error(e.toString());
        }

        return jsonStr;
    }

    /**
     * Sends req unencrypted, but the reply is always parsed as DecryptionResponse whatever the
     * listener's type. The raw GsonRequest is what lets a K listener be paired with that class.
     */
    private <T, K> String sendDecryptionJson(T req, Class<DecryptionResponse> clazz, Response.Listener<K> listener, Response.ErrorListener errorListener) {
        String jsonStr = "";

        if (req == null) {
            return jsonStr;
        }

        try {
            GsonBuilder gson = new GsonBuilder();

            gson.b();

            jsonStr = gson.a().a(req);
            GsonRequest request = new GsonRequest(
                    1,
                    buildUrl(req),
                    clazz,
                    jsonStr, listener, errorListener);

            sendRequest(request);
        } catch (Exception e) {
            LogUtil.error("get err" + e.toString());
        }

        return jsonStr;
    }

    private <T> void sendRequest(Request<T> request) {
        // DefaultRetryPolicy(10000, 1, 1.0F) waits 10 s, then retries once. Volley raises the
        // timeout by timeout times the multiplier, so the retry waits 20 s. The worst case is
        // about 30 s before errorListener runs.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0F));
        // Goes through getRequestQueue instead of the field, so the queue exists even if this is
        // the first use.
        getRequestQueue().add(request);
    }

    private <T> String buildUrl(T req) {
        String url = "";

        if (req != null) {
            Class type = req.getClass();
            // The base address is fixed and the path comes from requestPaths. An unmapped class
            // gives a URL ending in null.
            url = "https://service.example:2911/RunDayAOSService" + requestPaths.get(type);
        }

        return url;
    }

    /**
     * Wraps a synthetic code in a ResponseBase and runs it through handleErrorResult on the main
     * thread. For offline calls, the result arrives after the public method has returned. Example:
     * getVersion while offline calls deliverErrorCode(-1). The default branch matches nothing, so
     * the dialog uses dialogOverride (21 unless overridden), and a positive press delivers -3.
     */
    private void deliverErrorCode(final int result) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        Runnable run = new Runnable() {
            @Override
            public void run() {
                // In quiet mode the failure dialog still appears, but its buttons find no callback
                // to report to.
                if (quietMode) {
                    resultCallback = null;
                }

                ResponseBase base = new ResponseBase();
                base.setResult(result);
                handleErrorResult(base);
            }
        };
        mainHandler.post(run);
    }

    /**
     * Lets a caller send a reply it judged failed through the same dialogs. The callback is
     * cleared first, so the dialog buttons do not call back into the caller that is already
     * handling it.
     */
    public void failWithResponse(ResponseBase response) {
        resultCallback = null;
        handleErrorResult(response);
    }

    /**
     * Always returns true, because with promptToLogin set every code falls to a dialog.
     */
    public boolean handleResult(ResponseBase resp) {
        return handleResultConfirmed(resp, true);
    }

    /**
     * Shows a dialog for the given reply and returns whether one was shown. That is false only for
     * an unlisted code with promptToLogin false. Buttons report to whatever callback is stored at
     * that moment, not to one passed in.
     */
    public boolean handleResultConfirmed(ResponseBase resp, boolean promptToLogin) {
        int result = resp.getResult();
        boolean handled = true;

        switch (result) {
            case 10101:
            case 10102:
                // 10101 and 10102 use dialog 58, matching handleErrorResult's default mapping for
                // these codes.
                showErrorDialog(58, resp);
                break;
            case 12401:
                showStoreUpdateDialog();
                break;
            // 20000, 22001 and 22002 get the generic dialog 21 whether promptToLogin is set or
            // not.
            case 20000:
            case 22001:
            case 22002:
                showErrorDialog(21, resp);
                break;
            default:
                if (promptToLogin) {
                    showErrorDialog(21, resp);
                    break;
                }
                handled = false;
        }

        return handled;
    }

    private void initHandleErrorResult() {
        dialogOverride = 21;
    }

    private void handleErrorResult(final ResponseBase base) {
        // Hides the indicator regardless of keepProgress, since a dialog or exit follows.
        NetworkUtil.hideProgress();

        // With no activity, or one that is finishing, no dialog can be shown, so the error is
        // dropped without a callback.
        if (activity == null) {
            return;
        }

        if (activity.isFinishing()) {
            return;
        }

        final int result = base.getResult();

        // The override is read before the reset below, so it applies to this one error only.
        // Example: after uploadExerciseInfoWithType(..., 40), an unlisted failure code uses dialog
        // 40, and the next unlisted failure uses 21.
        int defaultDialogCenter = dialogOverride;

        initHandleErrorResult();

        switch (result) {
            // These failure codes count as success: the callback gets 0 with the failed reply
            // object, and no dialog is shown.
            case 12501:
            case 12301:
                deliverResult(base, 0);
                break;
            case 12401:
                showStoreUpdateDialog();
                break;
            case 12402:
                showForcedUpdateDialog(base);
                break;
            // The email dialogs use dialog 59 for 10459 and 62 for 12202, filled with the stored
            // user's email. Positive reports -3 and back reports -2.
            case 10459:
            case 12202:
                if (skipEmailDialog) {
                    // Falls back to the generic error popup
                    showErrorDialog(defaultDialogCenter, base);
                    break;
                }

                int dlgId = 62;

                if (result == 10459) {
                    dlgId = 59;
                }

                popupManager.createDialog(dlgId,
                        base.getResult(), appData.getUser().getEmailAdress(), new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(AlertDialog alertDlg) {
                        super.onPositive(alertDlg);
                        deliverResult(base, -3);
                    }
                }, new MaterialDialog.BackCallBack() {
                    @Override
                    public void doBackKeyClick() {
                        deliverResult(base, -2);
                    }
                }).show();
                break;
            // Both buttons open the settings screen and no result is delivered. The stored
            // callback therefore stays set until a later deliverResult or a new request replaces
            // it.
            case 10421:
            case 309:
            case 11702:
                popupManager.createDialog(60,
                        new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(AlertDialog alertDlg) {
                                super.onPositive(alertDlg);
                                NetworkUtil.openSettings(activity);
                            }
                        }, new MaterialDialog.BackCallBack() {
                            @Override
                            public void doBackKeyClick() {
                                NetworkUtil.openSettings(activity);
                            }
                        }).show();
                break;
            // Same settings behavior as above, but with dialog 36.
            case 10302:
                popupManager.createDialog(36,
                        new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(AlertDialog alertDlg) {
                                super.onPositive(alertDlg);
                                NetworkUtil.openSettings(activity);
                            }
                        }, new MaterialDialog.BackCallBack() {
                            @Override
                            public void doBackKeyClick() {
                                NetworkUtil.openSettings(activity);
                            }
                        }).show();
                break;
            // Both the positive button and the back key finish the host activity. No result is
            // delivered.
            case 12804:
                popupManager.createDialog(75,
                        new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(AlertDialog alertDlg) {
                                super.onPositive(alertDlg);
                                activity.finish();
                            }
                        }, new MaterialDialog.BackCallBack() {
                            @Override
                            public void doBackKeyClick() {
                                activity.finish();
                            }
                        }).show();
                break;
            // Silent: no dialog and no callback. Only the progress indicator was hidden above.
            case 12805:
                break;
            // These five codes share dialog 76, and either choice finishes the host activity.
            case 12801:
            case 12802:
            case 12903:
            case 12904:
            case 12905:
                popupManager.createDialog(76,
                        new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(AlertDialog alertDlg) {
                                super.onPositive(alertDlg);
                                activity.finish();
                            }
                        }, new MaterialDialog.BackCallBack() {
                            @Override
                            public void doBackKeyClick() {
                                activity.finish();
                            }
                        }).show();
                break;
            // Treated as success, like 12501 and 12301: the callback gets 0.
            case 12906:
            case 12907:
            case 12901:
            case 10303:
                deliverResult(base, 0);
                break;
            // Handed to NetworkUtil's own auth-error handling. Nothing is delivered here.
            case 10304:
                NetworkUtil.showAuthError(activity);
                break;
            default:
                // Chooses the dialog id for every other code. Codes not listed keep the id read
                // from dialogOverride, and this includes the synthetic -1 and -1000. Example:
                // 10405 gives dialog 53, and 10301 gives 37.
                switch (result) {
                    case 10101:
                    case 10102:
                        defaultDialogCenter = 58;
                        break;
                    case 10301:
                    case 10432:
                        defaultDialogCenter = 37;
                        break;
                    case 10411:
                    case 10412:
                        defaultDialogCenter = 36;
                        break;
                    case 11601:
                        defaultDialogCenter = 64;
                        break;
                    case 10401:
                    case 10404:
                        defaultDialogCenter = 34;
                        break;
                    case 10405:
                        defaultDialogCenter = 53;
                        break;
                    case 10402:
                    case 10403:
                    case 10431:
                    case 10461:
                    case 10462:
                    case 10701:
                    case 10801:
                    case 10802:
                    case 10803:
                    case 10804:
                    case 10901:
                    case 10902:
                    case 10903:
                    case 10905:
                    case 11001:
                    case 11002:
                    case 11602:
                    case 11701:
                    case 11703:
                    case 11901:
                    case 12101:
                    case 12201:
                        defaultDialogCenter = 59;
                        break;
                    default:
                        break;
                }

                // The generic popup shows the result code. Positive reports -3, negative reports
                // -4 and back reports -2, each through deliverResult.
                popupManager.createDialog(defaultDialogCenter, base.getResult(),
                        new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(AlertDialog alertDlg) {
                                super.onPositive(alertDlg);
                                deliverResult(base, -3);
                            }

                            @Override
                            public void onNegative(AlertDialog alertDlg) {
                                super.onNegative(alertDlg);
                                deliverResult(base, -4);
                            }
                        }, new MaterialDialog.BackCallBack() {
                            @Override
                            public void doBackKeyClick() {
                                deliverResult(base, -2);
                            }
                        }).show();

                break;
        }
    }

    /**
     * Update prompt with dialog 28. Positive opens the app's store page with an ACTION_VIEW intent
     * and then exits. Back exits without opening it. Neither reports to the callback.
     */
    private void showStoreUpdateDialog() {
        popupManager.createDialog(28,
                new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(AlertDialog alertDlg) {
                        super.onPositive(alertDlg);
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.lorrario.rundayfree"));
                        activity.startActivity(intent);
                        exitApp();
                    }
                },
                new MaterialDialog.BackCallBack() {
                    @Override
                    public void doBackKeyClick() {
                        exitApp();
                    }
                }
        ).show();
    }

    /**
     * Update prompt with dialog 27. Positive opens the store page and exits. Negative and back
     * both report -4 with the original reply, so the caller decides what follows.
     */
    private void showForcedUpdateDialog(final ResponseBase base) {
        popupManager.createDialog(27,
                new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(AlertDialog alertDlg) {
                        super.onPositive(alertDlg);
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.lorrario.rundayfree"));
                        activity.startActivity(intent);
                        exitApp();
                    }
                    @Override
                    public void onNegative(AlertDialog alertDlg) {
                        super.onNegative(alertDlg);
                        deliverResult(base, -4);
                    }
                },
                new MaterialDialog.BackCallBack() {
                    @Override
                    public void doBackKeyClick() {
                        deliverResult(base, -4);
                    }
                }
        ).show();
    }

    /**
     * Sends the task to the background before finishing the activity, then clears the session
     * through NetworkUtil.
     */
    private void exitApp() {
        activity.moveTaskToBack(true);
        activity.finish();
        NetworkUtil.clearSession();
    }

    /**
     * Shared popup used by handleResultConfirmed. Its button codes match handleErrorResult's
     * generic branch: -3, -4 and -2.
     */
    private void showErrorDialog(int dialogId, final ResponseBase base) {
        popupManager.createDialog(dialogId, base.getResult(),
                new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(AlertDialog alertDlg) {
                        super.onPositive(alertDlg);
                        deliverResult(base, -3);
                    }

                    @Override
                    public void onNegative(AlertDialog alertDlg) {
                        super.onNegative(alertDlg);
                        deliverResult(base, -4);
                    }
                },
                new MaterialDialog.BackCallBack() {
                    @Override
                    public void doBackKeyClick() {
                        deliverResult(base, -2);
                    }
                }
        ).show();
    }

    /**
     * The pattern used by most public calls: store the callback, then either show progress and
     * post, or report -1 asynchronously when offline. The version request carries only appData,
     * and its reply is parsed as VersionResponse.
     */
    public void getVersion(ResultCallback cb) {
        resultCallback = cb;

        if (NetworkUtil.isConnected(activity)) {
            showLoading();
            sendJson(new RequestBaseV2(appData), VersionResponse.class, successListener, errorListener);
        } else {
            deliverErrorCode(-1);
        }
    }

    /**
     * Same pattern, with user id, access token and device id.
     */
    public void getChallengeResultList(final String userId, final String accessToken, final String deviceId, ResultCallback cb) {
        resultCallback = cb;

        if (NetworkUtil.isConnected(activity)) {
            showLoading();
            sendJson(new ChallengeTrainingResultListRequest(appData, userId, accessToken, deviceId), ChallengeTrainingResultListResponse.class, successListener, errorListener);
        } else {
            deliverErrorCode(-1);
        }
    }

    public void getNoticePopupList(final String userId, final String accessToken, final String deviceId, ResultCallback cb) {
        resultCallback = cb;

        if (NetworkUtil.isConnected(activity)) {
            showLoading();
            sendJson(new NoticePopupListGetRequest(appData, userId, accessToken, deviceId), NoticePopupListGetResponse.class, successListener, errorListener);
        } else {
            deliverErrorCode(-1);
        }
    }

    /**
     * The five friend actions below differ only in request class and path, and each targets one
     * friendId.
     */
    public void agreeFriend(final String userId, final String accessToken, final String deviceId, long friendId, ResultCallback cb) {
        resultCallback = cb;

        if (NetworkUtil.isConnected(activity)) {
            showLoading();
            sendJson(new FriendsAgreeRequest(appData, userId, accessToken, deviceId, friendId), FriendsAgreeResponse.class, successListener, errorListener);
        } else {
            deliverErrorCode(-1);
        }
    }

    public void denyFriend(final String userId, final String accessToken, final String deviceId, long friendId, ResultCallback cb) {
        resultCallback = cb;

        if (NetworkUtil.isConnected(activity)){
            showLoading();
            sendJson(new FriendsDenyRequest(appData, userId, accessToken, deviceId, friendId), FriendsDenyResponse.class, successListener, errorListener);
        } else {
            deliverErrorCode(-1);
        }
    }

    public void deleteFriend(final String userId, final String accessToken, final String deviceId, long friendId, ResultCallback cb) {
        resultCallback = cb;

        if (NetworkUtil.isConnected(activity)){
            showLoading();
            sendJson(new FriendsDeleteRequest(appData, userId, accessToken, deviceId, friendId), FriendsDeleteResponse.class, successListener, errorListener);
        } else {
            deliverErrorCode(-1);
        }
    }

    public void registerFriend(final String userId, final String accessToken, final String deviceId, long friendId, ResultCallback cb) {
        resultCallback = cb;

        if (NetworkUtil.isConnected(activity)){
            showLoading();
            sendJson(new FriendsRegRequest(appData, userId, accessToken, deviceId, friendId), FriendsRegResponse.class, successListener, errorListener);
        } else {
            deliverErrorCode(-1);
        }
    }

    public void cancelFriend(final String userId, final String accessToken, final String deviceId, long friendId, ResultCallback cb) {
        resultCallback = cb;

        if (NetworkUtil.isConnected(activity)){
            showLoading();
            sendJson(new FriendsCancelRequest(appData, userId, accessToken, deviceId, friendId), FriendsCancelResponse.class, successListener, errorListener);
        } else {
            deliverErrorCode(-1);
        }
    }

    /**
     * Sends without showing the progress indicator. The three flags travel in
     * FriendSettingRequest.
     */
    public void changeFriendSetting(final String userId, final String accessToken, final String deviceId, boolean isShow, boolean isNoti, boolean useNoticePopup, ResultCallback cb) {
        resultCallback = cb;

        if (NetworkUtil.isConnected(activity)){
            sendJson(new FriendSettingRequest(appData, userId, accessToken, deviceId, isShow, isNoti, useNoticePopup), FriendSettingResponse.class, successListener, errorListener);
        }
    }

    /**
     * Posts the nickname to the nickname search path, and the reply is parsed as
     * FriendFindNickNameResponse.
     */
    public void findFriendByNickName(final String userId, final String accessToken, final String deviceId, final String nickName, ResultCallback cb) {
        resultCallback = cb;

        if (NetworkUtil.isConnected(activity)){
            showLoading();
            sendJson(new FriendFindNickNameRequest(appData, userId, accessToken, deviceId, nickName), FriendFindNickNameResponse.class, successListener, errorListener);
        } else {
            deliverErrorCode(-1);
        }
    }

    /**
     * Shoe attributes, including the resistance and height doubles, are passed straight into
     * ShoesCreateRequest.
     */
    public void createShoes(final String userId, final String accessToken, final String deviceId, final String type, final String brand, final String box, double resistance, final double height, ResultCallback cb) {
        resultCallback = cb;

        if (NetworkUtil.isConnected(activity)){
            showLoading();
            sendJson(new ShoesCreateRequest(appData, userId, accessToken, deviceId, type, brand, box, resistance, height), ShoesCreateResponse.class, successListener, errorListener);
        } else {
            deliverErrorCode(-1);
        }
    }

    /**
     * The record ids travel as a list in one request. An empty list is still posted.
     */
    public void deleteExerciseInfoList(final String userId, final String token, final String deviceId, final List<Long> recordIds, ResultCallback cb) {
        resultCallback = cb;
        if (NetworkUtil.isConnected(activity)){
            showLoading();
            sendJson(new ExerciseInfoListDeleteRequest(appData, userId, token, deviceId, recordIds), ExerciseInfoDeleteListResponse.class, successListener, errorListener);
        } else {
            deliverErrorCode(-1);
        }
    }

    public void getShoesList(final String userId, final String token, final String deviceId, ResultCallback cb) {
        resultCallback = cb;
        if(NetworkUtil.isConnected(activity)){
            showLoading();
            sendJson(new ShoesGetListRequest(appData, userId, token, deviceId), ShoesGetListResponse.class, successListener, errorListener);
        } else {
            deliverErrorCode(-1);
        }
    }

    /**
     * Like deleteExerciseInfoList, all shoe ids go in a single request.
     */
    public void deleteShoesList(final String userId, final String token, final String deviceId, final List<Long> shoesIds, ResultCallback cb) {
        resultCallback = cb;
        if (NetworkUtil.isConnected(activity)) {
            showLoading();
            sendJson(new ShoesDeleteListRequest(appData, userId, token, deviceId, shoesIds), ShoesDeleteListResponse.class, successListener, errorListener);
        } else {
            deliverErrorCode(-1);
        }
    }

    public void getExerciseInfoList(final String userId, final String token, final String deviceId, ResultCallback cb) {
        resultCallback = cb;
        if (NetworkUtil.isConnected(activity)) {
            showLoading();
            sendJson(new ExerciseInfoListRequest(appData, userId, token, deviceId), ExerciseInfoListResponse.class, successListener, errorListener);
        } else {
            deliverErrorCode(-1);
        }
    }

    /**
     * Encrypts the upload with token as the key and shows progress.
     */
    public void uploadExerciseInfo(ExerciseInfoUpLoadRequest request, String token, ResultCallback cb) {
        uploadExerciseInfoInternal(request, token, cb, true);
    }

    /**
     * Sets the generic-popup dialog id for this request's next failure. It is set before the
     * connectivity check, so an offline -1 also uses dialogId.
     */
    public void uploadExerciseInfoWithType(ExerciseInfoUpLoadRequest request, String token, ResultCallback cb, int dialogId) {
        dialogOverride = dialogId;
        uploadExerciseInfoInternal(request, token, cb, true);
    }

    /**
     * withLoading false sends without the indicator. Both public wrappers pass true.
     */
    public void uploadExerciseInfoInternal(ExerciseInfoUpLoadRequest request, String token, ResultCallback cb, boolean withLoading) {
        resultCallback = cb;
        if (NetworkUtil.isConnected(activity)) {
            if (withLoading) {
                showLoading();
            }

            // The body is encrypted and wrapped, but it posts to the ExerciseInfoUpLoadRequest
            // path and the reply is parsed as ExerciseInfoUpLoadResponse.
            sendEncryptedJson(token, request, ExerciseInfoUpLoadResponse.class, successListener, errorListener);
        } else {
            deliverErrorCode(-1);
        }
    }

    /**
     * Sends without showing progress. syncDate is passed on as given.
     */
    public void updateSyncDate(final String userId, final String token, final String deviceId, final String syncDate, ResultCallback cb) {
        resultCallback = cb;

        if (NetworkUtil.isConnected(activity)) {
            sendJson(new UpdateSyncDateRequest(appData, userId, token, deviceId, syncDate), UpdateSyncDateResponse.class, successListener, errorListener);
        } else {
            deliverErrorCode(-1);
        }
    }

    /**
     * Needs only user id and token, with no device id.
     */
    public void getFriendsList(final String userId, final String token, ResultCallback cb) {
        resultCallback = cb;

        if (NetworkUtil.isConnected(activity)) {
            showLoading();
            sendJson(new GetFriendsListRequest(appData, userId, token), GetFriendsListResponse.class, successListener, errorListener);
        } else {
            deliverErrorCode(-1);
        }
    }

    /**
     * exId and likeId are both passed unchanged into LikeToTrainingInfoRequest.
     */
    public void likeTrainingInfo(final String userId, final String accessToken, long exId, long likeId, ResultCallback cb) {
        resultCallback = cb;

        if (NetworkUtil.isConnected(activity)) {
            showLoading();
            sendJson(new LikeToTrainingInfoRequest(appData, userId, accessToken, exId, likeId), LikeToTrainingInfoResponse.class, successListener, errorListener);
        } else {
            deliverErrorCode(-1);
        }
    }

    /**
     * yearMonth and friendId select the page of the friend's profile to load.
     */
    public void getFriendsProfileMore(final String userId, final String accessToken, long yearMonth, long friendId, ResultCallback cb) {
        resultCallback = cb;

        if (NetworkUtil.isConnected(activity)) {
            showLoading();
            sendJson(new GetFriendsProfileMoreRequest(appData, userId, accessToken, yearMonth, friendId), GetFriendsProfileMoreResponse.class, successListener, errorListener);
        } else {
            deliverErrorCode(-1);
        }
    }

    /**
     * The reply is parsed as a plain ResponseBase, so the callback can read only the result
     * fields.
     */
    public void updateRecord(final String userId, final String accessToken, long exerciseId, double calorie, double distance, ResultCallback cb) {
        resultCallback = cb;

        if (NetworkUtil.isConnected(activity)) {
            showLoading();
            sendJson(new UpdateRecodeRequest(appData, userId, accessToken, exerciseId, calorie, distance), ResponseBase.class, successListener, errorListener);
        } else {
            deliverErrorCode(-1);
        }
    }

    /**
     * evaluate is an int score passed unchanged. The reply is a plain ResponseBase.
     */
    public void updateEvaluation(final String userId, final String accessToken, long exerciseId, int evaluate, ResultCallback cb) {
        resultCallback = cb;

        if (NetworkUtil.isConnected(activity)) {
            showLoading();
            sendJson(new UpdateEvaluationRequest(appData, userId, accessToken, exerciseId, evaluate), ResponseBase.class, successListener, errorListener);
        } else {
            deliverErrorCode(-1);
        }
    }

    /**
     * The whole together-people list is sent in one request for the exercise.
     */
    public void updateTogetherPeople(final String userId, final String accessToken, long exerciseId, final List<TogetherPeopleInfo> togetherPeoples, ResultCallback cb) {
        resultCallback = cb;

        if (NetworkUtil.isConnected(activity)) {
            showLoading();
            sendJson(new UpdateTogetherPeopleRequest(appData, userId, accessToken, exerciseId, togetherPeoples), ResponseBase.class, successListener, errorListener);
        } else {
            deliverErrorCode(-1);
        }
    }

    public void updateMemo(final String userId, final String accessToken, long exerciseId, final String memo, ResultCallback cb) {
        resultCallback = cb;

        if (NetworkUtil.isConnected(activity)) {
            showLoading();
            sendJson(new UpdateMemoRequest(appData, userId, accessToken, exerciseId, memo), ResponseBase.class, successListener, errorListener);
        } else {
            deliverErrorCode(-1);
        }
    }

    /**
     * weather and temper are ints passed unchanged.
     */
    public void updateWeather(final String userId, final String accessToken, long exerciseId, int weather, int temper, ResultCallback cb) {
        resultCallback = cb;

        if (NetworkUtil.isConnected(activity)) {
            showLoading();
            sendJson(new UpdateWeatherRequest(appData, userId, accessToken, exerciseId, weather, temper), ResponseBase.class, successListener, errorListener);
        } else {
            deliverErrorCode(-1);
        }
    }

    /**
     * The reply is a plain ResponseBase. friendId selects whom to cheer.
     */
    public void cheerUp(final String userId, final String accessToken, long friendId, ResultCallback cb) {
        resultCallback = cb;

        if (NetworkUtil.isConnected(activity)) {
            showLoading();
            sendJson(new CheerUpRequest(appData, userId, accessToken, friendId), ResponseBase.class, successListener, errorListener);
        } else {
            deliverErrorCode(-1);
        }
    }

    /**
     * Sends without showing progress. runType is passed to the request unchanged.
     */
    public void notifyTrainingStart(final String userId, final String accessToken, final String deviceId, int runType, ResultCallback cb) {
        resultCallback = cb;

        if (NetworkUtil.isConnected(activity)) {
            sendJson(new NotiTrainingStartRequest(appData, userId, accessToken, deviceId, runType), NotiTrainingStartResponse.class, successListener, errorListener);
        }
    }

    /**
     * Posts at once, without a connectivity check or progress indicator.
     */
    public void getCheerUpList(final String userId, final String accessToken, long exerciseId, ResultCallback cb) {
        resultCallback = cb;
        sendJson(new GetCheerUpListRequest(appData, userId, accessToken, exerciseId), GetCheerUpListResponse.class, successListener, errorListener);
    }

    /**
     * Shows progress, then posts the friend's full cheer list request.
     */
    public void getAllCheerUpList(final String userId, final String accessToken, long friendId, ResultCallback cb) {
        resultCallback = cb;

        if (NetworkUtil.isConnected(activity)) {
            showLoading();
            sendJson(new GetAllCheerUpListRequest(appData, userId, accessToken, friendId), GetAllCheerUpListResponse.class, successListener, errorListener);
        }
    }

    /**
     * All receipt tokens are sent together in one request.
     */
    public void checkReceiptToken(final String userId, final String accessToken, List<String> receiptTokens, ResultCallback cb) {
        resultCallback = cb;

        if (NetworkUtil.isConnected(activity)) {
            showLoading();
            sendJson(new CheckReceiptTokenRequest(appData, userId, accessToken, receiptTokens), CheckReceiptTokenResponse.class, successListener, errorListener);
        } else {
            deliverErrorCode(-1);
        }
    }

    /**
     * Purchase details such as sku, order id, amount, token and signature go into one request, and
     * the reply is a plain ResponseBase.
     */
    public void buyInAppItem(final String userId, final String accessToken, final String deviceId, final String sku, final String orderId, double amount, final String token, final String signature, ResultCallback cb) {
        resultCallback = cb;

        if (NetworkUtil.isConnected(activity)) {
            showLoading();
            sendJson(new BuyInAppItemRequest(appData, userId, accessToken, deviceId, sku, orderId, amount, token, signature), ResponseBase.class, successListener, errorListener);
        } else {
            deliverErrorCode(-1);
        }
    }

    public void removeAd(final String userId, final String accessToken, ResultCallback cb) {
        resultCallback = cb;

        if (NetworkUtil.isConnected(activity)) {
            showLoading();
            sendJson(new RemoveAdRequest(appData, userId, accessToken), ResponseBase.class, successListener, errorListener);
        } else {
            deliverErrorCode(-1);
        }
    }

    public void hasRemoveAd(final String userId, final String accessToken, ResultCallback cb) {
        resultCallback = cb;

        if (NetworkUtil.isConnected(activity)) {
            showLoading();
            sendJson(new HasRemoveAdRequest(appData, userId, accessToken), HasRemoveAdResponse.class, successListener, errorListener);
        } else {
            deliverErrorCode(-1);
        }
    }

    /**
     * Needs no user id or token, only the four lookup ints.
     */
    public void getGradeTable(int runType, int distance, int grade, int gender, ResultCallback cb) {
        resultCallback = cb;

        if (NetworkUtil.isConnected(activity)) {
            showLoading();
            sendJson(new GetGradeTableRequest(appData, runType, distance, grade, gender), GetGradeTableResponse.class, successListener, errorListener);
        } else {
            deliverErrorCode(-1);
        }
    }

    /**
     * Account-free check. It needs only the email, and the reply is a plain ResponseBase.
     */
    public void checkEmail(String email, ResultCallback cb) {
        resultCallback = cb;

        if (NetworkUtil.isConnected(activity)) {
            showLoading();
            sendJson(new CheckEmailRequest(appData, email), ResponseBase.class, successListener, errorListener);
        } else {
            deliverErrorCode(-1);
        }
    }

    public void checkNickname(String nickname, ResultCallback cb) {
        resultCallback = cb;

        if (NetworkUtil.isConnected(activity)) {
            showLoading();
            sendJson(new CheckNicknameRequest(appData, nickname), ResponseBase.class, successListener, errorListener);
        } else {
            deliverErrorCode(-1);
        }
    }

    /**
     * All sign-up fields go into one SignUpRequest. The reply is a plain ResponseBase.
     */
    public void signUp(int role, String email, String password, String nickName, String name, int gender, String birth, String phone, ResultCallback cb) {
        resultCallback = cb;

        if (NetworkUtil.isConnected(activity)) {
            showLoading();
            sendJson(new SignUpRequest(appData, role, email, password, nickName, name, gender, birth, phone), ResponseBase.class, successListener, errorListener);
        } else {
            deliverErrorCode(-1);
        }
    }

    /**
     * Posts to the duplicate-id path and parses the reply as AccountCreateResponse.
     */
    public void requestCheckId(String email, ResultCallback cb) {
        resultCallback = cb;

        if (NetworkUtil.isConnected(activity)) {
            showLoading();
            sendJson(new RequestCheckID(appData, email), AccountCreateResponse.class, successListener, errorListener);
        } else {
            deliverErrorCode(-1);
        }
    }

    /**
     * The password is encrypted with CryptoUtil using the email as key before the request is
     * built. Only the encrypted form is given to SignInRequest.
     */
    public void signIn(int role, int loginType, final String email, String password, final String deviceId, final String pushToken, ResultCallback cb) {
        resultCallback = cb;

        if (NetworkUtil.isConnected(activity)) {
            showLoading();
            sendJson(
                    new SignInRequest(appData, role, loginType, email,
                            CryptoUtil.encrypt(activity, email, password), deviceId, pushToken),
                    SignInResponse.class, successListener, errorListener
            );
        } else {
            deliverErrorCode(-1);
        }
    }

    public void getProfile(final String userId, final String token, ResultCallback cb) {
        resultCallback = cb;

        if (NetworkUtil.isConnected(activity)) {
            showLoading();
            sendJson(new ProfileGetRequest(appData, userId, token), ProfileGetResponse.class, successListener, errorListener);
        } else {
            deliverErrorCode(-1);
        }
    }

    /**
     * height and weight are floats passed unchanged, along with the names and gender.
     */
    public void updateProfile(final String userId, final String token, float height, float weight, final String nickName, final String name, int gender, ResultCallback cb) {
        resultCallback = cb;

        if (NetworkUtil.isConnected(activity)) {
            showLoading();
            sendJson(new ProfileUpdateRequest(appData, userId, token, height, weight, nickName, name, gender), ResponseBase.class, successListener, errorListener);
        } else {
            deliverErrorCode(-1);
        }
    }

    /**
     * pushToken is the new token to store, and token is the access token.
     */
    public void updatePushToken(final String userId, final String token, final String pushToken, ResultCallback cb) {
        resultCallback = cb;

        if (NetworkUtil.isConnected(activity)) {
            showLoading();
            sendJson(new PushTokenUpdateRequest(appData, userId, token, pushToken), ResponseBase.class, successListener, errorListener);
        } else {
            deliverErrorCode(-1);
        }
    }

    public void notifySNSConnectCheck(final String userId, final String accessToken, ResultCallback cb){
        resultCallback = cb;

        if (NetworkUtil.isConnected(activity)) {
            showLoading();
            sendJson(new SNSConnectCheckRequest(appData, userId, accessToken), ResponseBase.class, successListener, errorListener);
        } else {
            deliverErrorCode(-1);
        }
    }

    /**
     * fbId, email and the verify flag go unchanged into SNSConnectRequest.
     */
    public void connectSNS(final String userId, final String accessToken, final String fbId, final String email, int verify, ResultCallback cb){
        resultCallback = cb;

        if (NetworkUtil.isConnected(activity)) {
            showLoading();
            sendJson(new SNSConnectRequest(appData, userId, accessToken, fbId, email, verify), ResponseBase.class, successListener, errorListener);
        } else {
            deliverErrorCode(-1);
        }
    }

    public void getFriendsProfile(final String userId, final String accessToken, long yearMonth, ResultCallback cb) {
        resultCallback = cb;

        if (NetworkUtil.isConnected(activity)) {
            showLoading();
            sendJson(new GetFriendsProfileRequest(appData, userId, accessToken, yearMonth), GetFriendsProfileResponse.class, successListener, errorListener);
        } else {
            deliverErrorCode(-1);
        }
    }

    /**
     * Sends user id, token and email together. The reply is parsed as AccountDeleteResponse.
     */
    public void deleteAccount(final String userId, final String token, final String email, ResultCallback cb) {
        resultCallback = cb;

        if (NetworkUtil.isConnected(activity)) {
            showLoading();
            sendJson(new AccountDeleteRequest(appData, userId, token, email), AccountDeleteResponse.class, successListener, errorListener);
        } else {
            deliverErrorCode(-1);
        }
    }

    /**
     * Takes only the email, so it can run without a signed-in user.
     */
    public void changePassword(String email, ResultCallback cb) {
        resultCallback = cb;

        if (NetworkUtil.isConnected(activity)) {
            showLoading();
            sendJson(new ChangePasswordRequest(appData, email), ChangePasswordResponse.class, successListener, errorListener);
        } else {
            deliverErrorCode(-1);
        }
    }

    /**
     * yearMonth is an int here, while the friend-profile calls use a long.
     */
    public void getRecordStamp(final String userId, final String token, int yearMonth, ResultCallback cb) {
        resultCallback = cb;

        if (NetworkUtil.isConnected(activity)) {
            showLoading();
            sendJson(new RecordStampRequest(appData, userId, token, yearMonth), RecordStampResponse.class, successListener, errorListener);
        } else {
            deliverErrorCode(-1);
        }
    }

    /**
     * Posts to the stamp init path, and the reply is a plain ResponseBase.
     */
    public void initRecordStamp(final String userId, final String token, int yearMonth, ResultCallback cb) {
        resultCallback = cb;

        if (NetworkUtil.isConnected(activity)) {
            showLoading();
            sendJson(new RecordStampInitRequest(appData, userId, token, yearMonth), ResponseBase.class, successListener, errorListener);
        } else {
            deliverErrorCode(-1);
        }
    }

    public void getRecordCount(final String userId, final String token, int yearMonth, ResultCallback cb) {
        resultCallback = cb;

        if (NetworkUtil.isConnected(activity)) {
            showLoading();
            sendJson(new RecordCountRequest(appData, userId, token, yearMonth), RecordCountResponse.class, successListener, errorListener);
        } else {
            deliverErrorCode(-1);
        }
    }

    /**
     * Like uploadExerciseInfo, it encrypts with token as the key, but it posts to the report path
     * and parses ExerciseInfoReportResponse.
     */
    public void reportExerciseInfo(ExerciseInfoReportRequest req, String token, ResultCallback cb) {
        resultCallback = cb;
        if (NetworkUtil.isConnected(activity)) {
            showLoading();
            sendEncryptedJson(token, req, ExerciseInfoReportResponse.class, successListener, errorListener);
        } else {
            deliverErrorCode(-1);
        }
    }

    /**
     * The request is sent in the clear, and the reply is parsed as DecryptionResponse for
     * exerciseId.
     */
    public void downloadExerciseInfo(final String userId, final String token, final String deviceId, long exerciseId, ResultCallback cb) {
        resultCallback = cb;

        if (NetworkUtil.isConnected(activity)) {
            showLoading();
            sendDecryptionJson(new ExerciseInfoDownLoadRequest(appData, userId, token, deviceId, exerciseId), DecryptionResponse.class, successListener, errorListener);
        } else {
            deliverErrorCode(-1);
        }
    }

    public void getCommonExerciseInfo(final String userId, final String token, final String deviceId, ResultCallback cb) {
        resultCallback = cb;

        if (NetworkUtil.isConnected(activity)) {
            showLoading();
            sendJson(new CommonExerciseInfoRequest(appData, userId, token, deviceId), CommonExerciseInfoResponse.class, successListener, errorListener);
        } else {
            deliverErrorCode(-1);
        }
    }

    /**
     * Links one exercise to one shoe id. The reply is a plain ResponseBase.
     */
    public void updateTrainingShoes(final String userId, final String accessToken, long exerciseId, long shoesId, ResultCallback cb) {
        resultCallback = cb;

        if (NetworkUtil.isConnected(activity)) {
            showLoading();
            sendJson(new UpdateTrainingShoesRequest(appData, userId, accessToken, exerciseId, shoesId), ResponseBase.class, successListener, errorListener);
        } else {
            deliverErrorCode(-1);
        }
    }

    public void getFriendSetting(final String userId, final String token, ResultCallback cb) {
        resultCallback = cb;

        if (NetworkUtil.isConnected(activity)) {
            showLoading();
            sendJson(new FriendSettingGetRequest(appData, userId, token), FriendSettingGetResponse.class, successListener, errorListener);
        } else {
            deliverErrorCode(-1);
        }
    }

    /**
     * All device identifiers, including the UUID, type and sensor MAC, go into one
     * SaveDeviceConnectRequest.
     */
    public void saveDeviceConnect(final String userId, final String token, final String deviceId, final String deviceUUID, final String deviceType, final String sensorMac, ResultCallback cb) {
        resultCallback = cb;

        if (NetworkUtil.isConnected(activity)) {
            showLoading();
            sendJson(new SaveDeviceConnectRequest(appData, userId, token, deviceId, deviceUUID, deviceType, sensorMac), SaveDeviceConnectResponse.class, successListener, errorListener);
        } else {
            deliverErrorCode(-1);
        }
    }

    public void getDeviceConnect(final String userId, final String accessToken, ResultCallback cb) {
        resultCallback = cb;

        if (NetworkUtil.isConnected(activity)) {
            showLoading();
            sendJson(new GetDeviceConnectRequest(appData, userId, accessToken), GetDeviceConnectResponse.class, successListener, errorListener);
        } else {
            deliverErrorCode(-1);
        }
    }

    /**
     * deviceId names the pairing to remove, and the reply is parsed as DismissDeviceResponse.
     */
    public void dismissDevice(final String userId, final String accessToken, final String deviceId, ResultCallback cb) {
        resultCallback = cb;

        if (NetworkUtil.isConnected(activity)) {
            showLoading();
            sendJson(new DismissDeviceRequest(appData, userId, accessToken, deviceId), DismissDeviceResponse.class, successListener, errorListener);
        } else {
            deliverErrorCode(-1);
        }
    }
}
