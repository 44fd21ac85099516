/*
 * Builds platform alert dialogs through one held AlertDialog.Builder: each setter forwards to the
 * builder, most return this for chaining, and create or show builds a dialog from the settings
 * made so far. show adds two guards, skipping a finishing host Activity and catching exceptions
 * from the builder, and returns null in either case, so callers must check for null. After
 * showing, it recolours the buttons: app colour for positive, grey for negative and neutral.
 */
package com.garreza.yue.uiwidget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListAdapter;

import com.garreza.yue.R;
import com.mia.commons.device.DisplayUtils;

public class MYAlertDialog {
    /**
     * One builder for the wrapper's life; every create or show builds a new dialog from its
     * current state.
     */
    private AlertDialog.Builder mBuilder;

    public MYAlertDialog(Context context) {
        mBuilder = new AlertDialog.Builder(context);
    }

    public MYAlertDialog(Context context, String title) {
        mBuilder = new AlertDialog.Builder(context);
        // A null or empty title leaves the dialog untitled.
        if (!TextUtils.isEmpty(title)) {
            mBuilder.setTitle(title);
        }
    }

    public MYAlertDialog(Context context, int titleId) {
        mBuilder = new AlertDialog.Builder(context);
        mBuilder.setTitle(titleId);
    }

    public void cancel() {
        //do nothing
    }

    public AlertDialog create() {
        return mBuilder.create();
    }

    public void dismiss() {
        //do nothing
    }

    public void hideTitle() {

    }

    public MYAlertDialog setCancelable(boolean value) {
        mBuilder.setCancelable(value);
        return this;
    }


    public MYAlertDialog setCanceledOnTouchOutside(boolean cancelable) {
        mBuilder.setCancelable(cancelable);
        return this;
    }




    public MYAlertDialog setHidePositiveButton() {
        return this;
    }

    /**
     * Returns void, so it cannot be chained.
     */
    public void setItemAdapter(ListAdapter adapter, DialogInterface.OnClickListener listener) {
        mBuilder.setAdapter(adapter, listener);
    }

    public MYAlertDialog setItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
        mBuilder.setItems(items, listener);
        return this;
    }

    public MYAlertDialog setMessage(int contentId) {
        mBuilder.setMessage(contentId);
        return this;
    }

    public MYAlertDialog setMessage(CharSequence content) {
        mBuilder.setMessage(content);
        return this;
    }

    public MYAlertDialog setNegativeButton(int negativeButtonId, DialogInterface.OnClickListener listener) {
        mBuilder.setNegativeButton(negativeButtonId, listener);
        return this;
    }

    public MYAlertDialog setNegativeButton(CharSequence negativeButtonContent, DialogInterface.OnClickListener listener) {
        mBuilder.setNegativeButton(negativeButtonContent, listener);
        return this;
    }

    public MYAlertDialog setPositiveButton(int positiveButtonId, DialogInterface.OnClickListener listener) {
        mBuilder.setPositiveButton(positiveButtonId, listener);
        return this;
    }

    public MYAlertDialog setPositiveButton(CharSequence positiveButtonContent, DialogInterface.OnClickListener listener) {
        mBuilder.setPositiveButton(positiveButtonContent, listener);
        return this;
    }

    //单个按钮控制
    public MYAlertDialog setSingleButton(int buttonId, DialogInterface.OnClickListener listener) {
        mBuilder.setPositiveButton(buttonId, listener);
        return this;
    }

    public MYAlertDialog setSingleButton(CharSequence buttonContent, DialogInterface.OnClickListener listener) {
        mBuilder.setPositiveButton(buttonContent, listener);
        return this;
    }

    /**
     * defaultChoiceId is the index of the item checked at first; the Android builder takes -1 for
     * none. Returns void, so it cannot be chained.
     */
    public void setSingleChoiceItems(ListAdapter adapter, int defaultChoiceId, DialogInterface.OnClickListener listener) {
        mBuilder.setSingleChoiceItems(adapter, defaultChoiceId, listener);
    }

    public MYAlertDialog setTitle(int titleId) {
        mBuilder.setTitle(titleId);
        return this;
    }

    public MYAlertDialog setTitle(CharSequence title) {
        mBuilder.setTitle(title);
        return this;
    }


    public MYAlertDialog setView(int layoutResId) {
        mBuilder.setView(layoutResId);
        return this;
    }

    public MYAlertDialog setView(View view) {
        mBuilder.setView(view);
        return this;
    }


    public AlertDialog show() {
        // The builder's context decides whether a host Activity can be checked; other contexts
        // skip the finishing check.
        Context context = mBuilder.getContext();
        // A finishing Activity gets no dialog; null is returned without attempting to show.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return null;
        }

        AlertDialog alertDialog = null;
        // Any exception from building or showing is swallowed and reported as null.
        try {
            alertDialog = mBuilder.show();
        } catch (Exception ex) {
        }

        if (alertDialog == null) {
            return null;
        }

        // Buttons are read only after show, so the recolouring happens here and not in the
        // setters; each is null-checked before use.
        Button positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        Button negativeButton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        Button neutralButton = alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL);

        if (positiveButton != null) {
            positiveButton.setTextColor(DisplayUtils.getColor(R.color.app_color));
        }

        if (negativeButton != null) {
            // 0xFF808080 is an opaque mid grey in ARGB, shared by the negative and neutral
            // buttons.
            negativeButton.setTextColor(0xFF808080);
        }

        if (neutralButton != null) {
            neutralButton.setTextColor(0xFF808080);
        }

        return alertDialog;
    }
}
