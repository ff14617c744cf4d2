/*
 * Incoming video-call screen: it wakes and unlocks the display, rings, shows the caller's profile,
 * and lets the user answer or decline. Answering asks the server for a join key through
 * joinVideoCall. Declining, the back key, a 30-second timeout, or the peer cancelling over RTM all
 * end in a refuseCall request. Server replies come back through the three HttpCallback fields as
 * message codes that onMessage's switch dispatches on, so the UI work runs there and not inside
 * the callbacks. The static resumed flag gates UI in onMessage; instance is set in initViews and
 * cleared in releaseResources.
 */
package com.chat.zeda.activity.video;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chat.zeda.R;
import com.chat.zeda.activity.AccountActivity;
import com.chat.zeda.net.ServerApi;
import com.chat.zeda.base.BaseActivity;
import com.chat.zeda.base.MyApplication;
import com.chat.zeda.dao.SimpleBroadcasterDao;
import com.chat.zeda.entity.Broadcaster;
import com.chat.zeda.entity.SimpleBroadcaster;
import com.chat.zeda.model.NoticeManager;
import com.chat.zeda.result.JoinKeyResult;
import com.chat.zeda.rtc.RtmManager;
import com.chat.zeda.utils.DialogUtils;
import com.chat.zeda.utils.GlideUtils;
import com.chat.zeda.utils.JsonUtils;
import com.chat.zeda.utils.UserManager;
import com.chat.zeda.utils.SoundPlayer;
import com.niuniu.web.callback.HttpCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RemoteVideoCallActy extends BaseActivity {

    /**
     * Handler bound to the looper of the thread that builds the activity. It runs RingTask after 1
     * s and TimeoutTask after 30 s, and onDestroy removes both.
     */
    private Handler timerHandler = new Handler();

    private TimeoutTask timeoutTask;
    private RingTask ringTask;

    /**
     * Set true in onResume, and false in onDestroy or when the peer cancels. It is volatile
     * because the RTM listener writes it outside runOnUiThread.
     */
    public static volatile boolean resumed;
    /**
     * Becomes true when a join reply carries result 8 (insufficient balance), and every 10301
     * reply resets it first. While it is true, the 10305 handler skips refuseInvitation.
     */
    private boolean pendingRetry = false;

    // Channel Info
    private String channelName;
    /**
     * Caller uid from the "accountId" extra. The RTM listener reacts only to a peerId equal to it,
     * and it is sent with refuseCall and acceptInvitation.
     */
    private String accountId;
    /**
     * Value of the "aib" extra. When it is empty, hangUp uses the two-argument refuseCall;
     * otherwise it uses the variant with a paid flag and accountId.
     */
    private String authInfo;
    private String nickname;

    // Helpers
    private SoundPlayer ringer;
    /**
     * Used only by clearNotifications, to cancel each cached notification id.
     */
    private NoticeManager noticeManager;
    @BindView(R.id.iv_avatar)
    ImageView avatarImg;
    @BindView(R.id.iv_avatar_bg)
    ImageView avatarimgBg;
    @BindView(R.id.tv_name)
    TextView nameTv;
    @BindView(R.id.tv_price)
    TextView priceTv;
    @BindView(R.id.ly_diamond)
    LinearLayout ly_diamond;
    @BindView(R.id.img_level)
    ImageView img_level;
    /**
     * Caller profile. initViews first builds it from the SimpleBroadcasterDao cache, then replaces
     * it with the "Object_data" extra when that extra is present. On answer it is passed on to
     * VideoChatAnchorActivity.
     */
    private Broadcaster broadcaster;

    /**
     * Nulling the ringer makes repeated calls no-ops and makes a still-pending RingTask return
     * without playing.
     */
    private void stopRinger() {
        if (ringer != null) {
            ringer.stopSound(1);
            ringer = null;
        }
    }

    /**
     * Cancels every notification whose "notifyId" is in the application's cached items, then
     * empties that list. A null or non-numeric id makes Integer.valueOf throw
     * NumberFormatException. That exception is caught, which ends the loop before the clear and
     * leaves the list as it was.
     */
    private void clearNotifications() {
        try {
            List<HashMap<String, String>> items = MyApplication.getInstance().getCachedItems();
            for (HashMap<String, String> item : items) {
                String nofityId = item.get("notifyId");
                noticeManager.calcleId(Integer.valueOf(nofityId));
            }
            //清空气泡
            MyApplication.getInstance().getCachedItems().clear();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Declines the call: shows loading, cancels the pending timeout, silences the ringer, clears
     * notifications, then calls refuseCall. hangupCallback turns the reply into 10305 on success
     * or 10304 on failure, and both handlers finish the screen.
     */
    private void hangUp() {
        DialogUtils.showLoading(this, false);
        /**取消超时挂断runnable*/
        timerHandler.removeCallbacks(timeoutTask);

        stopRinger();
        clearNotifications();
        if (TextUtils.isEmpty(authInfo)) {
            ServerApi.getInstance().refuseCall(channelName, hangupCallback);
        } else {
            // Paid flag is 1 when the current broadcaster's total inpour is positive and 0
            // otherwise. For example, 50 sends "1" and 0 sends "0".
            boolean hasPaid = MyApplication.getBroadcaster().getTotalInpour() > 0 ? true
                    : false;
            ServerApi.getInstance().refuseCall(channelName, String.valueOf((hasPaid ? 1 : 0)), accountId, hangupCallback);
        }
    }


    /**
     * True only for the exact name "0"; a null channel gives false. For such a channel, answering
     * shows the balance dialog instead of joining.
     */
    private boolean isChannelZero() {
        return channelName != null && (channelName).equals("0");
    }

    /**
     * Balance prompt. Confirming opens AccountActivity and, for channel "0", also hangs up. The
     * other button hangs up for channel "0"; otherwise it refuses the call through endCallback,
     * whose reply becomes 10304.
     */
    private void showExitDialog() {
        DialogUtils.showConfirm(this, R.string.Insufficient_account_balance, R.string.btn_ok, (dialog, which) -> {
            startActivityWithData(AccountActivity.class, "0");
            if (isChannelZero()) {
                hangUp();
            }
        }, (dialog, which) -> {
            if (isChannelZero()) {
                hangUp();
            } else {
                ServerApi.getInstance().refuseCall(channelName, endCallback);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_single_call;
    }

    @Override
    protected void initBeforeLayout() {
        // These flags let the ringing screen turn the display on, show over and dismiss the
        // keyguard, and keep the screen on while visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void initData() {

    }


    /**
     * Reads the call extras and schedules the ring and the automatic hang-up. It then fills the
     * caller header from the cache and then from the intent, finishes any registered CallingEnd,
     * and registers the RTM listener for the peer cancelling.
     */
    @Override
    protected void initViews() {
        instance = this;
        this.channelName = getIntent().getStringExtra("channel");
        this.accountId = getIntent().getStringExtra("accountId");
        authInfo = getIntent().getStringExtra("aib");
        this.ringer = new SoundPlayer(this);
        this.noticeManager = new NoticeManager(this);

        MyApplication.getInstance().getSoundPlayer().setCallState(1);

        ringTask = new RingTask();
        timeoutTask = new TimeoutTask();
        // An unanswered call hangs up after 30 000 ms. Answering or hanging up removes this
        // callback first.
        timerHandler.postDelayed(timeoutTask, 30 * 1000);
        timerHandler.postDelayed(ringTask, 1000);

        // A cached profile gives an immediate avatar and name before any fuller data is rendered.
        SimpleBroadcaster simpleBroadcaster = SimpleBroadcasterDao.getInstance().findByUid(accountId);
        if (simpleBroadcaster != null) {
            broadcaster = new Broadcaster();
            broadcaster.setUid(accountId);
            broadcaster.setPortrait(simpleBroadcaster.getPortrait());
            broadcaster.setNickname(simpleBroadcaster.getNickname());

            if (!TextUtils.isEmpty(simpleBroadcaster.getPortrait())) {
                GlideUtils.loadCircleImage(simpleBroadcaster.getPortrait(), avatarImg);
            }
            nameTv.setText(simpleBroadcaster.getNickname());
        }

        // A serialized Broadcaster in the intent overrides the cached one. Message 10001 then
        // renders it, but only while resumed is true.
        if (getIntent().getSerializableExtra("Object_data") != null) {
            broadcaster = (Broadcaster) getIntent().getSerializableExtra("Object_data");
            handler.sendEmptyMessage(10001);
        }

        if (CallingEnd.instance != null) {
            CallingEnd.instance.finish();
        }
        try {
            if (!RemoteVideoCallActy.this.isFinishing()) {
                /**监听 对方 拒绝通话，和对方挂断通话*/
                RtmManager.getInstance().setCallListener((callChannel, peerId) -> {
                    // Events for other peers are ignored. For the caller, it clears resumed and
                    // closes any VideoChatAnchorActivity. It also stops ringing and toasts
                    // "offline" only when neither call screen is in the foreground. Finally it
                    // refuses through endCallback, whose 10304 reply finishes this screen.
                    if (peerId.equals(accountId)) {
                        resumed = false;
                        runOnUiThread(()->{
                            /** 直播端关闭或者取消*/
                            if (VideoChatAnchorActivity.instance != null) {
                                VideoChatAnchorActivity.instance.finish();
                            }
                            stopRinger();
                            clearNotifications();
                            if ((!VideoChatAnchorActivity.resumed) && (!CallingChatActivity.sInForeground)) {
                                showShortToast(getResources().getString(R.string.txt_offline));
                            }
                            DialogUtils.isActivityAlive(RemoteVideoCallActy.this);
                            ServerApi.getInstance().refuseCall(channelName, endCallback);
                        });
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the activity, but hangUp still runs afterwards, so the
        // server still receives the refusal.
        super.onBackPressed();
        hangUp();
    }

    /**
     * Cancel declines through hangUp. Answer shows loading and cancels the timeout; channel "0"
     * goes to the balance dialog instead. For any other channel it leaves the current RTC channel
     * and records the channel name with an empty encryption key. It then stops ringing and
     * requests a join key, whose reply arrives as 10301 or 104.
     */
    @OnClick({R.id.btn_call_end, R.id.btn_call_cancel})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_call_cancel:
                hangUp();
                break;
            case R.id.btn_call_end:
                DialogUtils.showLoading(this, false);
                /**取消超时挂断runnable*/
                timerHandler.removeCallbacks(timeoutTask);
                if (isChannelZero()) {
                    showExitDialog();
                    return;
                }
                getRtcEngine().leaveChannel();
                clearNotifications();
                getCurrentUserSettings().mChannelName = channelName;
                getCurrentUserSettings().mEncryptionKey = "";

                stopRinger();
                /**加入通话获取 key*/
                ServerApi.getInstance().joinVideoCall(channelName, joinCallback);
        }
    }

    /**
     * Removes both pending tasks so neither rings nor hangs up after the screen is gone. It then
     * silences the ringer and clears resumed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();


        try {
            timerHandler.removeCallbacks(ringTask);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            timerHandler.removeCallbacks(timeoutTask);
        } catch (Exception e) {
            e.printStackTrace();
        }

        stopRinger();
        resumed = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                hangUp();
                break;
            }
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    protected void releaseResources() {
        // Drops the static reference set in initViews.
        instance = null;
    }

    /**
     * Codes: 104 is a failed join request, 10301 a join reply, 10304 a refuse reply or failed
     * hang-up, 10305 a successful hang-up, and 10001 renders the intent profile.
     */
    @Override
    public void onMessage(Message msg) {
        switch (msg.what) {
            // The join request failed before any reply, so the error string is shown and the call
            // is declined.
            case 104: {
                DialogUtils.dismissLoading();
                showShortToast((String) msg.obj);
                hangUp();
                break;
            }
            case 10301: {
                DialogUtils.dismissLoading();
                /**收到 对方 回调结果接*/
                pendingRetry = false;
                // Result 0 stores the key, accepts the RTM invitation and opens
                // VideoChatAnchorActivity. Result 8 signals insufficient balance. Any other result
                // with a message toasts it and declines. A null parse result falls through to the
                // network-anomaly toast.
                JoinKeyResult result = JsonUtils.fromJson3((String) msg.obj, JoinKeyResult.class);
                if (result != null && result.getResult() == 0) {
                    String key = result.getData().getKey();
                    // joinKey and expireAt are persisted through UserManager before the call
                    // screen starts.
                    UserManager.getInstance().putString("joinKey", key);
                    UserManager.getInstance().putString("expireAt", result.getData().getExpireAt());
                    Intent intent = new Intent(this, VideoChatAnchorActivity.class);
                    intent.putExtra("remote_user", accountId);
                    if (broadcaster != null) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("Object_data", broadcaster);
                        intent.putExtras(bundle);
                    }
                    runOnUiThread(() -> {
                        /** 接收对方 邀请通话*/
                        RtmManager.getInstance().acceptInvitation(this.channelName, String.valueOf(this.accountId));
                    });

                    intent.putExtra("ecHANEL", channelName);
                    intent.putExtra("join_entity", result.getData());
                    intent.putExtra("tOK_edsx_Mode", "AES-128-XTS");
                    intent.putExtra("xdL_encr_key_", "");
                    startActivity(intent);
                } else if (result != null && result.getResult() == 8) {
                    resetPending();
                    pendingRetry = true;
                    // With result 8, the balance dialog appears only while this screen is resumed.
                    // Otherwise pendingRetry simply stays set.
                    if (!resumed) {
                        return;
                    }
                    DialogUtils.showConfirm(this, R.string.Insufficient_account_balance,
                            R.string.btn_ok, (dialog, which) -> startActivityWithData(AccountActivity.class, "0"), (dialog, which) -> {
                                hangUp();
                            });
                } else if (result != null && result.getMessage() != null) {
                    showLongToast(result.getMessage());
                    hangUp();
                } else {
                    showLongToast(getString(R.string.msg_network_anomaly));
                    hangUp();
                }


                break;
            }
            // Also refuses the RTM invitation, then closes the screen unless it is already
            // finishing.
            case 10304:{
                RtmManager.getInstance().refuseInvitation(channelName,accountId);
                if (!isFinishing()) {
                    DialogUtils.dismissLoading();
                    finish();
                }
                break;
            }
            case 10305: {
                DialogUtils.dismissLoading();
                // After a balance failure the RTM invitation is left alone here; in every other
                // case it is refused before finishing.
                if (pendingRetry) {
                    resetPending();
                } else {
                    RtmManager.getInstance().refuseInvitation(channelName, accountId);
                }
                finish();
                break;
            }
            case 10001: {
                // A 10001 message that arrives before onResume is dropped, and the header keeps
                // the cached name and avatar.
                if (resumed) {
                    // Auth value 2 reveals the diamond row, showing the charge value in the
                    // whisper_charge text.
                    if (broadcaster.getAuth() == 2) {
                        ly_diamond.setVisibility(View.VISIBLE);
                        priceTv.setText(getString(R.string.whisper_charge, broadcaster.getChargeValues()));
                    }
                    GlideUtils.loadImage(broadcaster.getPortrait(), avatarImg);
                    GlideUtils.loadScaledImage(broadcaster.getPortrait(), avatarimgBg);
                    nickname = broadcaster.getNickname();

                    nameTv.setText(nickname);
                    // Caches the profile so the next call from this uid shows it at once in
                    // initViews.
                    com.chat.zeda.dao.SimpleBroadcasterDao.getInstance().save(new com.chat.zeda.entity.SimpleBroadcaster(broadcaster));
                    // The badge shows only when isValid is 1 and level is 1 or 2; any other
                    // combination hides it.
                    if (broadcaster.getIsValid() == 1) {
                        img_level.setVisibility(View.VISIBLE);
                        if (broadcaster.getLevel() == 1) {
                            img_level.setImageResource(R.drawable.img_icon_security);
                        } else if (broadcaster.getLevel() == 2) {
                            img_level.setImageResource(R.drawable.img_badge);
                        } else {
                            img_level.setVisibility(View.GONE);
                        }
                    } else {
                        img_level.setVisibility(View.GONE);
                    }

                }
                break;
            }
        }
    }

    private void resetPending() {
    }

    /**
     * Success posts the raw body as 10301, and failure posts the network-anomaly string as 104.
     */
    HttpCallback joinCallback = new HttpCallback() {
        @Override
        public void onSuccess(String s) {
            handler.obtainMessage(10301, s).sendToTarget();
        }

        @Override
        public void onFailure(Map<String, ?> map) {
            handler.obtainMessage(104, getString(R.string.msg_network_anomaly)).sendToTarget();
        }
    };

    /**
     * Both outcomes become 10304, so the screen closes whether or not refuseCall succeeded.
     */
    HttpCallback endCallback = new HttpCallback() {
        @Override
        public void onSuccess(String s) {
            handler.obtainMessage(10304, s).sendToTarget();
        }

        @Override
        public void onFailure(Map<String, ?> map) {
            handler.obtainMessage(10304).sendToTarget();
        }
    };

    /**
     * Success maps to 10305 and failure to 10304, and either one ends in finish().
     */
    HttpCallback hangupCallback = new HttpCallback() {
        @Override
        public void onSuccess(String s) {
            handler.obtainMessage(10305).sendToTarget();
        }

        @Override
        public void onFailure(Map<String, ?> map) {
            handler.obtainMessage(10304).sendToTarget();
        }
    };

    /**
     * Plays sound 1 with argument 3, unless stopRinger has already cleared the ringer.
     */
    class RingTask implements Runnable {

        @Override
        public void run() {
            if (ringer == null) {
                return;
            }
            ringer.playSound(1, 3);
        }
    }

    /**
     * Declines the call when nobody answers within the 30 s set in initViews.
     */
    class TimeoutTask implements Runnable {

        @Override
        public void run() {
            hangUp();
        }
    }

    /**
     * Set in initViews and cleared in releaseResources.
     */
    public static RemoteVideoCallActy instance;
}
