/*
 * Singleton client that sends order and store requests through OrderApi. Each public method builds
 * an OrderApi from the base class and attaches auth headers from the current session user. It then
 * hands the Call to callEnqueue with the caller's callback. The instance is obtained through
 * obtain.
 */
package app.order;

import android.content.Context;

import com.lorrario.rundayfree.common.db.table.User;
import com.lorrario.rundayfree.common.network.retrofit.RetrofitApiBase;
import com.lorrario.rundayfree.common.network.retrofit.market.model.request.ReqV1Order;
import com.lorrario.rundayfree.common.network.retrofit.market.model.request.ReqV1StoreAutoLoginError;

import java.util.HashMap;
import java.util.Map;

import app.prefs.AppSession;
import retrofit2.Callback;

import okhttp3.ResponseBody;

public class OrderClient extends RetrofitApiBase {
    /**
     * Shared instance, created by the first obtain call.
     */
    private static OrderClient instance;
    private AppSession session;

    private OrderClient(Context context) {
        super(context);
        session = AppSession.getInstance(context);
    }

    /**
     * Reads the session user on every request, so the headers follow the user held by the session
     * at call time.
     */
    private Map<String, String> authHeaders() {
        User user = session.getUser();
        Map<String, String> headers = new HashMap<>();
        headers.put("X-AT", user.getAccessToken());
        headers.put("X-LSeq", user.getLSeq());
        return headers;
    }

    /**
     * Later calls reuse the existing instance and its session but replace its context with the one
     * passed in.
     */
    public static OrderClient obtain(Context context) {
        if (instance == null) {
            instance = new OrderClient(context);
        } else {
            instance.context = context;
        }
        return instance;
    }

    private OrderApi createApi() {
        return getInstance("https://api.service.example/").create(OrderApi.class);
    }

    /**
     * type is sent as a query parameter, while data and planSn go in the request body.
     */
    public void sendOrder(String type, String data, int planSn, Callback<ResponseBody> callback) {
        Map<String, String> queries = new HashMap<>();
                queries.put("type", type);
        callEnqueue(createApi().createOrder(authHeaders(), queries, new ReqV1Order(data, planSn)), callback, true);
    }



    // 자동 로그인 에러.
    public void sendAutoLoginError(int store, String errorReason, Callback<ResponseBody> callback) {
        // For example, store 42 yields /api/v1/stores/42/auto-login/error.
        String url = "/api/v1/stores/{storeId}/auto-login/error".replace("{storeId}", store + "");
        callEnqueue(createApi().autoLoginError(authHeaders(), url, new ReqV1StoreAutoLoginError(errorReason)), callback, true);
    }

    // 가게 좋아요 / 좋아요 취소: the store's like, under the same store path as the auto-login error.
    public void likeStore(int store, Callback<ResponseBody> callback) {
        callEnqueue(createApi().likeStore(authHeaders(), "/api/v1/stores/" + store + "/like"), callback, true);
    }

    /**
     * Same path as likeStore; only the HTTP method differs, DELETE instead of POST.
     */
    public void unlikeStore(int store, Callback<ResponseBody> callback) {
        callEnqueue(createApi().unlikeStore(authHeaders(), "/api/v1/stores/" + store + "/like"), callback, true);
    }
}
