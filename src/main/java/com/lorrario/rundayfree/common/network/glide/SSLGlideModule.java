/*
 * Makes Glide fetch images over OkHttp, using a client built from the same builder as the API
 * layer, so image downloads get that builder's certificate and host-name checks.
 */
package com.lorrario.rundayfree.common.network.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;
import com.lorrario.rundayfree.common.network.retrofit.RetrofitApiBase;

import java.io.InputStream;

import okhttp3.OkHttpClient;

public class SSLGlideModule extends AppGlideModule {

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        OkHttpClient client = RetrofitApiBase.getOkHttpClientBuilder().build();
        // replace, not append, so every GlideUrl load goes through this client instead of Glide's
        // default loader.
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(client));
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        super.applyOptions(context, builder);
    }

}
