package com.garreza.yue.converter;

import f.m;
import f.p.a.g;

import java.util.concurrent.TimeUnit;

import okhttp3.w;

public class RetrofitClients {
    private static m openApiRetrofit;
    private static m tianRetrofit;
    private static m appApiRetrofit;

    private static void initOpenApiRetrofit() {
        if (openApiRetrofit == null) {
            w.b_2 builder = new w.b_2();

            builder.a(30, TimeUnit.SECONDS);
            builder.b(30, TimeUnit.SECONDS);
            builder.c(30, TimeUnit.SECONDS);

            builder.a(SslFactory.createSocketFactory());
            w client = builder.a();

            // retrofit
            m.b_2 builder1 = new m.b_2();
            builder1.a(client);
            builder1.a("https://openapi.dataoke.com");
            builder1.a(com.garreza.yue.b.g.a_2.a());
            builder1.a(g.a());
            openApiRetrofit = builder1.a();
        }
    }

    private static void initTianRetrofit() {
        if (tianRetrofit == null) {
            w.b_2 builder = new w.b_2();

            builder.a(30, TimeUnit.SECONDS);
            builder.b(30, TimeUnit.SECONDS);
            builder.c(30, TimeUnit.SECONDS);

            builder.a(SslFactory.createSocketFactory());
            w client = builder.a();

            // retrofit
            m.b_2 builder1 = new m.b_2();
            builder1.a(client);
            builder1.a("http://api.tianapi.com");
            builder1.a(com.garreza.yue.b.g.a_2.a());
            builder1.a(g.a());
            tianRetrofit = builder1.a();
        }
    }

    private static void initAppApiRetrofit() {
        if (appApiRetrofit == null) {
            w.b_2 builder = new w.b_2();

            builder.a(30, TimeUnit.SECONDS);
            builder.b(30, TimeUnit.SECONDS);
            builder.c(30, TimeUnit.SECONDS);

            builder.a(SslFactory.createSocketFactory());
            w client = builder.a();

            // retrofit
            m.b_2 builder1 = new m.b_2();
            builder1.a(client);
            builder1.a("http://app-api.example");
            builder1.a(com.garreza.yue.b.g.a_2.a());
            builder1.a(g.a());
            appApiRetrofit = builder1.a();
        }
    }

    public static m getAppApiRetrofit() {
        if (appApiRetrofit == null) {
            initAppApiRetrofit();
        }
        return appApiRetrofit;
    }

    public static m getTianRetrofit() {
        if (tianRetrofit == null) {
            initTianRetrofit();
        }
        return tianRetrofit;
    }

    public static m getOpenApiRetrofit() {
        if (openApiRetrofit == null) {
            initOpenApiRetrofit();
        }
        return openApiRetrofit;
    }
}
