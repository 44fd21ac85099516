/*
 * Shows one book in the recommended list: cover, name, author, status, description, and a divider
 * between author and status. setData fills these views from a BookInfo and hides the author or
 * status when it is empty. The fields are bound through ButterKnife after inflate.
 */
package com.garreza.yue.module.homepage;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garreza.yue.R;
import com.garreza.yue.model.BookInfo;
import com.bumptech.glide.Glide;

public class RecommendBookItemView extends RelativeLayout implements View.OnClickListener {
    ImageView mBookImageView;
    TextView mBookNameView;
    TextView mAuthorView;
    TextView mBookStateView;
    TextView mBookDescView;
    View mGapLine;
    private String bookId;
    
    public RecommendBookItemView(Context context) {
        this(context, null);
    }

    public RecommendBookItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecommendBookItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.recommend_book_item_view, this);
        ButterKnife.bind(this);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (!TextUtils.isEmpty(bookId)) {
        }
    }
    
    /**
     * A null book leaves the previous content, which carries over when list rows are reused.
     */
    public void setData(BookInfo book) {
        if (book == null) {
            return;
        }
        
        bookId = book.id;
        
        Glide.with(this).load(book.imageUrl).into(mBookImageView);
        mBookNameView.setText(book.name);
        mAuthorView.setText(book.author);
        // Example: author filled and statusName empty, so the author shows while the status and
        // the divider are gone.
        mAuthorView.setVisibility(TextUtils.isEmpty(book.author) ? GONE : VISIBLE);
        
        mBookStateView.setText(book.statusName);
        mBookStateView.setVisibility(TextUtils.isEmpty(book.statusName) ? GONE : VISIBLE);
        
        //当作者和完结都存在的时候才展示gap 分割线
        if (!TextUtils.isEmpty(book.author) && !TextUtils.isEmpty(book.statusName)) {
            mGapLine.setVisibility(VISIBLE);
        } else {
            mGapLine.setVisibility(GONE);
        }
        
        mBookDescView.setText(book.description);
    }
}
