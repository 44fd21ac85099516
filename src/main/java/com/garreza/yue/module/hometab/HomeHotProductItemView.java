/*
 * Product card for the hot product list. setData stores an MYProductInfo and fills the image,
 * title and price rows; a tap opens that product's coupon through CouponService by goodsId. The
 * child views are looked up once in the constructor. setData expects a non-null product, because
 * bindProduct reads its fields directly.
 */
package com.garreza.yue.module.hometab;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garreza.yue.R;
import com.garreza.yue.api.CouponService;
import com.garreza.yue.model.home.MYProductInfo;
import com.garreza.yue.utils.NumberFormatUtils;
import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mia.commons.device.AppStrings;
import com.mia.commons.widget.DeleteLineTextView;

public class HomeHotProductItemView extends RelativeLayout implements View.OnClickListener {
    private SimpleDraweeView productImage;
    private TextView titleView;

    private TextView couponView;
    private TextView commissionView;
    private DeleteLineTextView originalPriceView;
    private TextView salePriceView;

    private MYProductInfo product;

    public HomeHotProductItemView(Context context) {
        this(context, null);
    }

    public HomeHotProductItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeHotProductItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.home_hot_product_item_view, this);
        bindViews();
    }

    private void bindViews() {
        productImage = findViewById(R.id.skuImage);
        titleView = findViewById(R.id.title_textView);

        couponView = findViewById(R.id.coupon_view);
        commissionView = findViewById(R.id.commission_view);
        originalPriceView = findViewById(R.id.seconding_orignal_price);
        salePriceView = findViewById(R.id.seconding_pay_price);

        setOnClickListener(this);
    }

    /**
     * Builds the coupon label as "券 " plus the currency sign from rmb_flag plus
     * NumberFormatUtils.formatDecimal of the amount, and hides it when the coupon is zero or less.
     * For example, a coupon of 5 gives a visible label and a coupon of 0 gives GONE. Commission
     * follows the same rule with the "赚 " prefix. The struck-through original price is hidden when
     * market_price is zero or less. The sale price is always shown.
     */
    private void bindPrices() {
        String couponStr = "券 ";
        couponStr = couponStr + AppStrings.getString(R.string.rmb_flag) + NumberFormatUtils.formatDecimal(product.coupon);
        couponView.setText("" + couponStr);
        couponView.setVisibility(product.coupon <= 0f ? View.GONE : View.VISIBLE);


        String moneyStr = "赚 ";
        moneyStr = moneyStr + AppStrings.getString(R.string.rmb_flag) + NumberFormatUtils.formatDecimal(product.commission);
        commissionView.setVisibility(product.commission <= 0f ? View.GONE : View.VISIBLE);
        commissionView.setText(moneyStr);


        originalPriceView.setVisibility(product.market_price <= 0 ? View.GONE : View.VISIBLE);
        // The text is set even while the view is hidden, so the view always carries the current
        // product's value.
        originalPriceView.setText(AppStrings.getString(R.string.rmb_flag) + product.getMarketPrice());

        salePriceView.setText(AppStrings.getString(R.string.rmb_flag) + product.getSalePrice());
    }


    /**
     * Glide shows place_holder while loading, on error, and when the first picture URL is null. A
     * null or empty title hides the title row.
     */
    private void bindProduct() {
        Glide.with(this).load(product.getFirstPic()).placeholder(R.drawable.place_holder).error(R.drawable.place_holder).fallback(R.drawable.place_holder).into(productImage);
        if (!TextUtils.isEmpty(product.title)) {
            titleView.setVisibility(VISIBLE);
            titleView.setText(product.title);
        } else {
            titleView.setVisibility(GONE);
        }
        bindPrices();
    }


    @Override
    public void onClick(View view) {
        // Products without a goodsId do not react to taps.
        if (product != null && !TextUtils.isEmpty(product.goodsId)) {
            CouponService.openCoupon(getContext(), product.goodsId);
        }
    }

    /**
     * Replaces the product and rebinds every view at once. Recycled cards are refreshed this way.
     */
    public void setData(MYProductInfo data) {
        this.product = data;
        this.bindProduct();
    }
}
