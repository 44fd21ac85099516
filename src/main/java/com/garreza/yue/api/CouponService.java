/*
 * Turns a goods id into a browser jump: it requests the link on the ApiClient Retrofit, picks one
 * URL from the reply's data and hands it to IntentNavigator.
 */
package com.garreza.yue.api;

import android.content.Context;
import android.text.TextUtils;

import com.garreza.yue.converter.ApiCallback;
import com.garreza.yue.converter.ApiClient;
import com.garreza.yue.converter.ResponseCallback;
import com.garreza.yue.dto.CouponLinkDTO;
import com.garreza.yue.model.home.CouponLinkInfo;
import com.garreza.yue.utils.IntentNavigator;

import retrofit2.Call;

public class CouponService extends BaseService {

    private static final CouponApi couponApi = ApiClient.getApiRetrofit().create(CouponApi.class);

    /**
     * Fetches the goods' coupon link and opens it: the coupon click URL, or the item URL when there is no coupon.
     */
    public static void openCoupon(final Context context, String goodsId) {
        Call<CouponLinkDTO> call = couponApi.getPrivilegeLink(goodsId);
        call.enqueue(new ResponseCallback<CouponLinkDTO>(new ApiCallback<CouponLinkDTO>() {
            @Override
            public void onSuccess(CouponLinkDTO result) {
                CouponLinkInfo info = result.data;
                // A null or empty couponClickUrl falls back to itemUrl; for example an empty
                // couponClickUrl with itemUrl set opens itemUrl, while both set opens
                // couponClickUrl.
                String link = info == null ? null : TextUtils.isEmpty(info.couponClickUrl) ? info.itemUrl : info.couponClickUrl;
                // With no data, or both URLs empty, nothing opens; only onSuccess is overridden in
                // this callback.
                if (!TextUtils.isEmpty(link)) {
                    IntentNavigator.openUrl(context, link);
                }
            }
        }));
    }
}
