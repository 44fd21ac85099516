/*
 * Centered dialog that shows a caller-supplied permission message and closes when its button is
 * tapped; build it with an Activity, call setData to fill the label, then show it.
 */
package com.garreza.yue.uiwidget;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.garreza.yue.R;
import com.mia.commons.device.DisplayUtils;

public class MiaPermissonDialog extends Dialog implements View.OnClickListener {
    private TextView mPermissonLabel;
    private TextView mPermissonBtn;
    private String mPermissonText;
    private Activity mContext;
    private int mRequestCode;

    public MiaPermissonDialog(Activity context) {
        super(context, R.style.ShareDialog);
        mContext = context;
        setContentView(R.layout.mia_permisson_dialog);
        WindowManager.LayoutParams dialogParams = getWindow().getAttributes();
        getWindow().setGravity(Gravity.CENTER);
        // Widens the dialog's window layout attributes to the screen width reported by
        // DisplayUtils.
        dialogParams.width = DisplayUtils.getScreenWidth(getContext());
        // Must follow setContentView, since the id lookups need the inflated layout.
        initView();
    }

    private void initView() {
        mPermissonLabel = findViewById(R.id.permission_label);
        mPermissonBtn = findViewById(R.id.permission_btn);
        mPermissonBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.permission_btn) {
            dismiss();
        }
    }

    /**
     * Replaces the label text on each call; the request code is only stored in a field.
     */
    public void setData(String permissonText, final int requestCode) {
        mPermissonText = permissonText;
        mRequestCode = requestCode;
        mPermissonLabel.setText(mPermissonText);
    }
}
