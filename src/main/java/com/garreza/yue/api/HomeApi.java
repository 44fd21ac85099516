/*
 * Declares the home-screen calls: paged home items, hot search keywords, paged search results,
 * paged topic goods and paged news. HomeService binds this one interface to three Retrofits and
 * calls each method only on the one it chose for it.
 */
package com.garreza.yue.api;

import com.garreza.yue.dto.HomeListDTO;
import com.garreza.yue.dto.HomeListItemDTO;
import com.garreza.yue.dto.HomeNewsListDTO;
import com.garreza.yue.dto.HomeProductListDTO;
import com.garreza.yue.dto.KeyWordInfoDTO;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface HomeApi {

    @FormUrlEncoded
    @POST("/app/home/items")
    Call<HomeListItemDTO> getHomeItems(
            @Field("page") int page
    );

    @POST("/app/search/hotKeywords")
    Call<KeyWordInfoDTO> getHotKeywords();

    @FormUrlEncoded
    @POST("/app/search/list")
    Call<HomeListDTO> getSearchList(
            @Field("page") int page,
            @Field("keyword") String keyword
    );

    /**
     * Paging here uses the field name pageId, unlike page in the other methods of this interface.
     */
    @FormUrlEncoded
    @POST("/api/goods/topic/goods-list")
    Call<HomeProductListDTO> getTopicGoodsList(
            @Field("topicId") String topic_id,
            @Field("pageId") int page_id
    );

    /**
     * num is the page size; HomeService always sends 10.
     */
    @FormUrlEncoded
    @POST("/meizhuang/index")
    Call<HomeNewsListDTO> getNewsList(
            @Field("page") int page,
            @Field("num") int num
    );
}
