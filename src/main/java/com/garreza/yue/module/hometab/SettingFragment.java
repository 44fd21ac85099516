/*
 * Settings screen fragment: it looks up its rows, shows a fixed version label and the current
 * cache size, and sends taps on every row to one onClick that tells them apart by view id.
 * initView must run before initData and lazyLoad, because both use the views it stores in fields.
 * Tapping the cache row clears the cache at once and then shows a dialog whose button sets the
 * size label to "0 KB". The feedback row starts FeedBackActivity, the version row shows a
 * one-button message dialog, and the privacy and agreement rows open web pages through
 * IntentNavigator with a page title.
 */
package com.garreza.yue.module.hometab;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garreza.yue.R;
import com.garreza.yue.module.base.BaseFragment;
import com.garreza.yue.uiwidget.MYAlertDialog;
import com.garreza.yue.utils.CacheUtils;
import com.garreza.yue.utils.IntentNavigator;

public class SettingFragment extends BaseFragment implements View.OnClickListener{
    private LinearLayout clearCacheLayout;
    private LinearLayout opinionLayout;
    private LinearLayout privacyPolicyLayout;
    private LinearLayout userAgreementLayout;
    private LinearLayout versionCheckLayout;
    private LinearLayout aboutMeLayout;


    private TextView cacheSizeView;
    /**
     * Size text from the last CacheUtils.getCacheSize call; when it is null the label keeps the
     * text it already had.
     */
    private String cacheSize;
    private TextView versionNameView;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_setting;
    }

    @Override
    public void initView(View view) {
        clearCacheLayout = view.findViewById(R.id.clear_cache);
        cacheSizeView = view.findViewById(R.id.current_cache);
        opinionLayout = view.findViewById(R.id.setting_opinion);
        privacyPolicyLayout = view.findViewById(R.id.private_policy);
        userAgreementLayout = view.findViewById(R.id.user_agreement);
        versionCheckLayout = view.findViewById(R.id.version_check);
        versionNameView = view.findViewById(R.id.version_name);
        aboutMeLayout = view.findViewById(R.id.setting_byme);

    }

    @Override
    public void lazyLoad() {

        versionNameView.setText("V2.3.2");
        // Measured against the host activity, so this runs only while the fragment is attached.
        this.cacheSize = CacheUtils.getCacheSize(getActivity());
        if (this.cacheSize != null) {
            cacheSizeView.setText(this.cacheSize);
        }
    }

    @Override
    public void initData() {
        // Every row shares this fragment as its listener, so a new row needs both a registration
        // here and a matching case in onClick.
        clearCacheLayout.setOnClickListener(this);
        opinionLayout.setOnClickListener(this);
        versionCheckLayout.setOnClickListener(this);
        aboutMeLayout.setOnClickListener(this);
        privacyPolicyLayout.setOnClickListener(this);
        userAgreementLayout.setOnClickListener(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clear_cache:
                //清除缓存
                CacheUtils.clearCache(getActivity());
                // The cache is already cleared at this point; the dialog's button only resets the
                // label and closes the dialog, and it does not measure the size again.
                final MYAlertDialog dialog = new MYAlertDialog(getContext(), getResources().getString(R.string.clear_tip));
                dialog.setMessage(getResources().getString(R.string.clear_success));
                dialog.setPositiveButton("清除缓存", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        cacheSizeView.setText("0 KB");
                        // The anonymous listener reaches the dialog through the final local
                        // reference captured from the enclosing case.
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;
            case R.id.setting_opinion:
                startActivity(new Intent(getActivity(),FeedBackActivity.class));
                break;
            case R.id.version_check:
                //检查版本更新
                final MYAlertDialog versionDialog = new MYAlertDialog(getContext(), getResources().getString(R.string.clear_tip));
                versionDialog.setMessage(getResources().getString(R.string.is_already_the_latest_version));
                versionDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        versionDialog.dismiss();
                    }
                });
                versionDialog.show();
                break;
            case R.id.private_policy:
                //隐私政策
                IntentNavigator.openWebView(getContext(), "http://static.app.example/app/app_agreement/private_agreement.html", "隐私政策");
                break;
            case R.id.user_agreement:
                //用户协议
                IntentNavigator.openWebView(getContext(), "http://static.app.example/app/app_agreement/user_server_agreement.html", "用户协议");
                break;

        }
    }
}
