/*
 * Submits a book comment through the shared mainRetrofit without blocking; both strings are sent
 * as given, with no check for empty text, and the reply reaches the callback.
 */
package com.garreza.yue.api;

import com.garreza.yue.converter.ApiCallback;
import com.garreza.yue.converter.ResponseCallback;
import com.garreza.yue.dto.BaseDTO;

import retrofit2.Call;

public class CommentService extends BaseService {

    private static final CommentApi commentApi = mainRetrofit.create(CommentApi.class);

    public static void submitComment(String bookId, String comment, ApiCallback<BaseDTO> apiCallback) {
        Call<BaseDTO> call = commentApi.submitComment(bookId, comment);
        call.enqueue(new ResponseCallback<BaseDTO>(apiCallback));
    }
}
