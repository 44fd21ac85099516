/*
 * Product card in a list. setData ignores null; otherwise it stores the MYProductInfo and fills
 * the image, name, coupon, commission and price rows. A tap opens the product's coupon through
 * CouponService by goodsId. The price rules are the same as in HomeHotProductItemView, but this
 * card shows the trimmed name instead of the title.
 */
package com.garreza.yue.module.hometab;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garreza.yue.R;
import com.garreza.yue.api.CouponService;
import com.garreza.yue.model.home.MYProductInfo;
import com.garreza.yue.utils.NumberFormatUtils;
import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mia.commons.device.AppStrings;
import com.mia.commons.widget.DeleteLineTextView;

public class HomeProductItemView extends LinearLayout implements View.OnClickListener {
    private SimpleDraweeView productImage;
    private TextView nameView;


    private TextView couponView;
    private TextView commissionView;
    private TextView priceView;
    private DeleteLineTextView originalPriceView;
    private MYProductInfo product;

    public HomeProductItemView(Context context) {
        this(context, null);
    }

    public HomeProductItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeProductItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.home_product_item_view, this);

        productImage = findViewById(R.id.product_image_view);
        nameView = findViewById(R.id.product_name_view);
        couponView = findViewById(R.id.coupon_view);
        commissionView = findViewById(R.id.commission_view);
        priceView = findViewById(R.id.product_price_view);
        originalPriceView = findViewById(R.id.original_sale_price);


        setOnClickListener(this);
    }

    /**
     * The null check only covers direct calls, since setData never stores null. The image uses
     * place_holder while loading, on error and for a null URL.
     */
    private void bindProduct() {
        if (product == null)
            return;
        Glide.with(this)
                .load(product.getFirstPic())
                .placeholder(R.drawable.place_holder)
                .error(R.drawable.place_holder)
                .fallback(R.drawable.place_holder)
                .into(productImage);
        // A null name becomes an empty string, and other names are trimmed of surrounding
        // whitespace.
        nameView.setText(product.name == null ? "" : product.name.trim());

        // The coupon label is "券 " plus the currency sign plus the formatted amount, and it is
        // hidden when the coupon is 0 or less. For example, a coupon of 0 gives GONE and a coupon
        // of 3 gives VISIBLE.
        String couponStr = "券 ";
        couponStr = couponStr + AppStrings.getString(R.string.rmb_flag) + NumberFormatUtils.formatDecimal(product.coupon);
        couponView.setText("" + couponStr);
        couponView.setVisibility(product.coupon <= 0f ? View.GONE : View.VISIBLE);


        // The commission label uses the "赚 " prefix and hides at 0 or less, the same as the coupon
        // label.
        String moneyStr = "赚 ";
        moneyStr = moneyStr + AppStrings.getString(R.string.rmb_flag) + NumberFormatUtils.formatDecimal(product.commission);
        commissionView.setVisibility(product.commission <= 0f ? View.GONE : View.VISIBLE);
        commissionView.setText(moneyStr);


        // The original price is hidden when market_price is 0 or less, but its text is still
        // updated. The sale price on the line after is always shown.
        originalPriceView.setVisibility(product.market_price <= 0 ? View.GONE : View.VISIBLE);
        originalPriceView.setText(AppStrings.getString(R.string.rmb_flag) + product.getMarketPrice());

        priceView.setText(AppStrings.getString(R.string.rmb_flag) + product.getSalePrice());

    }

    @Override
    public void onClick(View view) {
        // Products with an empty or null goodsId do not react to taps.
        if (product != null && !TextUtils.isEmpty(product.goodsId)) {
            CouponService.openCoupon(getContext(), product.goodsId);
        }
    }

    public void setData(MYProductInfo data) {
        if (data == null)
            return;
        this.product = data;
        bindProduct();
    }
}
