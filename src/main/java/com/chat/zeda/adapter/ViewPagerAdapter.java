/*
 * Pages through a fixed list of prebuilt views. instantiateItem adds the view for a position to
 * the container and returns the view itself as the page key. isViewFromObject matches by identity,
 * and destroyItem removes the view again.
 */
package com.chat.zeda.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

//视图分页
public class ViewPagerAdapter extends PagerAdapter {
    private List<View> pages ;

    public ViewPagerAdapter(List<View> pages, Context context) {
        this.pages = pages;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // The inherited result is POSITION_UNCHANGED, so notifyDataSetChanged does not rebuild
        // pages already shown.
        return super.getItemPosition( object );
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView( pages.get(position) );
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Each view must not already have a parent, or addView throws; destroyItem removes it
        // before it is added again.
        View view = pages.get( position );
        container.addView( view );
        return view;
    }

    @Override
    public int getCount() {
        return pages == null ? 0 : pages.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
