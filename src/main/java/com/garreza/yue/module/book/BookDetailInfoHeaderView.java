/*
 * Holds package-private references to the book detail header's views;
 * BookDetailInfoHeaderView_ViewBinding assigns them, and this class sets nothing into them.
 */
package com.garreza.yue.module.book;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

public class BookDetailInfoHeaderView extends LinearLayout {
    SimpleDraweeView mBookImageView;
    TextView mBookNameView;
    TextView mBookAuthorView;
    TextView mBookTypeView;
    TextView mBookStateView;
    TextView mBookDescView;
    TextView mChapterView;

    TextView mChapterNameView;

    TextView mRefreshTimeView;

    TextView mCommentView;
    TextView mCommentCountView;
    View mCommentButView;

    protected BookDetailInfoHeaderView() {
        super(null);
    }
}
