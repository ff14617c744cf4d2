/*
 * Lists chat sessions from the local ChatRecordDao and keeps them in step with the user's actions.
 * A load reads sessions off the main thread and copies them into messageList. It then fetches any
 * missing sender profiles in the background and sends message 101. onMessage uses that message to
 * redraw, hide the empty view and allow the next load. The canLoad flag keeps loads from
 * overlapping, and hasData records whether the last load returned rows. Menu actions and row taps
 * mark sessions read, delete them, or open the chat and profile screens.
 */
package com.chat.zeda.fragments;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.OnClick;

import com.chat.zeda.R;
import com.chat.zeda.adapter.ChatRecordAdapter;
import com.chat.zeda.activity.ChatActivity;
import com.chat.zeda.activity.MainActivity;
import com.chat.zeda.activity.MemberInfoActivity;
import com.chat.zeda.base.BaseFragment;
import com.chat.zeda.base.MyApplication;
import com.chat.zeda.dao.ChatRecordDao;
import com.chat.zeda.dao.SimpleBroadcasterDao;
import com.chat.zeda.entity.SimpleBroadcaster;
import com.chat.zeda.model.ChatRecordModel;
import com.chat.zeda.model.RecycleViewItemClickSupport;
import com.chat.zeda.net.ServerApi;
import com.chat.zeda.result.CommonParseModel;
import com.chat.zeda.utils.DialogUtils;
import com.chat.zeda.utils.JsonUtils;
import com.chat.zeda.utils.LogUtils;
import com.chat.zeda.utils.UserManager;
import com.chat.zeda.view.RefreshDirection;
import com.chat.zeda.view.SwipyRefreshLayout;
import com.google.gson.reflect.TypeToken;
import com.niuniu.web.callback.HttpCallback;

import io.rong.push.platform.hms.common.ThreadUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息Fragment
 */
public class MessageFragment extends BaseFragment {

    ImageView leftIv;
    TextView titleTv;
    ImageView rightIv;
    RecyclerView recyclerView;
    SwipyRefreshLayout refreshLayout;
    RelativeLayout emptyLayout;

    /**
     * Built in initListeners over messageList; refreshAdapter builds it again only if it is still
     * null.
     */
    private ChatRecordAdapter adapter;
    /**
     * Set by setMessages: true when the last load returned at least one session, false otherwise.
     * onMessage redraws the list only when it is true.
     */
    private boolean hasData = true;
    /**
     * The list the adapter is built on. It is cleared and refilled in place rather than
     * reassigned.
     */
    private List<ChatRecordModel> messageList = new ArrayList<>();


    public MessageFragment() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_message;
    }

    @Override
    protected void initViews(View v, Bundle savedInstanceState) {
        // The title views live inside the included title_layout, so they are found through it.
        leftIv = v.findViewById(R.id.title_layout).findViewById(R.id.leftIv);
        titleTv = v.findViewById(R.id.title_layout).findViewById(R.id.titleTv);
        rightIv = v.findViewById(R.id.title_layout).findViewById(R.id.rightIv);
        recyclerView = v.findViewById(R.id.swipe_target);
        refreshLayout = v.findViewById(R.id.swipyrefreshlayout);
        emptyLayout = v.findViewById(R.id.emptyLayout);
        titleTv.setText(R.string.tx_xiaoxi_title);
        titleTv.setTextColor(ContextCompat.getColor(getContext(), R.color.app_white));
        rightIv.setVisibility(View.VISIBLE);
        rightIv.setImageResource(R.mipmap.more);
        leftIv.setVisibility(View.GONE);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    @Override
    protected void initListeners() {
        // The first 20 sessions are read on the main thread before the adapter exists. setMessages
        // fills messageList, and the adapter below is then built on that list.
        setMessages(ChatRecordDao.getInstance().findSessionsLimit(20));
        //初始化适配器
        adapter = new ChatRecordAdapter(getContext(), messageList);
        recyclerView.setAdapter(adapter);
        refreshLayout.setDirection(RefreshDirection.TOP);
        refreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshDirection direction) {
                if (direction == RefreshDirection.TOP) {
                    // A pull from the top resets hasData and shows a loading dialog, which
                    // onMessage dismisses when message 101 arrives.
                    hasData = true;
                    DialogUtils.showLoading(getContext());
                    loadMessages();
                }
            }
        });
        // initData attaches listeners to the adapter, so it must run after the adapter is created
        // above.
        initData();
    }

    /**
     * Cleared when a load starts and set again only when onMessage handles message 101, so calls
     * made in between are dropped rather than queued.
     */
    private boolean canLoad = true;

    /**
     * 加载消息
     */
    public synchronized void loadMessages() {
        LogUtils.logMessage("加载消息initData");
        // The method is synchronized, so two callers cannot both pass the canLoad check and start
        // a load. Nothing happens while the fragment is not attached.
        if (isAdded()) {
            LogUtils.logMessage("加载消息" + Thread.currentThread().getName());
            if (canLoad) {
                canLoad = false;
                if (loadTask == null) {
                    loadTask = () -> {
                        LogUtils.logMessage("线程" + Thread.currentThread().getName());
                        List<ChatRecordModel> list = ChatRecordDao.getInstance().findSessions();
                        try {
                            Thread.sleep(200);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        handler.post(() -> setMessages(list));
                    };
                }
                // The session query runs off the main thread; results return through setMessages
                // on the main thread, which owns the adapter's list, and message 101.
                ThreadUtil.INST.excute(loadTask);
            }
        }
    }


    /**
     * 初始化顶部菜单
     */
    @OnClick(R.id.rightIv)
    public void rightClick(View switcher) {
        // The delete-all and read-all menu items each show a loading dialog and finish their
        // screen updates after a fixed one-second delay.
        PopupMenu popup = new PopupMenu(getActivity(), switcher);
        popup.inflate(R.menu.message_popup_menu);
        popup.show();
        //弹出式菜单的点击事件
        popup.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()) {
                case R.id.action_delete:
                    DialogUtils.showConfirm(getActivity(), true, R.string.tx_wheRotein,
                            R.string.tx_notification, (dialog, which) -> {
                                DialogUtils.showLoading(getActivity());
                                // The send count is updated before deleteAll because it reads the
                                // pending-chat count from the records that are about to be
                                // removed.
                                updateSendCount();
                                ChatRecordDao.getInstance().deleteAll();
                                new Handler().postDelayed(() -> {
                                    DialogUtils.dismissLoading();
                                    messageList.clear();
                                    emptyLayout.setVisibility(View.VISIBLE);
                                    refreshAdapter();
                                    // The main screen's unread count is set to zero to match the
                                    // emptied list.
                                    MainActivity.instance.setUnreadCount(0);

                                }, 1000);

                            }, (dialog, which) -> {
                            });
                    break;
                case R.id.action_read_all:
                    DialogUtils.showLoading(getActivity());
                    // After every session is marked read, the list is reloaded through
                    // loadMessages, so the reload is skipped if a load is already running.
                    ChatRecordDao.getInstance().markAllRead();
                    new Handler().postDelayed(() -> {
                        DialogUtils.dismissLoading();
                        loadMessages();
                        MainActivity.instance.setUnreadCount(0);

                    }, 1000);
                    break;
                default:
                    break;
            }
            // Returns false, so the item click is reported as not consumed.
            return false;
        });
    }



    /**
     * Default background task: reads all sessions and hands them to setMessages on the main thread.
     */
    private Runnable loadTask = () -> {
        LogUtils.logDebug("线程", Thread.currentThread().getName());
        List<ChatRecordModel> list = ChatRecordDao.getInstance().findSessions();
        handler.post(() -> setMessages(list));
    };

    /**
     * Creates the adapter if needed, otherwise passes it the current messageList. The list is
     * redrawn in both cases.
     */
    private void refreshAdapter() {
        if (adapter == null) {
            adapter = new ChatRecordAdapter(getContext(), messageList);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.updateRecords(messageList);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void initData() {
        adapter.setOnUidClickListener(uid -> {
            startActivityWithData(MemberInfoActivity.class, uid);
        });
        RecycleViewItemClickSupport.addTo(recyclerView).setOnItemClickListener((parent, position, v) -> {
            // The position is checked against messageList, since the list may have changed after
            // the row was drawn.
            if (position >= 0 && messageList.size() > 0 && position < messageList.size()) {
                ChatRecordModel message = messageList.get(position);
                message.setUnreadNum(0);
                LogUtils.logMessage("position:" + position + "|" + message.getUid());
                // The unread count is read before openChat marks the session read, so it still
                // counts the messages not yet read.
                int unreadNum = ChatRecordDao.getInstance().countUnreadByUid(message.getUid());
                openChat(message.getUid(), unreadNum);
            }
        });
        RecycleViewItemClickSupport.addTo(recyclerView).setOnItemLongClickListener((parent, position, v) -> {
            showDeleteDialog(position);
            // Returns true to mark the long press as handled.
            return true;
        });
    }

    private void fetchUserInfo(String uid) {
        LogUtils.logDebug("getMemberInfo", "uid:" + uid);
        // Profiles for uids 9999 and 10000 are never fetched. No fetch happens at all while the
        // logged-in broadcaster's uid is 10000.
        if (uid.equals("9999") || uid.equals("10000")) {
            return;
        }
        if (MyApplication.getBroadcaster().getUid().equals("10000")) {
            return;
        }
        LogUtils.logMessage("查询 获取用户信息：" + uid);
        ServerApi.getInstance().fetchChatUserInfo(uid, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                LogUtils.logMessage("用户信息：" + result);
                CommonParseModel<SimpleBroadcaster> obj = JsonUtils.fromJson2(result,
                        new TypeToken<CommonParseModel<SimpleBroadcaster>>() {
                        }.getType());
                if (obj != null) {
                    // Only a result code of 0 saves the profile; other replies are ignored.
                    if (obj.getResult() == 0) {
                        SimpleBroadcasterDao.getInstance().save(obj.data);
                    }
                }
            }
        });
    }

    @Override
    public void onMessage(Message msg) {
        // Ends a load by dismissing the loading dialog, stopping the refresh spinner and
        // re-enabling loadMessages through canLoad. The empty view is hidden when rows exist, but
        // this method never shows it.
        if (msg.what == 101) {
            DialogUtils.dismissLoading();

            if (hasData) {
                adapter.notifyDataSetChanged();
            }
            refreshLayout.setRefreshing(false);
            if (messageList.size() > 0) {
                emptyLayout.setVisibility(View.GONE);
            }
            canLoad = true;
        }
    }

    /**
     * 设置消息
     */
    private void setMessages(List<ChatRecordModel> list) {
        // A null or empty result leaves messageList as it was and only sets hasData to false.
        // Message 101 is still sent, so the load finishes.
        if (list != null && list.size() > 0 ) {
            messageList.clear();
            messageList.addAll(list);
            // On the main thread, the profile lookups move to a background task because each
            // missing profile waits one second. With three sessions of which two lack cached
            // profiles, the redraw comes about two seconds later. Off the main thread, the lookups
            // run inline before message 101 is sent.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                try {
                    ThreadUtil.INST.excute(() -> {
                        try {
                            for (int i = 0; i < list.size(); i++) {
                                if (list.get(i).getUid() != null) {
                                    SimpleBroadcaster simpleBroadcaster = SimpleBroadcasterDao.getInstance().findByUid(list.get(i).getUid());
                                    if (simpleBroadcaster == null) {
                                        fetchUserInfo(list.get(i).getUid());
                                        Thread.sleep(1000);
                                    }
                                }
                            }
                            // The list is drawn again on the main thread, with the names fetched.
                            handler.post(this::refreshAdapter);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    for (int i = 0; i < messageList.size(); i++) {
                        if (messageList.get(i).getUid() != null) {
                            SimpleBroadcaster simpleBroadcaster = SimpleBroadcasterDao.getInstance().findByUid(messageList.get(i).getUid());
                            if (simpleBroadcaster == null) {
                                fetchUserInfo(messageList.get(i).getUid());
                                Thread.sleep(1000);
                            }
                        }
                    }


                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            hasData = true;
        } else {
            hasData = false;
        }
        handler.obtainMessage(101).sendToTarget();
    }

    /**
     * Raises the stored per-broadcaster send count to the number of pending chats but never lowers
     * it. A stored 3 with 5 pending becomes 5, and a stored 7 with 5 pending stays 7.
     */
    private void updateSendCount() {
        int sendCount = UserManager.getInstance().getInt("send_msg_count" + MyApplication.getBroadcaster().getUid());
        int count = ChatRecordDao.getInstance().countPendingChats();
        if (sendCount < count) {
            sendCount = count;
        }
        UserManager.getInstance().putInt("send_msg_count" + MyApplication.getBroadcaster().getUid(), sendCount);
    }

    private void openChat(String uid, int unreadCount) {
        startActivityWithData(ChatActivity.class, uid);
        // The session is marked read after the chat screen is started. A read_message broadcast
        // carrying the unread count is sent only when that count is above zero.
        ChatRecordDao.getInstance().markReadByUid(uid);
        adapter.notifyDataSetChanged();
        if (unreadCount > 0) {
            Intent intent = new Intent();
            intent.setAction("read_message");
            intent.putExtra("intend_data", unreadCount);
            getContext().sendBroadcast(intent);
        }
    }

    private void showDeleteDialog(int position) {
        // The row's model and uid are captured when the dialog opens, and removal is by that
        // object, so a later change of positions does not delete a different row.
        final ChatRecordModel message = messageList.get(position);
        final String uid = message.getUid();
        final String[] items = new String[]{"Delete"};
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("select");
        builder.setItems(items, (dialog, which) -> {
            messageList.remove(message);
            adapter.notifyDataSetChanged();
            // As with delete-all, the send count is updated before the session's records are
            // removed.
            updateSendCount();
            ChatRecordDao.getInstance().deleteByUid(uid);

        });
        builder.show();
    }

    @Override
    public void onClick(View v) {

    }


}
