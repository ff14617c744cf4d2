/*
 * Hosts the three main tabs in a ViewPager and keeps the unread badge on the message tab up to
 * date. The pages array holds one fragment per tab and is replaced by any fragments the pager
 * restores. A receiver registered in initData either jumps to the profile tab or recounts unread
 * messages and reloads the message list. initData also starts the app-wide fetches and the
 * heartbeat, and releaseResources unregisters the receiver.
 */
package com.chat.zeda.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.chat.zeda.R;
import com.chat.zeda.base.BaseActivity;
import com.chat.zeda.dao.ChatRecordDao;
import com.chat.zeda.fragments.IndexFrg;
import com.chat.zeda.base.MyApplication;
import com.chat.zeda.fragments.MessageFragment;
import com.chat.zeda.fragments.SelfNewFragment;
import com.chat.zeda.model.ChatRecordModel;
import com.chat.zeda.model.MyofferUpdateManager;
import com.chat.zeda.server.HeartbeatService;
import com.chat.zeda.utils.ConfigFetcher;

/**
 * The main screen: three tabs (hosts, messages, own profile) over a pager, with the unread count
 * on the message tab.
 */
public class MainActivity extends BaseActivity {
    /**
     * Set in initBeforeLayout so other code can reach the live screen; releaseResources clears it
     * only if it still points at this activity, so a newer instance is not erased.
     */
    public static MainActivity instance;

    /**
     * These views are used from initViews onward, so they must be set before it runs.
     */
    FrameLayout unReadLayout;
    TextView unreadView;
    ViewPager main_framelayout;
    RelativeLayout[] main_tabs;
    ImageView[] main_images;

    /**
     * Positions are fixed: 0 hosts, 1 messages, 2 profile. The receiver casts pages[1] to
     * MessageFragment and selectTab(2) means the profile.
     */
    private final Fragment[] pages = {new IndexFrg(), new MessageFragment(), new SelfNewFragment()};

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // "main_activity_intent" switches to the profile tab; the other two registered
            // actions, "main_activity_receive" and "read_message", recount unread messages and
            // reload the message list.
            if ("main_activity_intent".equals(intent.getAction())) {
                selectTab(2);
            } else {
                refreshUnreadCount();
                ((MessageFragment) pages[1]).loadMessages();
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initBeforeLayout() {
        instance = this;
    }

    @Override
    protected void initViews() {
        // With a limit equal to the page count, all three fragments stay created while the user
        // switches tabs.
        main_framelayout.setOffscreenPageLimit(pages.length);
        // Only the visible page is resumed; the others are kept but held at STARTED.
        main_framelayout.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // A recreated screen gets back the pages the pager restored: they replace the new ones.
                pages[position] = (Fragment) super.instantiateItem(container, position);
                return pages[position];
            }
        });
        selectTab(0);
    }

    @Override
    protected void initData() {
        IntentFilter filter = new IntentFilter("main_activity_receive");
        filter.addAction("read_message");
        filter.addAction("main_activity_intent");
        registerReceiver(receiver, filter);
        refreshUnreadCount();
        // Signed in: the gift list, support contacts, the heartbeat and a quiet update check.
        MyApplication.getInstance().fetchGiftList();
        new ConfigFetcher().fetchConfig();
        startService(new Intent(this, HeartbeatService.class));
        new MyofferUpdateManager(this, false).checkUpdate();
    }

    @Override
    protected void releaseResources() {
        unregisterReceiver(receiver);
        // Clearing only when this is still the instance keeps a newer MainActivity, created before
        // this one is released, reachable.
        if (instance == this) instance = null;
    }

    public void onClick(View view) {
        // Tabs are matched by object identity; main_tabs[i] must be the tab for pages[i].
        for (int i = 0; i < main_tabs.length; i++) {
            if (main_tabs[i] == view) selectTab(i);
        }
    }

    private void selectTab(int index) {
        main_framelayout.setCurrentItem(index, false);
        // Exactly one image is selected, the one at the chosen index.
        for (int i = 0; i < main_images.length; i++) {
            main_images[i].setSelected(i == index);
        }
    }

    public void setUnreadCount(int count) {
        // Count 0 hides the badge; 7 shows "7"; 150 shows "99+".
        unReadLayout.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        unreadView.setText(count > 99 ? "99+" : String.valueOf(count));
    }

    private void refreshUnreadCount() {
        int count = 0;
        // Adds the unread numbers of all stored sessions, so sessions with 3 and 5 unread give a
        // badge of 8.
        for (ChatRecordModel session : ChatRecordDao.getInstance().findSessions()) {
            count += session.getUnreadNum();
        }
        setUnreadCount(count);
    }

    /**
     * Called after a follow from the first-run follow list, to show the followed hosts.
     */
    public void showHostsTab() {
        selectTab(0);
    }
}
