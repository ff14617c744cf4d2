package com.chat.zeda.model;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * A grid layout manager whose vertical scrolling can be switched off (e.g. inside a scrolling
 * parent).
 */
public class RecycleViewGridManager extends GridLayoutManager {
    /**
     * Starts true, so the grid scrolls like a plain GridLayoutManager until switched off.
     */
    private boolean scrollEnabled = true;

    public RecycleViewGridManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public void setScrollEnabled(boolean enabled) {
        scrollEnabled = enabled;
    }

    @Override
    public boolean canScrollVertically() {
        // Both must allow it, so turning this back on never makes a horizontal grid scroll
        // vertically.
        return scrollEnabled && super.canScrollVertically();
    }
}
