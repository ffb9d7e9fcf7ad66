/*
 * Retrofit service with two POST endpoints, one asking for a key and one checking membership; each
 * sends its request object as the body and returns a Call the caller must enqueue or execute.
 */
package auth.api;

import com.lorrario.rundayfree.common.network.retrofit.auth.model.request.ReqIsMember;
import com.lorrario.rundayfree.common.network.retrofit.auth.model.request.ReqKeyGet;
import com.lorrario.rundayfree.common.network.retrofit.auth.model.response.ResIsMember;
import com.lorrario.rundayfree.common.network.retrofit.auth.model.response.ResKeyGet;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface AuthApi {
	@POST("/auth/getKey")
	Call<ResKeyGet> requestKey(@Body ReqKeyGet body);

	@POST("/auth/isMember")
	Call<ResIsMember> requestIsMember(@Body ReqIsMember body);

}
