/*
 * Gives each service subclass one shared Retrofit, fetched from RetrofitClients when the class is
 * first loaded.
 */
package com.garreza.yue.api;

import com.garreza.yue.converter.RetrofitClients;

import retrofit2.Retrofit;

public class BaseService {

    protected static final Retrofit mainRetrofit = RetrofitClients.getAppApiRetrofit();
}
