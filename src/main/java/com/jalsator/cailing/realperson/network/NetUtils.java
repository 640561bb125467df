/*
 * Builds Retrofit services that share one OkHttp configuration. The static block runs once and
 * sets up a 10 MiB response cache in a "responses" folder under the app cache directory, a lenient
 * Gson, a Retrofit builder with scalar and Gson converters, and an interceptor that passes every
 * request URL through Host.url. createService then applies the cache, timeouts and logging to the
 * shared OkHttp builder, builds a client and a Retrofit with the given base URL, and returns the
 * service proxy. MyApplication1.context must already be set when this class is first touched,
 * since the static block reads its cache directory.
 */
package com.jalsator.cailing.realperson.network;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jalsator.cailing.constant.Host;
import com.jalsator.cailing.realperson.base.MyApplication1;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class NetUtils {
    //okhttp
    private static OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();

    //okhttp添加拦截器用于log日志，日志输出为空
    private final static HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
        // Messages are dropped, so nothing is printed even though the level is BODY.
        @Override
        public void log(String message) {
        }
    }).setLevel(HttpLoggingInterceptor.Level.BODY);

    //retrofit builder
    private static Retrofit.Builder builder;

    //okhttp添加缓存
    private static File httpCacheDirectory;
    private static Cache cache;

    // Lenient Gson instance
    private static Gson gson;

    //config
    private static int cacheSize = 10 * 1024 * 1024; // 10 MiB 缓存文件为10M

    static {
        //config
        httpCacheDirectory = new File(MyApplication1.context.getCacheDir(), "responses"); //缓存文件夹

        // OkHttp stores cached responses in this folder and evicts older entries once they pass
        // cacheSize.
        cache = new Cache(httpCacheDirectory, cacheSize);//缓存

        // Create a new lenient Gson instance
        gson = new GsonBuilder()
                .setLenient()
                .create();

        // Retrofit tries converters in the order added, so String and primitive bodies go to the
        // scalars converter and everything else falls through to Gson.
        builder = new Retrofit.Builder()
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson));

        //Api 的注解里是完整地址：请求的主机也按 cailing.host 替换
        okHttpClientBuilder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // Rebuilds the request with the URL returned by Host.url and sends that one on, so
                // hosts written in Api annotations are swapped here before the request leaves.
                return chain.proceed(chain.request().newBuilder().url(Host.url(chain.request().url().toString())).build());
            }
        });
    }

    /**
     * 创建api监听的service  更换baseUrl有改变
     */
    public static <S> S createService(Class<S> serviceClass, @NonNull String baseURL) {
        // The builder is a shared static object, so these settings are applied to it on every
        // call: 10 s to connect, 10 s to write and 30 s to read.
        OkHttpClient okHttpClient = okHttpClientBuilder//okhttp对server网络层通讯的links
                .cache(cache)
                .connectTimeout(10, TimeUnit.SECONDS)//链接超时时间
                .addNetworkInterceptor(httpLoggingInterceptor)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();

        // Retrofit requires the base URL to end with a slash, otherwise build throws; Api.API
        // already ends with one.
        Retrofit retrofit = builder
                .baseUrl(baseURL)
                .client(okHttpClient)
                .build();

        // Returns a runtime proxy that turns each annotated method of the interface into a Call.
        return retrofit.create(serviceClass);
    }


}
