/*
 * Declares the two Fitbit Web API requests and builds one shared Retrofit client for them. Each
 * call takes its Authorization header value from the caller. Response bodies pass through a chain
 * of converters: the first factory reads classes annotated with @Root as XML and declines
 * everything else, and Gson then handles the JSON list response.
 */
package fitbit;

import android.content.Context;

import com.lorrario.rundayfree.common.network.retrofit.RetrofitApiBase;
import com.lorrario.rundayfree.ui.app.other.setting.watch.fitbit.model.ResFitbitActivities;
import com.lorrario.rundayfree.ui.app.other.setting.watch.fitbit.model.ResFitbitActivityTCX;

import app.retrofit.simplexml.SimpleXmlConverterFactory;

import org.simpleframework.xml.Root;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The Fitbit Web API calls of the watch import: the activity list as JSON and one activity's track
 * as TCX XML, sent to the Fitbit API host, which the runday.server setting points at this machine.
 */
public interface FitbitClient {

    /**
     * Results come oldest first from afterDate onward; limit and offset page through them.
     */
    @GET("1/user/{user}/activities/list.json?sort=asc")
    Call<ResFitbitActivities> getActivities(@Header("Authorization") String authorization, @Path("user") String user,
                                            @Query("afterDate") String afterDate, @Query("limit") int limit, @Query("offset") int offset);

    /**
     * The user segment is "-", meaning the user the authorization belongs to.
     */
    @GET("1/user/-/activities/{logId}.tcx")
    Call<ResFitbitActivityTCX> getActivityTcx(@Header("Authorization") String authorization, @Path("logId") long logId);

    static FitbitClient getSharedInstance(Context context) {
        return Holder.INSTANCE;
    }

    /**
     * The client is built when Holder is first touched, on the first getSharedInstance call, and
     * class initialisation makes sure this happens only once.
     */
    final class Holder {
        static final SimpleXmlConverterFactory XML = SimpleXmlConverterFactory.create();
        static final FitbitClient INSTANCE = new Retrofit.Builder()
                .baseUrl(RetrofitApiBase.serverUrl("https://api.fitbit.com/"))
                .addConverterFactory(new Converter.Factory() {
                    // TCX bodies (classes marked @Root) are read as XML, the rest as JSON.
                    @Override
                    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
                        // Only plain classes are checked; a parameterised type is not a Class and
                        // goes on to Gson. Returning null lets Retrofit try the next factory.
                        if (type instanceof Class && ((Class<?>) type).isAnnotationPresent(Root.class)) {
                            return XML.responseBodyConverter(type, annotations, retrofit);
                        }
                        return null;
                    }
                })
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(FitbitClient.class);
    }
}
