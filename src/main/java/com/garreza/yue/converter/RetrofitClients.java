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
            Retrofit.Builder builder1 = new Retrofit.Builder();
            builder1.client(client);
            builder1.baseUrl(baseUrl("https://openapi.dataoke.com"));
            builder1.addConverterFactory(GsonConverterFactory.create());
            builder1.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
            openApiRetrofit = builder1.build();
        }
    }

    private static void initTianRetrofit() {
        if (tianRetrofit == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();

            builder.connectTimeout(30, TimeUnit.SECONDS);
            builder.readTimeout(30, TimeUnit.SECONDS);
            builder.writeTimeout(30, TimeUnit.SECONDS);

            builder.sslSocketFactory(SslFactory.createSocketFactory(), SslFactory.trustManager());
            OkHttpClient client = builder.build();

            // retrofit
            Retrofit.Builder builder1 = new Retrofit.Builder();
            builder1.client(client);
            builder1.baseUrl(baseUrl("http://api.tianapi.com"));
            builder1.addConverterFactory(GsonConverterFactory.create());
            builder1.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
            tianRetrofit = builder1.build();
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
            Retrofit.Builder builder1 = new Retrofit.Builder();
            builder1.client(client);
            builder1.baseUrl(baseUrl("http://app-api.example"));
            builder1.addConverterFactory(GsonConverterFactory.create());
            builder1.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
            appApiRetrofit = builder1.build();
        }
    }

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
