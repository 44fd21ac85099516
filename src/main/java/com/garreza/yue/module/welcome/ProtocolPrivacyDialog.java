/*
 * Modal agreement dialog that reports the user's choice through ProtocolPrivacyListener. Back and
 * outside touches do not close it, so it ends only through the cancel or confirm buttons, which
 * dismiss it and then call onRefuse or onAccept. The agreement text carries two coloured,
 * non-underlined spans over the bracketed titles.
 */
package com.garreza.yue.module.welcome;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.garreza.yue.R;
import com.mia.commons.device.DisplayUtils;

/**
 * 隐私政策
 */
public class ProtocolPrivacyDialog extends Dialog implements View.OnClickListener {
    /**
     * While null, both buttons do nothing and the dialog stays open.
     */
    private ProtocolPrivacyListener listener;

    public ProtocolPrivacyDialog(Context context) {
        super(context, R.style.ShareDialog);
        super.setContentView(R.layout.protocol_privacy_dialog);
        setCanceledOnTouchOutside(false);
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consumes only the back key; other keys fall through.
                if (KeyEvent.KEYCODE_BACK == keyCode)
                    return true;
                return false;
            }
        });

        // Widens the dialog window to the full screen width.
        getWindow().getAttributes().width = DisplayUtils.getScreenWidth(context);

        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.confirm).setOnClickListener(this);

        TextView protocol = findViewById(R.id.protocol);
        // Transparent highlight stops a coloured background flashing when a span is tapped.
        protocol.setHighlightColor(context.getResources().getColor(android.R.color.transparent));
        // ClickableSpan only receives taps when the TextView uses a link movement method.
        protocol.setMovementMethod(LinkMovementMethod.getInstance());
        SpannableString text = new SpannableString("您可阅读《服务协议》和《隐私政策》了解详细信息。如您同意，请点击“同意”开始接受我们的服务。");
        // Offsets 4 to 10, end exclusive, cover the first bracketed title including both brackets;
        // they must change with the text.
        text.setSpan(
                new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setUnderlineText(false);
                        // No underline, app colour, so the span reads as a link in the app's
                        // style.
                        ds.setColor(DisplayUtils.getColor(R.color.app_color));
                    }
                }, 4, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        // Offsets 11 to 17 cover the second bracketed title, skipping the joining character at 10.
        text.setSpan(
                new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setUnderlineText(false);
                        ds.setColor(DisplayUtils.getColor(R.color.app_color));
                    }
                }, 11, 17, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        protocol.setText(text);
    }

    public void setListener(ProtocolPrivacyListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Returns before dismiss, so without a listener a tap leaves the dialog showing.
        if (listener == null) {
            return;
        }
        dismiss();

        // Any view other than cancel counts as acceptance.
        switch (v.getId()) {
            case R.id.cancel:
                listener.onRefuse();
                break;
            default:
                listener.onAccept();
                break;
        }
    }

    public interface ProtocolPrivacyListener {
        void onRefuse();

        void onAccept();
    }
}
