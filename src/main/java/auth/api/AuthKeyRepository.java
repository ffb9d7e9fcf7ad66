/*
 * Sends auth requests through one shared repository: sharedInstance returns it, each request
 * builds the AuthApi service from the base client, and callEnqueue runs the call with the caller's
 * callback.
 */
package auth.api;

import android.content.Context;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.network.retrofit.RetrofitApiBase;
import com.lorrario.rundayfree.common.network.retrofit.auth.model.request.ReqIsMember;
import com.lorrario.rundayfree.common.network.retrofit.auth.model.request.ReqKeyGet;
import com.lorrario.rundayfree.common.network.retrofit.auth.model.response.ResIsMember;
import com.lorrario.rundayfree.common.network.retrofit.auth.model.response.ResKeyGet;

import retrofit2.Call;
import retrofit2.Callback;

public class AuthKeyRepository extends RetrofitApiBase {
	static AuthKeyRepository instance;
	private AuthKeyRepository(Context context) {
		super(context);
	}
	private AuthApi createApi() {
		return getInstance("https://auth-key.api.example/").create(AuthApi.class);
	}
	/**
	 * The first call creates the instance; later calls only swap in the new context, which
	 * fetchKey reads for its string resource.
	 */
	public static AuthKeyRepository sharedInstance(Context context) {
		if (instance == null) {
			instance = new AuthKeyRepository(context);
		} else {
			instance.context = context;
		}
		return instance;
	}
	
	public void fetchKey(final Callback<ResKeyGet> apiCallback) {
		// The request carries the value of the R.string.app_qkey resource from the current
		// context.
		ReqKeyGet req = new ReqKeyGet(context.getString(R.string.app_qkey));
		Call<ResKeyGet> resKeyGetCall = createApi().requestKey(req);
		callEnqueue(resKeyGetCall, apiCallback);
	}
	
	public void checkMember(String phone, final Callback<ResIsMember> apiCallback) {
		ReqIsMember req = new ReqIsMember(phone);
		// The phone string is sent unchanged in the membership request.
		Call<ResIsMember> call = createApi().requestIsMember(req);
		callEnqueue(call, apiCallback);
	}
}
