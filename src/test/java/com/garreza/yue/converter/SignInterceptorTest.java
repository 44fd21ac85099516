/*
 * Checks the request-signing interceptor on the app's Retrofit clients. Each send copies a
 * client's OkHttp client, appends an interceptor that records the request after the app's
 * interceptors have changed it and answers 200 with "{}", then runs the call. signedFields
 * recomputes the signature from the sent form and checks the common device fields, so each test
 * asserts only what is specific to its request: JSON params and the session cookie, an empty body,
 * or a host that is passed through untouched.
 */
package com.garreza.yue.converter;

import com.garreza.yue.api.UserService;
import com.garreza.yue.model.UserInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;

import static org.junit.Assert.*;

/** Runs requests through ApiClient's own OkHttp client, ending in an interceptor that answers locally. */
@RunWith(RobolectricTestRunner.class)
public class SignInterceptorTest {

    /**
     * The request as the last interceptor saw it, after every interceptor of the app's client has
     * run.
     */
    private Request sent;

    private void send(Request request) throws Exception {
        send(ApiClient.getApiRetrofit(), request);
    }

    private void send(Retrofit goodsApi, Request request) throws Exception {
        // newBuilder keeps the original client's interceptors, and the added application
        // interceptor goes after them; it answers locally, so no network call is made.
        OkHttpClient client = ((OkHttpClient) goodsApi.callFactory()).newBuilder()
                .addInterceptor(chain -> {
                    sent = chain.request();
                    return new Response.Builder().request(sent).protocol(Protocol.HTTP_1_1).code(200)
                            .message("OK").body(ResponseBody.create(null, "{}")).build();
                }).build();
        // close releases the local response body.
        client.newCall(request).execute().close();
    }

    /** The sent form fields; checks "sign" against the upper-case MD5 of the sorted "k=v&" pairs plus the key. */
    private Map<String, String> signedFields() throws Exception {
        // The signature check needs a form body; a request the interceptor did not rewrite into a
        // form fails on this cast.
        FormBody form = (FormBody) sent.body();
        Map<String, String> fields = new HashMap<>();
        List<String> pairs = new ArrayList<>();
        for (int i = 0; i < form.size(); i++) {
            fields.put(form.name(i), form.value(i));
            if (!form.name(i).equals("sign")) {
                pairs.add(form.name(i) + "=" + form.value(i));
            }
        }
        // Pairs are sorted as whole "k=v" strings; for fields b=2 and a=1 the digest input is
        // "a=1&b=2&key=YOUR_SIGN_KEY".
        Collections.sort(pairs);
        byte[] md5 = MessageDigest.getInstance("MD5")
                .digest((String.join("&", pairs) + "&key=YOUR_SIGN_KEY").getBytes("UTF-8"));
        // Signum 1 keeps BigInteger positive, and %032X pads with leading zeros, so a digest
        // starting with a zero byte still gives 32 upper-case hex digits.
        assertEquals(String.format("%032X", new BigInteger(1, md5)), fields.get("sign"));
        for (String common : new String[]{"androidId", "deviceBrand", "deviceManu", "deviceModel", "imei",
                "mac", "operatingSystemVersion", "version", "adsenseId", "ip", "appKey"}) {
            assertTrue(common, fields.containsKey(common));
        }
        assertEquals("android", fields.get("deviceType"));
        assertEquals("1", fields.get("client_type"));
        // The timestamp is in seconds and may differ from now by up to 60.
        assertEquals(System.currentTimeMillis() / 1000, Long.parseLong(fields.get("timestamp")), 60);
        return fields;
    }

    @Test
    public void goodsFormRequestIsSignedWithJsonParamsAndTheSessionCookie() throws Exception {
        UserInfo user = new UserInfo();
        user.user_id = "u1";
        user.access_Key = "k1";
        user.auth_session = "s1";
        // A saved user is where the Cookie header's user_id, access_key and access_token values
        // come from.
        UserService.saveUser(user);

        send(new Request.Builder().url("https://openapi.dataoke.com/api/goods/topic/goods-list")
                .post(new FormBody.Builder().add("topicId", "3").add("pageId", "1")
                        .add("filter-JSON", "{\"a\":1}").add("ids-JSON", "[1,2]").build()).build());
        // As the asserts show, plain fields stay in the form, and fields ending in -JSON are
        // parsed and gathered, with the suffix dropped, into a JSON "params" field together with
        // the plain ones.
        Map<String, String> fields = signedFields();
        assertEquals("3", fields.get("topicId"));
        assertEquals("1", fields.get("pageId"));
        JSONObject params = new JSONObject(fields.get("params"));
        assertEquals("3", params.getString("topicId"));
        assertEquals(1, params.getJSONObject("filter").getInt("a"));
        assertEquals(2, params.getJSONArray("ids").getInt(1));
        assertEquals("user_id=u1;access_key=k1;access_token=s1;", sent.header("Cookie"));
    }

    @Test
    public void bodilessGoodsRequestIsSignedWithoutParamsAndOtherHostsPassUnchanged() throws Exception {
        // An empty body is replaced by a signed form with no params field, and this request gets
        // an empty Cookie header.
        send(new Request.Builder().url("https://openapi.dataoke.com/api/goods/topic/carouse-list")
                .post(RequestBody.create(null, new byte[0])).build());
        assertFalse(signedFields().containsKey("params"));
        assertEquals("", sent.header("Cookie"));

        Request news = new Request.Builder().url("http://api.tianapi.com/meizhuang/index")
                .post(new FormBody.Builder().add("page", "1").build()).build();
        send(news);
        // assertSame shows that a request to a host outside the goods API reaches the last
        // interceptor as the very same object.
        assertSame(news, sent);
    }

    @Test
    public void theOtherGoodsClientSignsAFormWithoutFieldsToo() throws Exception {
        // The open-API client from RetrofitClients signs too, and a FormBody with no fields is
        // treated like a missing body.
        send(RetrofitClients.getOpenApiRetrofit(), new Request.Builder()
                .url("https://openapi.dataoke.com/api/goods/topic/carouse-list")
                .post(new FormBody.Builder().build()).build());
        assertFalse(signedFields().containsKey("params"));
    }
}
