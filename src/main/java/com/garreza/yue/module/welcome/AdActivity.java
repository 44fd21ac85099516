/*
 * Shows the ad image passed in the launching intent, counts down in whole seconds, then opens the
 * home screen and finishes. The remaining time is split across pauses: onPause cancels the timer
 * and adds the time since the last start to elapsedMillis, and onResume starts a fresh
 * AdCountdownTimer for only what is left. Tapping the countdown closes early. Tapping the image
 * opens home and, when a download URL is set, that link too. Back presses are ignored.
 */
package com.garreza.yue.module.welcome;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garreza.yue.R;
import com.garreza.yue.model.AdPagesModel;
import com.garreza.yue.module.base.BaseActivity;
import com.garreza.yue.module.base.SwipeBackActivity;
import com.garreza.yue.utils.IntentNavigator;
import com.bumptech.glide.Glide;

/**
 * 广告页
 */
@SwipeBackActivity.NoSwipeBack
public class AdActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout countdownContainer;
    private TextView countdownText;
    private ImageView adImageView;
    private AdPagesModel adPages;
    private AdCountdownTimer countDownTimer;

    /**
     * resumeTimeMillis marks when the current timer started; elapsedMillis sums display time from
     * all earlier runs and is never reset.
     */
    private long resumeTimeMillis;
    private long elapsedMillis;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad);
        readAdData();
        bindViews(this);
        setListeners();
        // With no ad data the image is left as the layout sets it; onResume then closes at once.
        if (adPages != null) {
            if (!TextUtils.isEmpty(adPages.imageUrl)) {
                adImageView.setVisibility(View.VISIBLE);
                Glide.with(this).load(adPages.imageUrl).into(adImageView);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Example: paused 1200 ms after a 3000 ms start gives elapsedMillis 1200, so the next
        // onResume runs an 1800 ms timer.
        elapsedMillis += System.currentTimeMillis() - resumeTimeMillis;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // No ad data means no timer: go home immediately.
        if (adPages == null) {
            closeAd();
        } else {
            // Total display time is 3000 ms, minus whatever was already shown before a pause.
            startCountdown(3000L);
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.countdownContainer:
                // Cancelling first stops onFinish from calling closeAd a second time.
                countDownTimer.cancel();
                closeAd();
                break;
            case R.id.ad_imageviw: // 图片
                onAdClicked();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        return;
    }

    private void onAdClicked() {
        // Cancelled so the timer's onFinish cannot open home again after this method does.
        countDownTimer.cancel();

        IntentNavigator.openHome(this);

        // The link is started after home, and only when downloadUrl is non-empty.
        if (adPages != null && !TextUtils.isEmpty(adPages.downloadUrl)) {
            IntentNavigator.openLink(this, adPages.downloadUrl);
        }

        finish();
    }

    /**
     * timeLeft is the full budget; the timer gets timeLeft minus elapsedMillis. Example: 3000 with
     * 1200 elapsed gives an 1800 ms timer and label "2", since ceil(1.8) is 2.
     */
    private void startCountdown(long timeLeft) {
        resumeTimeMillis = System.currentTimeMillis();
        countDownTimer = new AdCountdownTimer(timeLeft - elapsedMillis);
        // Sets the label right away so the starting seconds show without waiting for a tick.
        countdownText.setText("" + (int) Math.ceil((timeLeft - elapsedMillis) / 1000f));
        countDownTimer.start();
    }

    private void closeAd() {
        IntentNavigator.openHome(AdActivity.this);
        // Fade in and out instead of the default activity transition.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();
    }

    private void readAdData() {
        // Null when the intent has no "data" extra, which onResume treats as nothing to show.
        adPages = (AdPagesModel) getIntent().getSerializableExtra("data");
    }

    private void bindViews(Activity activity) {
        adImageView = activity.findViewById(R.id.ad_imageviw);
        countdownText = findViewById(R.id.countdownTextView);
        countdownContainer = findViewById(R.id.countdownContainer);
    }

    private void setListeners() {
        adImageView.setOnClickListener(this);
        countdownContainer.setOnClickListener(this);
    }

    private class AdCountdownTimer extends CountDownTimer {
        private AdCountdownTimer(long timeSpan) {
            // Ticks every 100 ms so the label changes close to each whole-second boundary.
            super(timeSpan, 100L);
        }

        @Override
        public void onFinish() {
            closeAd();
        }

        @Override
        public void onTick(long timeLeft) {
            updateCountdownText(timeLeft);
        }

        private void updateCountdownText(long timeLeft) {
            // Rounds up, so 2001 ms shows "3" and 1999 ms shows "2".
            countdownText.setText("" + (int) Math.ceil(timeLeft / 1000f));
        }
    }

    @Override
    public int getThemeResId() {
        return 0;
    }

    @Override
    public int getMenuResId() {
        return 0;
    }
}
