/*
 * Lists invite records fetched from the profit-history endpoint in a pull-to-refresh list, loading
 * them page by page. Pulling from the top reloads from pid 0, and pulling from the bottom passes
 * the pid of the last entry already shown. The refreshFromTop flag, set by each pull, decides
 * whether a reply replaces or extends inviteLogs. Replies reach onMessage as message 101 with the
 * body or 104 on failure, and both stop the refresh spinner. Tapping an entry opens
 * MemberInfoActivity with that entry's sourceid.
 */
package com.chat.zeda.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.chat.zeda.R;
import com.chat.zeda.adapter.InviteDetailAdapter;
import com.chat.zeda.base.BaseActivity;
import com.chat.zeda.entity.InviteDetailEntity;
import com.chat.zeda.net.ServerApi;
import com.chat.zeda.result.data.InvitevResult;
import com.chat.zeda.utils.ApiUrls;
import com.chat.zeda.utils.JsonUtils;
import com.chat.zeda.view.RefreshDirection;
import com.chat.zeda.view.SwipyRefreshLayout;
import com.google.gson.JsonSyntaxException;
import com.niuniu.web.callback.HttpCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class InviteDetailActivity extends BaseActivity {
    @BindView(R.id.top_bar_back_img)
    ImageView topBarBackImg;
    @BindView(R.id.top_bar_title_tv)
    TextView topBarTitleTv;
    @BindView(R.id.top_bar_right_img)
    ImageView topBarRightImg;
    @BindView(R.id.top_bar_right_tv)
    TextView topBarRightTv;
    @BindView(R.id.swipe_target)
    ListView swipeTarget;
    @BindView(R.id.swipy_refresh_layout)
    SwipyRefreshLayout swipyRefreshLayout;
    @BindView(R.id.empty_img)
    ImageView emptyImg;
    @BindView(R.id.empty_layout)
    RelativeLayout emptyLayout;

    /**
     * Used only to stop the spinner a short delay after each pull.
     */
    private Handler spinnerHandler = new Handler();
    private InviteDetailAdapter adapter;
    /**
     * Backing list shared with the adapter; it is cleared or appended in place, so the adapter's
     * reference stays valid.
     */
    private List<InviteDetailEntity> inviteLogs = new ArrayList<>();
    /**
     * Each pull sets this before loadInviteLogs reads it; it starts as true so the first load
     * fills the list from the beginning.
     */
    private boolean refreshFromTop = true;

    @Override
    protected void initViews() {
        topBarTitleTv.setText(getString(R.string.invite_sy));
        setTransparentStatusBar();

        topBarBackImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePage();
            }
        });
    }

    private void closePage() {
        finish();
    }

    @Override
    protected void releaseResources() {

    }

    @Override
    protected void initData() {
        loadInviteLogs();

        topBarBackImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        swipyRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshDirection direction) {
                if (direction == RefreshDirection.TOP) {
                    refreshFromTop = true;
                } else if (direction == RefreshDirection.BOTTOM) {
                    refreshFromTop = false;
                }

                loadInviteLogs();

                // Stops the spinner 300 ms after the pull even if the reply has not arrived, so
                // the spinner does not keep turning while a slow request waits.
                spinnerHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipyRefreshLayout.setRefreshing(false);
                    }
                }, 300);
            }
        });
        swipeTarget.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Positions come from the same list the adapter shows, so position indexes
                // inviteLogs directly.
                if (null != inviteLogs && inviteLogs.size() > 0) {
                    startActivityWithData(MemberInfoActivity.class, "" + inviteLogs.get(position).getSourceid());
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invite_detail;
    }

    @Override
    protected void initBeforeLayout() {

    }

    private void loadInviteLogs() {
        // pid stays 0 on a top refresh or when the list is empty. For example, if the last loaded
        // entry has pid 57, a bottom pull passes 57 to getProfitHistoryUrl.
        int pid = 0;
        try {
            // loading more continues after the last loaded entry; a refresh from the top starts over
            if (!refreshFromTop && inviteLogs.size() > 0) {
                pid = inviteLogs.get(inviteLogs.size() - 1).getPid();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        ServerApi.getInstance().getRequest(ApiUrls.getProfitHistoryUrl(pid), null, new HttpCallback() {
            @Override
            public void onFailure(Map<String, ?> headers) {
                handler.sendEmptyMessage(104);
            }

            @Override
            public void onSuccess(String content) {
                handler.obtainMessage(101, content).sendToTarget();
            }

        });
    }

    private void showInviteLogs() {
        // The adapter is created once around inviteLogs; later loads only notify it, because it
        // already holds the same list.
        if (null == adapter) {
            adapter = new InviteDetailAdapter(this, inviteLogs);
            swipeTarget.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onMessage(Message msg) {
        switch (msg.what) {
            case 101:
                swipyRefreshLayout.setRefreshing(false);
                List<InviteDetailEntity> logs;
                try {
                    InvitevResult result = JsonUtils.fromJson3((String) msg.obj, InvitevResult.class);
                    if (result != null) {
                        logs = null != result.getData() ? result.getData().getLogs() : null;
                        // An empty or unsuccessful reply changes nothing: the old entries stay,
                        // and the empty layout keeps its current visibility.
                        if (result.getResult() == 0 && null != logs && logs.size() > 0) {
                            emptyLayout.setVisibility(View.GONE);
                            // A top refresh discards the old entries only after new ones have
                            // arrived.
                            if (refreshFromTop) {
                                inviteLogs.clear();
                            }
                            inviteLogs.addAll(logs);
                            showInviteLogs();
                        }
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                break;

            case 104:
                // A failed load only stops the spinner; the list keeps its current entries.
                swipyRefreshLayout.setRefreshing(false);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
