/*
 * Holds three lazily created Retrofit instances, one per backend. Each is built on first use by
 * its getter and cached in a static field for the life of the process. All three use 30-second
 * timeouts, the TLS socket factory with the default trust manager, Gson conversion and RxJava2
 * call adapters. Only the open-API client adds a SignInterceptor, and that interceptor has params
 * encryption turned off. Every base URL passes through baseUrl, so a single system property can
 * redirect all three clients to one test server.
 */
package com.garreza.yue.converter;

import com.garreza.yue.converter.gson.GsonConverterFactory;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class RetrofitClients {
    private static Retrofit openApiRetrofit;
    private static Retrofit tianRetrofit;
    private static Retrofit appApiRetrofit;

    // The system property yue.api.base (e.g. "http://127.0.0.1:18080"), when set, replaces the scheme, host and port
    static String baseUrl(String url) {
        String base = System.getProperty("yue.api.base");
        return base == null || base.isEmpty() ? url : base + url.replaceFirst("^[a-zA-Z]+://[^/]*", "");
    }

    private static void initOpenApiRetrofit() {
        if (openApiRetrofit == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();

            builder.connectTimeout(30, TimeUnit.SECONDS);
            builder.readTimeout(30, TimeUnit.SECONDS);
            builder.writeTimeout(30, TimeUnit.SECONDS);
            SignInterceptor signInterceptor = new SignInterceptor();
            signInterceptor.signEnabled = false;
            builder.addInterceptor(signInterceptor);

            builder.sslSocketFactory(SslFactory.createSocketFactory(), SslFactory.trustManager());
            OkHttpClient client = builder.build();

            // retrofit
            Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
            retrofitBuilder.client(client);
            // SignInterceptor only rewrites requests whose host equals the open-API host. Once
            // yue.api.base redirects this client elsewhere, its requests go out unsigned and
            // unchanged.
            retrofitBuilder.baseUrl(baseUrl("https://openapi.dataoke.com"));
            retrofitBuilder.addConverterFactory(GsonConverterFactory.create());
            retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
            openApiRetrofit = retrofitBuilder.build();
        }
    }

    /**
     * Unlike the open-API client, this client and the app-API client have no interceptor, so their
     * requests are sent exactly as the service interfaces build them.
     */
    private static void initTianRetrofit() {
        if (tianRetrofit == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();

            builder.connectTimeout(30, TimeUnit.SECONDS);
            builder.readTimeout(30, TimeUnit.SECONDS);
            builder.writeTimeout(30, TimeUnit.SECONDS);

            builder.sslSocketFactory(SslFactory.createSocketFactory(), SslFactory.trustManager());
            OkHttpClient client = builder.build();

            // retrofit
            Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
            retrofitBuilder.client(client);
            retrofitBuilder.baseUrl(baseUrl("http://api.tianapi.com"));
            retrofitBuilder.addConverterFactory(GsonConverterFactory.create());
            retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
            tianRetrofit = retrofitBuilder.build();
        }
    }

    private static void initAppApiRetrofit() {
        if (appApiRetrofit == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();

            builder.connectTimeout(30, TimeUnit.SECONDS);
            builder.readTimeout(30, TimeUnit.SECONDS);
            builder.writeTimeout(30, TimeUnit.SECONDS);

            builder.sslSocketFactory(SslFactory.createSocketFactory(), SslFactory.trustManager());
            OkHttpClient client = builder.build();

            // retrofit
            Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
            retrofitBuilder.client(client);
            retrofitBuilder.baseUrl(baseUrl("http://app-api.example"));
            retrofitBuilder.addConverterFactory(GsonConverterFactory.create());
            retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
            appApiRetrofit = retrofitBuilder.build();
        }
    }

    /**
     * Each getter builds its client on the first call, when the field is still null, and returns
     * the cached instance on every later call.
     */
    public static Retrofit getAppApiRetrofit() {
        if (appApiRetrofit == null) {
            initAppApiRetrofit();
        }
        return appApiRetrofit;
    }

    public static Retrofit getTianRetrofit() {
        if (tianRetrofit == null) {
            initTianRetrofit();
        }
        return tianRetrofit;
    }

    public static Retrofit getOpenApiRetrofit() {
        if (openApiRetrofit == null) {
            initOpenApiRetrofit();
        }
        return openApiRetrofit;
    }
}
