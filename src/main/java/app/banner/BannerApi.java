/*
 * A Retrofit interface with four POST endpoints. Each method sends its request object as the HTTP
 * body and returns a Call, which does no network work until it is enqueued or executed. Two
 * endpoints return typed list responses; the view-count and click-log endpoints share the generic
 * ApiResponse.
 */
package app.banner;

import com.lorrario.rundayfree.common.network.retrofit.banner.model.request.ReqClickLog;
import com.lorrario.rundayfree.common.network.retrofit.banner.model.request.ReqGetSplashList;
import com.lorrario.rundayfree.common.network.retrofit.banner.model.request.ReqGetTodayBannerList;
import com.lorrario.rundayfree.common.network.retrofit.banner.model.request.ReqViewCount;
import com.lorrario.rundayfree.common.network.retrofit.banner.model.response.ResGetSplashList;
import com.lorrario.rundayfree.common.network.retrofit.banner.model.response.ResGetTodayBannerList;

import app.version.ApiResponse;

import retrofit2.http.POST;
import retrofit2.http.Body;

import retrofit2.Call;

public interface BannerApi {
    @POST("/getSplashList")
    Call<ResGetSplashList> fetchSplashList(@Body ReqGetSplashList request);

    @POST("/viewCount")
    Call<ApiResponse> postViewCount(@Body ReqViewCount request);

    /**
     * Pairs with postViewCount: both report banner activity and get the same generic response
     * type.
     */
    @POST("/clickLog")
    Call<ApiResponse> postClickLog(@Body ReqClickLog request);

    @POST("/getTodayBannerList")
    Call<ResGetTodayBannerList> fetchTodayBannerList(@Body ReqGetTodayBannerList request);
}
