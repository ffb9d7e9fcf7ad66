/*
 * Retrofit interface for four HTTP calls, each taking caller-supplied headers and returning the
 * raw response body.
 */
package app.order;

import com.lorrario.rundayfree.common.network.retrofit.market.model.request.ReqV1Order;
import com.lorrario.rundayfree.common.network.retrofit.market.model.request.ReqV1StoreAutoLoginError;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import okhttp3.ResponseBody;

public interface OrderApi {

    // 주문
    @POST("/api/v1/orders") Call<ResponseBody> createOrder(
            @HeaderMap Map<String, String> headers,
            @QueryMap Map<String, String> queries,
            @Body ReqV1Order body);

    // 자동 로그인 에러
    @POST Call<ResponseBody> autoLoginError(
            @HeaderMap Map<String, String> headers,
            @Url String url,
            @Body ReqV1StoreAutoLoginError body);

    // 좋아요
    @POST Call<ResponseBody> likeStore(
            @HeaderMap Map<String, String> headers,
            @Url String url);

    // 좋아요 취소
    @DELETE Call<ResponseBody> unlikeStore(
            @HeaderMap Map<String, String> headers,
            @Url String url);

}
