/*
 * Signs requests bound for the open-API host before OkHttp sends them. intercept turns the
 * original form fields into a JSON string, optionally RSA-encrypts it, and merges it with device
 * and app parameters from commonParams and with the original fields. It then adds an md5 sign over
 * the sorted set, replaces the body with a new form, and sets a Cookie from the logged-in user.
 * The device id is derived once and cached in a static field shared by all instances.
 */
package com.garreza.yue.converter;

import android.os.Build;
import android.text.TextUtils;

import com.garreza.yue.api.UserService;
import com.garreza.yue.model.UserInfo;
import com.garreza.yue.utils.CryptoUtils;
import com.garreza.yue.utils.ToastUtils;
import com.mia.commons.device.DeviceInfo;

import java.io.IOException;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SignInterceptor implements Interceptor {

    private static String deviceIdCache;

    protected boolean signEnabled = true;

    /**
     * Sorts the entries as "key=value" strings in String order, treating a null value as empty,
     * and appends "&" after each one. It then adds "key=" with the fixed key and returns the
     * upper-cased CryptoUtils.md5 of the text. For example, {b=2, a=null} is hashed as
     * "a=&b=2&key=" followed by that key.
     */
    private static String sign(Map<String, String> params) {
        Comparator<String> cp = new Comparator<String>() {
            public int compare(String s1, String s2) {
                return s1.compareTo(s2);
            }
        };
        Set<String> set = new TreeSet<String>(cp);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            set.add(entry.getKey() + "=" + (entry.getValue() == null ? "" : entry.getValue()));
        }
        StringBuilder sb = new StringBuilder();
        for (String s : set) {
            sb = sb.append(s).append("&");
        }
        sb = sb.append("key=").append("YOUR_SIGN_KEY");
        return CryptoUtils.md5(sb.toString()).toUpperCase();
    }

    /**
     * Timestamp is Unix time in whole seconds, so 1700000000123 ms becomes "1700000000".
     */
    private static Map<String, String> commonParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("androidId", DeviceInfo.getAndroidId());
        params.put("deviceBrand", ToastUtils.getDeviceBrand());
        params.put("deviceManu", ToastUtils.getDeviceManufacturer());
        params.put("deviceModel", ToastUtils.getDeviceModel());
        params.put("deviceType", "android");
        params.put("imei", deviceId());
        params.put("mac", DeviceInfo.getMacAddress());
        params.put("operatingSystemVersion", ToastUtils.getOsVersion());
        params.put("client_type", "1");
        params.put("version", DeviceInfo.getVersionName());
        params.put("timestamp", System.currentTimeMillis() / 1000 + "");

        // 大淘客相关参数
        params.put("adsenseId", "YOUR_ADSENSE_ID");
        params.put("ip", ToastUtils.getIpAddress());
        params.put("appKey", "YOUR_APP_KEY");

        return params;
    }

    /**
     * Copies the form fields into a map; if a name repeats, the last value wins.
     */
    private Map<String, String> formParams(FormBody params) {
        if (params == null || params.size() == 0) {
            return new HashMap<String, String>();
        }
        Map<String, String> map = new HashMap<String, String>();
        for (int i = 0; i < params.size(); ++i) {
            String key = params.name(i);
            String value = params.value(i);
            map.put(key, value);
        }
        return map;
    }

    /**
     * A logged-in user gets user_id, access_key and access_token (taken from auth_session) as
     * semicolon-terminated pairs. Otherwise this returns the empty string, which intercept still
     * sets as the Cookie header.
     */
    private String userCookie() {
        if (UserService.isLoggedIn()) {
            UserInfo info = UserService.getCurrentUser();
            return "user_id=" + info.user_id + ";" + "access_key=" + info.access_Key + ";" + "access_token=" + info.auth_session + ";" ;
        } else {
            return "";
        }
    }

    /**
     * Returns null for a missing or empty form. A name containing "-JSON" is cut at its last
     * occurrence, and its value is parsed as an object, then as an array, and otherwise kept as a
     * string, so items-JSON=[1,2] becomes "items":[1,2]. A field whose put throws is dropped.
     */
    private static String buildJsonParams(FormBody params) {
        if(params == null || params.size() == 0) {
            return null;
        }
        JSONObject result = new JSONObject();
        for(int i=0; i<params.size(); ++i) {
            try {
                String key = params.name(i);
                String flag = "-JSON";
                int flagPos = key.lastIndexOf(flag);
                String value;
                if(flagPos != -1) {
                    key = key.substring(0, flagPos);
                    value = params.value(i);
                    try {
                        result.put(key, new JSONObject(value));
                        continue;
                    } catch (JSONException e) { }
                    try {
                        result.put(key, new JSONArray(value));
                        continue;
                    } catch (JSONException e) { }
                } else {
                    value = params.value(i);
                }
                result.put(key, value);
            } catch (Exception e) { }
        }
        return result.toString();
    }

    /**
     * Takes the first non-empty value among IMEI, Android ID, MAC address, Build.SERIAL and a
     * random UUID, then hashes and caches it. The id therefore stays fixed for the process, even
     * when it came from the random UUID.
     */
    private static String deviceId() {
        if (deviceIdCache != null) {
            return deviceIdCache;
        }
        String deviceId = DeviceInfo.getImei();
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = DeviceInfo.getAndroidId();
        }
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = DeviceInfo.getMacAddress();
        }
        if (TextUtils.isEmpty(deviceId)) {
            try {
                deviceId = Build.SERIAL;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = UUID.randomUUID().toString();
        }
        deviceIdCache = CryptoUtils.md5(deviceId);
        return deviceIdCache;
    }

    private static String publicKey() {
        // Public key used to encrypt the request params
        return "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQD3KBsaV5nokgj+a8QXIoSFtuJNSv7c+rK/6EifG2ztg4mnHNDABkD7YbkrVRy0brS8804rLOzlhS5w2dJjEfWlLcCQi7relUDK3Sbt2RpJWhp7phblT/NHsH6Ai3ubzHpNiWg2q7JJl502MW24AjtVzCb4etn8+AExxCzYoDbPvwIDAQAB";
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {

        Request originalRequest = chain.request();

        String originHost = originalRequest.url().host();
        // Requests to any other host pass through untouched.
        boolean signRequired = originHost.equals("openapi.dataoke.com");
        if (!signRequired) {
            return chain.proceed(originalRequest);
        }

        String json = null;
        RequestBody body = originalRequest.body();
        if (body != null && body instanceof FormBody) {
            json = buildJsonParams((FormBody) body);
        }

        String url = originalRequest.url() + "?" + json;

        Map<String, String> params = new HashMap<String, String>();
        if (!TextUtils.isEmpty(json)) {
            // With signEnabled the JSON is RSA-encrypted and its '+' and '/' characters become '-'
            // and '_'; without it the JSON is sent as plain text. A missing or empty form produces
            // no params entry at all.
            params.put("params", signEnabled ? CryptoUtils.rsaEncrypt(json, publicKey()).replace("+", "-").replace("/","_") : json);
        }

        // Later putAll calls win on name clashes, so an original form field named like a common
        // one, such as timestamp, replaces it.
        params.putAll(commonParams());

        if (body != null && body instanceof FormBody) {
            params.putAll(formParams((FormBody) body));
        }

        // The sign covers params, the common fields and the form fields, and is computed before
        // "sign" itself is added.
        String sign = sign(params);
        params.put("sign", sign);

        // 1.build new FormBody
        FormBody.Builder formBuilder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            String key = entry.getKey();
            if(key == null) {
                continue;
            }
            String value = entry.getValue();
            if (value == null) {
                value = "";
            }
            formBuilder.add(key, value);
        }

        // 2.build new request
        Request.Builder requestBuilder = originalRequest.newBuilder();
        String cookie = userCookie();
        requestBuilder.header("Cookie", cookie);
        // The original body is replaced and the method is forced to POST, whatever it was before.
        requestBuilder.post(formBuilder.build());

        Request request = requestBuilder.build();

        return chain.proceed(request);
    }
}
