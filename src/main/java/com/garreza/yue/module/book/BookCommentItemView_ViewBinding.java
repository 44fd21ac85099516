/*
 * Looks up the four comment-row views by id in source and stores them in the target's
 * package-private fields. findRequiredViewAsType throws when an id is missing or the view has
 * another class, naming the quoted field in its message.
 */
package com.garreza.yue.module.book;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garreza.yue.R;

public class BookCommentItemView_ViewBinding implements Unbinder {

    public BookCommentItemView_ViewBinding(BookCommentItemView target, View source) {
        target.mUserImageView = Utils.findRequiredViewAsType(source, R.id.user_icon_view, "field 'mUserImageView'", ImageView.class);
        target.mUserNameView = Utils.findRequiredViewAsType(source, R.id.user_name_view, "field 'mUserNameView'", TextView.class);
        target.mCommentView = Utils.findRequiredViewAsType(source, R.id.comment_view, "field 'mCommentView'", TextView.class);
        target.mCommentTimeView = Utils.findRequiredViewAsType(source, R.id.comment_time_view, "field 'mCommentTimeView'", TextView.class);
    }

    @Override
    public void unbind() {
    }
}
