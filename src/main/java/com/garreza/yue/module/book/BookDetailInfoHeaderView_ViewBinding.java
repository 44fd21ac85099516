/*
 * Fills every view field of a BookDetailInfoHeaderView by id lookup in source, all in one
 * constructor call. Each lookup is required: a missing id, or a view of the wrong class, makes
 * ButterKnife throw with the field named in the message. The header layout must therefore contain
 * all twelve ids.
 */
package com.garreza.yue.module.book;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garreza.yue.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class BookDetailInfoHeaderView_ViewBinding implements Unbinder {

    public BookDetailInfoHeaderView_ViewBinding(BookDetailInfoHeaderView target, View source) {
        // The cover must be a Fresco SimpleDraweeView rather than a plain ImageView, so the layout
        // has to declare that class for this id.
        target.mBookImageView = Utils.findRequiredViewAsType(source, R.id.book_image_view, "field 'mBookImageView'", SimpleDraweeView.class);
        target.mBookNameView = Utils.findRequiredViewAsType(source, R.id.book_name_view, "field 'mBookNameView'", TextView.class);
        target.mBookAuthorView = Utils.findRequiredViewAsType(source, R.id.book_author_view, "field 'mBookAuthorView'", TextView.class);
        target.mBookTypeView = Utils.findRequiredViewAsType(source, R.id.book_type_view, "field 'mBookTypeView'", TextView.class);
        target.mBookStateView = Utils.findRequiredViewAsType(source, R.id.book_state_view, "field 'mBookStateView'", TextView.class);
        target.mBookDescView = Utils.findRequiredViewAsType(source, R.id.book_desc_view, "field 'mBookDescView'", TextView.class);
        target.mChapterView = Utils.findRequiredViewAsType(source, R.id.chapter_view, "field 'mChapterView'", TextView.class);
        target.mChapterNameView = Utils.findRequiredViewAsType(source, R.id.chapter_name_view, "field 'mChapterNameView'", TextView.class);
        target.mRefreshTimeView = Utils.findRequiredViewAsType(source, R.id.refresh_time_view, "field 'mRefreshTimeView'", TextView.class);
        target.mCommentView = Utils.findRequiredViewAsType(source, R.id.comment_view, "field 'mCommentView'", TextView.class);
        target.mCommentCountView = Utils.findRequiredViewAsType(source, R.id.comment_count_view, "field 'mCommentCountView'", TextView.class);
        // The comment button is kept as a plain View, so findRequiredView does no cast and accepts
        // any view class with this id.
        target.mCommentButView = Utils.findRequiredView(source, R.id.comment_button_view, "field 'mCommentButView'");
    }

    @Override
    public void unbind() {
    }
}
