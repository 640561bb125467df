/*
 * Builds Retrofit service implementations over one shared OkHttp setup. createService gives the
 * client a response cache, timeouts and a logging interceptor, then binds it and the given base
 * URL to a shared Retrofit builder. The static fields are created when the class loads, so
 * MyApplication.getContext() must already return a context by then.
 */
package com.jalsator.cailing.service;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jalsator.cailing.MyApplication;
import com.jalsator.cailing.constant.Host;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * 网络请求工具类
 */

@SuppressWarnings({"unchecked", "WeakerAccess", "SameParameterValue"})
public class NetUtils {

    private static OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();
    private static File httpCacheDirectory = new File(MyApplication.getContext().getCacheDir(), "responses");
    // 10 * 1024 * 1024 = 10,485,760 bytes, the most OkHttp keeps in the responses cache folder.
    private static int cacheSize = 10 * 1024 * 1024;
    private static Cache cache = new Cache(httpCacheDirectory, cacheSize);
    private static Retrofit.Builder builder;
    private static Gson gson = new GsonBuilder().setLenient().create();
    private static HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
        @Override
        public void log(String message) {
        }
    });

    static {
        // Scalars is registered first, so it handles String and primitive bodies; every other type
        // falls through to Gson.
        builder = new Retrofit.Builder()
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson));
        // BODY level captures headers and bodies, but the logger above discards every message, so
        // nothing is printed.
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
    }

    public static <S> S createService(Class<S> service, @NonNull String baseURL) {
        OkHttpClient client = okHttpClientBuilder
                .cache(cache)
                .connectTimeout(10, TimeUnit.SECONDS)
                .addNetworkInterceptor(httpLoggingInterceptor)
                .writeTimeout(10, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build();

        // Because builder is shared, each call replaces its base URL before building; the returned
        // service keeps the URL it was built with.
        Retrofit retrofit = builder.baseUrl(Host.url(baseURL)).client(client).build();
        return retrofit.create(service);
    }

}
