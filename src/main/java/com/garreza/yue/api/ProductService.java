/*
 * Loads a page of the goods list on the ApiClient Retrofit rather than mainRetrofit; the page
 * number passes straight into pageId and the queued call answers through the callback.
 */
package com.garreza.yue.api;

import com.garreza.yue.converter.ApiCallback;
import com.garreza.yue.converter.ApiClient;
import com.garreza.yue.converter.ResponseCallback;
import com.garreza.yue.dto.HomeProductListDTO;

import retrofit2.Call;

public class ProductService extends BaseService {

    private static final ProductApi productApi = ApiClient.getApiRetrofit().create(ProductApi.class);

    public static void loadProducts(int page, ApiCallback<HomeProductListDTO> apiCallback) {
        Call<HomeProductListDTO> call = productApi.getGoodsList(page);
        call.enqueue(new ResponseCallback<HomeProductListDTO>(apiCallback));
    }
}
