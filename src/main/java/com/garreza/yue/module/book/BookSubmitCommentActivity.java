/*
 * Screen for writing a short comment on a book. onCreate sets the layout, binds the edit field,
 * styles the title bar with a submit button on the right, opens the soft keyboard after a short
 * delay and reads the book id from the launching intent. Pressing the button sends the non-empty
 * text with that id through CommentService. On success it shows a toast and finishes the activity.
 */
package com.garreza.yue.module.book;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.garreza.yue.R;
import com.garreza.yue.api.CommentService;
import com.garreza.yue.converter.ApiCallback;
import com.garreza.yue.dto.BaseDTO;
import com.garreza.yue.module.base.BaseActivity;
import com.garreza.yue.utils.ToastUtils;

public class BookSubmitCommentActivity extends BaseActivity {

    EditText mEditCommentView;

    private String bookId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.book_submit_comment_activity);
        // Binding must follow setContentView, since it looks views up in the inflated layout, and
        // showKeyboard needs mEditCommentView to be set already.
        ButterKnife.bind(this);
        initTitleBar();
        showKeyboard();
        loadBookId();
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        titleBar.switchToWhiteStyle();
        titleBar.getWholeView().setBackgroundResource(R.color.app_color);
        titleBar.getTitleTextView().setText("写短评");
        titleBar.getTitleTextView().setTextColor(Color.WHITE);
        titleBar.getRightButton().setText("发表");
        titleBar.getRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitComment();
            }
        });
    }

    private void showKeyboard() {
        // Posted with a 200 ms delay, so the focus and keyboard requests run after onCreate has
        // returned rather than during it.
        mEditCommentView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mEditCommentView.setFocusable(true);
                mEditCommentView.setFocusableInTouchMode(true);
                mEditCommentView.requestFocus();
                InputMethodManager inputManager = (InputMethodManager) mEditCommentView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 200);
    }

    private void loadBookId() {
        Intent intent = getIntent();
        if (intent != null) {
            // bookId stays null when the intent has no book_id extra, and it is passed to
            // CommentService unchanged.
            bookId = intent.getStringExtra("book_id");
        }
    }

    private void submitComment() {
        String content = mEditCommentView.getText().toString();
        // Empty text is stopped here with a toast and no request is sent; text made only of spaces
        // is not empty and is sent.
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showToast("请先填写评论");
            return;
        }
        showProgressLoading();
        CommentService.submitComment(bookId, content, new ApiCallback<BaseDTO>() {
            @Override
            public void onStart() {
                super.onStart();
                dismissProgressLoading();
            }

            @Override
            public void onSuccess(BaseDTO baseDTO) {
                super.onSuccess(baseDTO);
                ToastUtils.showToast("评价成功！");
                finish();
            }
        });
    }
}
