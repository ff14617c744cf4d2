/*
 * Shows a ranked broadcaster list. The first three entries fill the avatar and nickname slots at
 * the top, the adapter lists the rest, and tapping a slot or row opens the video player for that
 * broadcaster. Requests go out through ServerApi, and callback turns the result into message 101
 * or 104 for onMessage, which replaces or extends broadcasters according to refreshing. A
 * successful refresh also stores the list and a timestamp, and loadCachedHot reuses them for two
 * minutes instead of requesting. initRecycler must run before initData and loadCachedHot, since
 * both use adapter.
 */
package com.chat.zeda.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.zeda.R;
import com.chat.zeda.adapter.BroadcasterAdapter;
import com.chat.zeda.activity.VideoViewPlayActivity;
import com.chat.zeda.base.BaseFragment;
import com.chat.zeda.dialog.FollowListDialog;
import com.chat.zeda.entity.BannersEntity;
import com.chat.zeda.entity.Broadcaster;
import com.chat.zeda.handler.BroadcastTask;
import com.chat.zeda.model.RecycleViewGridManager;
import com.chat.zeda.net.ServerApi;
import com.chat.zeda.result.HotResult;
import com.chat.zeda.result.SimpleInfoResult;
import com.chat.zeda.utils.DialogUtils;
import com.chat.zeda.utils.FileUtils;
import com.chat.zeda.utils.GlideUtils;
import com.chat.zeda.utils.JsonUtils;
import com.chat.zeda.utils.UserManager;
import com.chat.zeda.view.RefreshDirection;
import com.chat.zeda.view.SwipyRefreshLayout;
import com.google.gson.reflect.TypeToken;
import com.niuniu.web.callback.HttpCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BaseRechargeFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private BroadcasterAdapter adapter;
    private RecycleViewGridManager gridManager;

    /**
     * Used to clear the pull indicator 300 ms after a pull, whether or not the request has
     * returned yet.
     */
    private Handler delayHandler = new Handler();

    /**
     * Replaced by a new list on a refresh response and on a cache hit, appended to in place on
     * load-more; click handlers read this field at the moment of the tap.
     */
    private List<Broadcaster> broadcasters = new ArrayList<>();
    private List<BannersEntity> banners = new ArrayList<>();
    /**
     * Read when a response arrives, so the value at that moment decides whether the response
     * replaces or extends broadcasters.
     */
    private boolean refreshing = true;//true 刷新 false 加载更多
    /**
     * Sent as the first argument of fetchHotList. Only refreshData sets it, always to 0.
     */
    private int page = 0;

    SwipyRefreshLayout refreshLayout;
    TextView firstNickname;
    TextView secondNickname;
    TextView thirdNickname;
    ImageView firstAvatar;
    ImageView secondAvatar;
    ImageView thirdAvatar;

    /**
     * Fills up to three top slots from the head of the list. A slot whose index is past the list
     * size keeps its previous text and avatar, but not its listener.
     */
    private void showTopBroadcasters(){
        // Listeners are cleared first so that a slot beyond the current list size ends up with
        // none, instead of one that would index past the list when tapped.
        firstAvatar.setOnClickListener(null);
        secondAvatar.setOnClickListener(null);
        thirdAvatar.setOnClickListener(null);
        if(broadcasters != null && broadcasters.size() > 0){
            firstNickname.setText(broadcasters.get(0).getNickname());
            GlideUtils.loadCircleImage(broadcasters.get(0).getPortrait(), this.firstAvatar);
            // The handler reads index 0 of the field when tapped, so it follows any later
            // replacement of broadcasters.
            firstAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openVideo(null, null, broadcasters.get(0));
                }
            });
            if(broadcasters.size() >= 2){
                secondNickname.setText(broadcasters.get(1).getNickname());
                GlideUtils.loadCircleImage(broadcasters.get(1).getPortrait(), this.secondAvatar);
                secondAvatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openVideo(null, null, broadcasters.get(1));
                    }
                });
            }
            if(broadcasters.size() >= 3){
                thirdNickname.setText(broadcasters.get(2).getNickname());
                GlideUtils.loadCircleImage(broadcasters.get(2).getPortrait(), this.thirdAvatar);
                thirdAvatar.setOnClickListener(v->{ openVideo(null, null, broadcasters.get(2));});
            }
        }
    }


    private void initRecycler(){
        gridManager = new RecycleViewGridManager(getActivity(), 2);
        gridManager.setScrollEnabled(true);
        recyclerView.setLayoutManager(gridManager);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // The adapter gets the list object held at this moment; when a response or the cache later
        // assigns a new list, updateBroadcasters hands it over.
        adapter = new BroadcasterAdapter(getContext(), broadcasters);
        recyclerView.setAdapter(adapter);
    }



    /**
     * Asks for the current page with a size of 200 and shows the loading dialog, which onMessage
     * dismisses for both 101 and 104.
     */
    private void requestHotList(){
        ServerApi.getInstance().fetchHotList(page, 200, callback);
        DialogUtils.showLoading(getContext());
    }

    /**
     * Switches to append mode so the next 101 response is added to the list, and clears the pull
     * indicator after 300 ms.
     */
    private void loadMore(){
        refreshing = false;
        delayHandler.postDelayed(()->{
            refreshLayout.setRefreshing(false);
        }, 300);
    }

    /**
     * Resets to page 0 in replace mode before requesting; the pull indicator clears after 300 ms
     * while the loading dialog stays until the response.
     */
    private void refreshData(){
        refreshing = true;
        page = 0;
        requestHotList();
        delayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
            }
        }, 300);

    }

    /**
     * Uses adapter, so initRecycler, called from initListeners, has to have run first.
     */
    @Override
    protected void initData() {
        adapter.setOnItemClickListener(new BroadcasterAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if(broadcasters == null || broadcasters.size() == 0) return;
                //前三个显示在顶部，所以+3
                openVideo(null, null, broadcasters.get(position + 3));
            }
        });



        // A pull from the top reloads; any other direction goes to loadMore.
        refreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshDirection direction) {
                if(direction == RefreshDirection.TOP){
                    refreshData();
                } else {
                    loadMore();
                }
            }

        });

    }

    @Override
    protected void initListeners() {
        initRecycler();
    }


    /**
     * The cache is used only if it is non-empty, its timestamp is positive and it is under 120000
     * ms old. For example, a list saved 90 s ago is shown, while one saved 150 s ago causes a
     * request. A cache that parses to a null or empty list also falls back to requestHotList.
     */
    public void loadCachedHot(){
        String broadcasterCache = FileUtils.readFile("index_hot");
        long time = UserManager.getInstance().getLong("index_time_hot");
        if(broadcasterCache != null && !TextUtils.isEmpty(broadcasterCache) && time > 0 && System.currentTimeMillis() - time < 120000L){//2分钟内
            broadcasters = JsonUtils.fromJson2(broadcasterCache, new TypeToken<List<Broadcaster>>(){}.getType());
            if(broadcasters != null && broadcasters.size() > 0){
                adapter.updateBroadcasters(broadcasters, banners);
                showTopBroadcasters();
                adapter.notifyDataSetChanged();
            } else {
                requestHotList();
            }
        } else {
            requestHotList();
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_normal;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        recyclerView = view.findViewById(R.id.list_view);
        refreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        firstNickname = view.findViewById(R.id.first_name);
        secondNickname = view.findViewById(R.id.second_name);
        thirdNickname = view.findViewById(R.id.third_name);
        firstAvatar = view.findViewById(R.id.first_avatar);
        secondAvatar = view.findViewById(R.id.second_avatar);
        thirdAvatar = view.findViewById(R.id.third_avatar);


    }

    @Override
    public void onClick(View v) {

    }


    HttpCallback callback = new HttpCallback() {
        @Override
        public void onFailure(Map<String, ?> headers) {
            handler.sendEmptyMessage(104);
        }

        @Override
        public void onSuccess(String json) {
            handler.obtainMessage(101, json).sendToTarget();
        }
    };

    /**
     * Callers in this class pass null url and thumbnail, so the player receives the broadcaster,
     * serialized under the key broadcaster.
     */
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
    public void onMessage(Message msg) {
        switch (msg.what){
            case 101:
                String json = (String)msg.obj;
                DialogUtils.dismissLoading();
                // The list size before any append, used below as the base for the scroll target.
                int index = broadcasters.size();
                try{
                    HotResult result = JsonUtils.fromJson3(json, HotResult.class);
                    if(result != null && result.getResult() == 0){
                        List<Broadcaster> broadcasterList = result.getData().getBroadcasters();
                        // A refresh replaces the list and, while the first_follow flag is true,
                        // shows FollowListDialog with the fetched entries.
                        if(refreshing){
                            broadcasters = broadcasterList;
                            if (UserManager.getInstance().getBoolean("first_follow")) {
                                FollowListDialog dialog = new FollowListDialog(getActivity(), R.style.SimpleDialog, broadcasterList);
                                dialog.show();
                            }

                            // This JSON and the timestamp below are what loadCachedHot checks
                            // against its two-minute window.
                            FileUtils.writeFile("index_hot", JsonUtils.toJson2(broadcasterList), Context.MODE_PRIVATE);//缓存数据
                            UserManager.getInstance().putLong("index_time_hot", System.currentTimeMillis());
                        } else {
                            // Append mode adds in place, keeping the same list object the adapter
                            // already holds.
                            broadcasters.addAll(broadcasterList);
                        }
                        adapter.updateBroadcasters(broadcasters, banners);
                        showTopBroadcasters();
                        adapter.notifyDataSetChanged();
                        try{
                            if(!refreshing){
                                if(broadcasterList.size() > 2){
                                    // After an append, with index 10 and 5 new rows this scrolls
                                    // to position 12; with 2 or fewer new rows it scrolls to the
                                    // last row.
                                    recyclerView.scrollToPosition(index + 2);
                                } else {
                                    recyclerView.scrollToPosition(broadcasters.size() - 1);
                                }
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        // The same JSON is parsed again as SimpleInfoResult, and its broadcasters
                        // go to a BroadcastTask; an exception here is caught by the outer try and
                        // only printed.
                        SimpleInfoResult resultAd = JsonUtils.fromJson3(json, SimpleInfoResult.class);
                        if(resultAd != null){
                            new BroadcastTask(resultAd.getData().getBroadcasters()).execute("");
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            // A failure only dismisses the loading dialog and leaves the list as it was.
            case 104:
                DialogUtils.dismissLoading();
                break;
        }
    }
}
