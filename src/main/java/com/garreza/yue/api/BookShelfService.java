/*
 * Loads one page of the book shelf via mainRetrofit; page goes to the server unchanged, so any
 * paging base or bounds are the server's, and the result arrives later on the callback.
 */
package com.garreza.yue.api;

import com.garreza.yue.converter.ApiCallback;
import com.garreza.yue.converter.ResponseCallback;
import com.garreza.yue.dto.HomeBookShelfDTO;

import retrofit2.Call;

public class BookShelfService extends BaseService {

    private static final BookShelfApi bookShelfApi = mainRetrofit.create(BookShelfApi.class);

    public static void loadBookShelf(int page, ApiCallback<HomeBookShelfDTO> apiCallback) {
        Call<HomeBookShelfDTO> call = bookShelfApi.getBookShelf(page);
        call.enqueue(new ResponseCallback<HomeBookShelfDTO>(apiCallback));
    }
}
