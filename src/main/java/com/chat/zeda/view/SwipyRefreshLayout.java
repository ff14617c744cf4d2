/*
 * Adds pull-to-refresh at the top and bottom edges. onInterceptTouchEvent notes where a touch went
 * down and takes over the gesture once a move counts as a pull. onTouchEvent checks the same pull
 * on release and fires the listener. All checks go through pulled, which tests the drag against
 * the content child's scroll limits and the allowed direction. setRefreshing(true) is set before
 * the listener runs, and the caller must set it back to false to hide the spinner and allow the
 * next pull.
 */
package com.chat.zeda.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Pull to refresh at either edge: pulling the content down past its top asks for a reload (TOP),
 * pulling it up past its bottom asks for more (BOTTOM). A spinner shows while refreshing.
 */
public class SwipyRefreshLayout extends FrameLayout {
    public interface OnRefreshListener {
        void onRefresh(RefreshDirection direction);
    }

    /**
     * A drag must move more than the system touch slop to count as a pull, so taps and small
     * jitters are ignored.
     */
    private final int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    private final ProgressBar spinner;
    private OnRefreshListener listener;
    /**
     * BOTH allows either edge. TOP or BOTTOM allows only that edge.
     */
    private RefreshDirection direction = RefreshDirection.BOTH;
    private boolean refreshing;
    private float downY;

    public SwipyRefreshLayout(Context context) {
        this(context, null);
    }

    public SwipyRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        spinner = new ProgressBar(context);
        spinner.setVisibility(GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The spinner is added after the inflated children, so child 0 stays the content that
        // pulled inspects.
        addView(spinner, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL));
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setDirection(RefreshDirection direction) {
        this.direction = direction;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        spinner.setVisibility(refreshing ? VISIBLE : GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) downY = event.getY();
        // DOWN only records the start point and is not intercepted, so the content still receives
        // taps and scrolls. A MOVE is stolen only when it already counts as a pull.
        return event.getActionMasked() == MotionEvent.ACTION_MOVE && pulled(event.getY() - downY) != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            RefreshDirection pulled = pulled(event.getY() - downY);
            // The refreshing check stops a second pull from firing while a refresh is still
            // running.
            if (pulled != null && !refreshing && listener != null) {
                setRefreshing(true);
                listener.onRefresh(pulled);
            }
        }
        // Returning true keeps this view receiving the gesture through to UP.
        return true;
    }

    /** The edge a vertical drag of dy pulls, if the content is at that edge and it is allowed. */
    private RefreshDirection pulled(float dy) {
        View content = getChildAt(0);
        // A positive dy is a downward drag, and canScrollVertically(-1) being false means the
        // content is at its top. With a slop of 8, a drag of 20 at the top with BOTH gives TOP,
        // and a drag of 5 gives null.
        if (dy > touchSlop && direction != RefreshDirection.BOTTOM && !content.canScrollVertically(-1)) {
            return RefreshDirection.TOP;
        }
        // A negative dy beyond the slop, with the content unable to scroll further down, is a pull
        // at the bottom. This is refused when only TOP is allowed.
        if (dy < -touchSlop && direction != RefreshDirection.TOP && !content.canScrollVertically(1)) {
            return RefreshDirection.BOTTOM;
        }
        return null;
    }
}
