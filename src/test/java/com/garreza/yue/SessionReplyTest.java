/*
 * Feeds hand-built BaseDTO replies straight into ResponseCallback.onResponse to check codes that
 * concern the session or server rather than the request. Codes 2000 and 1004 clear the user and
 * open LoginActivity, 900 opens image_url in WebViewActivity, and 0 counts as success and opens
 * nothing. The ApiCallback inside reply records into seen each hook that runs, so a test can
 * assert the order: start first, then success for code 0 or a result line carrying the code for
 * the others.
 */
package com.garreza.yue;

import android.content.Intent;

import com.garreza.yue.api.LogoutApi;
import com.garreza.yue.api.UserService;
import com.garreza.yue.converter.ApiCallback;
import com.garreza.yue.converter.ResponseCallback;
import com.garreza.yue.converter.RetrofitClients;
import com.garreza.yue.dto.BaseDTO;
import com.garreza.yue.module.login.LoginActivity;
import com.garreza.yue.module.webview.WebViewActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Replies of any API pass through ResponseCallback; these are the ones that are not about the request itself. */
public class SessionReplyTest extends AppTestBase {

    /**
     * JUnit makes a new test instance per test, so seen starts empty in each one; it grows across
     * both reply calls in the first test.
     */
    private final List<String> seen = new ArrayList<>();

    /** Hands a reply with the code to a ResponseCallback as Retrofit would and returns the page it opened. */
    private Intent reply(int code, String imageUrl) {
        BaseDTO body = new BaseDTO();
        body.code = code;
        body.image_url = imageUrl;
        // The Call serves only as the argument onResponse expects; the test does not enqueue it.
        Call<BaseDTO> call = RetrofitClients.getAppApiRetrofit().create(LogoutApi.class).logOut();
        new ResponseCallback<BaseDTO>(new ApiCallback<BaseDTO>() {
            @Override
            public void onStart() {
                seen.add("start");
            }

            @Override
            public void onSuccess(BaseDTO result) {
                seen.add("success");
            }

            @Override
            public void handleResult(BaseDTO result) {
                seen.add("result " + result.code);
            }
        }).onResponse(call, Response.success(body));
        // The intent comes from the application's shadow; it is null when the reply started
        // nothing, as the last test checks.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void notLoggedInAndSessionFailureClearTheUserAndOpenLogin() {
        logIn("s-1");
        assertEquals(LoginActivity.class.getName(), reply(2000, null).getComponent().getClassName());
        assertFalse(UserService.isLoggedIn());

        // Logs in again because the previous reply cleared the user.
        logIn("s-1");
        assertEquals(LoginActivity.class.getName(), reply(1004, null).getComponent().getClassName());
        assertFalse(UserService.isLoggedIn());
        // handleResult received both codes and onSuccess ran for neither.
        assertEquals(Arrays.asList("start", "result 2000", "start", "result 1004"), seen);
    }

    @Test
    public void serverRepairOpensItsImage() {
        // No login first: the repair page opens without a user.
        Intent page = reply(900, "http://img.example/repair.png");
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://img.example/repair.png", page.getStringExtra("url"));
        assertEquals(Arrays.asList("start", "result 900"), seen);
    }

    @Test
    public void anOkReplyIsASuccessAndOpensNothing() {
        logIn("s-1");
        assertNull(reply(0, null));
        assertEquals(Arrays.asList("start", "success"), seen);
        // A success leaves the logged-in user, id 10001, in place.
        assertEquals("10001", UserService.getUserId());
    }
}
