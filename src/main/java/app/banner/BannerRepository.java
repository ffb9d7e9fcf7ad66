/*
 * Builds banner request objects, sends them through a BannerApi proxy, and hands each Call to the
 * inherited callEnqueue together with the caller's callback, so results reach callers only through
 * that callback. One lazily created instance is shared through obtain. It keeps the latest Context
 * for building requests and the AppSession fetched on first creation.
 */
package app.banner;

import android.content.Context;

import com.lorrario.rundayfree.common.network.retrofit.RetrofitApiBase;
import com.lorrario.rundayfree.common.network.retrofit.banner.model.request.ReqClickLog;
import com.lorrario.rundayfree.common.network.retrofit.banner.model.request.ReqGetSplashList;
import com.lorrario.rundayfree.common.network.retrofit.banner.model.request.ReqGetTodayBannerList;
import com.lorrario.rundayfree.common.network.retrofit.banner.model.request.ReqViewCount;
import com.lorrario.rundayfree.common.network.retrofit.banner.model.response.ResGetSplashList;
import com.lorrario.rundayfree.common.network.retrofit.banner.model.response.ResGetTodayBannerList;

import app.version.ApiResponse;

import retrofit2.Callback;
import retrofit2.Call;

import logging.Logger;

import app.prefs.AppSession;

public class BannerRepository extends RetrofitApiBase {
    /**
     * Shared by every caller of obtain; it is created on the first call and reused after that.
     */
    static BannerRepository instance = null;
    Context context;
    AppSession store;

    private BannerRepository(Context context) {
        super(context);
        this.context = context;
        store = AppSession.getInstance(context);
    }

    /**
     * Runs on every request, so each request gets a proxy from whatever getInstance returns for
     * this base URL.
     */
    private BannerApi createApi() {
        return getInstance("https://banner.service.example:3002/").create(BannerApi.class);
    }

    /**
     * The first call builds the instance. Later calls only swap the stored context, so store keeps
     * the AppSession taken from the first context.
     */
    public static BannerRepository obtain(Context context) {
        if (instance == null) {
            instance = new BannerRepository(context);
        } else {
            instance.context = context;
        }
        return instance;
    }

    public void requestClickLog(int seq_NO_BannerApp, int position, String isPassive, Callback<ApiResponse> callback) {
        // Uses the context from the most recent obtain call, so a stale context is passed if
        // obtain was not called again.
        ReqClickLog req = new ReqClickLog(context, seq_NO_BannerApp, position, isPassive);
        Call<ApiResponse> call = createApi().postClickLog(req);
        callEnqueue(call, callback);
    }

    public void requestTodayBanners(ReqGetTodayBannerList req, Callback<ResGetTodayBannerList> callback) {
        // Serializes the request with a fresh Gson each time, only for the log line, before the
        // call is built.
        Logger.log("okhttp reqGetTodayBannerList : " + new com.google.gson.Gson().toJson(req));
        Call<ResGetTodayBannerList> call = createApi().fetchTodayBannerList(req);
        callEnqueue(call, callback);
    }

    public void requestSplashList(int pos, String position, Callback<ResGetSplashList> callback) {
        // The two constant arguments go ahead of the caller's pos and position, so every splash
        // request carries the same first two values.
        ReqGetSplashList req = new ReqGetSplashList(0, 29, pos, position);
        Logger.log("okhttp reqSplashList : " + new com.google.gson.Gson().toJson(req));
        Call<ResGetSplashList> call = createApi().fetchSplashList(req);
        callEnqueue(call, callback);
    }

    public void requestViewCount(int seq_NO_BannerApp, Callback<ApiResponse> callback) {
        ReqViewCount req = new ReqViewCount(context, seq_NO_BannerApp);
        Call<ApiResponse> call = createApi().postViewCount(req);
        callEnqueue(call, callback);
    }
}
