package com.lorrario.rundayfree.common.network.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;

import e0.g_2;

import http.HttpClientProvider;

import java.io.InputStream;

import o0.a_2;

import vg.z_2;

public class SSLGlideModule extends a_2 {

    @Override
    public void a(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        z_2 client = HttpClientProvider.getClient();
        registry.r(g_2.class, InputStream.class, new OkHttpUrlLoader.Factory(client));
    }

    @Override
    public void b(Context context, GlideBuilder builder) {
        super.b(context, builder);
    }

}
