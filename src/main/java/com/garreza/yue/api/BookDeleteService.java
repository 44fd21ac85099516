/*
 * Asks the server to delete books on the shared mainRetrofit; bookIds is passed through unchanged
 * as a single form field, and the queued call reports back through the caller's ApiCallback.
 */
package com.garreza.yue.api;

import com.garreza.yue.converter.ApiCallback;
import com.garreza.yue.converter.ResponseCallback;
import com.garreza.yue.dto.BaseDTO;

import retrofit2.Call;

public class BookDeleteService extends BaseService {

    private static final BookDeleteApi bookDeleteApi = mainRetrofit.create(BookDeleteApi.class);

    public static void deleteBooks(String bookIds, ApiCallback<BaseDTO> apiCallback) {
        Call<BaseDTO> call = bookDeleteApi.deleteBooks(bookIds);
        call.enqueue(new ResponseCallback<BaseDTO>(apiCallback));
    }
}
