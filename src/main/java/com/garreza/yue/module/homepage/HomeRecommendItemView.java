/*
 * Shows one recommended book as a vertical cell with a cover, a name and a description. The
 * constructor inflates the layout and binds the fields through the matching binding class. setData
 * copies a BookInfo into those views and keeps its id.
 */
package com.garreza.yue.module.homepage;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garreza.yue.R;
import com.garreza.yue.model.BookInfo;
import com.bumptech.glide.Glide;

public class HomeRecommendItemView extends LinearLayout implements View.OnClickListener{
    ImageView mBookImageView;
    TextView mBookNameView;
    TextView mBookDescView;

    private String bookId;
    
    public HomeRecommendItemView(Context context) {
        this(context, null);
    }

    public HomeRecommendItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeRecommendItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.home_recommend_item_view, this);
        // Binding must come after inflate so that the ids are present in this view.
        ButterKnife.bind(this);
        setOrientation(LinearLayout.VERTICAL);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (!TextUtils.isEmpty(bookId)) {
        }
    }

    public void setData(BookInfo book) {
        // A null book leaves the cell showing what it showed before, which carries over when the
        // grid reuses a cell.
        if (book == null) {
            return;
        }
        
        bookId = book.id;

        Glide.with(this).load(book.imageUrl).into(mBookImageView);

        mBookNameView.setText(book.name);
        mBookDescView.setText(book.description);
    }
}
