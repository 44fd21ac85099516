/*
 * Lazily builds and caches one Retrofit for the open-API host, with 30-second connect, read and
 * write timeouts, a SignInterceptor, the TLS socket factory with the default trust manager, Gson
 * conversion and RxJava2 call adapters. It is configured the same way as
 * RetrofitClients.getOpenApiRetrofit but holds its own separate instance.
 */
package com.garreza.yue.converter;

import com.garreza.yue.converter.gson.GsonConverterFactory;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class ApiClient {
    private static Retrofit apiRetrofit;

    private static void initApiRetrofit() {
        if (apiRetrofit == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();

            builder.connectTimeout(30, TimeUnit.SECONDS);
            builder.readTimeout(30, TimeUnit.SECONDS);
            builder.writeTimeout(30, TimeUnit.SECONDS);
            SignInterceptor signInterceptor = new SignInterceptor();
            // With this flag off, the interceptor still rewrites and signs requests, but it sends
            // the JSON params unencrypted.
            signInterceptor.signEnabled = false;
            builder.addInterceptor(signInterceptor);

            builder.sslSocketFactory(SslFactory.createSocketFactory(), SslFactory.trustManager());
            OkHttpClient client = builder.build();

            // retrofit
            Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
            retrofitBuilder.client(client);
            // baseUrl swaps in the yue.api.base system property when that property is set.
            retrofitBuilder.baseUrl(RetrofitClients.baseUrl("https://openapi.dataoke.com"));
            retrofitBuilder.addConverterFactory(GsonConverterFactory.create());
            retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
            apiRetrofit = retrofitBuilder.build();
        }
    }

    public static Retrofit getApiRetrofit() {
        if (apiRetrofit == null) {
            initApiRetrofit();
        }
        return apiRetrofit;
    }
}
