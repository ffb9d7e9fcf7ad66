/*
 * Shared base for pulling workouts from a connected watch. Each instance holds the activity, the
 * session, the user read at construction and an ExerciseRecorder for subclasses to store records
 * with. The connection state (connect type, access token, token secret, connect date and last
 * update date) lives in "user_pref" preferences. dismissDevice, loadDeviceConnect,
 * saveConnectInfoAt and updateSyncDate keep it matched with the server, and each one writes
 * preferences only when the server answers 30000. Subclasses implement startSync and readRecords,
 * can split long time windows with splitRanges, report progress through sendSyncMessage, and call
 * syncIfNeeded to move the server's sync date forward.
 */
package watch.sync;

import android.app.Activity;
import android.os.Handler;

import androidx.annotation.Nullable;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.db.table.Exercise;
import com.lorrario.rundayfree.common.db.table.User;
import com.lorrario.rundayfree.common.dialog.popup.PopupManager;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request.DismissDeviceRequest;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request.GetDeviceConnectRequest;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request.SaveDeviceConnectRequest;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request.UpdateSyncDateRequest;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.response.DismissDeviceResponse;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.response.GetDeviceConnectResponse;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.response.SaveDeviceConnectResponse;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.response.UpdateSyncDateResponse;
import com.lorrario.rundayfree.common.util.AppUtils;
import com.lorrario.rundayfree.ui.app.other.setting.watch.WatchConnectType;
import com.lorrario.rundayfree.ui.app.other.setting.watch.model.WatchRequestParam;

import com.github.scribejava.core.model.Token;

import app.network.ApiClient;
import app.prefs.AppSession;
import app.prefs.MintyPreferenceManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import logging.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 워치 기기에서 운동기록을 가져오는 기본 클래스
 *
 **/

public abstract class WatchSync {
    /**
     * One pattern is used both to format dates sent to the server and to parse dates it returns,
     * so both sides must use this layout. It runs in the device's default time zone.
     */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    protected final Activity activity;
    protected final AppSession userProvider;
    protected final MintyPreferenceManager preferences;
    /**
     * The user is read once here. Every later request carries this snapshot's LSeq and access
     * token, even if the session's user changes afterwards.
     */
    protected final User user;
    protected final ExerciseRecorder recorder;
    protected WatchConnectType connectType;
    /**
     * Subclass sync state. While active is true, sendSyncMessage sends 2 instead of 1.
     * lastUpdateTime stays at -1 until a subclass sets it, and syncIfNeeded ignores it unless it
     * is positive.
     */
    protected Exercise exercise;
    protected boolean active = false;
    protected long lastUpdateTime = -1;

    @Nullable
    protected Handler handler;

    public WatchSync(Activity activity, AppSession userProvider, WatchConnectType connectType) {
        this.activity = activity;
        this.userProvider = userProvider;
        this.connectType = connectType;

        this.preferences = MintyPreferenceManager.getInstance(activity);

        // 사용자 정보 가져오기
        this.user = userProvider.getUser();

        this.recorder = new ExerciseRecorder(activity, userProvider);
    }

    /**
     * Cuts [start, end] into inclusive windows no wider than rangeStamp. Each window starts 1 ms
     * after the previous one ends, so no millisecond is requested twice. For example, start 0, end
     * 25 and range 10 give [0,10], [11,21] and [22,25]. When start is not below end, the list is
     * empty.
     */
    protected List<WatchRequestParam> splitRanges(long startTimeStamp, long endTimeStamp, long rangeStamp) {
        List<WatchRequestParam> ranges = new ArrayList<>();

        long currentTimeStamp = startTimeStamp;

        while (currentTimeStamp < endTimeStamp) {
            long nextTimeStamp = currentTimeStamp + rangeStamp;

            if (nextTimeStamp > endTimeStamp)
                nextTimeStamp = endTimeStamp;

            ranges.add(new WatchRequestParam(currentTimeStamp, nextTimeStamp));
            currentTimeStamp = nextTimeStamp + 1;
        }

        return ranges;
    }

    public abstract void startSync();

    /**
     * Receives the session Token for the current connection and returns the fetched records as
     * strings.
     */
    public abstract String[] readRecords(Token config);

    /**
     * Asks the server to disconnect the device. Only when the result is 30000 are all five
     * connection preferences reset (the strings to empty, the dates to 0) and the callback run.
     * Any other result leaves the preferences untouched and never calls back.
     */
    public void dismissDevice(String deviceId, @Nullable SyncCallback callback) {
        DismissDeviceRequest request = new DismissDeviceRequest(this.activity, user.getLSeq(), user.getAccessToken(), deviceId);

        ApiClient.obtain(this.activity).dismissDevice(request, new Callback<DismissDeviceResponse>() {
            @Override
            public void onFailure(Call<DismissDeviceResponse> call, Throwable t) {
                PopupManager popupManager = new PopupManager(activity);
                popupManager.createDialog(21, null, null).show();
            }

            @Override
            public void onResponse(Call<DismissDeviceResponse> call, Response<DismissDeviceResponse> response) {
                DismissDeviceResponse ddr = response.body();

                if (ddr.Result == 30000) {
                    Logger.debug("[otherDevice] 기기 연결 해제: " + deviceId);
                    preferences.putStringPref("user_pref", activity.getString(R.string.pref_connect_type), "");
                    preferences.putStringPref("user_pref", activity.getString(R.string.pref_access_token), "");
                    preferences.putStringPref("user_pref", activity.getString(R.string.pref_token_secret), "");
                    preferences.putLong("user_pref", activity.getString(R.string.pref_connect_date), 0);
                    preferences.putLong("user_pref", activity.getString(R.string.pref_current_update_date), 0);

                    if (callback != null)
                        callback.onComplete();
                }
            }
        });
    }

    /**
     * Overwrites the local connection preferences with what the server has stored. The callback
     * runs only after all five values are written.
     */
    public void loadDeviceConnect(@Nullable SyncCallback callback) {
        GetDeviceConnectRequest request = new GetDeviceConnectRequest(this.activity, user.getLSeq(), user.getAccessToken());

        ApiClient.obtain(this.activity).getDeviceConnect(request, new Callback<GetDeviceConnectResponse>() {
            @Override
            public void onFailure(Call<GetDeviceConnectResponse> call, Throwable t) {
                PopupManager popupManager = new PopupManager(activity);
                popupManager.createDialog(21, null, null).show();
            }

            @Override
            public void onResponse(Call<GetDeviceConnectResponse> call, Response<GetDeviceConnectResponse> response) {
                GetDeviceConnectResponse gdcr = response.body();

                if (gdcr.Result == 30000) {
                    try {
                        // Dates the server leaves out are treated as blank, so the check below
                        // turns them into 0 instead of calling parse on null.
                        if (gdcr.connectDate == null)
                            gdcr.connectDate = "";

                        if (gdcr.updateDate == null)
                            gdcr.updateDate = "";

                        // Both dates are parsed before any preference is written. A parse failure
                        // therefore jumps to the catch block, leaves the old preferences in place
                        // and skips the callback.
                        long connectDate = gdcr.connectDate.equals("") ? 0 : DATE_FORMAT.parse(gdcr.connectDate).getTime();
                        long currentUpdateDate = gdcr.updateDate.equals("") ? 0 : DATE_FORMAT.parse(gdcr.updateDate).getTime();

                        Logger.debug("[otherDevice] 기기 정보 가져오기: " + gdcr.connectDevice);
                        preferences.putStringPref("user_pref", activity.getString(R.string.pref_connect_type), gdcr.connectDevice);
                        preferences.putStringPref("user_pref", activity.getString(R.string.pref_access_token), gdcr.token1);
                        preferences.putStringPref("user_pref", activity.getString(R.string.pref_token_secret), gdcr.token2);
                        preferences.putLong("user_pref", activity.getString(R.string.pref_connect_date), connectDate);
                        preferences.putLong("user_pref", activity.getString(R.string.pref_current_update_date), currentUpdateDate);

                        if (callback != null)
                            callback.onComplete();
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    public String getAccessToken() {
        return this.preferences.getString2("user_pref", activity.getString(R.string.pref_access_token), "");
    }

    public String getTokenSecret() {
        return this.preferences.getString2("user_pref", activity.getString(R.string.pref_token_secret), "");
    }

    /**
     * Formats the given epoch millis with DATE_FORMAT and reports it under the device name stored
     * in preferences. The local update date changes only after a 30000 result, so a failed call
     * keeps the old value and the next syncIfNeeded sends it again.
     */
    protected void updateSyncDate(long updateDate) {
        String updateDateStr = DATE_FORMAT.format(new Date(updateDate));
        String deviceName = preferences.getString2("user_pref", activity.getString(R.string.pref_connect_type), "");

        UpdateSyncDateRequest request = new UpdateSyncDateRequest(this.activity, user.getLSeq(), user.getAccessToken(), deviceName, updateDateStr);

        ApiClient.obtain(this.activity).updateSyncDate(request, new Callback<UpdateSyncDateResponse>() {
            @Override
            public void onFailure(Call<UpdateSyncDateResponse> call, Throwable t) {
                PopupManager popupManager = new PopupManager(activity);
                popupManager.createDialog(21, null, null).show();
            }

            @Override
            public void onResponse(Call<UpdateSyncDateResponse> call, Response<UpdateSyncDateResponse> response) {
                UpdateSyncDateResponse usdr = response.body();

                if (usdr.Result == 30000) {
                    Logger.debug("[otherDevice] 기기 업데이트 날짜 갱신: " + deviceName + "(" + updateDateStr + ")");
                    preferences.putLong("user_pref", activity.getString(R.string.pref_current_update_date), updateDate);
                }
            }
        });
    }

    /**
     * Saves the connection with the current time as its connect date and with no callback.
     */
    public void saveConnectInfo(String accessToken, String accessTokenSecret) {
        saveConnectInfoNow(accessToken, accessTokenSecret, null);
    }

    /**
     * Registers the connection under this instance's connectType rather than the stored type. On a
     * 30000 result it stores both the connect date and the current update date as connectDate, so
     * the next sync window starts at the moment of connection.
     */
    public void saveConnectInfoAt(final String accessToken, final String accessTokenSecret, final long connectDate, @Nullable final SyncCallback callback) {
        String connectDateStr = DATE_FORMAT.format(new Date(connectDate));

        SaveDeviceConnectRequest request = new SaveDeviceConnectRequest(this.activity, user.getLSeq(), user.getAccessToken(), this.connectType.name, accessToken, accessTokenSecret, connectDateStr);

        ApiClient.obtain(activity).saveDeviceConnect(request, new Callback<SaveDeviceConnectResponse>() {
            @Override
            public void onFailure(Call<SaveDeviceConnectResponse> call, Throwable t) {
                PopupManager popupManager = new PopupManager(activity);
                popupManager.createDialog(21, null, null).show();
            }

            @Override
            public void onResponse(Call<SaveDeviceConnectResponse> call, Response<SaveDeviceConnectResponse> response) {
                SaveDeviceConnectResponse sdcr = response.body();

                if (sdcr.Result == 30000) { // 성공
                    Logger.debug("[otherDevice] 기기 연결 정보 저장: " + connectType.name);
                    preferences.putStringPref("user_pref", activity.getString(R.string.pref_connect_type), connectType.name);
                    preferences.putStringPref("user_pref", activity.getString(R.string.pref_access_token), accessToken);
                    preferences.putStringPref("user_pref", activity.getString(R.string.pref_token_secret), accessTokenSecret);
                    preferences.putLong("user_pref", activity.getString(R.string.pref_connect_date), connectDate);
                    preferences.putLong("user_pref", activity.getString(R.string.pref_current_update_date), connectDate);

                    if (callback != null)
                        callback.onComplete();
                }
            }
        });
    }

    public void saveConnectInfoNow(final String accessToken, final String accessTokenSecret, @Nullable final SyncCallback callback) {
        saveConnectInfoAt(accessToken, accessTokenSecret, System.currentTimeMillis(), callback);
    }

    /**
     * Does nothing when no handler is set. Otherwise it sends an empty message: 2 while a sync is
     * active, 1 when it is not.
     */
    protected void sendSyncMessage() {
        if (handler == null)
            return;

        if (active) {
            handler.sendEmptyMessage(2);
        }
        else {
            handler.sendEmptyMessage(1);
        }
    }

    public void setHandler(@Nullable Handler handler) {
        this.handler = handler;
    }

    /**
     * This setter and setTokenSecret change only local preferences. The server copy changes only
     * through saveConnectInfoAt.
     */
    public void setAccessToken(String accessToken) {
        preferences.putStringPref("user_pref", activity.getString(R.string.pref_access_token), accessToken);
    }

    public void setTokenSecret(String tokenSecret) {
        preferences.putStringPref("user_pref", activity.getString(R.string.pref_token_secret), tokenSecret);
    }

    /**
     * Chooses the sync date to report. It never goes below the result of truncateToDay on the date
     * 30 days back, and never below the stored update date. While active, it is at least
     * lastUpdateTime + 3000. For example, with a stored 5,000,000, a lower 30-day floor and
     * lastUpdateTime 5,001,000, the result is 5,004,000, which differs from the stored value and
     * is sent. A stored 0 always resolves to the 30-day floor and is sent.
     */
    protected void syncIfNeeded() {
        long lastUpdateDate = preferences.getLong("user_pref", activity.getString(R.string.pref_current_update_date), 0);
        long searchStartDate = AppUtils.truncateToDay(AppUtils.addToDate(new Date(), Calendar.DAY_OF_MONTH, -30)).getTime();

        long searchEndDate = Math.max(searchStartDate, lastUpdateDate);

        if (active && lastUpdateTime > 0) {
            // 동기화 중이면 마지막 갱신 시각의 3초 뒤 이후로 맞춘다
            searchEndDate = Math.max(searchEndDate, lastUpdateTime + 3000);
        }

        Logger.debug("[otherDevice] syncTime: " + searchEndDate);

        // Skips the network call when the chosen date equals the stored one.
        if (lastUpdateDate != searchEndDate)
            updateSyncDate(searchEndDate);
    }

    /**
     * Called only on a 30000 result, after the preferences have been written.
     */
    public interface SyncCallback {
        void onComplete();
    }
}
