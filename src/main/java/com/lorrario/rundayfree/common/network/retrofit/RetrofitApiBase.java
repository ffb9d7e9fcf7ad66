/*
 * Base for API classes. It builds Retrofit instances, request bodies and the shared OkHttp client
 * builder, and wraps asynchronous calls with waiting-dialog handling and error mapping. Subclasses
 * get a Retrofit from getInstance, whose base URL the runday.server property can redirect, and
 * pass their calls to callEnqueue. callEnqueue turns HTTP errors into ApiException failures and
 * sends ApiResponse result 21001 to a popup instead of the callback. The context given to the
 * constructor is the one callEnqueue uses to show dialogs.
 */
package com.lorrario.rundayfree.common.network.retrofit;

import android.content.Context;

import androidx.annotation.NonNull;

import app.version.ApiResponse;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.lorrario.rundayfree.common.util.AppUtil;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.common.util.DebugLogger;
import com.lorrario.rundayfree.common.util.TextUtil;

import exception.ApiException;

import java.io.File;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import logging.Logger;

public class RetrofitApiBase {

    protected Context context;
    public static final String APPLICATION_JSON = "application/json";
    public static final String TEXT_PLAIN = "text/plain";
    public static final String MULTIPART_FORM_DATA = "multipart/form-data";

    protected RetrofitApiBase(Context context) {
        this.context = context;
    }


    protected static MultipartBody.Part createMultipartBody(String name, File file) {
        // The part's file name is the URL-encoded name. If encoding throws, the error is recorded
        // to Crashlytics and the part is built with a null file name.
        RequestBody body = RequestBody.create(MediaType.get(MULTIPART_FORM_DATA), file);
        String fileName = null;
        try {
            fileName = TextUtil.urlEncode(file.getName());
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return MultipartBody.Part.createFormData(name, fileName, body);
    }


    protected static RequestBody createRequestBodyJson(Object object) {
        // Serialized with the app's Gson from createGson, not the default Gson that getInstance's
        // converter uses for responses.
        String json = AppUtilKt.createGson().toJson(object);
        return RequestBody.create(MediaType.get(APPLICATION_JSON), json);
    }
    protected static RequestBody createRequestBodyText(Object object) {
        // Sends object.toString() as plain text, so a null object throws here.
        return RequestBody.create(MediaType.get(TEXT_PLAIN), object.toString());
    }


    /**
     * The setting that points every server at this machine: when the system property
     * "runday.server" holds an address such as http://localhost:8080, the scheme, host and port of
     * a base URL are taken from it and the path stays; when it is unset the given host is used.
     */
    public static final String SERVER_PROPERTY = "runday.server";

    public static String serverUrl(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (TextUtil.isNullOrEmpty(server)) return url;
        HttpUrl to = HttpUrl.get(server);
        return HttpUrl.get(url).newBuilder().scheme(to.scheme()).host(to.host()).port(to.port()).build().toString();
    }

    protected static Retrofit getInstance(String url) {
        Logger.verbose("okhttp url : "+ url);
        // No client is set here, so Retrofit creates its own default OkHttpClient rather than one
        // from getOkHttpClientBuilder.
        return new Retrofit.Builder()
                .baseUrl(serverUrl(url))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    // Client builder that checks certificates and host names with the platform defaults.
    public static OkHttpClient.Builder getOkHttpClientBuilder() {
        try {
            // Initializing with a null KeyStore loads the platform's default trusted certificates.
            // The first trust manager is then taken as the X509 one.
            final TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init((java.security.KeyStore) null);
            final X509TrustManager systemTrust = (X509TrustManager) tmf.getTrustManagers()[0];
            final SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, new TrustManager[]{systemTrust}, new java.security.SecureRandom());
            final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.sslSocketFactory(sslSocketFactory, systemTrust);

            builder.hostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(final String hostname, final SSLSession session) {
                    // Defers to the platform's default verifier, so the host name must match the
                    // certificate.
                    return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                }
            });

            return builder;
        } catch (Exception e) {
            // Any setup failure becomes unchecked, so the method never returns null.
            throw new RuntimeException(e);
        }
    }

    public static<T> void logErrorMsg(Response<T> response){
        try {
            // The error body can be read only once. Any failure, including a null error body, is
            // swallowed, so this never throws.
            String errorBody = new String(response.errorBody().bytes(), "UTF-8");
            if (TextUtil.isNullOrEmpty(errorBody)) {
                Logger.verbose(String.format("####### Error code : %d, Msg : isEmpty", response.code() ));
            }else{
                Logger.verbose(String.format("####### Error code : %d, Msg : %s", response.code(), errorBody ));
            }

        } catch (Exception e) {
        }
    }

    protected <T> void callEnqueue(Call<T> call, final Callback<T> callback) {
        callEnqueue(call, callback, false);
    }

    protected <T>  void callEnqueue(final Call<T> call, final Callback<T> callback, final boolean showDialog) {
        if (showDialog) AppUtil.showWaitingDialog(context);

        call.enqueue(new Callback<T>() {
            @Override
            public void onFailure(Call<T> call, Throwable t) {
                // On failure, dismissWaitingDialog runs when no dialog was requested, while
                // onResponse hides the dialog only when showDialog is set.
                DebugLogger.debug("OKHttp RES FAIL :" + t.getMessage());
                if(callback!= null) {
                    callback.onFailure(call, t);
                }
                if (showDialog) AppUtil.hideWaitingDialog();
                else AppUtil.dismissWaitingDialog();
            }

            @Override
            public void onResponse(@NonNull Call<T> call, @NonNull Response<T> response) {

                boolean is401 = false;
                // Only successful responses whose body is an ApiResponse are checked for the
                // result code.
                if(response.isSuccessful() && response.body() instanceof ApiResponse){

                    ApiResponse apiResponse = (ApiResponse)response.body();

                    // Result 21001 opens the popup dialog instead of reaching the callback
                    if(apiResponse.Result == 21001) {
                        is401 = true;
                    }

                }

                if(is401) {
                    // On this path the caller's callback gets neither onResponse nor onFailure.
                    AppUtil.showPopupDialog(context);
                }else {

                    if (callback != null) {
                        if (response.isSuccessful()) {
                            if (callback != null) callback.onResponse(call, response);
                        } else {

                            // Non-2xx responses reach onFailure as an ApiException carrying the
                            // HTTP code, status message and request URL. The error body is not
                            // read here.
                            int errorCode = response.code();
                            String errorMsg = response.message();
                            String url = call.request().url().toString();

                            if (callback != null) {
                                callback.onFailure(call, new ApiException(errorCode, errorMsg, url));
                            }

                        }
                    }
                }
                // Runs on every response path, including the popup path.
                if (showDialog) AppUtil.hideWaitingDialog();
            }
        });
    }

}
