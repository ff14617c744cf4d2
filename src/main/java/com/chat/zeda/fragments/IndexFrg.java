/*
 * Hosts the home screen: a title bar with find, search and account entries, and a three-page
 * ViewPager with tabs for an online list, a BaseRechargeFragment page and a FollowFrg page.
 * initListeners builds the page list once, fills the tab titles, sets the pager adapter and
 * reloads a page when it is selected. The pager adapter swaps the fragments it actually
 * instantiates into the list and into liveFrg and followFrg. A hint layout pulses unless the
 * broadcaster's auth value is 2 or getTotalInpour is positive.
 */
package com.chat.zeda.fragments;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.OnClick;

import com.chat.zeda.R;
import com.chat.zeda.activity.AccountActivity;
import com.chat.zeda.activity.FindActivity;
import com.chat.zeda.activity.SearchActivity;
import com.chat.zeda.base.BaseFragment;
import com.chat.zeda.base.MyApplication;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class IndexFrg extends BaseFragment {
    TabLayout tabLayout;
    LinearLayout hintLayout;

    /**
     * liveFrg and followFrg are the page-1 and page-2 instances that onPageSelected reloads;
     * instantiateItem overwrites them with the pager's instances.
     */
    BaseRechargeFragment liveFrg;
    FollowFrg followFrg;
    ViewPager viewPager;
    RelativeLayout titleBar;
    ImageView searchIcon;
    /**
     * One title per page, indexed like the pages; getPageTitle reads these.
     */
    private String[] tabTitles = new String[3];
    /**
     * Page order defines the pager index. The list outlives view recreation, so initListeners
     * fills it only once.
     */
    List<BaseFragment> fragments = new ArrayList<>();

    RelativeLayout findLayout;

    @Override
    public void onClick(View v) {

    }


    private void updateFloatingButton() {
        // On the hidden branch the running animation is cleared before hiding. On the shown branch
        // big_shrink_feedback is loaded and started again on each call.
        if(MyApplication.getInstance()!=null&&(MyApplication.getBroadcaster().getAuth()==2||MyApplication.getBroadcaster().getTotalInpour()>0)){
            hintLayout.clearAnimation();
            hintLayout.setVisibility(View.GONE);
        }else{
            hintLayout.setVisibility(View.VISIBLE);
            Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.big_shrink_feedback);
            hintLayout.startAnimation(anim);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        FrameLayout ivActionScan = view.findViewById(R.id.ivActionScan);
        TextView titleTextView = view.findViewById(R.id.tvTitle);
        titleBar=view.findViewById(R.id.titleBar);
        // Search icon and find entry are looked up inside the title bar, not the whole view.
        searchIcon = titleBar.findViewById(R.id.searchIcon);
        viewPager = view.findViewById(R.id.viewPager);
        hintLayout = view.findViewById(R.id.hintLayout);
        tabLayout = view.findViewById(R.id.tabLayout);
        findLayout = titleBar.findViewById(R.id.findLayout);
        searchIcon.setVisibility(View.VISIBLE);
        searchIcon.setImageDrawable(getResources().getDrawable(R.drawable.btn_search));




    }

    @Override
    protected void initData() {
        // Tapping the find entry opens FindActivity.
        findLayout.setOnClickListener(v->{
            startActivityByClass(FindActivity.class);
        });

    }



    /**
     * Handles the find and account entries bound by ButterKnife; account opens AccountActivity
     * with data "0".
     */
    @OnClick({R.id.findLayout,R.id.accountLayout})
    public void onSelect(View v) {
        switch (v.getId()) {
            case R.id.findLayout:
                startActivityByClass(FindActivity.class);
                break;
            case R.id.searchIcon:

                startActivityByClass(SearchActivity.class);

                break;
            case R.id.accountLayout:

                startActivityWithData(AccountActivity.class, "0");

                break;
            default:
                break;
        }

    }
    @OnClick({R.id.searchIcon})
    public void onViewClick(View v) {
        switch(v.getId()){
            case R.id.searchIcon:
                Intent intent = new Intent(getActivity(),SearchActivity.class);
                // Search opens with a scene-transition animation built from this activity.
                ActivityOptions option = ActivityOptions.makeSceneTransitionAnimation(getActivity());
                startActivity(intent,option.toBundle());
                break;
        }
    }

    @Override
    protected void initListeners() {
        updateFloatingButton();
        // Pages are created only when the list is empty, so a rebuilt view reuses the instances: 0
        // online, 1 liveFrg, 2 followFrg.
        if(fragments.size()<=0) {
            fragments.add(new OnlineFragment2());
            liveFrg = new BaseRechargeFragment();
            fragments.add(liveFrg);
            followFrg = new FollowFrg();
            fragments.add(followFrg);
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                updateTabStyle(tab,true);

            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                updateTabStyle(tab,false);

            }
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

        });

        tabLayout.setupWithViewPager(viewPager);
        // Titles are filled before setAdapter, so getPageTitle returns them when TabLayout builds
        // its tabs from the adapter.
        tabTitles[0] = getString(R.string.anchor);
        tabTitles[1] = getString(R.string.live);
        tabTitles[2] = getString(R.string.follow);
        // With auth value 2, the third tab gets a different title.
        if(MyApplication.getInstance()!=null&&MyApplication.getBroadcaster().getAuth()==2){

            tabTitles[2] = getString(R.string.card_title2);
        }

        // A limit of 3 is at least the page count minus one, so all three pages stay alive.
        viewPager.setOffscreenPageLimit(3);
        // The child fragment manager makes the pages children of this fragment.
        viewPager.setAdapter(new IndexPagerAdapter(IndexFrg.this.getChildFragmentManager()));

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 is not reloaded on selection; pages 1 and 2 refresh through the fields
                // that instantiateItem keeps current.
                if (position == 1) {
                    liveFrg.loadCachedHot();
                } else if(position ==2){
                    followFrg.loadData();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

        });


        // From API 23, the title bar is pushed down by the system status_bar_height dimension; if
        // that id is not found, the layout is left as it is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            int statusBarHeightId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (statusBarHeightId > 0) {
                int statusBarHeight = getResources().getDimensionPixelSize(statusBarHeightId);
                // Building RelativeLayout params from the old ones copies only width and height,
                // then the top margin is set to the status bar height.
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(titleBar.getLayoutParams());
                lp.setMargins(0,statusBarHeight,0,0);
                titleBar.setLayoutParams(lp);
            }
        }

    }
    /**
     * Does nothing before the pager exists. Otherwise it switches to page 2 and moves the tab
     * indicator there.
     */
    public void selectFollowTab(){
        if (viewPager != null){
            viewPager.setCurrentItem(2);
            tabLayout.setScrollPosition(2,0,true);
        }
    }

    public void updateTabStyle(TabLayout.Tab tab,boolean isSelected){
        // item_tab is inflated on the first styling; the label is its android.R.id.text1, styled
        // TextstyleMD when selected and TextstyleMN when not.
        if(tab.getCustomView()==null) {
            tab.setCustomView(R.layout.item_tab);
        }
        TextView textView= tab.getCustomView().findViewById(android.R.id.text1);
        if(isSelected){
            textView.setTextAppearance(getContext(), R.style.TextstyleMD);
        }else{
            textView.setTextAppearance(getContext(), R.style.TextstyleMN);
        }

    }

    /**
     * Reads the outer fragments list, so the page count always matches the list size.
     */
    private class IndexPagerAdapter extends FragmentPagerAdapter {

        public IndexPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);


        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A recreated home screen gets back the pages the pager restored, not the new ones in
            // the list: the list and the fields take the pages shown, so refreshes reach them.
            BaseFragment fragment = (BaseFragment) super.instantiateItem(container, position);
            fragments.set(position, fragment);
            if (position == 1) liveFrg = (BaseRechargeFragment) fragment;
            if (position == 2) followFrg = (FollowFrg) fragment;
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // A position outside the three titles falls back to the first title.
            if (position >= 0 && position < tabTitles.length) {
                return tabTitles[position];
            } else {
                return tabTitles[0];
            }
        }

    }
}
