/*
 * Builds a labeled single-line input in code: the constructor adds label, EditText and clear
 * button in that order, a text watcher keeps the button's visibility in step with the text, and
 * setTextWatcher switches the button on and optionally masks input. Callers read the value with
 * getContent or reach the EditText directly.
 */
package com.garreza.yue.uiwidget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * An input row: a label (android:text in XML), the EditText, and a clear button that empties the
 * EditText. The clear button shows only while there is text and setTextWatcher turned it on.
 */
public class MYDeleteEditText extends LinearLayout {
    private TextView labelView;
    private EditText editText;
    private ImageView deleteButton;
    /**
     * Off until setTextWatcher turns it on, so a new row never shows the clear button.
     */
    private boolean showDelete;

    public MYDeleteEditText(Context context) {
        this(context, null);
    }

    public MYDeleteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        labelView = new TextView(context);
        // Reads android:text from the XML attributes; index 0 is that attribute because the array
        // asks for only one, and with no attrs the label stays empty.
        TypedArray array = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        labelView.setText(array.getText(0));
        // A TypedArray must be recycled once read.
        array.recycle();
        addView(labelView);
        editText = new EditText(context);
        editText.setSingleLine();
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, including the one made by the clear button, so the button
                // hides itself when the field empties.
                updateDeleteButton();
            }
        });
        // Width 0 with weight 1 lets the EditText take the space the label and button leave.
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        deleteButton = new ImageView(context);
        deleteButton.setImageResource(android.R.drawable.ic_delete);
        deleteButton.setVisibility(GONE);
        deleteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText("");
            }
        });
        addView(deleteButton);
    }

    private void updateDeleteButton() {
        // Shown only when both hold; e.g. showDelete true with text "ab" shows it, and with ""
        // hides it.
        deleteButton.setVisibility(showDelete && editText.length() > 0 ? VISIBLE : GONE);
    }

    public String getContent() {
        return editText.getText().toString();
    }

    public void setHintText(int resId) {
        editText.setHint(resId);
    }

    /**
     * showDelete turns the clear button on; password hides the typed characters.
     */
    public void setTextWatcher(boolean showDelete, boolean password) {
        this.showDelete = showDelete;
        if (password) {
            // Passing false leaves any earlier masking in place.
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // Applies the new setting to text already present, since the watcher only fires on later
        // edits.
        updateDeleteButton();
    }

    public void hideLabelName() {
        labelView.setVisibility(GONE);
    }

    public EditText getEditText() {
        return editText;
    }

    /**
     * requestFocus() on this row lands here and focuses the EditText.
     */
    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        return editText.requestFocus(direction, previouslyFocusedRect);
    }
}
