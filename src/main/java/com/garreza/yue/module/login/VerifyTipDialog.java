/*
 * Builds and shows a one-button tip dialog each time it is called, with the message made of two
 * string resources around the given mobile number. The button cancels the dialog, and nothing is
 * kept between calls.
 */
package com.garreza.yue.module.login;

import android.app.Activity;
import android.content.DialogInterface;

import com.garreza.yue.R;
import com.garreza.yue.uiwidget.MYAlertDialog;

public class VerifyTipDialog {

    public static void showVerifyTip(Activity activity, String mobile) {
        final MYAlertDialog dialog = new MYAlertDialog(activity, R.string.faverify);
        dialog.setMessage(activity.getString(R.string.detiverify) + mobile + activity.getString(R.string.zhuyi));
        dialog.setSingleButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialog.cancel();
            }
        });
        dialog.show();
    }
}
