/*
 * Turns a ViewPager into an endless, auto-advancing carousel. For n real items with n above 1, it
 * exposes n + 2 slots: a copy of the last item, the n items, then a copy of the first. When
 * scrolling settles on either copy, the pager jumps without animation to the matching real slot. A
 * main-thread Handler reposts this Runnable every intervalMillis to step one slot, and touches
 * pause and resume it. Subclasses supply the real count, items and views, and must call
 * notifyDataSetChanged after their data changes; the wrap-around works only if the adapter is also
 * registered as the pager's page change listener.
 */
package com.chat.zeda.adapter.banner;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public abstract class LoopPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener, View.OnTouchListener, Runnable {

    private final ViewPager viewPager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int intervalMillis = 5000;
    /**
     * One entry per slot; this class reads only its size.
     */
    private final List pages = new ArrayList();
    /**
     * Cached view per slot, null until first built; the views survive destroyItem, so a slot
     * reuses its view.
     */
    private final List<View> pageViews = new LinkedList();
    /**
     * Number of upcoming getItemPosition calls that should still answer POSITION_NONE after a data
     * change.
     */
    private int resetCount;

    private boolean autoScrolling;

    public LoopPagerAdapter(ViewPager viewPager) {
        this.viewPager = viewPager;
        // Touches pause the auto-scroll; onTouch returns false, so normal paging still happens.
        this.viewPager.setOnTouchListener(this);
    }

    private void scheduleNextSlide() {
        this.handler.postDelayed(this, this.intervalMillis);
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        // Example: with 3 real items there are 5 slots, and slots 0 to 4 map to real indexes 2, 0,
        // 1, 2, 0. With one item, the single slot 0 maps to real 0.
        int real;
        // the first and last pages are copies of the last and first real items
        if (position == 0) {
            real = getRealCount() - 1;
        } else if (position == pages.size() - 1) {
            real = 0;
        } else if (position > 0 && position < pages.size() - 1) {
            real = position - 1;
        } else {
            real = 0;
        }

        // A view is built once per slot and re-added on later calls, since destroyItem only
        // detaches it.
        if (this.pageViews.get(position) == null) {
            this.pageViews.set(position, this.instantiateView(real, this.pageViews.get(position), container));
        }

        container.addView(this.pageViews.get(position));

        return this.pageViews.get(position);

    }

    @Override
    public void notifyDataSetChanged() {
        int realCount = this.getRealCount();
        // With no real items, the slots, cached views and auto-scroll are left as they were.
        if (realCount <= 0) {
            return;
        }
        // The cached page views show the old items, so they are all built again.
        this.pageViews.clear();
        if (realCount == 1) {
            if (realCount != this.pages.size()) {
                this.pages.clear();
                this.pages.add(this.getItem(0));
            }
            if (realCount != this.pageViews.size()) {
                this.pageViews.clear();
                this.pageViews.add(null);
            }
        } else if (realCount > 1) {
            int virtualCount = realCount + 2;
            // Slot items are rebuilt only when the slot count changes; the views are always
            // rebuilt, because the cache was cleared above.
            if (virtualCount != this.pages.size()) {
                this.pages.clear();
                this.pages.add(this.getItem(realCount - 1));
                for (int i = 0; i < realCount; ++i) {
                    this.pages.add(this.getItem(i));
                }
                this.pages.add(this.getItem(0));
            }
            if (virtualCount != this.pageViews.size()) {
                this.pageViews.clear();
                for (int i = 0; i < this.pages.size(); ++i) {
                    this.pageViews.add(null);
                }
            }
        }
        super.notifyDataSetChanged();
        // Every existing slot then answers POSITION_NONE once, so the ViewPager drops all its
        // pages and re-creates them from the fresh views.
        this.resetCount = this.getCount();
        // A pager sitting on the leading copy, as after the first fill, moves to slot 1, which is
        // the first real item.
        if (this.viewPager.getCurrentItem() == 0 && this.resetCount != 1) {
            this.viewPager.setCurrentItem(1, false);
        }
        // Stopping then starting restarts the timer, so a full interval passes before the next
        // slide.
        this.stopAutoScroll();
        this.startAutoScroll();
    }

    public void startAutoScroll() {
        // The flag keeps repeated starts from posting more than one pending slide.
        if (!this.autoScrolling) {
            this.scheduleNextSlide();
            this.autoScrolling = true;
        }
    }

    public void stopAutoScroll() {
        if (this.autoScrolling) {
            this.handler.removeCallbacks(this);
            this.autoScrolling = false;
        }

    }

    public abstract int getRealCount();

    public abstract Object getItem(int position);

    public abstract View instantiateView(int position, View convertView, ViewGroup parent);

    @Override
    public final void onPageScrollStateChanged(int state) {
        // More than 3 slots means at least two real items. Example with 5 slots: settling on slot
        // 0 jumps to 3, the real last item, and settling on 4 jumps to 1.
        if (state == ViewPager.SCROLL_STATE_IDLE && this.pages.size() > 3) {
            if (this.viewPager.getCurrentItem() == 0) {
                this.viewPager.setCurrentItem(this.pages.size() - 2, false);
            } else if (this.viewPager.getCurrentItem() == this.pages.size() - 1) {
                this.viewPager.setCurrentItem(1, false);
            }
        }
    }

    @Override
    public final void onPageScrolled(int position, float ratio, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        // The end copies are not reported; slot k reports real index k - 1.
        if (position > 0 && position < this.pages.size() - 1) {
            this.onRealPageSelected(position - 1);
        }

    }

    public abstract void onRealPageSelected(int position);

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Returning false lets the pager still handle the touch.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.stopAutoScroll();
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            this.startAutoScroll();
        }

        return false;
    }

    @Override
    public final void run() {
        // Only a real slot advances and reschedules. From the slot just before the trailing copy
        // it goes straight to slot 1 with animation, for example from slot 3 of 5 to slot 1. With
        // a single slot no position qualifies, so no further slide is posted.
        int currentItem = this.viewPager.getCurrentItem();
        if (currentItem > 0 && currentItem < this.pages.size() - 1) {
            ++currentItem;
            if (currentItem == this.pages.size() - 1) {
                currentItem = 1;
            }

            this.viewPager.setCurrentItem(currentItem, true);
            this.scheduleNextSlide();
        }

    }

    @Override
    public final int getItemPosition(Object object) {
        if (this.resetCount > 0) {
            --this.resetCount;
            return POSITION_NONE;
        } else {
            return super.getItemPosition(object);
        }
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the view; it stays cached in pageViews for the slot's next
        // instantiateItem.
        container.removeView((View) object);
    }

    @Override
    public final int getCount() {
        return pages.size();
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // Page objects are the views themselves, as returned by instantiateItem.
        return view == object;
    }
}
