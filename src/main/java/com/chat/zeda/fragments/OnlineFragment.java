/*
 * Shows a list of recommended users with banners and lets the user open a chat or a call from a
 * row. Setup builds the adapter over the users and banners fields, shows any user list cached in
 * the index_user file, then requests a page from the server. The response callback updates the
 * fields and signals message 101 on success or 104 otherwise. onMessage then hands the data to the
 * adapter and stops the loading indicators. Pull-to-refresh resets to page 0 and repeats the same
 * cached-then-network sequence.
 */
package com.chat.zeda.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chat.zeda.R;
import com.chat.zeda.activity.ChatActivity;
import com.chat.zeda.activity.video.CallingChatActivity;
import com.chat.zeda.adapter.UserBannerAdapter;
import com.chat.zeda.base.BaseFragment;
import com.chat.zeda.entity.BannersEntity;
import com.chat.zeda.entity.User;
import com.chat.zeda.net.ServerApi;
import com.chat.zeda.result.OnlineResult;
import com.chat.zeda.utils.DialogUtils;
import com.chat.zeda.utils.FileUtils;
import com.chat.zeda.utils.JsonUtils;
import com.chat.zeda.view.SwipyRefreshLayout;
import com.google.gson.reflect.TypeToken;
import com.niuniu.web.callback.HttpCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OnlineFragment extends BaseFragment {

    @BindView(R.id.swipe_target)
    RecyclerView swipeTarget;
    @BindView(R.id.swipyrefreshlayout)
    SwipyRefreshLayout swipyRefreshLayout;
    private Handler delayHandler = new Handler();

    private UserBannerAdapter adapter;
    /**
     * When true, a server page replaces the list and is written to the cache. When false, the page
     * is appended to the current list.
     */
    private boolean isRefresh = true;
    /**
     * The page index and size are sent with each request, so page 0 with size 50 asks for the
     * first 50 users.
     */
    private int page = 0;
    private int pageSize = 50;
    private List<User> users = new ArrayList<>();
    private List<BannersEntity> banners = new ArrayList<>();


    public OnlineFragment() {
        // Required empty public constructor
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_online;
    }

    @Override
    protected void initViews(View v, Bundle savedInstanceState) {
    }

    @Override
    protected void initListeners() {

        // The adapter must exist before loadCachedUsers and the listener setup in initData use it.
        setupRecycler();
        //显示两个列表数据
        loadCachedUsers();
    }

    @Override
    protected void initData() {

        swipyRefreshLayout.setOnRefreshListener(direction -> {
            isRefresh = true;
            page = 0;
            loadCachedUsers();
            // The spinner is stopped after 300 ms whether or not the request has answered;
            // onMessage stops it again when the response arrives.
            delayHandler.postDelayed(() -> {

                swipyRefreshLayout.setRefreshing(false);

            }, 300);
        });

        adapter.setOnChatClickListener((uid, nickname) -> {
            Intent intent = new Intent(getActivity(), ChatActivity.class);
            intent.putExtra("intend_data", uid + "");
            intent.putExtra("nickname", nickname);
            startActivity(intent);
        });

        adapter.setOnAvatarClickListener((uid, nickname) -> {
            // The uid is stored as text in a field that startCall reads.
            selectedUid = uid + "";
            startCall();
        });
    }

    @Override
    public void onMessage(Message msg) {
        switch (msg.what) {
            case 101:
                // View updates are skipped once the activity is finishing, since the response can
                // arrive while the screen is closing.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    DialogUtils.dismissLoading();
                    adapter.setData(users, banners);
                    swipyRefreshLayout.setRefreshing(false);
                }
                break;
            // Message 104 covers a failed request, a non-zero result, or a body that did not
            // parse. Only the indicators are reset, and the list is left as it was.
            case 104:
                if (getActivity() != null && !getActivity().isFinishing()) {
                    DialogUtils.dismissLoading();
                    swipyRefreshLayout.setRefreshing(false);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {

    }


    private void loadCachedUsers() {
        String indexUsers = FileUtils.readFile("index_user");
        // An empty file or the literal text null is skipped. A parsed non-empty list is shown at
        // once, before the server reply, and fetchUsers runs in every case.
        if (!TextUtils.isEmpty(indexUsers)) {
            if (!indexUsers.equals("null")) {
                users = JsonUtils.fromJson2(indexUsers, new TypeToken<List<User>>() {
                }.getType());
                if (users != null) {
                    if (users.size() > 0) {
                        adapter.setData(users, banners);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
        fetchUsers();
    }

    private void setupRecycler() {
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        swipeTarget.setLayoutManager(manager);
        adapter = new UserBannerAdapter(getActivity(), users, banners);
        swipeTarget.setAdapter(adapter);
    }

    private void fetchUsers() {
        DialogUtils.showLoading(getContext());
        ServerApi.getInstance().fetchRecommendUsers(page, pageSize, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                OnlineResult obj = JsonUtils.fromJson3(result, OnlineResult.class);
                if (obj != null) {
                    if (obj.getResult() == 0) {
                        List<User> pageUsers = obj.getData().getUsers();
                        if (isRefresh) {
                            users = pageUsers;
                            // Banners are replaced only when the reply carries them; otherwise the
                            // earlier banners stay.
                            if (obj.getData().getBanners() != null) {
                                banners = obj.getData().getBanners();
                            }
                            // Only the page just received is cached, and that page is what the
                            // next start shows before its own request completes.
                            FileUtils.writeFile("index_user", JsonUtils.toJson2(pageUsers), Context.MODE_PRIVATE);
                        } else {
                            users.addAll(pageUsers);
                        }
                        handler.obtainMessage(101, obj).sendToTarget();
                        return;
                    }
                }
                handler.obtainMessage(104).sendToTarget();

            }

            @Override
            public void onFailure(Map<String, ?> errorMsg) {
                handler.obtainMessage(104).sendToTarget();
            }
        });
    }

    private String selectedUid;

    /**
     * Opens the call screen for the uid chosen by the last avatar click, passing it as remote_user
     * along with two fixed extras.
     */
    private void startCall() {
        Intent intent = new Intent(getActivity(), CallingChatActivity.class);
        intent.putExtra("remote_user", selectedUid);
        intent.putExtra("tOK_edsx_Mode", "AES-128-XTS");
        intent.putExtra("xdL_encr_key_", "");
        startActivity(intent);
    }
}
