/*
 * List row that shows a book's cover, name, author and description from a BookInfo, with the cover
 * loaded through Glide. setData ignores null and stores the book id, which onClick checks first;
 * with an empty id the click returns at once.
 */
package com.garreza.yue.module.search;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garreza.yue.model.BookInfo;
import com.bumptech.glide.Glide;

public class SearchItemView extends RelativeLayout implements View.OnClickListener {

    /**
     * Set by SearchItemView_ViewBinding; setData needs them bound before it is called.
     */
    ImageView mBookImageView;
    TextView mBookNameView;
    TextView mBookAuthorView;
    TextView mBookDescView;

    private String bookId;


    public void setData(BookInfo bookInfo) {
        if (bookInfo == null) {
            return;
        }
        this.bookId = bookInfo.id;
        Glide.with(this)
                .load(bookInfo.imageUrl)
                .into(mBookImageView);
        mBookNameView.setText(bookInfo.name);
        mBookAuthorView.setText(bookInfo.author);
        mBookDescView.setText(bookInfo.description);
    }

    @Override
    public void onClick(View v) {
        if (TextUtils.isEmpty(bookId)) {
            return;
        }
    }

    protected SearchItemView() {
        super(null);
    }
}
