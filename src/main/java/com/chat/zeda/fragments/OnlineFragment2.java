/*
 * Shows a recommended broadcaster list in a two-column grid, with banners spanning full rows,
 * loading pages of 18 from ServerApi. Pulls reach onRefresh: a pull from the top reloads from
 * offset 0, and a pull from the bottom requests the next offset while the server reports more.
 * Responses pass from callback to onMessage as message 101 or 104. There a refresh replaces
 * broadcasters and banners and stores the raw JSON with a timestamp, while a load-more appends. At
 * start loadCachedList reuses the stored JSON if it is under five minutes old, and a result code
 * of 2 shows the server message and logs the user out.
 */
package com.chat.zeda.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.zeda.R;
import com.chat.zeda.activity.VideoViewPlayActivity;
import com.chat.zeda.adapter.BroadcasterListAdapter;
import com.chat.zeda.base.BaseFragment;
import com.chat.zeda.entity.BannersEntity;
import com.chat.zeda.entity.Broadcaster;
import com.chat.zeda.handler.BroadcastTask;
import com.chat.zeda.model.RecycleViewGridManager;
import com.chat.zeda.net.ServerApi;
import com.chat.zeda.result.IndexResult;
import com.chat.zeda.result.SimpleInfoResult;
import com.chat.zeda.utils.DialogUtils;
import com.chat.zeda.utils.FileUtils;
import com.chat.zeda.utils.JsonUtils;
import com.chat.zeda.utils.UserManager;
import com.chat.zeda.view.RefreshDirection;
import com.chat.zeda.view.SwipyRefreshLayout;
import com.niuniu.web.callback.HttpCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OnlineFragment2 extends BaseFragment implements SwipyRefreshLayout.OnRefreshListener {
    private BroadcasterListAdapter adapter;
    private RecycleViewGridManager gridManager;

    private Handler delayHandler = new Handler();

    private List<Broadcaster> broadcasters = new ArrayList<>();
    private List<BannersEntity> banners = new ArrayList<>();
    private boolean refreshing = true;//true 刷新 false 加载更多
    /**
     * The offset passed to fetchRecommendList: 0 on refresh and the current list size on
     * load-more, so after 36 rows the next request starts at 36.
     */
    private int page = 0;
    /**
     * Set from the page's isRemain flag in each cached or fetched result; while it is false,
     * loadMore sends no request.
     */
    private boolean hasMore;

    SwipyRefreshLayout refreshLayout;
    RecyclerView recyclerView;


    private void initRecycler(){
        gridManager = new RecycleViewGridManager(getActivity(), 2);
        gridManager.setScrollEnabled(true);
        recyclerView.setLayoutManager(gridManager);

        // The adapter receives the current lists; later replacements reach it through updateData.
        adapter = new BroadcasterListAdapter(getActivity(), broadcasters, banners);
        recyclerView.setAdapter(adapter);
    }

    private void requestPage(){
        ServerApi.getInstance().fetchRecommendList(page, 18, callback);
        DialogUtils.showLoading(getContext());
    }

    /**
     * Append mode is set even when no request is sent, and the indicator clears after 300 ms
     * either way.
     */
    private void loadMore(){
        refreshing = false;
        if(hasMore){
            page = broadcasters.size();
            requestPage();
        }
        delayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
            }
        }, 300);
    }

    private void refreshData(){
        refreshing = true;
        page = 0;
        requestPage();
        delayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The fragment may be detached before the 300 ms pass, so refreshLayout is touched
                // only while it is added.
                if(isAdded()){
                    refreshLayout.setRefreshing(false);
                }
            }
        }, 300);
    }


    /**
     * The stored JSON is used only when it is non-empty, its timestamp is under 300000 ms old and
     * it holds at least one broadcaster. Otherwise requestPage fetches from the current offset,
     * which is 0 at start.
     */
    private void loadCachedList(){
        String mainCache = FileUtils.readFile("index");
        long time = UserManager.getInstance().getLong("index_time_online");
        if(mainCache != null && !TextUtils.isEmpty(mainCache) && time > 0 && System.currentTimeMillis() - time < 300000L){//5分钟内
            IndexResult result = JsonUtils.fromJson3(mainCache, IndexResult.class);
            if(result != null && result.getData().getBroadcasters().size() > 0){
                broadcasters = result.getData().getBroadcasters();
                banners = result.getData().getBanners();
                if(broadcasters != null && broadcasters.size() > 0){
                    // hasMore is taken from the cached page info, so load-more can continue past
                    // the cached list.
                    hasMore = result.getData().getPage().isRemain();
                    adapter.updateData(broadcasters, banners);
                    adapter.notifyDataSetChanged();
                } else {
                    requestPage();
                }
            } else {
                requestPage();
            }
        } else {
            requestPage();
        }
    }


    @Override
    protected void initData() {
        adapter.setOnItemClickListener(new BroadcasterListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if(broadcasters == null || broadcasters.size() == 0) return;
                openVideo(null, null, broadcasters.get(position));
            }
        });



        refreshLayout.setOnRefreshListener(this);

    }

    @Override
    protected void initListeners() {
        initRecycler();
        // Banner positions take the full span count, two, and other rows take one column each.
        gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return adapter.isBannerPosition(position)
                        ? gridManager.getSpanCount()
                        : 1;
            }
        });
        // Runs after initRecycler because a cache hit updates the adapter.
        loadCachedList();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_online;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        refreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        recyclerView = view.findViewById(R.id.list_view);
    }

    @Override
    public void onClick(View v) {

    }


    HttpCallback callback = new HttpCallback() {
        @Override
        public void onFailure(Map<String, ?> headers) {
            DialogUtils.dismissLoading();
            handler.sendEmptyMessage(104);
        }

        @Override
        public void onSuccess(String json) {
            handler.obtainMessage(101, json).sendToTarget();
        }
    };



    private void openVideo(String url, String thumbnail, Broadcaster broadcaster){
        Intent intent = new Intent(getActivity(), VideoViewPlayActivity.class);
        intent.putExtra("intend_data", url);
        intent.putExtra("thumbnail", thumbnail);
        Bundle bundle = new Bundle();
        bundle.putSerializable("broadcaster", broadcaster);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onRefresh(RefreshDirection direction) {
        if(direction == RefreshDirection.TOP){
            refreshData();
        } else {
            loadMore();
        }

    }


    @Override
    public void onMessage(Message msg) {
        switch (msg.what){
            case 101:
                String json = (String)msg.obj;
                DialogUtils.dismissLoading();
                // The list size before any append, used as the base for the scroll target below.
                int index = broadcasters.size();
                try{
                    IndexResult result = JsonUtils.fromJson3(json, IndexResult.class);
                    if(result != null && result.getResult() == 0){
                        List<Broadcaster> broadcasterList = result.getData().getBroadcasters();
                        List<BannersEntity> bannersList = result.getData().getBanners();
                        // Updated in both modes, so once the server reports nothing remaining,
                        // loadMore stops requesting.
                        hasMore = result.getData().getPage().isRemain();
                        if(refreshing){
                            broadcasters = broadcasterList;
                            banners = bannersList;

                            // The whole response JSON is stored, which is the form loadCachedList
                            // parses as IndexResult.
                            FileUtils.writeFile("index", json, Context.MODE_PRIVATE);//缓存数据
                            UserManager.getInstance().putLong("index_time_online", System.currentTimeMillis());
                        } else {
                            // In append mode the banners stay as they were, and rows are added to
                            // the list the adapter already holds.
                            broadcasters.addAll(broadcasterList);
                        }
                        adapter.updateData(broadcasters, banners);
                        adapter.notifyDataSetChanged();
                        try{
                            if(!refreshing){
                                if(broadcasterList.size() > 2){
                                    // With index 18 and 18 new rows this scrolls to 20; with 2 or
                                    // fewer new rows it scrolls to the last row.
                                    recyclerView.scrollToPosition(index + 2);
                                } else {
                                    recyclerView.scrollToPosition(broadcasters.size() - 1);
                                }
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        // The same JSON is parsed again as SimpleInfoResult, and its broadcasters
                        // go to a BroadcastTask.
                        SimpleInfoResult resultAd = JsonUtils.fromJson3(json, SimpleInfoResult.class);
                        if(resultAd != null){
                            new BroadcastTask(resultAd.getData().getBroadcasters()).execute("");
                        }
                    } else {
                        // Result code 2 shows the server's message and calls logout with the
                        // current activity.
                        if(result.getResult() == 2){
                            showToast(result.getMessage());
                            logout(getActivity());
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            case 104:
                DialogUtils.dismissLoading();
                break;
        }
    }
}
