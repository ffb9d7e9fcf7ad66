/*
 * Glide app module that wraps the OkHttp client from OkHttpClientFactory in an
 * OkHttpUrlLoader.Factory and hands it to Glide's registry with GlideUrl as the model and
 * InputStream as the data. Glide calls registerComponents while it builds itself, and applyOptions
 * adds nothing beyond the base class.
 */
package com.lorrario.rundayfree.network.glide;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;

import android.content.Context;

import androidx.annotation.NonNull;

import httpclient.OkHttpClientFactory;

import java.io.InputStream;

import okhttp3.OkHttpClient;

public class SSLGlideModule extends AppGlideModule {
    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        // Load GlideUrl models through the app's OkHttp client
        OkHttpClient client = OkHttpClientFactory.getClient();
        registry.r(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(client));
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // Delegating to super keeps the builder's default options, and nothing else is changed
        // here.
        super.applyOptions(context, builder);
    }
}
