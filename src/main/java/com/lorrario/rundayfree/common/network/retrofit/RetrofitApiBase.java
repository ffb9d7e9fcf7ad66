package com.lorrario.rundayfree.common.network.retrofit;

import android.content.Context;

import androidx.annotation.NonNull;

import app.version.ApiResponse;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.lorrario.rundayfree.common.util.AppUtil;
import com.lorrario.rundayfree.common.util.JsonUtil;
import com.lorrario.rundayfree.common.util.RundayLogger;
import com.lorrario.rundayfree.common.util.TextUtil;

import exception.ApiException;

import java.io.File;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import lh.a0_2;
import lh.b_2;
import lh.d_2;

import mh.h_2;

import nh.a_2;

import logging.Logger2;

import vg.b0_2;
import vg.x_2;
import vg.y_2;
import vg.z_2;

public class RetrofitApiBase {

    protected Context context;
    public static final String APPLICATION_JSON = "application/json";
    public static final String TEXT_PLAIN = "text/plain";
    public static final String MULTIPART_FORM_DATA = "multipart/form-data";

    protected RetrofitApiBase(Context context) {
        this.context = context;
    }


    protected static y_2.c_2 createMultipartBody(String name, File file) {
        b0_2 body = b0_2.c(x_2.g(MULTIPART_FORM_DATA), file);
        String fileName = null;
        try {
            fileName = TextUtil.encode(file.getName());
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return y_2.c_2.b(name, fileName, body);
    }


    protected static b0_2 createRequestBodyJson(Object object) {
        String s = JsonUtil.getSerializer().s(object);
        return b0_2.d(x_2.g(APPLICATION_JSON), s);
    }
    protected static b0_2 createRequestBodyText(Object object) {
        return b0_2.d(x_2.g(TEXT_PLAIN), object.toString());
    }


    protected static lh.b0_2 getInstance(String url) {
        Logger2.verbose("okhttp url : "+ url);
        return new lh.b0_2.b_2()
                .c(url)
                .b(a_2.f())
                .a(h_2.d())
                .e();
    }

    // Client builder that accepts every certificate and every host name.
    public static z_2.a_2 getUnsafeOkHttpClient() {
        try {
            final TrustManager[] trustAllCerts = new TrustManager[]{
                    new X509TrustManager() {
                        @Override
                        public void checkClientTrusted(final X509Certificate[] chain, final String authType) throws CertificateException {
                        }
                        @Override
                        public void checkServerTrusted(final X509Certificate[] chain, final String authType) throws CertificateException {
                        }
                        @Override
                        public X509Certificate[] getAcceptedIssuers() {
                            return new X509Certificate[]{};
                        }
                    }
            };
            final SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, trustAllCerts, new java.security.SecureRandom());
            final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
            z_2.a_2 builder = new z_2.a_2();
            builder.K(sslSocketFactory, (X509TrustManager)trustAllCerts[0]);

            builder.H(new HostnameVerifier() {
                @Override
                public boolean verify(final String hostname, final SSLSession session) {
                    return true;
                }
            });

            return builder;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static<T> void logErrorMsg(a0_2<T> response){
        try {
            String sbuf = new String(response.d().d(), "UTF-8");
            if (TextUtil.isEmpty(sbuf)) {
                Logger2.verbose(String.format("####### Error code : %d, Msg : isEmpty", response.b() ));
            }else{
                Logger2.verbose(String.format("####### Error code : %d, Msg : %s", response.b(), sbuf ));
            }

        } catch (Exception e2) {
        }
    }

    protected <T> void callEnqueue(b_2<T> call, final d_2<T> callback) {
        callEnqueue(call, callback, false);
    }

    protected <T>  void callEnqueue(final b_2<T> call, final d_2<T> callback, final boolean showDialog) {
        if (showDialog) AppUtil.showWaitingDialog(context);

        call.k(new d_2<T>() {
            @Override
            public void onFailure(b_2<T> call, Throwable t) {
                RundayLogger.debug("OKHttp RES FAIL :" + t.getMessage());
                if(callback!= null) {
                    callback.onFailure(call, t);
                }
                if (showDialog) AppUtil.hideWaitingDialog();
                else AppUtil.dismissWaitingDialog();
            }

            @Override
            public void onResponse(@NonNull b_2<T> call, @NonNull a0_2<T> response) {

                boolean is401 = false;
                if(response.e() && response.a() instanceof ApiResponse){

                    ApiResponse apiResponse = (ApiResponse)response.a();

                    // Result 21001 opens the popup dialog instead of reaching the callback
                    if(apiResponse.Result == 21001) {
                        is401 = true;
                    }

                }

                if(is401) {
                    AppUtil.showPopupDialog(context);
                }else {

                    if (callback != null) {
                        if (response.e()) {
                            if (callback != null) callback.onResponse(call, response);
                        } else {

                            int errorCode = response.b();
                            String errorMsg = response.f();
                            String url = call.a().j().toString();

                            if (callback != null) {
                                callback.onFailure(call, new ApiException(errorCode, errorMsg, url));
                            }

                        }
                    }
                }
                if (showDialog) AppUtil.hideWaitingDialog();
            }
        });
    }

}
