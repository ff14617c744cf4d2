/*
 * Shows the signed-in user's profile: a header with nickname, uid, round avatar, background image
 * and badge, above a three-page pager of child fragments (info, videos, photos) driven by icon
 * tabs. Account data comes from ServerApi.fetchAccount, whose callbacks post message codes 101
 * (loaded) or 104 (failed) to the handler, and onMessage turns those codes into bindBroadcaster or
 * a toast. loadData skips the network for a non-forced call when a broadcaster is cached and
 * MyApplication.startTimestamp is at most five minutes old. The static cachedPortrait is shared by
 * bindBroadcaster and message 6 so the same portrait URL is not reloaded twice. bindBroadcaster
 * also pushes the data into the three child fragments, so it relies on their fields being set.
 */
package com.chat.zeda.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.chat.zeda.R;
import com.chat.zeda.activity.AvatarActivity;
import com.chat.zeda.activity.SelfInfoActivity;
import com.chat.zeda.base.BaseFragment;
import com.chat.zeda.base.MyApplication;
import com.chat.zeda.entity.Broadcaster;
import com.chat.zeda.im.ChatManager;
import com.chat.zeda.net.ServerApi;
import com.chat.zeda.result.BroadcasterInfoResult;
import com.chat.zeda.utils.DialogUtils;
import com.chat.zeda.utils.GlideUtils;
import com.chat.zeda.utils.JsonUtils;
import com.chat.zeda.utils.LogUtils;
import com.chat.zeda.view.RefreshDirection;
import com.chat.zeda.view.SwipyRefreshLayout;
import com.google.android.material.tabs.TabLayout;
import com.niuniu.web.callback.HttpCallback;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class SelfNewFragment extends BaseFragment {

    @BindView(R.id.avatar)
    ImageView avatarImg;
    @BindView(R.id.meme_name)
    TextView memeTv;
    @BindView(R.id.meme_id)
    TextView memeIDTv;
    @BindView(R.id.fragmentviewPager)
    ViewPager fragmentviewPager;
    @BindView(R.id.eidt)
    ImageView editImg;

    @BindView(R.id.viewpager_layout)
    LinearLayout viewpagerLayout;
    @BindView(R.id.who_viewed)
    FrameLayout whoLayout;
    @BindView(R.id.imagebg)
    ImageView imagebg;
    @BindView(R.id.img_level)
    ImageView img_level;


    @BindView(R.id.rsl)
    SwipyRefreshLayout swipyRefreshLayout;
    @BindView(R.id.ly_top_button)
    RelativeLayout ly_top_button;

    @BindView(R.id.img_package)
    ImageView img_package;

    @BindView(R.id.tab)
    TabLayout tabLayout;


    /**
     * Set in initViews and replaced in instantiateItem by the instances the pager actually shows;
     * bindBroadcaster and the page listener call them directly.
     */
    private SelfChildInfoFragment childInfoFragment;
    private GalleryFragment galleryFragment;
    private VideoGalleryFragment videoGalleryFragment;

    /**
     * Index matches pager position: 0 info, 1 videos, 2 photos, the same order the tabs are added
     * in initViews.
     */
    List<BaseFragment> fragments = new ArrayList<>();


    /**
     * getCount returns this fixed 3 whatever the list size; getItem returns null for a position
     * outside the list.
     */
    private int pageCount = 3;
    /**
     * Survives view recreation as a field, so initViews reopens the pager on the last tab chosen.
     */
    private int currentTab = 0;

    private void setupPageListener() {

        fragmentviewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                // State 2 is ViewPager.SCROLL_STATE_SETTLING; the reload is non-forced, so inside
                // the five-minute window it only rebinds cached data.
                if(2 == state){
                    reloadInfo();
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                // An offset of 0 moves the tab indicator straight to the page's tab instead of
                // sliding it with the finger.
                tabLayout.setScrollPosition(position, 0.0f, false);


            }

            @Override
            public void onPageSelected(int position) {

                currentTab = position;
                LogUtils.logDebug("sellffragment", position+"");

                // Page 0 needs nothing here; its data is refreshed through bindBroadcaster.
                switch (position) {

                    case 0:
                        break;
                    case 1:
                        videoGalleryFragment.loadVideos();
                        break;
                    case 2:
                        galleryFragment.refreshMedia();
                        break;
                }
            }
        });
    }

    private void setupAdapter() {

        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return pageCount;
            }

            @Override
            public Fragment getItem(int i) {
                if (i >=0 && i < fragments.size()){
                    return fragments.get(i);
                }
                return null;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // A recreated profile gets back the pages the pager restored, not the new ones in
                // the list: the list and the fields take the pages shown.
                BaseFragment fragment = (BaseFragment) super.instantiateItem(container, position);
                // Keeps the list in step with the restored page so later lookups by index reach
                // the live fragment.
                fragments.set(position, fragment);
                if (position == 0) childInfoFragment = (SelfChildInfoFragment) fragment;
                if (position == 1) videoGalleryFragment = (VideoGalleryFragment) fragment;
                if (position == 2) galleryFragment = (GalleryFragment) fragment;
                return fragment;
            }

            @Override
            public CharSequence getPageTitle(int pos) {
                return "";
            }
        };


        fragmentviewPager.setAdapter(adapter);


    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_self_new;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {


        // The three children are created once per fragment, not per view setup, since the child
        // fragment manager keeps them across a new view, and kept in fields because
        // bindBroadcaster and the page listener call them directly by type.
        if (fragments.isEmpty()) {
            childInfoFragment = new SelfChildInfoFragment();
            videoGalleryFragment = new VideoGalleryFragment();
            galleryFragment = new GalleryFragment();

            fragments.add(childInfoFragment);
            fragments.add(videoGalleryFragment);
            fragments.add(galleryFragment);
        }

        // Both selecting and reselecting a tab move the pager and record currentTab, so a tap
        // always lands on that page.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                currentTab = tab.getPosition();
                fragmentviewPager.setCurrentItem(currentTab);
                Log.i("zz", "onTabReselected:===> " + tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                Log.i("", "onTabUnselected: ");
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                currentTab = tab.getPosition();
                fragmentviewPager.setCurrentItem(currentTab);
                Log.i("zz", "onTabSelected: ");
            }
        });

        // Tabs are added in the same order as the fragments list, so tab position equals pager
        // position.
        TabLayout.Tab infoTab = tabLayout.newTab();
        infoTab.setCustomView(createTabView(R.drawable.tab_info));
        tabLayout.addTab(infoTab);

        TabLayout.Tab videoTab = tabLayout.newTab();
        videoTab.setCustomView(createTabView(R.drawable.tab_video));
        tabLayout.addTab(videoTab);

        TabLayout.Tab photoTab = tabLayout.newTab();
        photoTab.setCustomView(createTabView(R.drawable.tab_photo));
        tabLayout.addTab(photoTab);

        setupPageListener();
        setupAdapter();
        // A limit of 2 with three pages keeps every page alive, so the child fields stay attached
        // while another tab is shown.
        fragmentviewPager.setOffscreenPageLimit(2);
        fragmentviewPager.setCurrentItem(currentTab);

    }

    private View createTabView(int resource) {

        // Inflated with a null parent, so the layout params on the item's root are not applied.
        View linearLayout = LayoutInflater.from(getActivity()).inflate(R.layout.view_tab_item, null);
        ImageView imageView = linearLayout.findViewById(R.id.content);
        imageView.setImageResource(resource);
        return linearLayout;
    }


    @Override
    protected void initData() {
        // Cleared so the first bind after a new view loads the portrait into the new ImageViews
        // even if the URL is unchanged.
        cachedPortrait = "";
        ChatManager.addHandler(handler);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { //23即android 6.0以上版本
            // The system status-bar height resource; when found, it becomes the top margin so the
            // top buttons sit below the status bar.
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                int height = getResources().getDimensionPixelSize(resourceId);
                // Built from the current params to keep width and height; only the margins are
                // replaced.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ly_top_button.getLayoutParams());
                params.setMargins(0, height, 0, 0);
                ly_top_button.setLayoutParams(params);
            }
        }


        if (MyApplication.getBroadcaster() != null) {
            // Shows the cached account after 200 ms; bindBroadcaster does nothing if the fragment
            // is not visible by then.
            new Handler().postDelayed(() -> bindBroadcaster(MyApplication.getBroadcaster()), 200);
        }

        // Forced, so the account is fetched from the server even when a cached copy is fresh.
        loadData(true);
    }

    @Override
    protected void initListeners() {

        // Only a pull from the top reloads; the spinner is stopped after 300 ms in every case, not
        // when the request ends.
        swipyRefreshLayout.setOnRefreshListener(direction -> {
            if (direction == RefreshDirection.TOP) {
                loadData(true);
            }
            new Handler().postDelayed(() -> {
                swipyRefreshLayout.setRefreshing(false);
            }, 300);
        });
    }

    public void onVisible() {

    }

    @Override
    @OnClick({R.id.avatar, R.id.eidt})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.avatar:
                // Opens the avatar screen with request code 7, which onActivityResult matches.
                if (MyApplication.getBroadcaster() != null && MyApplication.getBroadcaster().getPortrait() != null)
                AvatarActivity.start(SelfNewFragment.this, MyApplication.getBroadcaster().getPortrait(), 7);
                break;
            case R.id.eidt:
                startActivityByClass(SelfInfoActivity.class);

                break;
        }
    }

    /**
     * Static, so it is shared by every instance and outlives a recreated fragment until initData
     * resets it.
     */
    private static String cachedPortrait = "";

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {

            if (requestCode == 7) {

                // The new image URL comes back under the key "intend_data" and is loaded only into
                // the round avatar; the background and cachedPortrait stay as they were.
                String imageUrl = data.getStringExtra("intend_data");
                if (!TextUtils.isEmpty(imageUrl)) {

                    GlideUtils.loadCircleImage(imageUrl, avatarImg);

                }

            }
        }

    }

    @Override
    public void onResume() {

        super.onResume();
        // Non-forced: inside the five-minute window this rebinds cached data without a request.
        loadData(false);
    }

    private void reloadInfo() {
        loadData(false);
    }

    public void loadData(boolean forceUpdate) {
        if (!forceUpdate && MyApplication.getBroadcaster() != null) {
            // The window is 5*60*1000 = 300000 ms; with startTimestamp 1000000, a call at 1250000
            // (age 250000) uses the cache, while one at 1400000 (age 400000) fetches.
            if ((new Date().getTime()-MyApplication.startTimestamp) <= 5*60*1000 ) {

                bindBroadcaster(MyApplication.getBroadcaster());
                return;
            }
        }

        // Dismissed in onMessage on code 101 or 104, one of which every callback path posts.
        DialogUtils.showLoading(getActivity());

        ServerApi.getInstance().fetchAccount(new HttpCallback() {
            @Override
            public void onFailure(Map<String, ?> map) {
                // Both outcomes go through handler messages, so views are only touched in
                // onMessage.
                handler.obtainMessage(104).sendToTarget();

            }

            @Override
            public void onSuccess(String str) {
                if (str != null) {
                    handler.obtainMessage(101, str).sendToTarget();
                } else {

                    handler.obtainMessage(104).sendToTarget();
                }

            }

        });


    }

    @Override
    public void onMessage(Message msg) {
        switch (msg.what) {
            // user info loaded
            case 101: {

                DialogUtils.dismissLoading();
                // A reply counts as good only when it parses, its result code is 0 and it has
                // data; otherwise its message, or a generic text, is shown.
                BroadcasterInfoResult result = JsonUtils.fromJson3(((String) msg.obj), BroadcasterInfoResult.class);
                LogUtils.logDebug("cba", "a123" + ((String) msg.obj));

                if (result != null && result.getResult() == 0 && result.getData() != null) {
                    // Saved first and then read back, so the view shows what the application now
                    // holds.
                    MyApplication.saveBroadcaster(result.getData());

                    bindBroadcaster(MyApplication.getBroadcaster());
                } else {
                    if (result != null) {
                        showToast(result.getMessage());
                    } else if (isAdded()) {
                        showToast(getString(R.string.msg_load_user_info_failed));

                    }

                }
            }
            break;
            // loading user info failed
            case 104:
                DialogUtils.dismissLoading();

                if (isAdded()) {
                    showToast(getString(R.string.msg_load_user_info_failed));

                }
                break;
            // avatar changed
            case 6: {

                // Same portrait as last shown ends handling at once; otherwise the cache is
                // updated before the visibility check, then both images are reloaded.
                if (!TextUtils.isEmpty(MyApplication.getBroadcaster().getPortrait())) {

                    if (cachedPortrait.equals(MyApplication.getBroadcaster().getPortrait())) {
                        return;
                    }

                    cachedPortrait = MyApplication.getBroadcaster().getPortrait();

                    if (isAdded() && isVisible()) {
                        GlideUtils.loadCircleImage(MyApplication.getBroadcaster().getPortrait(), avatarImg);

                        GlideUtils.loadThumbnailImage(MyApplication.getBroadcaster().getPortrait(), imagebg);

                    }
                }
            }
            break;
        }
    }

    private void bindBroadcaster(Broadcaster info) {
        if (info == null) {
            return;
        }

        // Nothing is bound while hidden, including the three child fragments.
        if (!isVisible()) {
            return;
        }
        memeTv.setText(info.getNickname());
        memeIDTv.setText(info.getUid());
        LogUtils.logDebug("portraid", cachedPortrait);
        if (!TextUtils.isEmpty(info.getPortrait())) {
            // For example, with cachedPortrait "a.jpg" and a new portrait "b.jpg", both images
            // reload once; a second bind with "b.jpg" reloads neither.
            if (!cachedPortrait.equals(info.getPortrait())) {
                cachedPortrait = info.getPortrait();

                GlideUtils.loadCircleImage(info.getPortrait(), avatarImg);

                GlideUtils.loadThumbnailImage(info.getPortrait(), imagebg);


            }
        }

        // The badge shows only when isValid is 1: level 1 gives silver, level 2 gold, any other
        // level hides it.
        if (info.getIsValid() == 1) {
            img_package.setVisibility(View.VISIBLE);
            if (info.getLevel() == 1) {
                img_package.setImageResource(R.drawable.gift_badge_silver);

            } else if (info.getLevel() == 2) {
                img_package.setImageResource(R.drawable.gift_badge_gold);
            } else {
                img_package.setVisibility(View.GONE);
            }

        } else {
            img_package.setVisibility(View.GONE);

        }

        // Runs on every visible bind, so all three pages get the same broadcaster as the header.
        childInfoFragment.refreshInfo();
        videoGalleryFragment.setBroadcaster(info);
        galleryFragment.setBroadcaster(info);
    }


}
