/*
 * A white vertical panel with two actions, editing the book shelf and uploading a file. Clicks on
 * the two entries are mapped by id to the matching method of the registered
 * TopRightActionListener. With no listener set, clicks are ignored. setListener replaces any
 * earlier listener, and passing null removes it.
 */
package com.garreza.yue.module.homepage;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.garreza.yue.R;

public class HomeTopRightView extends LinearLayout implements View.OnClickListener{
    private TopRightActionListener actionListener;
    
    public HomeTopRightView(Context context) {
        this(context, null);
    }

    public HomeTopRightView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeTopRightView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.home_top_right_view, this);
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(Color.WHITE);
        
        // Only these two children use this view as their click handler, so onClick sees only these
        // two ids.
        findViewById(R.id.edit_book_shelf).setOnClickListener(this);
        findViewById(R.id.upload_file).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.edit_book_shelf: {
                if (actionListener != null) {
                    actionListener.onEditBookShelfClick();
                }
                break;
            }
            case R.id.upload_file: {
                if (actionListener != null) {
                    actionListener.onUploadFileClick();
                }
                break;
            }
        }
    }
    
    public void setListener(TopRightActionListener listener) {
        this.actionListener = listener;
    }
    
    public interface TopRightActionListener {
        void onEditBookShelfClick();
        void onUploadFileClick();
    }
}
