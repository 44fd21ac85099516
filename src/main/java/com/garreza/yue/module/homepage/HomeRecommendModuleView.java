/*
 * Shows one recommendation section: a title, a three-column grid of books and a link to the full
 * list. setData stores the section id, sets the title and hands the book list to the inner
 * adapter, which builds a HomeRecommendItemView for each cell. The look-more click reads the
 * stored id at click time, so it uses whatever the last non-null setData supplied.
 */
package com.garreza.yue.module.homepage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.garreza.yue.R;
import com.garreza.yue.model.BookInfo;
import com.garreza.yue.model.HomeRecommendInfo;
import com.garreza.yue.utils.IntentNavigator;

import java.util.ArrayList;

public class HomeRecommendModuleView extends LinearLayout {
    TextView mTitleView;
    RecyclerView mRecyclerView;
    TextView mLookMoreView;
    private ModuleBookAdapter bookAdapter;
    private String recommendId;

    public HomeRecommendModuleView(Context context) {
        this(context, null);
    }

    public HomeRecommendModuleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeRecommendModuleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.home_recommend_module_view, this);
        ButterKnife.bind(this);
        setOrientation(LinearLayout.VERTICAL);

        // Three columns: with seven books the grid shows rows of 3, 3 and 1.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
        mRecyclerView.setLayoutManager(layoutManager);
        bookAdapter = new ModuleBookAdapter();
        mRecyclerView.setAdapter(bookAdapter);
        
        mLookMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // recommendId stays null until setData has received a non-null module.
                IntentNavigator.openRecommendBookList(getContext(), recommendId);
            }
        });
    }
    
    public void setData(HomeRecommendInfo moduleInfo) {
        // A null module changes nothing, so the old title and books stay on screen.
        if (moduleInfo == null) {
            return;
        }
        recommendId = moduleInfo.recommendId;
        mTitleView.setText(moduleInfo.title);
        bookAdapter.setBooks(moduleInfo.books);
    }
    
    /**
     * Keeps the caller's list itself rather than a copy, so later changes to that list show only
     * after another setBooks call or notify.
     */
    class ModuleBookAdapter extends RecyclerView.Adapter {
        public ArrayList<BookInfo> books;
        public void setBooks(ArrayList<BookInfo> books) {
            this.books = books;
            notifyDataSetChanged();
        }
        @Override
        public int getItemCount() {
            // A null list counts as empty, so the grid can lay out before setData is called.
            return books == null ? 0 : books.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // ViewHolder is abstract, which is why an empty anonymous subclass is used; cells are
            // built in code instead of being inflated.
            return new RecyclerView.ViewHolder(new HomeRecommendItemView(parent.getContext())) {};
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            HomeRecommendItemView itemView = (HomeRecommendItemView) holder.itemView;
            itemView.setData(books.get(position));
            // MATCH_PARENT width makes each cell fill its grid column, and the center-horizontal
            // gravity centers the item's vertical children within it.
            GridLayoutManager.LayoutParams params = new GridLayoutManager.LayoutParams(
                    GridLayoutManager.LayoutParams.MATCH_PARENT, GridLayoutManager.LayoutParams.WRAP_CONTENT);
            itemView.setGravity(Gravity.CENTER_HORIZONTAL);
            itemView.setLayoutParams(params);
        }
    }
}
