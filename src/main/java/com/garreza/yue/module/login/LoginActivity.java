/*
 * Phone-number and SMS-code login screen. Every edit in either field runs afterTextChanged, which
 * works out again whether the request-code control and the submit button are enabled. While a
 * countdown runs, the request-code control is left to the timer. A code request calls
 * VerifyCodeService; on success it shows a tip dialog, moves focus to the code field and starts a
 * 60-second countdown that relabels the control each second and enables it again at the end. Login
 * calls LoginService; a non-null user is saved, the trimmed number is stored as the last account,
 * and the activity finishes.
 */
package com.garreza.yue.module.login;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.garreza.yue.R;
import com.garreza.yue.api.LoginService;
import com.garreza.yue.api.UserService;
import com.garreza.yue.api.VerifyCodeService;
import com.garreza.yue.app.prefs.ChannelPrefs;
import com.garreza.yue.converter.ApiCallback;
import com.garreza.yue.dto.BaseDTO;
import com.garreza.yue.dto.UserInfoDTO;
import com.garreza.yue.model.UserInfo;
import com.garreza.yue.module.base.BaseActivity;
import com.garreza.yue.uiwidget.MYDeleteEditText;
import com.garreza.yue.utils.ToastUtils;

/**
 * 登录
 **/
public class LoginActivity extends BaseActivity implements View.OnClickListener, TextWatcher {

    /**
     * Phone number field; its inner EditText is also kept in userNumberEditText for input type,
     * focus and the text watcher.
     */
    private MYDeleteEditText userNumberInput;
    //获取验证码按钮
    private TextView requestCodeView;
    //输入验证码
    private MYDeleteEditText verifyCodeInput;
    //完成按钮
    private Button nextStepButton;
    //计时器
    private VerifyCountDownTimer countDownTimer;
    //倒计时进行中
    private boolean isCountingDown;

    private EditText userNumberEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);
        initViews();
    }

    /**
     * 登录成功
     **/
    private void onLoginSuccess(UserInfo userInfo) {
        // Stops any running countdown without restoring the label, since the activity finishes
        // right after.
        resetCountDown(false);
        UserService.saveUser(userInfo);
        // Saved trimmed; initViews reads it back as the prefill on the next launch.
        ChannelPrefs.saveLoginAccount(userNumberInput.getContent().trim());
        ToastUtils.showToast("登录成功");
        finish();
    }

    /**
     * With true, this also restores the default label and enables the control again; both callers
     * here pass false. It leaves isCountingDown unchanged.
     */
    private void resetCountDown(boolean setDefaultText) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (setDefaultText) {
            requestCodeView.setText(R.string.request_verify);
            requestCodeView.setClickable(true);
            requestCodeView.setEnabled(true);
        }
    }

    /**
     * 更新获取验证码按钮状态
     **/
    private void updateRequestCodeButton() {
        // During a countdown the timer owns this control; onFinish clears the flag and calls back
        // here.
        if (isCountingDown) {
            return;
        }
        // Only emptiness is checked: one typed digit already enables the control, and no format
        // check happens before the request.
        requestCodeView.setClickable(userNumberInput.getContent().length() > 0);
        requestCodeView.setEnabled(userNumberInput.getContent().length() > 0);
    }

    /**
     * 更新完成按钮状态
     **/
    private void updateNextButton() {
        // Both fields must be non-empty; the background drawable changes along with the enabled
        // state.
        if (userNumberInput.getContent().length() > 0 && verifyCodeInput.getContent().length() > 0) {
            nextStepButton.setClickable(true);
            nextStepButton.setEnabled(true);
            nextStepButton.setBackgroundResource(R.drawable.login_btn_press);
        } else {
            nextStepButton.setClickable(false);
            nextStepButton.setEnabled(false);
            nextStepButton.setBackgroundResource(R.drawable.login_btn_press_no);
        }
    }

    private void initViews() {
        initTitleBar();

        userNumberInput = findViewById(R.id.user_number);
        nextStepButton = findViewById(R.id.btn_next_step);
        requestCodeView = findViewById(R.id.quick_login_get_message_code_btn);

        //输入手机号
        verifyCodeInput = findViewById(R.id.quick_login_verify_code);
        userNumberInput.setHintText(R.string.mobile_text);
        userNumberInput.setTextWatcher(true, false);
        userNumberInput.hideLabelName();
        userNumberEditText = userNumberInput.getEditText();
        userNumberEditText.setInputType(InputType.TYPE_CLASS_PHONE);
        // This activity is the watcher, so each edit of the number runs afterTextChanged and
        // updates both buttons.
        userNumberEditText.addTextChangedListener(this);


        String latestLoginAccount = ChannelPrefs.getLatestLoginAccount();
        // Prefill only a saved value of exactly 11 digits that starts with 1; for example, a saved
        // 12-digit value or one with a dash is ignored.
        if (!TextUtils.isEmpty(latestLoginAccount) && latestLoginAccount.matches("^1\\d{10}$")) {
            // The watcher is already attached, so this setText updates both buttons; the explicit
            // calls below set the first state when nothing is prefilled.
            userNumberEditText.setText(ChannelPrefs.getLatestLoginAccount());
        }
        updateRequestCodeButton();
        updateNextButton();

        userNumberEditText.setFocusable(true);
        userNumberEditText.setFocusableInTouchMode(true);
        userNumberEditText.requestFocus();

        // 输入验证码
        verifyCodeInput.setHintText(R.string.no_request_verify);
        verifyCodeInput.setTextWatcher(true, false);
        verifyCodeInput.hideLabelName();
        verifyCodeInput.getEditText().setInputType(InputType.TYPE_CLASS_PHONE);
        verifyCodeInput.getEditText().addTextChangedListener(this);

        nextStepButton.setOnClickListener(this);
        requestCodeView.setOnClickListener(this);

    }


    //登录
    private void doLogin() {
        // The callback's onStart dismisses this progress indicator.
        showProgressLoading();

        LoginService.login(userNumberInput.getContent().trim(), verifyCodeInput.getContent().trim(),
                new ApiCallback<UserInfoDTO>() {
                    @Override
                    public void onSuccess(UserInfoDTO result) {
                        UserInfo userInfo = result.data;
                        // A success with null data leaves the screen unchanged, with no message
                        // shown.
                        if (userInfo != null) {
                            onLoginSuccess(userInfo);
                        }
                    }

                    @Override
                    public void handleError(Exception error) {
                        ToastUtils.showNetworkError();
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        dismissProgressLoading();
                    }
                });
    }

    //弹出验证码 + 倒计时
    private void requestVerifyCode() {
        // The number sent is trimmed, while the tip dialog below shows it untrimmed.
        String phoneNumber = userNumberInput.getContent().trim();
        showProgressLoading();
        VerifyCodeService.sendVerifyCode(phoneNumber, new ApiCallback<BaseDTO>() {
            @Override
            public void onStart() {
                super.onStart();
                dismissProgressLoading();
            }

            @Override
            public void handleResult(BaseDTO response) {
                super.handleResult(response);
            }

            @Override
            public void onSuccess(BaseDTO result) {
                VerifyTipDialog.showVerifyTip(LoginActivity.this, userNumberInput.getContent());
                verifyCodeInput.setHintText(R.string.input_verifycode);
                verifyCodeInput.requestFocus();
                startCountDown();
            }

            @Override
            public void handleError(Exception error) {
                ToastUtils.showNetworkError();
            }
        });
    }

    private void startCountDown() {
        // Disabling the control here and setting isCountingDown keep afterTextChanged from
        // enabling it again until onFinish.
        requestCodeView.setEnabled(false);
        isCountingDown = true;
        // The timer is created once, with 60000 ms in total and 1000 ms ticks, and restarted on
        // each later request.
        if (countDownTimer == null) {
            countDownTimer = new VerifyCountDownTimer(60000, 1000);
        }
        countDownTimer.start();
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        updateNextButton();
        updateRequestCodeButton();
    }


    private class VerifyCountDownTimer extends CountDownTimer {

        public VerifyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Restores the request label and the code field hint, clears the flag, then applies
            // the normal rule, so an empty number field leaves the control disabled.
            requestCodeView.setText(R.string.request_verify);
            verifyCodeInput.setHintText(R.string.no_request_verify);
            requestCodeView.setEnabled(true);
            isCountingDown = false;
            updateRequestCodeButton();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Shows whole seconds left: for example, 42700 ms / 1000 = 42 is formatted into the
            // string resource.
            requestCodeView.setText(getString(R.string.chong_request_verify, millisUntilFinished / 1000));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next_step:
                doLogin();
                break;
            case R.id.quick_login_get_message_code_btn:
                requestVerifyCode();
                break;
        }
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        // titleBar can be null here, and the title is then left unset.
        if (titleBar != null) {
            TextView titleView = titleBar.getTitleTextView();
            titleView.setText("登录");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the timer so its ticks stop touching this activity's views after it is
        // destroyed.
        resetCountDown(false);
    }
}
