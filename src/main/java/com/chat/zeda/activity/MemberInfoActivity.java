/*
 * Shows one broadcaster's profile: header details, a square photo banner, and a two-page pager of
 * info and media fragments, with actions to follow, chat, call, report, block or open the ranking.
 * The broadcaster comes either as a serialized object in "Object_data" or is fetched by the id in
 * "intend_data". In the fetch case the JSON is posted to the handler as 30302, then parsed, cached
 * and followed by a media request. The media callback splits items into photos and videos and
 * posts 10002, and onMessage handles it by filling every view through bindBroadcasterInfo.
 */
package com.chat.zeda.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.chat.zeda.R;
import com.chat.zeda.activity.video.CallingChatActivity;
import com.chat.zeda.adapter.banner.BannerPagerAdapter;
import com.chat.zeda.base.BaseActivity;
import com.chat.zeda.base.BaseFragment;
import com.chat.zeda.base.MyApplication;
import com.chat.zeda.dao.SimpleBroadcasterDao;
import com.chat.zeda.dialog.ActionSheetDialog;
import com.chat.zeda.entity.BannersEntity;
import com.chat.zeda.entity.Broadcaster;
import com.chat.zeda.entity.LeaderboardArr;
import com.chat.zeda.entity.MediaEntity;
import com.chat.zeda.entity.SimpleBroadcaster;
import com.chat.zeda.fragments.MediaGridFragment;
import com.chat.zeda.fragments.MemberChildInfoFragm;
import com.chat.zeda.model.LocationManager;
import com.chat.zeda.net.ServerApi;
import com.chat.zeda.result.BroadcasterInfoResult;
import com.chat.zeda.result.MediaResult;
import com.chat.zeda.utils.DeviceInfo;
import com.chat.zeda.utils.CommonUtils;
import com.chat.zeda.utils.DensityUtils;
import com.chat.zeda.utils.DialogUtils;
import com.chat.zeda.utils.GlideUtils;
import com.chat.zeda.utils.JsonUtils;
import com.chat.zeda.utils.LogUtils;
import com.chat.zeda.utils.MessageController;
import com.chat.zeda.utils.UserManager;
import com.google.android.material.tabs.TabLayout;
import com.niuniu.web.callback.HttpCallback;
import com.photoview.ImagePagerActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class MemberInfoActivity extends BaseActivity {

    @BindView(R.id.txt_nickname)
    TextView txt_nickname;
    @BindView(R.id.txt_id)
    TextView txt_id;
    @BindView(R.id.img_user)
    ImageView img_user;
    @BindView(R.id.view_ranking_list)
    LinearLayout view_ranking_list;

    @BindView(R.id.tableLayout)
    TabLayout tableLayout;
    private AlertDialog dialog;

    /**
     * Index of the current page, updated both by the tab listener and by the pager's page
     * listener.
     */
    public int selectedTab = 0;

    @BindView(R.id.viewPager)
    ViewPager fragmentviewPager;


    List<BaseFragment> fragments = new ArrayList<>();

    private Broadcaster broadcaster;
    /**
     * Filled in initData and read by MemberInfoPagerAdapter.getPageTitle, indexed by page
     * position.
     */
    private String[] tabTitles = new String[2];


    @BindView(R.id.txt_image)
    TextView mFavourBtn;
    @BindView(R.id.viewpager_simplegallery)
    ViewPager photoViewPager;


    private MemberChildInfoFragm childInfoFragment;
    private MediaGridFragment mediaFragment;

    private List<BannersEntity> banners = new ArrayList<>();
    private BannerPagerAdapter bannerAdapter;
    private int bannerWidth;
    private int bannerHeight;

    @BindView(R.id.indicators_container)
    LinearLayout indicators;

    @BindView(R.id.sex_tv)
    TextView sexTv;
    @BindView(R.id.price_desc_tv)
    TextView priceDescTv;

    @BindView(R.id.img_package)
    ImageView img_package;
    /**
     * Only the value -1 triggers the invitation dialog in showInviteDialog; a missing extra gives
     * 0.
     */
    private int inviteShow;

    @Override
    protected void initBeforeLayout() {
        // FLAG_SECURE blocks screenshots of this window and keeps it off non-secure displays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_member_info;
    }

    @Override
    protected void initViews() {
        setTransparentStatusBar();
        inviteShow = getIntent().getIntExtra("invite_show", 0);
        LocationManager.getInstance().readProvinceData();
        bannerWidth = DeviceInfo.getInstance().screenWidth;
        // The banner is square: on a screen 1080 px wide it is 1080 by 1080.
        bannerHeight = bannerWidth;

        showInviteDialog();
    }

    @BindView(R.id.bottom_layout1)
    LinearLayout bottomLayout;

    private void showInviteDialog() {
        if (inviteShow == -1) {
            // The positive callback is empty, so either button only closes the dialog.
            DialogUtils.showConfirm(this, true, R.string.title_rewards_for_invitation, R.string.invite_btn, (dialog, which) -> {
            }, null);
        }
    }

    @Override
    protected void initData() {
        // The titles are set before initViewPager attaches the adapter, because the TabLayout
        // builds its tabs from getPageTitle at that point.
        tabTitles[0] = getString(R.string.title_personal_information);
        tabTitles[1] = getString(R.string.title_dynamic_state);


        tableLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Reselecting a tab moves the pager back to it without changing the tab styles.
                selectedTab = tab.getPosition();
                fragmentviewPager.setCurrentItem(selectedTab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                updateTabStyle(tab, false);
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                selectedTab = tab.getPosition();
                fragmentviewPager.setCurrentItem(selectedTab);
                updateTabStyle(tab, true);
            }
        });

        // ViewPager treats limits below 1 as 1, so with two pages the other page also stays
        // created.
        fragmentviewPager.setOffscreenPageLimit(0);
        fragmentviewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {
                // The indicator follows the page being dragged; an offset of 0 with false snaps it
                // to page i without changing the selected tab.
                MemberInfoActivity.this.tableLayout.setScrollPosition(i, 0, false);
            }

            @Override
            public void onPageSelected(int i) {
                // Swiping updates selectedTab, so it stays right even when no tab is tapped.
                MemberInfoActivity.this.selectedTab = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // Insertion order fixes page order: 0 is the info fragment and 1 is the media fragment,
        // which bindBroadcasterInfo opens when videos exist.
        childInfoFragment = new MemberChildInfoFragm();
        mediaFragment = MediaGridFragment.newInstance(this);


        // 为TabLayout添加内容
        fragments.add(childInfoFragment);
        fragments.add(mediaFragment);


        // 为TabLayout设置ViewPager
        tableLayout.setupWithViewPager(fragmentviewPager);

        initViewPager();

        MyApplication.getInstance().addActivity(this);

        String broadID = getIntent().getStringExtra("intend_data");
        Serializable serializable = getIntent().getSerializableExtra("Object_data");
        // A serialized broadcaster skips the info request and goes straight to media; otherwise
        // the broadcaster is fetched by id and the handler chain then requests media.
        if (serializable != null) {
            this.broadcaster = (Broadcaster) getIntent().getSerializableExtra("Object_data");
            // 请求视频和照片
            requestMedia();
        } else {
            requestBroadcasterInfo(broadID);
        }
    }

    @OnClick({R.id.img_close, R.id.img_share, R.id.fl_favour_zone, R.id.rl_price, R.id.fl_chat, R.id.fl_call})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_close:
                finish();
                break;

            case R.id.fl_call:
                requestCall();
                break;
            case R.id.fl_favour_zone:
                // Following needs a loaded uid, and the user's own profile is refused with a
                // toast.
                if (broadcaster != null && broadcaster.getUid() != null) {
                    if (broadcaster.getUid().equals(UserManager.getInstance().getUserId())) {
                        showShortToast(getResources().getString(R.string.is_host));
                        return;
                    }

                    // State 0 becomes followed (1); any other state becomes unfollowed (0).
                    if (broadcaster.getFollowState()==0) {
                        toggleFollow(1);
                    }else {
                        toggleFollow(0);
                    }
                }
                break;
            case R.id.img_share:
                // On the user's own profile the share button sends the "main_activity_intent"
                // broadcast instead of opening the options sheet.
                if (broadcaster != null && broadcaster.getUid() != null
                        && broadcaster.getUid().equals(UserManager.getInstance().getUserId())) {
                    Intent mainIntent = new Intent();
                    mainIntent.setAction("main_activity_intent");
                    sendBroadcast(mainIntent);
                    break;
                }
                showOptionsSheet();
                break;
            case R.id.fl_chat:

                if (broadcaster != null && broadcaster.getUid() != null) {
                    Intent chatIntent = new Intent(this, ChatActivity.class);
                    chatIntent.putExtra("intend_data", broadcaster.getUid());
                    chatIntent.putExtra("nickname", broadcaster.getNickname());
                    startActivity(chatIntent);
                }else {
                    showShortToast(getResources().getString(R.string.request_message_fail));

                }
                break;

            case R.id.rl_price:
                Intent intent = new Intent(this, RankActivity.class);
                Bundle bundle = new Bundle();
                // The current broadcaster field is passed to RankActivity under the key
                // "broadcaster".
                bundle.putSerializable("broadcaster", broadcaster);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
        }
    }

    public void showOptionsSheet() {
        ActionSheetDialog dialog = new ActionSheetDialog(this);
        dialog.builder();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(true);
        // The sheet holds two items: report, which opens showReportDialog, and block, which sends
        // a block request for the current uid.
        dialog.addSheetItem(getResources().getString(R.string.alert_member), ActionSheetDialog.ItemColor.Blue,
                which -> showReportDialog());

        dialog.addSheetItem(getResources().getString(R.string.send_into_blacl), ActionSheetDialog.ItemColor.Blue,
                which -> {
                    if (broadcaster != null && broadcaster.getUid() != null) {
                        // A block request is sent only once a uid is known, and its result goes to
                        // MemberInfoActivityCallback.
                        ServerApi.getInstance().blockUser(broadcaster.getUid(), new MemberInfoActivityCallback(this));
                    }
                });

        dialog.setTextColor(Color.BLUE);
        dialog.show();
    }

    /**
     * Time in milliseconds of the last follow attempt, used by the 5 second throttle in
     * toggleFollow.
     */
    private long lastLikeTime = 0;


    private void toggleFollow(int state) {
        long currentTime = new Date().getTime();
        // A toggle goes through only after more than 5000 ms. A refused tap also resets
        // lastLikeTime, so taps at 0, 3000, 7000 and 13000 ms are applied, refused, refused and
        // applied.
        if (currentTime - lastLikeTime > 5000) {
            // State and like count change locally before the request; the request callback is
            // empty, so the server's answer is never shown.
            broadcaster.setFollowState(state);
            if (state==0){
                broadcaster.setLikeCount(broadcaster.getLikeCount()-1);
            } else {
                broadcaster.setLikeCount(broadcaster.getLikeCount()+1);
                // Only a follow (state 1) notifies the broadcaster and the main screen.
                notifyMainActivity();
            }
            updateFollowIcon(state);
            lastLikeTime = new Date().getTime();
            LogUtils.logDebug("postLike", "time:" + lastLikeTime);
            ServerApi.getInstance().setFollow(broadcaster.getUid(),state, new HttpCallback() {
            });
        } else {
            lastLikeTime = new Date().getTime();
            showLongToast(getString(R.string.do_not_frequent_toggle_followed_operations));
        }
    }
    private void notifyMainActivity() {
        // Sends the "followed you" tip to the broadcaster, then broadcasts
        // "main_activity_receive".
        MessageController.sendTipsMessage(broadcaster.getUid(), getString(R.string.i_followed_you));
        Intent mainReceiveIntent = new Intent();
        mainReceiveIntent.setAction("main_activity_receive");
        sendBroadcast(mainReceiveIntent);
    }
    /**
     * Called from onMessage for code 30302. A result code of 0 counts as success; any other
     * response is dropped without a message.
     */
    protected void parseBroadcasterInfo(String response) {
        BroadcasterInfoResult result = JsonUtils.fromJson3(response, BroadcasterInfoResult.class);
        if (result != null && result.getResult() == 0) {
            this.broadcaster = result.getData();
            //保存信息
            SimpleBroadcaster simpleBroadcaster = new SimpleBroadcaster();
            // Only uid, nickname and portrait are cached through SimpleBroadcasterDao.
            simpleBroadcaster.setUid(this.broadcaster.getUid());
            simpleBroadcaster.setNickname(this.broadcaster.getNickname());
            simpleBroadcaster.setPortrait(this.broadcaster.getPortrait());
            SimpleBroadcasterDao.getInstance().save(simpleBroadcaster);
            // 请求视频和照片
            requestMedia();
        }
    }

    /**
     * Shared by requestMedia; both paths end the loading dialog, and only a parsed result moves on
     * to binding.
     */
    HttpCallback mediaCallback = new HttpCallback() {
        @Override
        public void onSuccess(String response) {
            LogUtils.logDebug("response", response);
            DialogUtils.dismissLoading();
            MediaResult result = JsonUtils.fromJson3(response, MediaResult.class);
            if (result != null) {
                List<MediaEntity> videos = new ArrayList<>();
                List<MediaEntity> photos = new ArrayList<>();
                if (result.getData().size() > 0) {
                    for (MediaEntity entity : result.getData()) {
                        // Any type other than "photo" is counted as a video.
                        if (entity.getType().equals("photo")) {
                            photos.add(entity);
                        } else {
                            videos.add(entity);
                        }
                    }
                }
                broadcaster.setVideos(videos);
                broadcaster.setPhotos(photos);
                // Binding is posted as 10002, so views are updated through onMessage and not
                // inside the callback.
                handler.sendEmptyMessage(10002);
            }
        }

        @Override
        public void onFailure(Map<String, ?> errMap) {
            DialogUtils.dismissLoading();
        }
    };

    private void requestMedia() {
        // Requests all media kinds for the broadcaster's uid; broadcaster must already be set.
        ServerApi.getInstance().fetchMedia("all", broadcaster.getUid(), true, mediaCallback);
    }

    /**
     * Pages and titles come from the activity's fragments list and tabTitles array.
     */
    private class MemberInfoPagerAdapter extends FragmentPagerAdapter {
        public MemberInfoPagerAdapter(FragmentManager fm) {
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
        public CharSequence getPageTitle(int position) {
            // A position outside the two titles falls back to the first title.
            position = position >= 0 && position < tabTitles.length ? position : 0;
            return tabTitles[position];
        }
    }

    private void initViewPager() {
        fragmentviewPager.setAdapter(new MemberInfoPagerAdapter(getSupportFragmentManager()));
    }

    public void showReportDialog() {
        // The text of the chosen item in the memberkinds array is sent as the report reason.
        final String[] kinds = getResources().getStringArray(R.array.memberkinds);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        if (broadcaster != null) {
            String name = broadcaster.getNickname();
            builder.setTitle(getResources().getString(R.string.alert_member) + name);
            builder.setItems(kinds, (dialogInterface, which) -> {
                // The success toast appears before the report request is sent; dialog is the field
                // assigned below before show.
                showShortToast(getResources().getString(R.string.alert_successful));
                dialog.dismiss();
                ServerApi.getInstance().reportUser(broadcaster.getUid(), kinds[which], new MemberInfoActivityReplyCallback(this));
            });
            dialog = builder.create();
            dialog.show();
        }
    }


    private void showRankingList() {
        // Shows at most six avatars and then an arrow: nine entries give six avatars plus the
        // arrow. The loop still visits every entry, and count only limits what is added.
        if (broadcaster.getLeaderboardArrs() != null && broadcaster.getLeaderboardArrs().size() > 0) {
            view_ranking_list.setVisibility(View.VISIBLE);
            int avatarSize = DensityUtils.dp2px(this, 34);
            // One LayoutParams object, 34 dp square with a 6 dp end margin, is shared by every
            // avatar.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(avatarSize, avatarSize);
            lp.setMarginEnd(DensityUtils.dp2px(this, 6));
            // Old avatars are removed first so that a repeated bind does not stack them.
            view_ranking_list.removeAllViews();
            int count = 0;
            for (LeaderboardArr arr : broadcaster.getLeaderboardArrs()) {
                count++;
                if (count <= 6) {
                    ImageView imageView = new ImageView(this);
                    imageView.setLayoutParams(lp);
                    GlideUtils.loadImage(arr.getPortrait(), imageView);
                    view_ranking_list.addView(imageView);
                }
            }
            ImageView imageView = new ImageView(this);
            imageView.setImageResource(R.mipmap.right_icon);
            view_ranking_list.addView(imageView);
        }
    }

    private void bindBroadcasterInfo() {
        if (broadcaster != null) {
            txt_nickname.setText(broadcaster.getNickname());
            txt_id.setText("ID:" + broadcaster.getUid());

            // The birthday is parsed as epoch milliseconds and shown as an age.
            int age = CommonUtils.getAgeFromMillis(Long.valueOf(broadcaster.getBirthday()));
            sexTv.setText(String.valueOf(age));
            Drawable drawable;
            // Gender 0 selects the female style; every other value selects the male style.
            if (broadcaster.getGender() == 0) {
                sexTv.setBackgroundResource(R.drawable.shape_age_female_bg);
                drawable = getResources().getDrawable(R.mipmap.female);
            } else {
                sexTv.setBackgroundResource(R.drawable.shape_age_male_bg);
                drawable = getResources().getDrawable(R.mipmap.male);
            }

            // 判断认证
            if (broadcaster.getAuth() == 2) {
                img_package.setVisibility(View.VISIBLE);
                img_package.setImageResource(R.mipmap.job_icon);
            } else {
                // 判断是否包月
                if (broadcaster.getIsValid() == 1) {// 有效期
                    img_package.setVisibility(View.VISIBLE);
                    if (broadcaster.getLevel() == 1) {
                        img_package.setImageResource(R.mipmap.silver_package);
                    } else if (broadcaster.getLevel() == 2) {
                        img_package.setImageResource(R.mipmap.gold_package);
                    } else if (broadcaster.getLevel() == 3) {
                        img_package.setImageResource(R.mipmap.platinum_package);
                    } else {
                        img_package.setVisibility(View.GONE);
                    }
                } else {
                    img_package.setVisibility(View.GONE);
                }
            }

            // setCompoundDrawables draws using the drawable's own bounds, so they are set to its
            // minimum size first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            sexTv.setCompoundDrawables(drawable, null, null, null);
            GlideUtils.loadImage(broadcaster.getPortrait(), img_user);

            try {
                updateFollowIcon(broadcaster.getFollowState());
            } catch (Exception e) {
                e.printStackTrace();
            }
            //底部价格显示
            int price = broadcaster.getChargeValues();
            // A price of zero or less makes the text INVISIBLE, which keeps its space in the
            // layout.
            if (price <= 0) {
                priceDescTv.setVisibility(View.INVISIBLE);
            } else {
                priceDescTv.setText(getString(R.string.price_minute_format, price));
            }

            //轮播图
            try {
                // The banner list is rebuilt on every bind; with no photos the portrait becomes
                // the only slide.
                banners.clear();
                List<MediaEntity> datas = new ArrayList<>();
                if (broadcaster.getPhotos() != null) {
                    datas = broadcaster.getPhotos();
                }
                // When getPhotos returns an empty list, the portrait entry is added to that same
                // list object on the broadcaster.
                if (datas.size() == 0) {
                    MediaEntity data = new MediaEntity();
                    data.setUrl(broadcaster.getPortrait());
                    datas.addAll(Arrays.asList(data));
                }

                for (MediaEntity it : datas) {
                    BannersEntity banner = new BannersEntity();
                    banner.setCover(it.getUrl());
                    banners.add(banner);
                }

                setupPhotoBanner();
            } catch (Exception e) {
                e.printStackTrace();
            }

            //判断自己和用户是不是都是公会会长,如果两人都是公会会长则需要隐藏按钮
            if ((MyApplication.getBroadcaster().getAuth() == 2) && (broadcaster.getAuth() == 2)) {
                bottomLayout.setVisibility(View.GONE);
            }

            // After 500 ms, and only if the activity is still alive, the broadcaster is passed to
            // both fragments, the media page opens when videos exist, and the ranking row is
            // built.
            new Handler().postDelayed(() -> {
                if (!isFinishing() && !isDestroyed()) {
                    mediaFragment.setBroadcaster(broadcaster);
                    childInfoFragment.bindBroadcaster(broadcaster);

                    if (broadcaster.getVideos() != null && broadcaster.getVideos().size() > 0) {
                        fragmentviewPager.setCurrentItem(1);
                    }

                    showRankingList();
                }
            },500);
        }
    }

    @Override
    public void onMessage(Message msg) {
        switch (msg.what) {
            // 10002 comes from mediaCallback, and binding is skipped once the activity is closing.
            case 10002:
                if (!isDestroyed() && !isFinishing()) {
                    bindBroadcasterInfo();
                }
                break;
            case 30302:
                // 30302 carries the raw JSON posted by requestBroadcasterInfo.
                parseBroadcasterInfo((String) msg.obj);
                break;
            case 30305:
                // 30305 ends the loading dialog and shows the account-frozen toast.
                DialogUtils.dismissLoading();
                showShortToast(getString(R.string.account_freeze));
                break;
        }
    }

    public void updateTabStyle(TabLayout.Tab tab, boolean selected) {
        // The custom_tab layout is inflated the first time a tab is styled, then reused; its text
        // view uses the id android.R.id.text1.
        if (tab.getCustomView() == null) {
            tab.setCustomView(R.layout.custom_tab);
        }
        TextView textView = tab.getCustomView().findViewById(android.R.id.text1);
        if (selected) {
            textView.setTextAppearance(this, R.style.MSB1_S_S3_All);
        } else {
            textView.setTextAppearance(this, R.style.MSB1_S_Black3_All);
        }
    }

    private void updateFollowIcon(int state) {
        //更新赞的状态：0是未点赞状态，1是点赞状态
        if (state == 0) {
            Drawable drawable = getResources().getDrawable(R.mipmap.love_icon);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mFavourBtn.setCompoundDrawables(null, drawable, null, null);
        } else if (state == 1) {
            Drawable drawable = getResources().getDrawable(R.mipmap.loved_icon);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mFavourBtn.setCompoundDrawables(null, drawable, null, null);
        }
        mFavourBtn.setText(String.valueOf(broadcaster.getLikeCount()));
    }


    @Override
    protected void releaseResources() {

    }


    public void requestBroadcasterInfo(String uid) {
        ServerApi.getInstance().getBroadcasterInfo(uid, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                LogUtils.logDebug("response", "response:" + response);
                handler.obtainMessage(30302, response).sendToTarget();
            }

            @Override
            public void onFailure(Map<String, ?> errMap) {
                // A failure posts code 104 with the request-failed message as its object.
                handler.obtainMessage(104, getString(R.string.api_request_fail)).sendToTarget();
            }
        });
    }


    private void setupPhotoBanner() {
        // The adapter is created and attached once; later binds only replace its banner list.
        if (bannerAdapter == null) {
            bannerAdapter = new BannerPagerAdapter(this, photoViewPager, indicators, bannerWidth, bannerHeight);
            photoViewPager.setAdapter(bannerAdapter);
            photoViewPager.addOnPageChangeListener(bannerAdapter);
            bannerAdapter.setBanners(banners);
        } else {
            bannerAdapter.setBanners(banners);
        }
        // The click listener is set again on each call; it builds the URL array from the banners
        // present at click time and opens the gallery at the tapped position.
        bannerAdapter.setOnBannerClickListener((view, position) -> {
            String[] urls = new String[banners.size()];
            for (int i = 0; i < banners.size(); i++) {
                urls[i] = banners.get(i).getCover();
            }
            Intent intent = new Intent(MemberInfoActivity.this, ImagePagerActivity.class);
            intent.putExtra("image_urls", urls);
            intent.putExtra("image_index", position);
            startActivity(intent);
        });
    }

    private void requestCall() {
        // A call is refused when no broadcaster is loaded, when it is the user's own profile, or
        // when the broadcaster's state is 2.
        if (broadcaster == null) {
            showShortToast(getResources().getString(R.string.request_message_fail));
            return;
        }

        if (UserManager.getInstance().getUserId().equals(broadcaster.getUid())) {
            showShortToast(getResources().getString(R.string.video_is_yourself));
            return;
        }

        if (broadcaster.getState() == 2) {
            showShortToast(getResources().getString(R.string.video_failed_other));
        } else {
            startCallOrRecharge();
        }
    }

    private void startCallOrRecharge() {
        // Only auth 2 broadcasters charge, and they must have a positive price. Others need 0, so
        // any non-negative deposit passes: a price of 30 with a deposit of 20 opens the recharge
        // dialog.
        int needMoney = 0;
        if (broadcaster.getAuth() == 2) {
            needMoney = broadcaster.getChargeValues();
            if (needMoney <= 0) {
                showShortToast(getString(R.string.request_message_fail));
                return;
            }
        }

        if (MyApplication.getBroadcaster().getDeposit() < needMoney) {//余额不足
            // The positive button opens AccountActivity with "0"; the negative button only closes
            // the dialog.
            DialogUtils.showConfirm(this, R.string.balance_insufficient, R.string.go_refill,
                    (dialog, which) -> startActivityWithData(AccountActivity.class, "0"),
                    (dialog, which) -> {
                    });
        } else {
            // The call screen gets the remote uid and the whole broadcaster object.
            Intent intent = new Intent(this, CallingChatActivity.class);
            intent.putExtra("remote_user", broadcaster.getUid());
            intent.putExtra("Object_data", broadcaster);
            intent.putExtra("tOK_edsx_Mode", "AES-128-XTS");
            intent.putExtra("xdL_encr_key_", "");
            startActivity(intent);
        }
    }
}
