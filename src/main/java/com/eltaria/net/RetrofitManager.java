/*
 * Builds one shared OkHttp client and a Retrofit instance on top of it, and hands both out as a
 * process-wide singleton. Requests pass through the three interceptors in the order they are
 * added, and Retrofit converts bodies with FastJson and exposes calls as RxJava2 types.
 */
package com.eltaria.net;

import android.util.Log;

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.eltaria.net.http.fastjsonconvert.FastJsonConverterFactory;

import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;

public class RetrofitManager {
    private Retrofit retrofit;
    /**
     * Created in the static initializer, so the first use of the class builds the client; the JVM
     * runs class initialization once, so no locking is needed.
     */
    private static RetrofitManager INSTANCE = new RetrofitManager();
    private final OkHttpClient okHttpClient;

    private RetrofitManager() {
        //此处配置连接池，最大空闲数5，保持时间5分钟
        ConnectionPool connectionPool =
                new ConnectionPool(5, 5, TimeUnit.MINUTES);

        // Every request through this client, uploads and streamed downloads included, gets these
        // 6-second limits. A read that stalls for more than 6 s fails the call. Because the
        // logging interceptor is added last, it logs requests after the two earlier interceptors
        // have changed them.
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(6L, TimeUnit.SECONDS)
                .readTimeout(6L, TimeUnit.SECONDS)
                .writeTimeout(6L, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)//连接失败重连
                .connectionPool(connectionPool)
                .addInterceptor(new CommonInterceptor())
                .addInterceptor(new GradeTaskInterceptor())
                .addInterceptor(getHttpLoggingInterceptor())
                .build();

        // The base URL is read once, here. Paths with a leading slash, such as /album/v1/file,
        // resolve from the host root and drop any path in the base URL.
        retrofit = new Retrofit.Builder()
                .baseUrl(NetContants.getAppBaseURL())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(FastJsonConverterFactory.create())
                .client(okHttpClient)
                .build();
    }

    private HttpLoggingInterceptor getHttpLoggingInterceptor() {
        // BODY logs the headers and full bodies of requests and responses through Log.d under the
        // tag RxRetrofit.
        HttpLoggingInterceptor.Level level = HttpLoggingInterceptor.Level.BODY;
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                Log.d("RxRetrofit", message);
            }
        });
        interceptor.setLevel(level);
        return interceptor;
    }

    public static RetrofitManager getInstance() {
        return INSTANCE;
    }

    /**
     * Static shortcut to the shared Retrofit, so services created from it all use the one client
     * above.
     */
    public static Retrofit getRetrofit() {
        return getInstance().retrofit;
    }

    public OkHttpClient getClient() {
        return okHttpClient;
    }
}
