// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base), which is not
// served; it has only what this app's code uses.
package com.chad.library.adapter.base.util;

import android.util.SparseIntArray;

/**
 * Gives each item a view type and each registered view type a layout id, which BaseQuickAdapter
 * passes to getItemView.
 */
public abstract class MultiTypeDelegate<T> {
    private final SparseIntArray layouts = new SparseIntArray();

    protected abstract int getItemType(T t);

    public void registerItemType(int type, int layoutResId) {
        layouts.put(type, layoutResId);
    }

    public final int getViewType(T item) {
        return getItemType(item);
    }

    public final int getLayoutId(int viewType) {
        return layouts.get(viewType);
    }
}
