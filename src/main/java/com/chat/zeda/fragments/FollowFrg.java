/*
 * Shows a pull-to-refresh list of broadcasters, twelve per page: pulling from the top reloads page
 * 0 and replaces the list, pulling from the bottom fetches the next page and appends it. Every
 * request shows a loading dialog. responseCallback turns the reply into message 101 with the JSON,
 * or 104 on failure. onMessage merges the data, dismisses the dialog and toggles the empty view.
 * Tapping a row opens that user's profile.
 */
package com.chat.zeda.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.chat.zeda.R;
import com.chat.zeda.adapter.BaseListAdapter;
import com.chat.zeda.adapter.CommonViewHolder;
import com.chat.zeda.activity.MemberInfoActivity;
import com.chat.zeda.base.BaseFragment;
import com.chat.zeda.base.MyApplication;
import com.chat.zeda.entity.Broadcaster;
import com.chat.zeda.net.ServerApi;
import com.chat.zeda.result.CommonParseArryModel;
import com.chat.zeda.utils.CommonUtils;
import com.chat.zeda.utils.DialogUtils;
import com.chat.zeda.utils.GlideUtils;
import com.chat.zeda.utils.JsonUtils;
import com.chat.zeda.utils.LogUtils;
import com.chat.zeda.view.RefreshDirection;
import com.chat.zeda.view.SwipyRefreshLayout;
import com.google.gson.reflect.TypeToken;

import com.niuniu.web.callback.HttpCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FollowFrg extends BaseFragment {

    @BindView(R.id.swipy_refresh_layout) SwipyRefreshLayout swipyRefreshLayout;
    @BindView(R.id.list) ListView listview;
    @BindView(R.id.emptyTip2) TextView emptyTv;
    @BindView(R.id.emptyLayout) RelativeLayout emptyLayout;

    private Handler delayHandler = new Handler();
    private List<Broadcaster> broadcasters = new ArrayList<>();
    /**
     * Decides in case 101 whether the list is cleared before new data is added; refreshList sets
     * it and loadMore clears it.
     */
    private boolean refreshing = true;
    BaseListAdapter<Broadcaster> adapter;
    /**
     * Zero-based page; refreshList resets it and loadMore increments it before requesting.
     */
    private int page = 0;

    @Override
    public void onClick(View v) {
    }

    HttpCallback responseCallback = new HttpCallback() {

        // A failed request and a null body both end as message 104.
        @Override public void onFailure(Map<String, ?> headers) {
            handler.sendEmptyMessage(104);
        }

        @Override public void onSuccess(String json) {
            LogUtils.logDebug("response", json);
            if (null != json) {
                handler.obtainMessage(101, json).sendToTarget();;
            } else {
                handler.sendEmptyMessage(104);
            }
        }
    };

    private void loadMore() {
        refreshing = false;
        page++;
        loadData();
        hideDelayed();
    }

    private void refreshList() {
        refreshing = true;
        page=0;
        loadData();
        hideDelayed();
    }

    private void hideDelayed() {
        // Hides the swipe spinner 300 ms after the request starts, whether or not the reply has
        // come; the loading dialog closes separately.
        delayHandler.postDelayed(() -> swipyRefreshLayout.setRefreshing(false), 300);
    }

    public void loadData() {
        DialogUtils.showLoading(getActivity());
        // Users with auth 2 get the follower list; everyone else, including a null broadcaster,
        // gets the followed list.
        if (MyApplication.getBroadcaster() != null && MyApplication.getBroadcaster().getAuth() == 2) {
            ServerApi.getInstance().fetchFollowerList(page, 12, responseCallback);
        }else
            ServerApi.getInstance().fetchFollowedList(page, 12, responseCallback);
    }

    @Override protected int getLayoutId() {
        return R.layout.fragment_followlist;
    }

    @Override protected void initViews(View rootView, Bundle savedInstanceState) {
        emptyTv.setText("");
        adapter = new BaseListAdapter<Broadcaster>(getContext(), broadcasters, R.layout.listitem_favoriteitem) {
            @Override public void bindItem(CommonViewHolder holder, Broadcaster broadcaster, int position) {
                holder.setText(R.id.tv_name, broadcaster.getNickname());
                GlideUtils.loadImageWithTransform(broadcaster.getPortrait(), 8, holder.findView(R.id.iv_head), R.drawable.loading);
                // The offline icon and empty time are set first on every bind, so only the check
                // below can switch a row to online.
                holder.setImageResource(R.id.iv_status, R.drawable.out);
                holder.setText(R.id.tv_time, "");
                // The auth icon shows only for auth 2.
                if (broadcaster.getAuth() == 2) {
                    holder.show(R.id.iv_auth);
                }else holder.hide(R.id.iv_auth);
                String lastTime = CommonUtils.formatElapsed(FollowFrg.this.getContext(), broadcaster.getLastActiveAt());
                // Only a "-1" elapsed value from a user who isn't on DND gets the online icon and
                // hint text. Otherwise the status stays "out" and the hint empty.
                if(lastTime.equals("-1")&&!broadcaster.isDND()){
                    holder.setImageResource(R.id.iv_status, R.drawable.on);
                    holder.setTextResource(R.id.tv_time, R.string.notice_you_will_see);
                }
            }
        };
        // The click position indexes broadcasters directly.
        listview.setOnItemClickListener((parent, view, position, id) -> openProfile(broadcasters.get(position)));
        listview.setAdapter(adapter);
    }

    @Override protected void initListeners() {
        swipyRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override public void onRefresh(RefreshDirection direction) {
                // TOP reloads; any other direction loads the next page.
                if(direction == RefreshDirection.TOP){
                    refreshList();
                }else loadMore();
            }
        });
    }

    @Override protected void initData() {
    }

    private void openProfile(Broadcaster broadcaster) {
        Intent intent = new Intent(getActivity(), MemberInfoActivity.class);
        // The uid goes in unchanged under the "intend_data" key.
        intent.putExtra("intend_data", broadcaster.getUid());
        startActivity(intent);
    }

    @Override public void onMessage(Message message) {
        switch (message.what) {
            case 101:
                String json = (String) message.obj;
                DialogUtils.dismissLoading();
                // Parsed as a list of Broadcaster through a Gson TypeToken; only result 0 changes
                // the list. Example: a refresh returning 12 gives 12 rows, then a load-more
                // returning 5 gives 17.
                CommonParseArryModel model = JsonUtils.fromJson2(json, new TypeToken<CommonParseArryModel<Broadcaster>>() {}.getType());
                if (null != model && model.getResult() == 0) {
                    if(refreshing)
                        broadcasters.clear();
                    broadcasters.addAll(model.getData());
                    adapter.notifyDataSetChanged();
                }
                // Data has already been merged and the list told. Only the empty view update is
                // skipped when the fragment isn't visible.
                if(!isVisible()) return;
                if (broadcasters != null && broadcasters.size() > 0) {
                    emptyLayout.setVisibility(View.GONE);
                } else {
                    emptyLayout.setVisibility(View.VISIBLE);
                }
                break;

            case 104:
                // The loading dialog closes even when the fragment isn't visible.
                DialogUtils.dismissLoading();
                if(!isVisible()) return;
                if (broadcasters != null && broadcasters.size() > 0) {
                    emptyLayout.setVisibility(View.GONE);
                } else {
                    emptyLayout.setVisibility(View.VISIBLE);
                }
                break;
        }
    }
}
