/*
 * Row view for one book comment: setData loads the user's icon with Glide, cropped to a circle,
 * and fills in the name, the comment text and the time. The four view fields are assigned by
 * BookCommentItemView_ViewBinding.
 */
package com.garreza.yue.module.book;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garreza.yue.model.BookCommentInfo;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

public class BookCommentItemView extends LinearLayout {

    ImageView mUserImageView;
    TextView mUserNameView;
    TextView mCommentView;
    TextView mCommentTimeView;

    protected BookCommentItemView() {
        super(null);
    }

    public void setData(BookCommentInfo commentInfo) {
        // A null comment leaves the row's views as they were.
        if (commentInfo == null) {
            return;
        }
        Glide.with(this)
            .load(commentInfo.userIcon)
            .apply(RequestOptions.bitmapTransform(new CircleCrop()))
            .into(mUserImageView);
        mUserNameView.setText(commentInfo.userName);
        mCommentView.setText(commentInfo.comment);
        mCommentTimeView.setText(commentInfo.comment_time);
    }
}
