/*
 * Sends the two watch membership requests to the app server through Retrofit, passing each Call
 * with the caller's Callback to callEnqueue from RetrofitApiBase. A private Retrofit interface
 * declares the POST endpoints, and every call builds its service fresh from the base instance for
 * the current server URL.
 */
package network

import android.content.Context
import app.prefs.AppConfig
import app.version.ApiResponse
import com.lorrario.rundayfree.common.network.retrofit.RetrofitApiBase
import com.lorrario.rundayfree.common.network.retrofit.watch.model.request.ReqVerifyPurchaseToken
import com.lorrario.rundayfree.common.network.retrofit.watch.model.response.ResMembershipInfo
import app.version.UserAuthInfo
import retrofit2.Call
import retrofit2.Callback
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Server calls for the watch membership: verifies the purchase token of a watch product and
 * reads the user's membership state.
 * Built on RetrofitApiBase like the other network managers, against the app server address.
 */
class WatchNetworkManager(context: Context) : RetrofitApiBase(context) {

    private interface WatchApiService {
        @POST("/Watch/VerifyPurchaseToken")
        fun verifyPurchaseToken(@Body req: ReqVerifyPurchaseToken): Call<ApiResponse>

        @POST("/Watch/MembershipInfo")
        fun queryMembershipInfo(@Body req: UserAuthInfo): Call<ResMembershipInfo>
    }

    /**
     * Retrofit requires a base URL that ends in "/", hence the appended slash. The endpoint paths
     * start with "/", so they resolve from the host root, not below any path in serverUrl.
     */
    private fun service(): WatchApiService =
        RetrofitApiBase.getInstance(AppConfig.serverUrl + "/").create(WatchApiService::class.java)

    fun verifyPurchaseToken(req: ReqVerifyPurchaseToken, callback: Callback<ApiResponse>, showDialog: Boolean) {
        callEnqueue(service().verifyPurchaseToken(req), callback, showDialog)
    }

    /** The signed-in user's watch memberships and coupons, and whether the user may buy. */
    fun queryMembershipInfo(req: UserAuthInfo, callback: Callback<ResMembershipInfo>) {
        callEnqueue(service().queryMembershipInfo(req), callback, false)
    }
}
