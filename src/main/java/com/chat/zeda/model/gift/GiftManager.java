/*
 * Splits a gift list into pages of up to eight, shows each page as a grid inside a ViewPager, and
 * keeps a row of dots in step with the current page. Callers must pass the views through
 * setLayoutResource before setGiftsData, because page building stops quietly while the pager or
 * dot container is null. A tap on a cell looks up the gift, hands it to the registered listener
 * and marks it selected in that page's adapter. Swiping to a page refreshes every page adapter and
 * moves the active dot.
 */
package com.chat.zeda.model.gift;

import android.annotation.TargetApi;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.chat.zeda.R;
import com.chat.zeda.adapter.GiftPageAdapter;
import com.chat.zeda.adapter.ViewPagerAdapter;
import com.chat.zeda.entity.Gifts;

import java.util.ArrayList;
import java.util.List;

public class GiftManager {
    private List<View> mPagerList;
    public List<Gifts> giftsList = new ArrayList<>();
    public ViewPager toolbox_pagers_face;
    public LinearLayout face_dots_container;
    public TextView banlanceTv, giftChargeTv;
    private int pageCount;
    private int pageSize = 8;
    private int curIndex = 0;
    private LayoutInflater mInflater;
    private GiftPageAdapter[] pageAdapters;
    private Context context;

    public GiftManager(Context context) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
    }


    private void initViewPager() {
        if (null == toolbox_pagers_face) return;
        if (null == face_dots_container) return;

        // Rounds up so a partial page still gets a grid: 17 gifts give ceil(17 / 8.0) = 3 pages,
        // and an empty list gives 0 pages and no grids. A null list throws here, outside the try
        // block.
        pageCount = (int) Math.ceil(giftsList.size() * 1.0 / pageSize);

        pageAdapters = new GiftPageAdapter[pageCount];

        mPagerList = new ArrayList<View>();
        try {
            for (int i = 0; i < pageCount; i++) {

                GridView grid = (GridView) mInflater.inflate(R.layout.widget_gridview, toolbox_pagers_face, false);
                // Each adapter gets the whole list plus its page index i, and is kept in
                // pageAdapters so page changes can refresh it.
                GiftPageAdapter gridAdapter = new GiftPageAdapter(context, giftsList, i);
                grid.setAdapter(gridAdapter);
                pageAdapters[i] = gridAdapter;

                grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @TargetApi(16)
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The item id, not the grid position, is cast to int and used as the index
                        // into the full giftsList.
                        Gifts gifts = giftsList.get((int) id);
                        GridViewBaseClickListener(gifts);
                        gridAdapter.setSelectedId((int) id);
                        gridAdapter.notifyDataSetChanged();
                    }
                });

                mPagerList.add(grid);

            }
            toolbox_pagers_face.setAdapter(new ViewPagerAdapter(mPagerList, context));
            setOvalLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void GridViewBaseClickListener(Gifts gifts) {
        if (mGridViewClickListener != null) {
            mGridViewClickListener.GridViewClickEvent(gifts);
        }
    }

    /**
     * After this, taps reach no listener, and building pages again would hand a null context to
     * the new adapters.
     */
    public void release() {
        mGridViewClickListener = null;
        context = null;
    }

    //设置礼物数据
    public void setGiftsData(List<Gifts> data) {
        // The caller's list itself is stored, not copied, so later taps read whatever that list
        // then holds.
        giftsList = data;
        initViewPager();
    }

    public void setLayoutResource(ViewPager toolbox_pagers_face, LinearLayout face_dots_container, TextView banlanceTv,
            TextView giftChargeTv) {
        this.toolbox_pagers_face = toolbox_pagers_face;
        this.face_dots_container = face_dots_container;
        this.banlanceTv = banlanceTv;
        this.giftChargeTv = giftChargeTv;
    }

    //设置圆点
    public void setOvalLayout() {

        // A new list starts over with its own dots, the first one active.
        face_dots_container.removeAllViews();
        curIndex = 0;
        // With no pages there are no dots and no page listener is set.
        if (pageCount == 0) return;
        // A single page needs no indicator, so the container is hidden instead.
        if (pageCount == 1) {
            face_dots_container.setVisibility(View.GONE);
            return;
        }
        for (int i = 0; i < pageCount; i++) {
            face_dots_container.addView(mInflater.inflate(R.layout.widget_dot, null));
        }
        // 默认选中第一个圆点
        face_dots_container.getChildAt(0).findViewById(R.id.face_dot)
                .setBackgroundResource(R.drawable.dot_active);

        toolbox_pagers_face.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {

                //刷新所有页
                for (int i = 0; i < pageAdapters.length; i++) {
                    pageAdapters[i].notifyDataSetChanged();
                }

                // curIndex holds the last active page and is reset to 0 for each new dot row, so
                // moving from page 0 to page 2 dims dot 0 and lights dot 2.
                face_dots_container.getChildAt(curIndex)
                        .findViewById(R.id.face_dot)
                        .setBackgroundResource(R.drawable.dot_normal);
                face_dots_container.getChildAt(position)
                        .findViewById(R.id.face_dot)
                        .setBackgroundResource(R.drawable.dot_active);
                curIndex = position;
            }

        });


    }

    //为GridView提供一个监听
    private iGridViewClickListener mGridViewClickListener;

    public interface iGridViewClickListener {
        void GridViewClickEvent(Gifts gifts);
    }

    public void setiGridViewClickListener(iGridViewClickListener mGridViewClickListener) {
        this.mGridViewClickListener = mGridViewClickListener;
    }

}
