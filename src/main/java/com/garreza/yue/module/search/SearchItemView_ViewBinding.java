/*
 * Sets SearchItemView's four child views by id from the given root view and sets them back to null
 * in unbind. Each lookup is required and typed, so a missing id or a view of another class fails
 * at bind time with the field name in the message. After unbind, setData on the same view would
 * hit null fields.
 */
package com.garreza.yue.module.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garreza.yue.R;

public class SearchItemView_ViewBinding implements Unbinder {

    /**
     * View whose fields were set; kept so unbind can clear them.
     */
    private SearchItemView target;

    public SearchItemView_ViewBinding(SearchItemView target, View view) {
        this.target = target;
        target.mBookImageView = Utils.findRequiredViewAsType(view, R.id.book_image_view, "field 'mBookImageView'", ImageView.class);
        target.mBookNameView = Utils.findRequiredViewAsType(view, R.id.book_name_view, "field 'mBookNameView'", TextView.class);
        target.mBookAuthorView = Utils.findRequiredViewAsType(view, R.id.book_author_view, "field 'mBookAuthorView'", TextView.class);
        target.mBookDescView = Utils.findRequiredViewAsType(view, R.id.book_desc_view, "field 'mBookDescView'", TextView.class);
    }

    @Override
    public void unbind() {
        target.mBookImageView = null;
        target.mBookNameView = null;
        target.mBookAuthorView = null;
        target.mBookDescView = null;
    }
}
