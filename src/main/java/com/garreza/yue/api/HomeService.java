/*
 * Home-screen loaders that each build one call and queue it, passing the result to the caller's
 * callback via ResponseCallback. The same HomeApi is bound to three Retrofits and each loader
 * picks one: mainRetrofit for items, keywords and search, ApiClient's Retrofit for topic goods,
 * and RetrofitClients.getTianRetrofit for news.
 */
package com.garreza.yue.api;

import com.garreza.yue.converter.ApiCallback;
import com.garreza.yue.converter.ApiClient;
import com.garreza.yue.converter.ResponseCallback;
import com.garreza.yue.converter.RetrofitClients;
import com.garreza.yue.dto.HomeListDTO;
import com.garreza.yue.dto.HomeListItemDTO;
import com.garreza.yue.dto.HomeNewsListDTO;
import com.garreza.yue.dto.HomeProductListDTO;
import com.garreza.yue.dto.KeyWordInfoDTO;

import retrofit2.Call;

public class HomeService extends BaseService {

    /**
     * Fixed page size sent as num with every news request, so callers choose the page but not its
     * length.
     */
    private static final int NEWS_PAGE_SIZE = 10;

    private static final HomeApi homeApi = mainRetrofit.create(HomeApi.class);
    private static final HomeApi goodsApi = ApiClient.getApiRetrofit().create(HomeApi.class);
    private static final HomeApi newsApi = RetrofitClients.getTianRetrofit().create(HomeApi.class);

    public static void loadTopicProducts(String topicId, int page, ApiCallback<HomeProductListDTO> apiCallback) {
        Call<HomeProductListDTO> call = goodsApi.getTopicGoodsList(topicId, page);
        call.enqueue(new ResponseCallback<HomeProductListDTO>(apiCallback));
    }

    /**
     * Sends sortType in the topicId field, so it reaches the same topic goods endpoint as
     * loadTopicProducts and differs only in what the caller passes.
     */
    public static void loadTopicGoods(String sortType, int page, ApiCallback<HomeProductListDTO> apiCallback) {
        Call<HomeProductListDTO> call = goodsApi.getTopicGoodsList(sortType, page);
        call.enqueue(new ResponseCallback<HomeProductListDTO>(apiCallback));
    }

    public static void loadHomeNews(int page, ApiCallback<HomeNewsListDTO> apiCallback) {
        Call<HomeNewsListDTO> call = newsApi.getNewsList(page, NEWS_PAGE_SIZE);
        call.enqueue(new ResponseCallback<HomeNewsListDTO>(apiCallback));
    }

    public static void loadHomeItems(int page, ApiCallback<HomeListItemDTO> apiCallback) {
        Call<HomeListItemDTO> call = homeApi.getHomeItems(page);
        call.enqueue(new ResponseCallback<HomeListItemDTO>(apiCallback));
    }

    public static void loadHotKeywords(ApiCallback<KeyWordInfoDTO> apiCallback) {
        Call<KeyWordInfoDTO> call = homeApi.getHotKeywords();
        call.enqueue(new ResponseCallback<KeyWordInfoDTO>(apiCallback));
    }

    /**
     * Uses the search list endpoint; the keyword and page go through unchanged.
     */
    public static void loadFollowRecommend(int page, String keyword, ApiCallback<HomeListDTO> apiCallback) {
        Call<HomeListDTO> call = homeApi.getSearchList(page, keyword);
        call.enqueue(new ResponseCallback<HomeListDTO>(apiCallback));
    }
}
