/*
 * Runs the answering side of a one-to-one video call. It joins the channel with settings taken
 * from the intent and runs a 15-second dial countdown. When the remote user joins, it asks the
 * server for a call key, and a good reply switches to the connected layout and starts the
 * call-duration timer. While connected, a one-second task updates the clock, takes snapshots,
 * reports a first-call reward and renews the charge each minute. Server and engine replies are
 * posted to `handler` as numbered messages that match the cases in onMessage. Every path that ends
 * the call goes through hangUp, whose server callbacks post 10305, which releases the engine and
 * runs closeCall.
 */
package com.chat.zeda.activity.video;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chat.zeda.R;
import com.chat.zeda.activity.AccountActivity;
import com.chat.zeda.base.MyApplication;
import com.chat.zeda.broadcast.NoEnouthMoneyReceiver;
import com.chat.zeda.dialog.TurntableDialog;
import com.chat.zeda.entity.Broadcaster;
import com.chat.zeda.entity.Gifts;
import com.chat.zeda.entity.JoinEndModel;
import com.chat.zeda.im.ChatManager;
import com.chat.zeda.net.ServerApi;
import com.chat.zeda.result.BroadcasterInfoResult;
import com.chat.zeda.result.GiftInfoResult;
import com.chat.zeda.result.JoinKeyResult;
import com.chat.zeda.result.SendGiftResult;
import com.chat.zeda.result.data.JoinKey;
import com.chat.zeda.rtc.RtmManager;
import com.chat.zeda.server.RongConnectionManager;
import com.chat.zeda.utils.ApiUrls;
import com.chat.zeda.utils.AppConstants;
import com.chat.zeda.utils.CommonUtils;
import com.chat.zeda.utils.DialogUtils;
import com.chat.zeda.utils.JsonUtils;
import com.chat.zeda.utils.LogUtils;
import com.chat.zeda.utils.MessageController;
import com.chat.zeda.utils.UserManager;
import com.chat.zeda.view.GiftPanelView;
import com.google.gson.JsonSyntaxException;
import com.niuniu.web.callback.HttpCallback;

import io.agora.openvcall.model.AGEventHandler;
import io.agora.rtc.IRtcEngineEventHandler;
import io.rong.imlib.RongIMClient;

import java.util.Map;
import java.util.Objects;

/**
 * 主播视频聊天界面
 */

public class VideoChatAnchorActivity extends VideoChatBaseActivity implements AGEventHandler {

    /**
     * Loading overlay shown while waiting for the other side; onCallConnected hides it.
     */
    @BindView(R.id.ly_loding)
    LinearLayout ly_loding;
    /**
     * Shows the seconds left in the dial countdown, written by DialTimerTask on each tick.
     */
    @BindView(R.id.txt_callingtime)
    TextView txt_callingtime;
    /**
     * Set true in onResume and false in onDestroy; public and static, so it can be read without an
     * instance.
     */
    public static volatile boolean resumed = false;//视频通话前台状态
    /**
     * Assigned in initViews and cleared in releaseViews.
     */
    public static VideoChatAnchorActivity instance = null;//本类的实例
    /**
     * Set false after a 20109 or 20104 reply is handled, and set true by engine event 19.
     */
    private boolean isClosing = false;//是否正在连接中
    /**
     * Becomes true only in onCallConnected. hangUp uses it to choose between ending and leaving
     * the call, closeCall uses it to decide whether to show CallingEnd, and the peer-offline
     * listener ignores signals once it is true.
     */
    private boolean isConnected = false;//是否已建立了通话连接
    /**
     * Decremented before it is shown, so the first value displayed is 14 and the countdown reaches
     * 0 on the fifteenth one-second tick.
     */
    private int waitTime = 15;//拨打等待时长
    /**
     * Set only by DialTimerTask; when true, closeCall skips the call summary screen.
     */
    private boolean isTimeOut = false;//是否已超时
    private NoEnouthMoneyReceiver moneyReceiver;//金额不足的广播接收
    /**
     * Nulled by cancelCallTimer, so cancelling twice is harmless; onCallConnected recreates it if
     * needed.
     */
    private AnchorTimerTask anchorTimer;//已拨打时长计时
    /**
     * Nulled by closeRemoteCall, which stops the countdown from firing once the call connects or
     * ends.
     */
    private DialTimerTask dialTimer;//拨打倒计时
    private GiftPanelView giftView;//视频通话界面礼物列表
    /**
     * Updated from gift-send replies and call-key replies, then passed as text to AccountActivity.
     */
    private int deposit;//账户余额
    /**
     * Set true only after the reward request succeeds, so sendNewUserPay keeps sending requests
     * until one succeeds.
     */
    private boolean isFirstPay = false;//新用户首次通话奖励是否已上报
    /**
     * Set in onCallConnected. requestJoinKey skips the server call once it is true, so a repeated
     * onUserJoined does not create a second call.
     */
    private boolean isKeyReceived = false;//是否已获取通话密钥

    @Override
    protected int getLayoutId() {
        return R.layout.activity_anchor_video_chat;
    }

    @Override
    protected void initBeforeLayout() {
        super.initBeforeLayout();
    }

    @Override
    protected void initViews() {
        super.initViews();

        // Published first, so other screens can reach this activity while the rest of the setup
        // runs.
        instance = this;
        remoteUid = getIntent().getStringExtra("remote_user");
        // Handles the peer going offline at the signalling level, but only before the call
        // connects; after that, onUserOffline from the RTC engine handles departure.
        RtmManager.getInstance().setCallListener(new RtmManager.CallListener() {
            @Override
            public void OnCallPeerOffline(String state, final String peerId) {
                LogUtils.logDebug("对方挂断", "123");
                if (!isConnected) {
                    // Signals about any peer other than the one being called are ignored.
                    if (peerId.equals(remoteUid)) {
                        showLongToast(getString(R.string.callend));
                        closeRemoteCall();
                        hangUp();
                    }
                }
            }
        });
        // Registers for RTC engine callbacks such as onUserJoined and onUserOffline; releaseViews
        // removes the registration.
        getEventHandler().addEventHandler(this);
        channelKey = getIntent().getStringExtra("ecHANEL");
        anchorTimer = new AnchorTimerTask();
        dialTimer = new DialTimerTask();

        // The first countdown tick runs one second after the screen is built.
        timerHandler.postDelayed(dialTimer, 1000);//拨打倒计时

        // The engine is configured here, before joinChannel below, so the encryption settings are
        // in place when the channel is joined.
        applyEngineConfig();

        String userId = UserManager.getInstance().getString("my_userid");
        getEngineConfig().mChannel = channelKey;
        // Integer.valueOf throws NumberFormatException if the stored user id is missing or not
        // numeric.
        getEngineConfig().mUid = Integer.valueOf(userId);

        // Created here; initData attaches the listener that sends the clicked gift.
        giftView = new GiftPanelView(this);
        getWorkerThread().joinChannel(channelKey, getEngineConfig().mUid);

        // Listens for the "no_enouth_money" action; onDestroy unregisters it and clears its
        // listener.
        moneyReceiver = new NoEnouthMoneyReceiver();//金额不足的广播接收
        IntentFilter filter = new IntentFilter();
        filter.addAction("no_enouth_money");
        registerReceiver(moneyReceiver, filter);
        moneyReceiver.setListener(new NoEnouthMoneyReceiver.ReceiveMoneyListener() {
            @Override
            public void onReceiveMoney() {

                // Confirming the low-balance alert stops the call timer and hangs up.
                DialogUtils.showAlert(VideoChatAnchorActivity.this, getResources().getString(R.string.remind_tishi), getResources().getString(R.string.remind), new
                        DialogInterface
                                .OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                cancelCallTimer();
                                hangUp();
                            }
                        });

            }
        });

        // A Broadcaster passed in the intent avoids a network fetch; otherwise the fetch result
        // arrives as message 100010, and a failure arrives as 100014, which hangs up.
        if (getIntent().getSerializableExtra("Object_data") != null) {
            broadcaster = (Broadcaster) getIntent().getSerializableExtra("Object_data");//获取对方的信息
            showBroadcasterInfo();
        } else {
            fetchBroadcasterInfo(String.valueOf(remoteUid));
        }

        MyApplication.getInstance().addActivity(this);
        // initCallViews, clearing giftlists and keepScreenOn are base-class steps run after the
        // remote user's info is set or requested.
        initCallViews();
        giftlists.clear();

        keepScreenOn();
        // Registered with ChatManager so chat events reach this handler; onDestroy removes it.
        ChatManager.addHandler(handler);
    }

    /**
     * 获取对方的信息
     */
    private void fetchBroadcasterInfo(String numId) {
        // With an empty id nothing is requested, and the name view keeps whatever it showed
        // before.
        if (TextUtils.isEmpty(numId)) {
            return;
        }
        ServerApi.getInstance().fetchUserInfo(numId, broadcasterCallback);
    }

    /**
     * 对方加入通道后请求通话密钥
     */
    private void requestJoinKey() {
        if (!isKeyReceived) {
            // Sends the stored joinKey and expireAt values. A good reply is posted as 20109; a
            // failed one posts 100014, which hangs up and reports the error.
            String key = UserManager.getInstance().getString("joinKey");
            String time = UserManager.getInstance().getString("expireAt");
            ServerApi.getInstance().createVideoCall(channelKey, key, time,
                    new HttpCallback() {
                        @Override
                        public void onSuccess(String json) {
                            handler.obtainMessage(20109, json).sendToTarget();

                        }

                        @Override
                        public void onFailure(Map<String, ?> ex) {
                            handler.obtainMessage(100014).sendToTarget();
                            reportHttpError(ApiUrls.videoCreateCallUrl, "onFailure", getClass().getName());
                        }
                    });
        }
    }

    /**
     * 初始化引擎参数
     */
    private void applyEngineConfig() {
        // Both extras are handed unchanged to configEngine as the encryption secret and mode.
        String encryptionSecret = getIntent().getStringExtra("xdL_encr_key_");
        String encryptionMode = getIntent().getStringExtra("tOK_edsx_Mode");

        getWorkerThread().configEngine(encryptionSecret, encryptionMode);
    }

    /**
     * 释放视频引擎
     */
    private void releaseEngine() {
        // Leaves the channel, then stops the local preview.
        getWorkerThread().leaveChannel(getEngineConfig().mChannel);
        getWorkerThread().preview(false, null, 0);
    }

    /**
     * 挂断
     */
    private void hangUp() {
        // Timers stop first, so no clock tick or dial timeout can start a second hang-up while the
        // server call is in flight.
        cancelCallTimer();
        closeRemoteCall();
        // The result of this call is not used.
        DialogUtils.isActivityAlive(this);
        // Connected calls save a chat record with the elapsed seconds and end the call on the
        // server. The reply fills candyVideo, candyGift and calltime for closeCall. Success and
        // failure both post 10305, so teardown happens whatever the server answers.
        if (isConnected) {
            saveChatRecord(channelKey, timeSeconds);
            ServerApi.getInstance().endVideoCall(channelKey, new HttpCallback() {
                @Override
                public void onSuccess(String json) {
                    JoinEndModel joinEndModel = JsonUtils.fromJson(json, JoinEndModel.class);
                    if (joinEndModel != null && joinEndModel.getResult() == 0) {
                        candyVideo = joinEndModel.getData().getVideo();
                        candyGift = joinEndModel.getData().getGift();
                        calltime = joinEndModel.getData().getCallTime();
                    }
                    handler.obtainMessage(10305, json).sendToTarget();
                }

                @Override
                public void onFailure(Map<String, ?> ex) {
                    handler.obtainMessage(10305, "").sendToTarget();
                }
            });
            // A connected call sends status 4 with the formatted duration; an unconnected one
            // sends status 1 with an empty duration.
            MessageController.sendCallStatus(String.valueOf(remoteUid), CommonUtils.formatHms(timeSeconds), 4, false);
        } else {
            // Before connection the call is only left, not ended. Both callbacks post 10305 with
            // an empty body.
            ServerApi.getInstance().leaveVideoCall(channelKey, new HttpCallback() {
                @Override
                public void onSuccess(String json) {
                    handler.obtainMessage(10305, "").sendToTarget();
                }

                @Override
                public void onFailure(Map<String, ?> ex) {
                    handler.obtainMessage(10305, "").sendToTarget();
                }
            });
            MessageController.sendCallStatus(String.valueOf(remoteUid), "", 1, false);
        }
    }

    /**
     * 关闭视频界面,退出前最后一步操作
     */
    private void closeCall() {
        // Stops the remaining base-class timers before finishing, so none of them fire on a
        // finished activity.
        if (viewTimeoutTimer != null)
            viewTimeoutTimer.cancel();
        if (clockTimer != null)
            clockTimer.cancel();
        cancelCallTimer();
        finish();
        LogUtils.logDebug("对方离开房间", "状态" + isConnected);
        // The summary screen is only built for calls that actually connected.
        if (isConnected) {
            Intent intent = new Intent(this, CallingEnd.class);
            intent.putExtra("calltype", MyApplication.getBroadcaster().getAuth());
            intent.putExtra("uid", broadcaster.getUid());
            // If the server reply gave no call time, the text currently shown by the on-screen
            // clock is used instead.
            if (TextUtils.isEmpty(calltime))
                calltime = timeTv.getText().toString();
            intent.putExtra("calltime", calltime);
            // For auth 2, a broadcast carrying the channel and savePath is sent, and the summary
            // opens only when candyVideo is above 0 and the dial did not time out. Otherwise the
            // summary gets the peer's portrait, nickname and candyVideo plus candyGift (3 and 2
            // give 5 diamonds).
            if (MyApplication.getBroadcaster().getAuth() == 2) {
                intent.putExtra("giftCandy", candyGift);
                intent.putExtra("videoCandy", candyVideo);
                Intent uploadIntent = new Intent();
                uploadIntent.putExtra(AppConstants.uploadChannelKey, channelKey);
                uploadIntent.putExtra(AppConstants.uploadFilePathKey, savePath);
                uploadIntent.setAction(AppConstants.uploadBroadcastAction);
                sendBroadcast(uploadIntent);
                if (candyVideo > 0 && !isTimeOut)
                    startActivity(intent);
            } else {
                intent.putExtra("portrait", broadcaster.getPortrait());
                intent.putExtra("nickname", broadcaster.getNickname());
                intent.putExtra("diamonds", candyVideo + candyGift);
                if (!isTimeOut)
                    startActivity(intent);
            }
        }
    }

    /**
     * 初始化视频界面
     */
    private void startLocalPreview() {
        // The tag records which feed the small container holds. It starts as "REMOTE" while the
        // local preview fills the big container, so the first tap on the preview switches to
        // remote-big and local-small.
        smallContainer.setTag("REMOTE");
        // Local view setup and startPreview run 200 ms later on a new main-thread Handler.
        new Handler().postDelayed(() -> {
            setupLocalView(bigContainer);
            getRtcEngine().startPreview();
        }, 200);
    }


    /**
     * 建立通话连接,视频一方接通时
     */
    private void onCallConnected() {
        // Runs from a good 20109 reply. It hides the loader, marks the key as received and puts
        // the remote video in the big container and the local video in the small one.
        ly_loding.setVisibility(View.GONE);
        isKeyReceived = true;
        smallContainer.setTag("LOCAL");//先渲染对方的图像
        bigContainer.removeAllViews();
        smallContainer.removeAllViews();
        setupRemoteView(bigContainer, remoteUid);
        setupLocalView(smallContainer);
        isConnected = true;
        // Also stops the dial countdown, so a connected call can no longer time out.
        closeRemoteCall();
        setTopMargin(2);
        // connectedAt marks the elapsedSeconds value at connection, and AnchorTimerTask
        // subtracts it.
        connectedAt = elapsedSeconds;//通话接通后再开启通话时长计数,记录才开始计数的起始点
        if (anchorTimer == null)
            anchorTimer = new AnchorTimerTask();
        timerHandler.postDelayed(anchorTimer, 1000);//已拨打时长
        // The gift panel is shown only when auth is 2 or isCreated() is false.
        if (MyApplication.getBroadcaster().getAuth() == 2 || MyApplication.getBroadcaster().isCreated() == false) {
            giftWholeLayout.setVisibility(View.VISIBLE);
        }
        switchImg.setVisibility(View.VISIBLE);
    }

    /**
     * 关闭提示未接来电的界面
     */
    private void closeRemoteCall() {
        // Closes the incoming-call screen if it is still open, then removes the pending countdown
        // tick.
        if (RemoteVideoCallActy.instance != null) {
            RemoteVideoCallActy.instance.finish();
        }
        if (dialTimer != null) {
            timerHandler.removeCallbacks(dialTimer);
            dialTimer = null;
        }
    }

    /**
     * 取消已拨打时长的计时器
     */
    private void cancelCallTimer() {
        if (anchorTimer != null) {
            timerHandler.removeCallbacks(anchorTimer);
            anchorTimer = null;
        }
    }

    /**
     * 显示对方的信息
     */
    private void showBroadcasterInfo() {
        // The balance shown comes from the app-level Broadcaster, not from the remote user's
        // record.
        banlanceTv.setText(String.valueOf(MyApplication.getBroadcaster().getDeposit()));
        nameTv.setText(broadcaster.getNickname());
    }

    /**
     * 确认挂断
     */
    private void confirmHangUp() {
        int message;
        // Only auth 2 users between 1 and 30 seconds into the call get the 30-second wording. For
        // example, 20 seconds picks loginout_chat_30, while 0 or 31 picks loginout_chat.
        if (MyApplication.getBroadcaster().getAuth() == 2 && timeSeconds > 0 && timeSeconds <= 30) {
            message = R.string.loginout_chat_30;
        } else {
            message = R.string.loginout_chat;
        }
        // Confirming sends the reward check before hanging up; cancelling does nothing.
        DialogUtils.showConfirmDialog(this, true, R.string.remind_tishi, message, (dialog, which) -> {
            sendNewUserPay();
            hangUp();
        }, (dialog, which) -> {
        });
    }

    @OnClick({R.id.btn_hide_preview, R.id.btn_hide_cemare, R.id.btn_pay_deposit, R.id.btn_show_liwu, R.id.btn_hide_console, R.id.btn_switch_camera, R.id.btn_turntable})
    public void btnClickListener(View view) {
        switch (view.getId()) {
            case R.id.btn_hide_cemare:
                confirmHangUp();
                break;
            case R.id.btn_pay_deposit:
                // Opens the account screen with the current deposit as text.
                startActivityWithData(AccountActivity.class, deposit + "");
                break;
            case R.id.btn_show_liwu:
                setTopMargin(3);
                giftbottomLayout.setVisibility(View.VISIBLE);
                break;
            // Clears both containers and swaps which one holds the remote feed, using the tag as
            // the current state.
            case R.id.btn_hide_preview://点击小窗口，切换图像
                smallContainer.removeAllViews();
                bigContainer.removeAllViews();
                if (smallContainer.getTag().equals("LOCAL")) {
                    smallContainer.setTag("REMOTE");
                    setupRemoteView(smallContainer, remoteUid);
                    setupLocalView(bigContainer);
                } else {
                    smallContainer.setTag("LOCAL");
                    setupRemoteView(bigContainer, remoteUid);
                    setupLocalView(smallContainer);
                }
                break;
            case R.id.btn_turntable:
                // A prize from the turntable is announced with sendGiftNotice, and starting a game
                // sends a game message to the peer.
                TurntableDialog dialog = new TurntableDialog(this, remoteUid, new TurntableDialog.TurntableListener() {
                    @Override
                    public void onPrizeWon(Gifts gift, int quantity) {
                        LogUtils.logDebug("gift", gift.toString() + "||" + quantity);
                        sendGiftNotice(gift, quantity);
                    }

                    @Override
                    public void onGameStart() {
                        MessageController.sendGameMessage(remoteUid, "");
                    }
                });
                dialog.show();

                // Resizes the dialog window after show() to the display's full width and height.
                Display display = getWindowManager().getDefaultDisplay();
                Point point = new Point();
                display.getSize(point);
                WindowManager.LayoutParams wmlp = Objects.requireNonNull(dialog.getWindow()).getAttributes();
                wmlp.width = point.x;
                wmlp.height = point.y;
                dialog.getWindow().setAttributes(wmlp);
                break;
            case R.id.btn_hide_console:
                showBroadcasterMenu();
                break;
            case R.id.btn_switch_camera:
                getRtcEngine().switchCamera();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // An open gift panel is closed instead of leaving the call.
        if (giftWholeLayout.getVisibility() == View.VISIBLE) {
            giftWholeLayout.setVisibility(View.GONE);
            return;
        }
        closeCall();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the low-balance receiver registered in initViews and clears its listener.
        if (moneyReceiver != null) {
            unregisterReceiver(moneyReceiver);
            moneyReceiver.clearListener();
        }
        cancelCallTimer();
        closeRemoteCall();

        // Leaves the channel directly on the engine, separately from releaseEngine in
        // releaseViews.
        getRtcEngine().leaveChannel();

        DialogUtils.dismissLoading();
        RtmManager.getInstance().clearHandler();

        // Marks the call as no longer in the foreground and detaches the handler from ChatManager.
        resumed = false;
        ChatManager.removeHandler(handler);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key asks for confirmation before hanging up.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//监听返回键
            confirmHangUp();
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    protected void releaseViews() {
        super.releaseViews();
        releaseEngine();
        getEventHandler().removeEventHandler(this);
        instance = null;
    }

    /**
     * 音视频引擎事件监听
     */
    @Override
    public void onExtraCallback(final int type, final Object... data) {
        // Engine callbacks are moved to the UI thread and ignored once the activity is finishing.
        runOnUiThread(() -> {
            if (isFinishing()) {
                return;
            }
            handleRtcEvent(type, data);
        });
    }

    @Override
    public void onLastmileQuality(final int quality) {
        runOnUiThread(() -> {
            // Only qualities 3 and above 4 show a toast; for example, 4, 2 or 1 show nothing.
            if (quality == 3) {
                showLongToast(getString(R.string.net_not_ok));
            } else if (quality > 4) {
                showLongToast(getString(R.string.net_bad));
            }
        });
    }

    @Override
    public void onRemoteVideoStateChanged(int state) {
        // The toast appears for every remote video state change, whatever the new state is.
        runOnUiThread(() -> showShortToast(getString(R.string.usr_net_setback)));
    }

    @Override
    public void onUserJoined(int uid, int elapsed) {
        // Only the called user's arrival asks for the call key; other uids are ignored.
        if (remoteUid.equals(String.valueOf(uid))) {
            requestJoinKey();
        }
    }

    /**
     * 对方离开房间时挂断
     */
    @Override
    public void onUserOffline(int uid, int reason) {
        // When the called user leaves, the reward check runs if 30 or more seconds have passed,
        // and then the call is hung up.
        if (remoteUid.equals(String.valueOf(uid))) {
            runOnUiThread(() -> {
                showShortToast(getResources().getString(R.string.call_offline));
                if (timeSeconds >= 30) {
                    sendNewUserPay();
                }
                cancelCallTimer();
                hangUp();
            });
        }
    }

    @Override
    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
    }

    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    /**
     * 音视频引擎事件处理
     */
    private void handleRtcEvent(int type, Object... data) {
        // Handles events passed through onExtraCallback by numeric type; any type without a case
        // is ignored.
        switch (type) {
            case 8: {//音量提示
                IRtcEngineEventHandler.AudioVolumeInfo[] speakers = (IRtcEngineEventHandler.AudioVolumeInfo[]) data[0];

                if (speakers.length == 1) {
                    int uid = speakers[0].uid;
                }
                break;
            }
            case 10: {//对方视频画面中断时显示语音提示
                // A remote render rate of 0 or less shows the voice indicator. videoOrVoice
                // remembers that it is shown, so the view changes only when the state flips.
                IRtcEngineEventHandler.RemoteVideoStats stats = ((IRtcEngineEventHandler.RemoteVideoStats) data[0]);
                if (stats == null)
                    return;
                if (String.valueOf(stats.uid).equals(remoteUid)) {
                    if (stats.rendererOutputFrameRate <= 0) {
                        if (videoOrVoice)
                            return;
                        runOnUiThread(() -> view_voice.setVisibility(View.VISIBLE));
                        videoOrVoice = true;
                    } else if (videoOrVoice) {
                        runOnUiThread(() -> view_voice.setVisibility(View.GONE));
                        videoOrVoice = false;
                    }
                }
                break;
            }
            case 19: {
                isClosing = true;
                if (isClosing) {
                    return;
                }
                requestCharge();
                break;
            }
            case 13: {
                int subType = (int) data[0];
                // Only sub-type 3 shows the no-network toast.
                if (subType == 3) {
                    showLongToast(getString(R.string.nonetwork));
                }
                break;
            }
            case 14: {//网络异常，通道连接中断
                // A lost connection reports the error, releases the engine, broadcasts an error
                // action and hangs up.
                reportHttpError("AGEventHandler.EVENT_TYPE_ON_APP_LOST", "rtc error", VideoChatAnchorActivity.class.getName());
                releaseEngine();
                Intent intent = new Intent();
                intent.setAction("com.miumiu.yizhiliao.agora.net.error");
                sendBroadcast(intent);
                hangUp();
                showShortToast(getResources().getString(R.string.call_net_disconnect));
                break;
            }
            default:
                break;
        }
    }

    /**
     * 打开视频聊天界面
     */
    @Override
    protected void initData() {
        // Starts the local preview, wires gift clicks to sendGift, and resets this call's charge,
        // coin and diamond counters.
        super.initData();
        startLocalPreview();
        giftView.setOnGiftItemClickListener(new GiftPanelView.OnGiftItemClickListener() {
            @Override
            public void onItemClick(final int position) {
                // An empty gift list ignores the click; otherwise position indexes the app's gift
                // list.
                if (MyApplication.getInstance().getGiftList().size() > 0) {
                    Gifts gift = MyApplication.getInstance().getGiftList().get(position);
                    sendGift(gift, remoteUid, 1);
                }
            }
        });
        chargeLevel = 0;
        coinBalance=0;
        diamondCount=0;
        chargeLevel=0;
    }

    /**
     * 获取对方信息的回调
     */
    HttpCallback broadcasterCallback = new HttpCallback() {
        @Override
        public void onSuccess(String json) {
            // A null body is treated the same as a failure: message 100014, which hangs up the
            // call.
            if (json != null) {
                handler.obtainMessage(100010, json).sendToTarget();
            } else {
                handler.sendEmptyMessage(100014);
            }
        }

        @Override
        public void onFailure(Map<String, ?> ex) {
            handler.sendEmptyMessage(100014);
        }
    };

    @Override
    public void onMessage(Message msg) {
        // Dispatches the numbered messages posted by this class's network callbacks and timers.
        switch (msg.what) {
            case 8:
                img_turntable.startAnimation(rotateAnimation);
                break;
            case 10305:
                // 10305 arrives after the end or leave request returns. It clears call state,
                // releases the engine and closes the screen.
                clearCallState();
                releaseEngine();
                closeCall();
                break;
            case 100010:
                // 100010 replaces broadcaster with the fetched data, and updates the name only if
                // the view and nickname are present.
                BroadcasterInfoResult broadcasterResult = JsonUtils.fromJson((String) msg.obj,
                        BroadcasterInfoResult.class);
                if (broadcasterResult != null && broadcasterResult.getResult() == 0) {

                    if (broadcasterResult.getData() != null) {
                        broadcaster = broadcasterResult.getData();
                        if (nameTv != null)
                            if (broadcasterResult.getData().getNickname() != null) {
                                nameTv.setText(broadcasterResult.getData().getNickname());
                            }
                    }
                }
                break;
            case 20107:
                // 20107 is the reply to a gift sent from here. Result 0 shows the gift, announces
                // it, adds its diamonds to chargeLevel and refreshes the deposit; 8 offers the
                // recharge dialog; any other result shows the server message.
                SendGiftResult result = JsonUtils.fromJson((String) msg.obj, SendGiftResult.class);
                if (result != null) {

                    switch (result.getResult()) {
                        case 0:
                            // The sent gift travels in the message bundle as JSON, because the
                            // reply body alone does not identify it.
                            Gifts gift = JsonUtils.fromJson(msg.getData().getString("gift"), Gifts.class);
                            if (gift!=null){
                                showGift(gift.getUid() + ":1", gift, 1, true);
                                sendGiftNotice(gift,result.getData().getUid());
                                chargeLevel =chargeLevel + gift.getDiamonds();
                            }
                            deposit = result.getData().getDeposit();
                            MyApplication.getBroadcaster().setDeposit(deposit);
                            banlanceTv.setText(deposit + "");
                            MyApplication.getInstance().vibrate();
                            break;
                        case 8://余额不足，提示去充值
                            DialogUtils.showTipDialog(this, R.string.prompt_buy, R.string.not_enough_pay,
                                    (dialog, which) -> startActivityWithData(AccountActivity.class, "0"),
                                    (dialog, which) -> {
                                    });
                            MyApplication.getInstance().vibrate();
                            break;
                        default:
                            showShortToast(result.getMessage());

                    }
                } else
                    showShortToast(getString(R.string.message_faid));
                break;
            case 20102:
                // 20102 is a received gift. For authorized users it also adds the gift's diamonds
                // to diamondCount and refreshes coins when chargeValues is above 0.
                Gifts gift = (Gifts) msg.obj;
                if (gift != null) {
                    showGift(gift.getUid() + ":2", gift, 2, true);
                    MyApplication.getInstance().vibrate();
                    if (authorized) {
                        jingbiLayout.setVisibility(View.VISIBLE);
                        diamondCount =diamondCount+gift.getDiamonds();
                        int chargeValues=MyApplication.getBroadcaster().getChargeValues();
                        if (chargeValues>0){
                            updateCoins(timeSeconds,chargeValues);
                        }
                    }
                }
                break;
            case 20109: {
                // A good key reply connects the call first, then renews the engine token with the
                // returned key and stores the deposit under "diamond". A bad or unparsable reply
                // hangs up.
                JoinKeyResult joinKeyResult = JsonUtils.fromJson((String) msg.obj, JoinKeyResult.class);
                if (joinKeyResult != null && joinKeyResult.getResult() == 0) {

                    onCallConnected();
                    getRtcEngine().renewToken(joinKeyResult.getData().getKey());

                    UserManager.getInstance().putInt("diamond", joinKeyResult.getData().getDeposit());
                    applyJoinKey(joinKeyResult.getData());
                } else {
                    if (joinKeyResult != null)
                        showShortToast(joinKeyResult.getMessage());
                    hangUp();

                }
                isClosing = false;
                break;
            }
            // 100014 comes from failed info or key requests and ends the call with a disconnect
            // toast.
            case 100014:
                hangUp();
                showShortToast(getResources().getString(R.string.call_net_disconnect));
                break;
            case 20104:
                try {
                    // 20104 is the per-minute renewal reply; it does the same as 20109 but without
                    // reconnecting. A JsonSyntaxException during parsing also hangs up.
                    JoinKeyResult joinKeyResult = JsonUtils.fromJson((String) msg.obj, JoinKeyResult.class);
                    if (joinKeyResult != null && joinKeyResult.getResult() == 0) {

                        getRtcEngine().renewToken(joinKeyResult.getData().getKey());

                        UserManager.getInstance().putInt("diamond", joinKeyResult.getData().getDeposit());
                        applyJoinKey(joinKeyResult.getData());
                    } else {
                        if (joinKeyResult != null)
                            showShortToast(joinKeyResult.getMessage());
                        hangUp();

                    }
                    isClosing = false;
                } catch (JsonSyntaxException e) {
                    showShortToast(getResources().getString(R.string.json_error));
                    hangUp();
                }
                break;
            // 20105 means the renewal request failed, and the call is ended.
            case 20105:
                hangUp();
                break;
        }
    }

    /**
     * 根据通话密钥信息刷新余额和剩余通话时长
     *
     * @param model 通话密钥信息
     */
    private void applyJoinKey(JoinKey model) {
        if (model != null) {
            // A time of -1 or above 2 shows no tip; for example, 2 formats a remaining-time notice
            // and shows the tip, while 3 does not.
            int time = model.getSustain();
            model.getPeerSustain();
            deposit = model.getDeposit();
            // The deposit is written to both balance views and to the app-level Broadcaster.
            balanceTv.setText(String.format(getResources().getString(R.string.vimi), deposit + ""));
            MyApplication.getBroadcaster().setDeposit(deposit);
            banlanceTv.setText(deposit + "");
            if (time != -1&&time<=2) {//余额不足时剩余可用通话时间提示
                try {
                    String timeValue = CommonUtils.formatBroadcastTime(time);
                    String timeNotice = String.format(getResources().getString(R.string.use_time), timeValue);
                    claatimeTv.setText(timeNotice);
                    showCallTimeTip();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            try {
                // Authorized users with a positive charge value get the coin view shown and the
                // coin count refreshed from the current seconds.
                if (authorized){
                    int coinNo =MyApplication.getBroadcaster().getChargeValues();
                    if (coinNo>0){
                        jingbiLayout.setVisibility(View.VISIBLE);
                        updateCoins(timeSeconds,coinNo);

                    }
                }
            }catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 在广播收到礼物
     */
    @Override
    public void onGiftBroadcast(String userId) {
        LogUtils.logDebug("收到礼物：", userId);
        super.onGiftBroadcast(userId);
        // Fetches the full gift record for the broadcast id; a good reply is posted as 20102.
        ServerApi.getInstance().getGiftInfo(userId, new HttpCallback() {
            @Override
            public void onSuccess(String json) {
                LogUtils.logDebug("收到礼物：", json);
                GiftInfoResult result = JsonUtils.fromJson(json, GiftInfoResult.class);
                if (result != null && result.getResult() == 0 && result.getData() != null) {
                    handler.obtainMessage(20102, result.getData()).sendToTarget();
                }

            }
        });
    }

    @Override
    public void onGiftSelected(Gifts gift) {
        super.onGiftSelected(gift);
        // A null selection sends nothing.
        if (gift == null) {
            return;
        }

        // One of the selected gift is sent to the remote user.
        sendGift(gift, remoteUid, 1);// 送礼物
    }

    /**
     * 送礼物
     */
    private void sendGift(final Gifts data, final String toUid, int quantity) {
        // Gifts are sent only while the RongIM client reports CONNECTED. Otherwise a connection
        // check is started and a failure toast is shown.
        if (RongIMClient.getInstance().getCurrentConnectionStatus() == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED) {
            ServerApi.getInstance()
                    .sendGift(String.valueOf(data.getUid()), toUid, String.valueOf(quantity)
                            , new HttpCallback() {

                                @Override
                                public void onSuccess(String json) {
                                    // The reply and the gift's JSON are packed into one 20107
                                    // message for onMessage.
                                    Message message=new Message();
                                    message.what=20107;
                                    message.obj=json;
                                    Bundle data1=new Bundle();
                                    data1.putString("gift", JsonUtils.toJson(data));
                                    message.setData(data1);
                                    handler.sendMessage(message);
                                }
                            });
        } else {
            RongConnectionManager.InstanceHolder.getInstance().checkConnectionStatus();
            showShortToast(getString(R.string.message_faid));
        }
    }

    /**
     * Counts the connected-call seconds and drives the per-second side effects: clock display,
     * snapshots, reward check and minute charges.
     */
    class AnchorTimerTask implements Runnable {
        @Override
        public void run() {
            // For example, elapsedSeconds 100 and connectedAt 40 give 60; a negative difference is
            // clamped to 0.
            timeSeconds = elapsedSeconds - connectedAt;
            if (timeSeconds < 0)
                timeSeconds = 0;
            // The task reposts itself before doing its work, so the loop keeps going until
            // cancelCallTimer removes it and nulls the field.
            timerHandler.postDelayed(this, 1000);
            // Message 2 makes timerHandler show the formatted duration.
            timerHandler.sendEmptyMessage(2);

            // Auth 2 users get a snapshot at 10, 20, 30 seconds and so on.
            if (timeSeconds > 0 && timeSeconds % 10 == 0) {
                if (MyApplication.getBroadcaster() != null && MyApplication.getBroadcaster().getAuth() == 2) {
                    saveSnapshot(snapshotView);
                }
            }
            // The warning animation also runs once at 6 seconds.
            if (timeSeconds == 6) {
                startTransAnimation(warnTv);
            }
            // From 30 seconds onward this runs on every tick; sendNewUserPay itself limits the
            // repeats.
            if (timeSeconds >= 30) {
                sendNewUserPay();
            }

            if (timeSeconds > 0) {
                // Asks for a new charge once each time a minute boundary is crossed, one tick
                // early. At timeSeconds 59, minute is 60, and 60/60 = 1 is greater than lastMinutes
                // 0, so requestCharge runs and raises lastMinutes to 1. The next request fires at
                // timeSeconds 119.
                int minute = timeSeconds + 1;
                if ((minute / 60) > lastMinutes) {
                    requestCharge();
                    startTransAnimation(warnTv);
                }
            }
        }
    }

    /**
     * 重新请求扣费信息
     */
    private void requestCharge() {
        // lastMinutes is raised before the request is sent, so a slow or failed reply does not make
        // the timer ask again for the same minute.
        lastMinutes += 1;
        // A good renewal reply is posted as 20104 for the key update; a failure posts 20105, which
        // hangs up, and reports the error.
        ServerApi.getInstance().renewVideoCall(channelKey, new HttpCallback() {
            @Override
            public void onSuccess(String json) {
                handler.obtainMessage(20104, json).sendToTarget();
            }

            @Override
            public void onFailure(Map<String, ?> ex) {
                handler.sendEmptyMessage(20105);
                reportHttpError(ApiUrls.videoRenewUrl, "onFailure", getClass().getName());
            }
        });
    }

    /*新用户首次通话完成后给予的奖励
     */
    private void sendNewUserPay() {
        // Applies only to created accounts whose auth is not USER_IS_SHOW, and only until one
        // request has succeeded. Failures are not handled, so the next caller tries again.
        if (!isFirstPay && MyApplication.getBroadcaster().isCreated() && MyApplication.getBroadcaster().getAuth() != Broadcaster.USER_IS_SHOW) {
            LogUtils.logMessage("newUserPay");
            ServerApi.getInstance().queryCidDetail(channelKey, new HttpCallback() {
                @Override
                public void onSuccess(String json) {
                    isFirstPay = true;
                }
            });
        }
    }

    /**
     * Counts down the dial wait one second at a time and reposts itself until the count reaches 0.
     */
    class DialTimerTask implements Runnable {
        @Override
        public void run() {
            waitTime -= 1;
            txt_callingtime.setText(String.valueOf(waitTime));
            if (waitTime <= 0) {
                // At 0 it marks the timeout, so closeCall will skip the summary screen, then stops
                // the countdown and hangs up.
                isTimeOut = true;

                showLongToast(getString(R.string.time_out));
                closeRemoteCall();
                hangUp();
            } else {
                timerHandler.postDelayed(this, 1000);
            }
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2:
                    timeTv.setVisibility(View.VISIBLE);
                    // Case 2 shows the clock and writes timeSeconds formatted as hours, minutes
                    // and seconds.
                    String time = CommonUtils.formatHms(timeSeconds);
                    timeTv.setText(time);
                    break;
                case 5:
                    setTopMargin(2);
                    break;
            }
        }
    };
}
