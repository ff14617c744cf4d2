/*
 * Hosts two fragments in the main_viewpager container and shows one at a time under a matching
 * title. initViews picks the starting tab from the broadcaster's auth value. switchTab creates
 * each fragment the first time it is needed, then only hides and shows it. The back button and
 * releaseResources both stop the find fragment's matching.
 */
package com.chat.zeda.activity;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.chat.zeda.R;
import com.chat.zeda.base.BaseActivity;
import com.chat.zeda.base.MyApplication;
import com.chat.zeda.fragments.FindFragment;
import com.chat.zeda.fragments.OnlineFragment;

public class FindActivity extends BaseActivity {
    @BindView(R.id.top_bar_title_tv)
    TextView topTitleTv;
    @BindView(R.id.toptop_layout)
    LinearLayout toptopLayout;
    private FindFragment findFragment;
    private OnlineFragment onlineFragment;
    private FragmentManager fragmentManager;

    /**
     * Each call hides every created fragment, then adds and shows the requested one, all in a
     * single transaction. Hiding instead of removing keeps a fragment's state across switches. An
     * index other than 0 or 1 hides both and commits.
     */
    private void switchTab(int index) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideFragments(transaction);
        switch (index) {
            case 0:
                // Added only on first use; adding the same instance again in a later transaction
                // would fail.
                if (findFragment == null) {
                    findFragment = new FindFragment();
                    transaction.add(R.id.main_viewpager, findFragment);
                }
                transaction.show(findFragment);
                topTitleTv.setText(getResources().getText(R.string.find_friend));
                break;
            case 1:
                if (onlineFragment == null) {
                    onlineFragment = new OnlineFragment();
                    transaction.add(R.id.main_viewpager, onlineFragment);
                }
                transaction.show(onlineFragment);
                topTitleTv.setText(R.string.online_friends);
                break;

        }
        transaction.commit();
    }

    @Override
    protected void releaseResources() {
        // Stops matching when resources are released, as well as on the back button.
        endMatch();
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initViews() {
        fragmentManager = getSupportFragmentManager();
        // Users with auth level 2 open on the online tab
        if (MyApplication.getBroadcaster() != null && MyApplication.getBroadcaster().getAuth() == 2) {
            switchTab(1);
        } else {
            switchTab(0);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_find;
    }

    @Override
    protected void initBeforeLayout() {

    }

    @OnClick(R.id.top_bar_back_img)
    public void onBackClick() {
        endMatch();
        finish();
    }

    private void hideFragments(FragmentTransaction transaction) {
        if (findFragment != null) transaction.hide(findFragment);
        if (onlineFragment != null) transaction.hide(onlineFragment);
    }

    /**
     * Does nothing until the find tab has been shown at least once, because findFragment is
     * created lazily.
     */
    public void endMatch() {
        if (findFragment != null)
            findFragment.endMatch();
    }
}
