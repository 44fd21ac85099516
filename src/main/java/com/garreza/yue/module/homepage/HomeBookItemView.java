/*
 * Renders one book item with its cover, name, progress and time, and can let the user pick it with
 * a select button. setData fills the views and keeps the book id. setSelectionListener shows or
 * hides the select button and registers the listener. A click on that button toggles a selected
 * flag and reports the id and new state. The view fields are filled by ButterKnife in the
 * constructor through the matching binding class.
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

public class HomeBookItemView extends RelativeLayout implements View.OnClickListener {
    ImageView mBookImageView;
    TextView mBookNameView;
    TextView mReadProgressView;
    TextView mReadTimeView;
    View mSelectButView;

    private boolean selected;
    private String bookId;
    private SelectionListener selectionListener;

    public HomeBookItemView(Context context) {
        this(context, null);
    }

    public HomeBookItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeBookItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.home_item_view, this);
        // Must run after inflate, because the binding looks up the child ids in the inflated
        // layout; the select-button listener on the next line needs mSelectButView set here.
        ButterKnife.bind(this);
        setOnClickListener(this);
        mSelectButView.setOnClickListener(this);
    }

    /**
     * Hides or shows the select button and clears its selected look; a null listener leaves any
     * earlier listener in place.
     */
    public void setSelectionListener(boolean showSelectButton, SelectionListener listener) {
        mSelectButView.setVisibility(showSelectButton ? VISIBLE : GONE);
        mSelectButView.setSelected(false);
        if (listener != null) {
            this.selectionListener = listener;
        }
    }

    @Override
    public void onClick(View v) {
        // Without a listener, select-button clicks fall to the else branch. Example: selected is
        // false and the button is tapped, so it becomes true, the whole item and its children are
        // marked selected, and the listener gets (bookId, true).
        if (v.getId() == R.id.select_button_view && selectionListener != null) {
            selected = !selected;
            setSelected(selected);
            selectionListener.onSelectChanged(bookId, selected);
        } else {
            if (!TextUtils.isEmpty(bookId)) {
            }
        }
    }

    public void setData(BookInfo book) {
        if (book == null) {
            return;
        }

        bookId = book.id;

        // Glide.with(this) ties the image load to this view's lifecycle.
        Glide.with(this).load(book.imageUrl).into(mBookImageView);

        mBookNameView.setText(book.name);
        mReadProgressView.setText(book.readProgress);
        mReadTimeView.setText(book.createTime);
    }

    /**
     * Sets the flag and the button look, then notifies the listener, so a non-null listener must
     * have been given to setSelectionListener first.
     */
    public void setSelectView(boolean selected) {
        this.selected = selected;
        mSelectButView.setSelected(this.selected);
        selectionListener.onSelectChanged(bookId, this.selected);
    }

    public interface SelectionListener {
        void onSelectChanged(String bookId, boolean selected);
    }
}
