package com.garreza.yue.converter;

import f.m;
import f.p.a.g;

import java.util.concurrent.TimeUnit;

import okhttp3.w;

public class ApiClient {
    private static m apiRetrofit;

    private static void initApiRetrofit() {
        if (apiRetrofit == null) {
            w.b_2 builder = new w.b_2();

            builder.a(30, TimeUnit.SECONDS);
            builder.b(30, TimeUnit.SECONDS);
            builder.c(30, TimeUnit.SECONDS);
            SignInterceptor signInterceptor = new SignInterceptor();
            signInterceptor.signEnabled = false;

            builder.a(SslFactory.createSocketFactory());
            w client = builder.a();

            // retrofit
            m.b_2 builder1 = new m.b_2();
            builder1.a(client);
            builder1.a("https://openapi.dataoke.com");
            builder1.a(com.garreza.yue.b.g.a_2.a());
            builder1.a(g.a());
            apiRetrofit = builder1.a();
        }
    }

    public static m getApiRetrofit() {
        if (apiRetrofit == null) {
            initApiRetrofit();
        }
        return apiRetrofit;
    }
}
