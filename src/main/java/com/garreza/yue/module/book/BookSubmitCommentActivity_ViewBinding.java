/*
 * Binds the comment edit field by id; ButterKnife throws, naming mEditCommentView, if the layout
 * lacks that id or the view is not an EditText.
 */
package com.garreza.yue.module.book;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garreza.yue.R;

public class BookSubmitCommentActivity_ViewBinding implements Unbinder {

    public BookSubmitCommentActivity_ViewBinding(BookSubmitCommentActivity target, View source) {
        target.mEditCommentView = Utils.findRequiredViewAsType(source, R.id.edit_comment_view, "field 'mEditCommentView'", EditText.class);
    }

    @Override
    public void unbind() {
    }
}
