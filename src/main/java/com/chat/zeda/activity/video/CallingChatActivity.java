/*
 * Places an outgoing video call to remoteUid and runs it until it ends. Setup in initViews either
 * shows the peer passed in the intent or fetches it, then requests a channel; the channel reply
 * sends an RTM invitation and starts WaitCounter, an accepted call leads to requestKey and
 * joinChannel, and the peer joining the channel leads to requestJoinKey and startCallTimer. Server
 * replies come back through HTTP callbacks that post numbered messages to handler, and onMessage
 * switches on those same codes, while uiHandler drives the one-second ticks of WaitCounter and
 * CallTimeUpdater. A connected call ends through closeCallSession and code 10305, an unconnected
 * one through endCallWithState and code 20108, and both reach finishCall. callConnected, set only
 * in startCallTimer, picks which of the two end paths runs.
 */
package com.chat.zeda.activity.video;

import android.annotation.SuppressLint;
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
import android.widget.ImageView;
import android.widget.LinearLayout;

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
import com.chat.zeda.result.BaseResult;
import com.chat.zeda.result.BroadcasterInfoResult;
import com.chat.zeda.result.ChannelResult;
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
import com.chat.zeda.utils.GlideUtils;
import com.chat.zeda.utils.JsonUtils;
import com.chat.zeda.utils.LogUtils;
import com.chat.zeda.utils.MessageController;
import com.chat.zeda.utils.UserManager;
import com.chat.zeda.utils.SoundPlayer;
import com.chat.zeda.view.GiftPanelView;
import com.niuniu.web.callback.HttpCallback;

import io.agora.openvcall.model.AGEventHandler;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;
import io.rong.imlib.RongIMClient;

import java.util.Map;
import java.util.Objects;

/**
 * 拨打视频通话窗口
 * 所有的按钮都得加上btnClickListener方法点击事件
 */

public class CallingChatActivity extends VideoChatBaseActivity implements AGEventHandler {
    //是否需要弹出来
    public static volatile boolean sInForeground;

    //挂断按钮布局
    @BindView(R.id.refuseLayout)
    LinearLayout refuseLayout;

    /**
     * Filled with the peer's round portrait in showBroadcaster; its click is bound in
     * btnClickListener, where its case does nothing.
     */
    @BindView(R.id.avatarImg)//显示对方的头像
    ImageView avatarImg;

    //普通变量
    private SoundPlayer ringer;// 呼叫等待铃声
    /**
     * Non-null only while the ring-out timeout runs: created once the channel reply succeeds and
     * cleared by cancelWaitCounter, which also removes its pending tick.
     */
    private WaitCounter waitCounter;
    /**
     * Per-second call timer, created in initViews and again in startCallTimer if cancelTimeTask
     * has cleared it; null means no tick is scheduled.
     */
    private CallTimeUpdater callTimeUpdater;
    /**
     * Registered in registerNoMoneyReceiver for the no_enouth_money action and unregistered in
     * onDestroy.
     */
    private NoEnouthMoneyReceiver noMoneyReceiver;
    /**
     * Gift picker whose item clicks, set in initData, send the gift at the clicked index of the
     * application's gift list.
     */
    private GiftPanelView giftPanel;


    /**
     * True from startCallTimer on; the end paths check it to choose closeCallSession over
     * endCallWithState, and finishCall opens the call end screen only when it is set.
     */
    private boolean callConnected;
    /**
     * Set when uiHandler gets code 101; the 10305 handling then skips uploadChatRecords.
     */
    private boolean peerTimedOut = false;
    /**
     * Set in startCallTimer; once true, requestJoinKey sends no further create request if
     * onUserJoined fires again.
     */
    private boolean chatStarted = false;

    //新用户付费是否已上报
    private boolean newUserPaid = false;
    /**
     * Expiry taken from the join key reply (code 20106) and sent back to the server by
     * requestJoinKey.
     */
    private String expireAt;
    /**
     * Latest diamond balance, from either a join key reply or a send gift reply.
     */
    private int deposit;

    //连接管理
    @SuppressLint("HandlerLeak")
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Code 1 is a WaitCounter tick, 2 a CallTimeUpdater tick, 100 means the peer accepted
            // and 101 that the peer did not answer. Codes 5, 100 and 101 are not posted by this
            // class; initViews hands uiHandler to RtmManager.
            switch (msg.what) {
                case 1:
                    int waitTime = msg.arg1;
                    LogUtils.logDebug("custom", "--->>>" + waitTime);
                    // arg1 is the tick count, 0 on the first tick one second after the channel
                    // reply. The first value above 30 is 31, sent about 32 seconds in, so that is
                    // when the ring-out gives up.
                    if (waitTime > 30) {
                        cancelWaitCounter();
                        showShortToast(getResources().getString(R.string.wait_time_out));
                        // The cancel with state 3 runs one second after the timeout toast; the
                        // counter is already stopped, so no further code 1 arrives meanwhile.
                        uiHandler.postDelayed(() -> endCallWithState(3), 1000);
                    }
                    break;
                case 2:
                    try {
                        // CallTimeUpdater updates timeSeconds just before sending code 2, so the
                        // text shows the current call length; any exception is printed and the
                        // next tick still comes.
                        timeTv.setVisibility(View.VISIBLE);
                        String time = CommonUtils.formatHms(timeSeconds);// 转换出来显示视频通话时长
                        timeTv.setText(time);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 5:
                    setTopMargin(2);
                    break;
                case 100:
                    LogUtils.logDebug("custom", "--->>> 对方接受到呼叫 ，开始得到key");
                    //请求key
                    requestKey();
                    break;
                case 101:
                    MyApplication.getInstance().vibrate();
                    showShortToast(getResources().getString(R.string.peer_no_answer));
                    // Marks the missed call so the later 10305 handling does not upload chat
                    // records.
                    peerTimedOut = true;
                    dismissWaitDialog();
                    // A connected call must be closed on the server with endVideoCall; before
                    // connection the call is cancelled with state 2.
                    if (callConnected) {
                        closeCallSession();
                    } else {
                        endCallWithState(2);
                    }
                    break;
            }
        }
    };

    /**
     * 请求通话开始的 key
     */
    private void requestJoinKey() {
        // Runs from onUserJoined once the peer is in the channel. The joinKey stored by the 20106
        // reply and expireAt go with the channel key; failure posts 104, which cancels with state
        // 1, and success posts 20109, which starts the call timer.
        if (!chatStarted) {
            //请求key 进入房间
            String joinKey = UserManager.getInstance().getString("joinKey");
            ServerApi.getInstance().createVideoCall(channelKey, joinKey, expireAt, new HttpCallback() {
                @Override
                public void onFailure(Map<String, ?> header) {
                    handler.obtainMessage(104).sendToTarget();
                    reportHttpError(ApiUrls.videoCreateCallUrl, "onFailure", getClass().getName());
                }

                @Override
                public void onSuccess(String json) {
                    handler.obtainMessage(20109, json).sendToTarget();
                }
            });
        }
    }

    /**
     * 未接通时给对方发送提醒消息，随后结束页面
     */
    private void pokeAndFinish() {
        // Only a call that was never answered leaves a poke text message for the peer.
        if (!callConnected) {
            sendPoke();
        }
        // After 200 ms on uiHandler the wait counter is stopped and the page closes through
        // finishCall.
        uiHandler.postDelayed(() -> {
            cancelWaitCounter();
            finishCall();
        }, 200);
    }

    //按钮点击事件
    @OnClick({R.id.refuseBtn, R.id.btn_hangup, R.id.giftLayout, R.id.video_pay_money, R.id.switch_img, R.id.addMoneyBtn, R.id.moreBtn, R.id.turntableBtn, R.id.avatarImg})
    public void btnClickListener(View view) {
        // Dispatches on the clicked view's id; every id in the annotation has a case.
        switch (view.getId()) {
            case R.id.addMoneyBtn:
                startActivityWithObject(AccountActivity.class, 0);
                break;
            // Refuse stops the ringtone, then ends the call by the path matching callConnected: a
            // server close when connected, otherwise a cancel with state 1.
            case R.id.refuseBtn:
                dismissWaitDialog();
                if (callConnected) {
                    closeCallSession();
                } else {
                    endCallWithState(1);
                }
                break;
            // Unlike refuse, hang-up asks for confirmation first.
            case R.id.btn_hangup:
                confirmExit();
                break;
            case R.id.moreBtn:
                showBroadcasterMenu();
                break;
            case R.id.giftLayout:
                setTopMargin(3);
                giftbottomLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.switch_img:
                getRtcEngine().switchCamera();
                break;
            // Swaps the local and remote renderers between the two containers. smallContainer's
            // tag records what it holds: with LOCAL the remote view moves into it, the local view
            // goes big and the tag becomes REMOTE, and the reverse for REMOTE.
            case R.id.video_pay_money:
                smallContainer.removeAllViews();
                bigContainer.removeAllViews();
                // Relies on smallContainer having a tag, which initViews sets to REMOTE and
                // startCallTimer to LOCAL.
                if (smallContainer.getTag().equals("LOCAL")) {
                    smallContainer.setTag("REMOTE");
                    setupRemoteView(smallContainer, remoteUid);//更换俩个本地的view
                    setupLocalView(bigContainer);
                } else {
                    smallContainer.setTag("LOCAL");
                    setupRemoteView(bigContainer, remoteUid);//更换俩个本地的view
                    setupLocalView(smallContainer);
                }
                break;
            case R.id.turntableBtn:// 大转盘界面
                // Opens the turntable for the peer; a win sends a gift notice carrying the prize
                // value, and starting a game sends the peer a game message with empty content.
                final TurntableDialog dialogTur = new TurntableDialog(CallingChatActivity.this, remoteUid, new TurntableDialog.TurntableListener() {
                    @Override
                    public void onPrizeWon(Gifts gifts, final int prize) {
                        LogUtils.logDebug("gift", gifts.toString() + "||" + prize);
                        sendGiftNotice(gifts, prize);
                    }

                    @Override
                    public void onGameStart() {
                        MessageController.sendGameMessage(remoteUid, "");
                    }
                });
                dialogTur.show();

                // After show, the dialog window is resized to the full size of the default
                // display; requireNonNull stops here if the dialog has no window.
                Display display = getWindowManager().getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);


                int width = size.x;
                int height = size.y;
                WindowManager.LayoutParams lp = Objects.requireNonNull(dialogTur.getWindow()).getAttributes();


                lp.width = width;
                lp.height = height;


                dialogTur.getWindow().setAttributes(lp);
                break;
            case R.id.avatarImg:
                break;
        }
    }

    /**
     * 加载加密配置
     */
    private void configureEngine() {

        // The encryption secret and mode come from two intent extras and go straight to the worker
        // thread's engine config.
        String encryptionSecret = getIntent().getStringExtra("xdL_encr_key_");
        String encryptionMode = getIntent().getStringExtra("tOK_edsx_Mode");

        getWorkerThread().configEngine(encryptionSecret, encryptionMode);
    }

    /**
     * 放弃通话频道
     */
    private void leaveChannel2() {
        // Leaves the channel named in the engine config, which the 20103 handling set to
        // channelKey, then stops the local preview.
        getWorkerThread().leaveChannel(getEngineConfig().mChannel);
        getWorkerThread().preview(false, null, 0);
    }

    /**
     * 关闭正在进行的对话
     */
    final void closeCallSession() {
        // This is the shutdown path for a connected call. The timers stop first so no tick fires
        // after recordCallStatus(4). The screen closes only when joinEnd answers with 10305,
        // whether it succeeds or fails.
        cancelWaitCounter();
        cancelTimeTask();
        recordCallStatus(4);
        // The reported length is final, since the call timer was cancelled just above.
        reportCallTime(channelKey, timeSeconds);
        // The loading dialog stays until the 10305 handling dismisses it.
        DialogUtils.showLoading(this);
        ServerApi.getInstance().endVideoCall(channelKey, joinEndCallback);
    }

    /**
     * 视频通话计时器任务
     */
    class CallTimeUpdater implements Runnable {

        /**
         * timeSeconds is the call length in seconds, counted from the value elapsedSeconds had when
         * startCallTimer stored it in connectedAt. It is clamped to zero so the display and the
         * checks below never go negative.
         */
        @Override
        public void run() {
            timeSeconds = elapsedSeconds - connectedAt;
            if (timeSeconds < 0) {
                timeSeconds = 0;
            }
            // Rescheduling first keeps ticks about one second apart; cancelTimeTask removes the
            // pending post by this Runnable's identity.
            uiHandler.postDelayed(this, 1000);
            // Code 2 refreshes timeTv from timeSeconds.
            uiHandler.sendEmptyMessage(2);
            // A snapshot is taken every 10 seconds, only for users with auth 2. timeSeconds 0 is
            // excluded because 0 % 10 is 0.
            if (timeSeconds > 0 && timeSeconds % 10 == 0) {
                if (MyApplication.getBroadcaster() != null && MyApplication.getBroadcaster().getAuth() == 2) {
                    saveSnapshot(snapshotView);//自动截图
                }
            }
            // At 6 seconds warnTv is animated; the same animation repeats with each key renewal
            // below.
            if (timeSeconds == 6) {
                startTransAnimation(warnTv);
            }
            // reportNewUserPay runs on every tick from 30 seconds on. Its newUserPaid flag becomes
            // true only after the server reports success, so the report is retried each second
            // until one request succeeds.
            if (timeSeconds >= 30) {
                reportNewUserPay();
            }

            if (timeSeconds > 0) {
                // The key is renewed when timeSeconds + 1 crosses a multiple of 60 above lastMinutes.
                // If lastMinutes starts at 0, the first renewal comes at timeSeconds 59, because (59
                // + 1) / 60 = 1 > 0. The next comes at 119.
                int minute = timeSeconds + 1;
                if (minute / 60 > lastMinutes) {
                    //续key
                    renewKey();
                    startTransAnimation(warnTv);
                }
            }
        }
    }

    /**
     * 续期通话 key
     */
    private void renewKey() {
        // lastMinutes rises before the request, so the next tick does not renew again while it is
        // pending. Failure posts 20105, which stops the timer and closes the call; success posts
        // 20104, which renews the RTC token and refreshes the balance. RTC event type 19 also
        // lands here.
        lastMinutes++;
        ServerApi.getInstance().renewVideoCall(channelKey, new HttpCallback() {
            @Override
            public void onFailure(Map<String, ?> errorHeader) {
                handler.sendEmptyMessage(20105);
                reportHttpError(ApiUrls.videoRenewUrl, "onFailure", getClass().getName());
            }

            @Override
            public void onSuccess(String json) {
                LogUtils.logDebug("续key", json);
                handler.obtainMessage(20104, json).sendToTarget();
            }
        });
    }

    /**
     * 结束页面，已接通时跳转到通话结束页
     */
    private void finishCall() {
        // viewTimeoutTimer may be unset, but clockTimer has no null check, so it must exist by the
        // time any end path runs.
        if (viewTimeoutTimer != null) {
            viewTimeoutTimer.cancel();
        }
        clockTimer.cancel();
        cancelWaitCounter();
        cancelTimeTask();
        // finish only marks the activity to close; the rest of this method still runs and may
        // start the end screen.
        finish();
        if (callConnected) {//已接通
            Intent intent = new Intent(this, CallingEnd.class);
            intent.putExtra("calltype", MyApplication.getBroadcaster().getAuth());
            // joinEndCallback fills calltime from the server. When that failed or has not set
            // it, the duration currently shown in timeTv is used.
            if (TextUtils.isEmpty(calltime)) {
                calltime = timeTv.getText().toString();
            }
            intent.putExtra("calltime", calltime);
            intent.putExtra("uid", broadcaster.getUid());//把用户账号传递给下一步
            // For auth 2 the gift and video diamond counts go to the end screen and a broadcast
            // with the upload action carries channelKey and savePath. With candyVideo of zero or
            // less the method returns before startActivity, so no end screen is shown.
            if (MyApplication.getBroadcaster().getAuth() == 2) {
                intent.putExtra("giftCandy", candyGift);
                intent.putExtra("videoCandy", candyVideo);
                //发送广播
                Intent intentBroadCast = new Intent();
                intentBroadCast.putExtra(AppConstants.uploadChannelKey, channelKey);
                intentBroadCast.putExtra(AppConstants.uploadFilePathKey, savePath);
                intentBroadCast.setAction(AppConstants.uploadBroadcastAction);
                sendBroadcast(intentBroadCast);
                if (candyVideo <= 0) {
                    return;
                }
            } else {
                // Other users see the peer's portrait and nickname and the total spent, candyVideo
                // plus candyGift; for example 120 for video and 30 for gifts shows 150.
                intent.putExtra("portrait", broadcaster.getPortrait());
                intent.putExtra("nickname", broadcaster.getNickname());
                intent.putExtra("diamonds", candyVideo + candyGift);//本次通话花费的钻石
            }
            startActivity(intent);
        }
    }

    /**
     * 请求key
     */
    private void requestKey() {
        // Runs when uiHandler gets code 100. Failure posts 104, which cancels with state 1;
        // success posts 20106, which stores the key and joins the channel.
        ServerApi.getInstance().joinVideoCall(channelKey, new HttpCallback() {
            @Override
            public void onFailure(Map<String, ?> errorHeader) {
                handler.obtainMessage(104).sendToTarget();
                reportHttpError(ApiUrls.videoJoinUrl, "onFailure", getClass().getName());
            }

            @Override
            public void onSuccess(String json) {
                handler.obtainMessage(20106, json).sendToTarget();
            }
        });
    }

    /**
     * 发起呼叫，获取频道
     */
    private void requestChannel() {
        // Starts the call to remoteUid. Failure posts 100014, which closes the session and shows a
        // connection failure; success posts 20103 with the channel reply.
        ServerApi.getInstance().callVideo(String.valueOf(remoteUid), new HttpCallback() {
            @Override
            public void onFailure(Map<String, ?> errorHeader) {
                handler.sendEmptyMessage(100014);
                reportHttpError(ApiUrls.videoCallUrl, "onFailure", getClass().getName());
            }

            @Override
            public void onSuccess(String json) {
                handler.obtainMessage(20103, json).sendToTarget();
            }
        });
    }

    /**
     * 注册余额不足广播
     */
    private void registerNoMoneyReceiver() {
        // When the no_enouth_money broadcast arrives, the listener shows a recharge alert whose
        // buttons CallingChatDialogListener handles.
        noMoneyReceiver = new NoEnouthMoneyReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("no_enouth_money");
        registerReceiver(noMoneyReceiver, intentFilter);
        noMoneyReceiver.setListener(() -> DialogUtils.showAlert(this, getResources().getString(R.string.prompt), getResources().getString(R.string.recharge),
                new CallingChatDialogListener(this)));
    }

    /**
     * 上报新用户付费
     */
    private void reportNewUserPay() {
        // newUserPaid is set only in onSuccess, so each call before the first success, including
        // every timer tick from 30 seconds, sends the request again. Users whose isCreated is
        // false, or whose auth equals USER_IS_SHOW, never send it.
        if (!newUserPaid) {
            if (MyApplication.getBroadcaster().isCreated()) {
                if (MyApplication.getBroadcaster().getAuth() != Broadcaster.USER_IS_SHOW) {
                    LogUtils.logMessage("newUserPay");
                    ServerApi.getInstance().queryCidDetail(channelKey, new HttpCallback() {
                        @Override
                        public void onSuccess(String json) {
                            newUserPaid = true;
                        }
                    });
                }
            }
        }
    }

    /**
     * (程序启动就调用)打开活动时，播放音频
     */
    private void playRingtoneLater() {
        // Starts the ringtone one second after setup unless the page is finishing or
        // dismissWaitDialog already nulled ringer; dismissWaitDialog stops sound 1, the one
        // started here.
        uiHandler.postDelayed(() -> {
            if (!isFinishing()) {
                if (ringer != null) {
                    ringer.playSound(1, -1);
                }
            }
        }, 1000);
    }

    /**
     * 停止通话计时任务
     */
    private void cancelTimeTask() {
        // Removes any pending tick and nulls the field, so a second call does nothing and
        // startCallTimer can create a fresh updater.
        if (callTimeUpdater != null) {
            uiHandler.removeCallbacks(callTimeUpdater);
            callTimeUpdater = null;
        }
    }

    /**
     * 清除连接超时
     */
    final void cancelWaitCounter() {
        // The tick count lives in the WaitCounter object, so dropping the reference also resets it
        // for any later ring-out.
        if (waitCounter != null) {
            uiHandler.removeCallbacks(waitCounter);
            waitCounter = null;
        }
    }

    /**
     * 手动退出
     */
    private void confirmExit() {
        // Auth 2 users ending within the first 30 seconds (timeSeconds 1 to 30) get the
        // end_after_30s text; at 12 seconds they see it, at 0 or 31 the usual sure_to_end text.
        int messageId = R.string.sure_to_end;
        if (MyApplication.getBroadcaster().getAuth() == 2 && timeSeconds > 0 && timeSeconds <= 30) {
            messageId = R.string.end_after_30s;
        }
        DialogUtils.showConfirm(this, true, R.string.prompt, messageId, (dialog, which) -> {
            // On confirm a connected call first reports new-user pay, then closes on the server;
            // an unconnected call is cancelled with state 1. The cancel button does nothing.
            if (callConnected) {
                reportNewUserPay();
                closeCallSession();
            } else {
                endCallWithState(1);
            }
        }, (dialog, which) -> {
        });
    }


    /**
     * 显示对方信息并发起呼叫
     */
    private void showBroadcaster() {
        // broadcaster is set by now, either from the intent or from the 100010 reply.
        GlideUtils.loadCircleImage(broadcaster.getPortrait(), avatarImg);

        if (nameTv != null && broadcaster.getNickname() != null) {
            nameTv.setText(broadcaster.getNickname());
        }
        // State 2 stops the call before any server request: a busy toast, then a poke and close
        // with no channel created.
        if (broadcaster.getState() == 2) {
            showShortToast(getResources().getString(R.string.broadcaster_busy));
            pokeAndFinish();
            return;
        }
        // The call is placed only while RTM is logged in, because the channel reply sends the
        // invitation over RTM; otherwise a relogin starts and this call ends.
        if (RtmManager.getInstance().isLoggedIn()) {
            requestChannel();
        } else {
            RtmManager.getInstance().relogin();
            showShortToast(getString(R.string.calling_failed));
            pokeAndFinish();
        }
    }

    /**
     * 关闭通话通知
     */
    private void dismissWaitDialog() {
        // Setting ringer to null makes later calls do nothing and stops the delayed ringtone
        // start from playing.
        if (ringer != null) {
            ringer.stopSound(1);
            ringer = null;
        }
    }

    /**
     * 内部方法，开始通话时的时间
     */
    private void startCallTimer() {
        // Runs on a successful 20109 reply. Remote video fills bigContainer and local goes to
        // smallContainer, and the LOCAL tag records this for the swap button.
        DialogUtils.dismissLoading();
        chatStarted = true;
        smallContainer.setTag("LOCAL");
        bigContainer.removeAllViews();
        smallContainer.removeAllViews();
        setupRemoteView(bigContainer, remoteUid);
        setupLocalView(smallContainer);
        // The peer has answered, so the ring-out timeout and the ringtone stop.
        cancelWaitCounter();
        dismissWaitDialog();
        MyApplication.getInstance().vibrate();
        setTopMargin(2);
        // connectedAt is the zero point CallTimeUpdater subtracts; setting callConnected switches
        // every end path to closeCallSession.
        connectedAt = elapsedSeconds;
        callConnected = true;
        // callTimeUpdater may be null after cancelTimeTask, so it is recreated; the first tick
        // runs one second from now.
        if (callTimeUpdater == null) {
            callTimeUpdater = new CallTimeUpdater();
        }
        uiHandler.postDelayed(callTimeUpdater, 1000);

        // The gift area is shown for auth 2 users and for users whose isCreated is false.
        if (MyApplication.getBroadcaster().getAuth() == 2 || !MyApplication.getBroadcaster().isCreated()) {
            giftWholeLayout.setVisibility(View.VISIBLE);
        }

        switchImg.setVisibility(View.VISIBLE);
    }

    /**
     * 给对方发送戳一戳消息
     */
    protected void sendPoke() {
        // The poke text is stored as a message to the peer through MessageController; nothing here
        // waits for its result.
        String content = getString(R.string.poke_txt);
        MessageController.saveTextMessage(String.valueOf(remoteUid), content);
    }

    //返回键点击事件
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed runs first, then an open gift area is hidden.
        if (giftWholeLayout.getVisibility() == View.VISIBLE) {
            giftWholeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Used by fetchPeerInfo. A null body counts as failure, so both failure cases post 100014,
     * while a body posts 100010 to be parsed in onMessage.
     */
    HttpCallback broadcasterInfoCallback = new HttpCallback() {
        @Override
        public void onFailure(Map<String, ?> header) {
            handler.sendEmptyMessage(100014);
        }

        @Override
        public void onSuccess(String json) {
            if (json != null) {
                handler.obtainMessage(100010, json).sendToTarget();
            } else {
                handler.sendEmptyMessage(100014);
            }
        }
    };

    /**
     * Passed to sendCallInvitation in the 20103 handling; a failed invitation posts 100014, which
     * closes the call.
     */
    ResultCallback inviteCallback = new ResultCallback<Void>() {
        @Override
        public void onSuccess(Void aVoid) {
            LogUtils.logMessage("邀请成功");
        }

        @Override
        public void onFailure(ErrorInfo errorInfo) {
            handler.sendEmptyMessage(100014);
            LogUtils.logMessage("邀请失败");
        }
    };

    //结束本次视频通话回调显示
    HttpCallback joinEndCallback = new HttpCallback() {
        // Answers endVideoCall from closeCallSession. Failure posts 10305 with no body; success
        // stores the video and gift diamond totals and the server call time when the result is 0,
        // then posts 10305, so finishCall can pass them to CallingEnd.
        @Override
        public void onFailure(Map<String, ?> header) {
            handler.obtainMessage(10305).sendToTarget();
        }

        @Override
        public void onSuccess(String json) {
            JoinEndModel model = JsonUtils.fromJson3(json, JoinEndModel.class);
            if (model != null && model.getResult() == 0) {
                candyVideo = model.getData().getVideo();
                candyGift = model.getData().getGift();
                calltime = model.getData().getCallTime();
            }
            handler.obtainMessage(10305, json).sendToTarget();

        }
    };

    /**
     * 销毁本次视频通话的资源
     */
    @Override
    protected void onDestroy() {
        // After the base cleanup, the call timer, loading dialog, receiver, ringtone, RTC channel,
        // RTM handler and this page's chat handler are released.
        super.onDestroy();
        cancelTimeTask();
        DialogUtils.dismissLoading();
        noMoneyReceiver.clearListener();
        if (noMoneyReceiver != null) {
            unregisterReceiver(noMoneyReceiver);
        }
        dismissWaitDialog();//停止通话通知音频播放和对象
        getWorkerThread().getRtcEngine().leaveChannel();//离开频道
        RtmManager.getInstance().clearHandler();
        ChatManager.removeHandler(handler);
    }

    @Override
    public void onExtraCallback(final int type, final Object... data) {
        // Events are handled on the UI thread and dropped once the page is finishing, so
        // handleRtcEvent does not touch a closing page's views.
        runOnUiThread(() -> {
            if (isFinishing()) {
                return;
            }
            handleRtcEvent(type, data);
        });
    }

    /**
     * 监听返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back asks for confirmation instead of closing; false is returned for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmExit();
        }
        return false;
    }

    @Override
    public void onLastmileQuality(final int quality) {

        // Quality 3 shows the poor quality toast and values above 4 the network toast; 4 and
        // values below 3 show nothing.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //显示
                if (quality == 3) {
                    showLongToast(getString(R.string.poor_quality));
                } else if (quality > 4) {
                    showLongToast(getString(R.string.network_poor_quality));
                }
            }
        });


    }

    /**
     * 远端视频状态变化时提示
     */
    @Override
    public void onRemoteVideoStateChanged(final int state) {
        // The toast is shown for every state value; state is not checked.
        runOnUiThread(() ->
                showShortToast(getString(R.string.peer_video_stopped)));
    }

    /**
     * 页面回到前台
     **/
    @Override
    protected void onResume() {
        super.onResume();
        // sInForeground decides whether the recharge dialog is shown for a result of 8 in the
        // 20103 handling; releaseResources sets it back to false.
        sInForeground = true;
    }

    /**
     * 对方加入频道后请求 key
     **/
    @Override
    public void onUserJoined(int uid, int elapsed) {
        // Only the expected peer triggers requestJoinKey; the numeric uid is compared as text with
        // remoteUid.
        if ((remoteUid.equals(String.valueOf(uid)))) {
            requestJoinKey();
        }
    }

    /**
     * 对方离线或退出的回调
     **/
    @Override
    public void onUserOffline(int uid, int elapsed) {
        // When the peer leaves, on the UI thread the timer stops, new-user pay is reported for
        // calls of 30 seconds or more, and the session is closed on the server.
        if (remoteUid.equals(String.valueOf(uid))) {
            runOnUiThread(() -> {
                showShortToast(getString(R.string.peer_offline));
                cancelTimeTask();
                if (timeSeconds >= 30) {
                    reportNewUserPay();
                }
                closeCallSession();
            });
        }
    }

    /**
     * 获取对方信息
     */
    private void fetchPeerInfo(String id) {
        // An empty id closes the page without a request; otherwise the reply goes to
        // broadcasterInfoCallback.
        if (TextUtils.isEmpty(id)) {
            finish();
            return;
        }
        ServerApi.getInstance().getBroadcasterInfo(id, broadcasterInfoCallback);
    }

    /**
     * 离开频道并移除事件处理。
     */
    @Override
    protected void releaseResources() {
        // After the base release, the channel is left and preview stopped, this page stops
        // receiving RTC events and the foreground flag is cleared.
        super.releaseResources();
        leaveChannel2();
        getEventHandler().removeEventHandler(this);
        sInForeground = false;
    }

    //启动的时候就回调
    @Override
    protected void initData() {
        super.initData();
        // A gift click sends one of the gift at the clicked index to the peer; with an empty gift
        // list nothing is sent.
        giftPanel.setOnGiftItemClickListener(current -> {
            if (MyApplication.getInstance().getGiftList().size() > 0) {
                Gifts gift = MyApplication.getInstance().getGiftList().get(current);
                sendGiftToServer(gift, remoteUid, 1);
            }
        });
        mohuImg.setOnClickListener(blurToggleListener);
        // Local preview starts 200 ms later in bigContainer; startCallTimer later moves it to
        // smallContainer.
        new Handler().postDelayed(() -> {//设置本地视图并开始预览
            setupLocalView(bigContainer);/*本地视频渲染视图*/
            getRtcEngine().startPreview();
        }, 200);
        // diamondCount and chargeLevel start at zero for this call; the 20102 and 20107 handling
        // add gift diamonds to them.
        diamondCount = 0;
        chargeLevel = 0;
        // Registering lets onUserJoined, onUserOffline and onExtraCallback reach this page;
        // releaseResources removes the registration.
        getEventHandler().addEventHandler(this);/*添加事件处理程序*/
        ChatManager.addHandler(handler);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Ringer, timer and uids are set up before showBroadcaster or fetchPeerInfo can start the
        // call.
        ringer = new SoundPlayer(this);/*音频播放*/
        callTimeUpdater = new CallTimeUpdater();
        // The own user id must parse as an int for the RTC engine; Integer.parseInt throws
        // NumberFormatException otherwise.
        getEngineConfig().mUid = Integer.parseInt(UserManager.getInstance().getUserId());
        remoteUid = getIntent().getStringExtra("remote_user");
        // RtmManager gets uiHandler here; onDestroy clears it.
        RtmManager.getInstance().setHandler(uiHandler);
        configureEngine();/*加载配置的对象*/
        // REMOTE is the tag before the call connects; startCallTimer sets LOCAL.
        smallContainer.setTag("REMOTE");
        giftPanel = new GiftPanelView(this);
        registerNoMoneyReceiver();
        // A Broadcaster passed as Object_data lets the call start at once; otherwise the peer is
        // fetched and the call starts from the 100010 reply.
        if (getIntent().getSerializableExtra("Object_data") != null) {
            broadcaster = (Broadcaster) getIntent().getSerializableExtra("Object_data");
            LogUtils.logMessage("用户信息传过来了，直接拨打");
            showBroadcaster();
        } else {
            LogUtils.logMessage("用户信息没有传过来了，重新获取");
            fetchPeerInfo(String.valueOf(remoteUid));
        }
        // The ringtone is scheduled after the call request has already been sent.
        playRingtoneLater();
        MyApplication.getInstance().addActivity(this);
        requestCallPermissions();
        pendingGifts.clear();
        keepScreenOn();
        getRtcEngine().enableLastmileTest();//开启网络质量测试
    }

    @Override
    protected void initBeforeLayout() {
        super.initBeforeLayout();
    }

    /**
     * 结束通话
     */
    @Override
    public void onPeerBlocked() {
        // After the base handling, blocking closes the session through the connected path whether
        // or not the call was answered.
        super.onPeerBlocked();
        closeCallSession();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_chat_incoming;
    }

    //rtc回调
    private void handleRtcEvent(int type, Object... data) {
        // Event 13 with value 3 shows an error toast and keeps the call; data[0] is cast to
        // Integer only when the type is 13.
        if (type == 13 && ((Integer) data[0]) == 3) {//视频通话出现错误
            showLongToast(getString(R.string.rtc_error));
        } else if (type == 14) {//网络不好，离开频道
            reportHttpError("AGEventHandler.EVENT_TYPE_ON_APP_LOST", "rtc error", CallingChatActivity.class.getName());
            leaveChannel2();/*放弃通话频道*/
            Intent intent = new Intent();
            intent.setAction("com.miumiu.yizhiliao.agora.net.error");
            sendBroadcast(intent);
            if (callConnected) {
                closeCallSession();
            } else {
                endCallWithState(1);
            }
        } else if (type == 8) {
            IRtcEngineEventHandler.AudioVolumeInfo[] infos = ((IRtcEngineEventHandler.AudioVolumeInfo[]) data[0]);
            if (infos.length == 1) {
                int aVolume = infos[0].uid;
            }
        } else if (type == 19) {
            renewKey();
        } else if (type == 10) {//远程视频统计
            Object objData = data[0];
            IRtcEngineEventHandler.RemoteVideoStats objStats = ((IRtcEngineEventHandler.RemoteVideoStats) objData);
            if (objStats == null) {
                return;
            }
            String peerUid = String.valueOf(objStats.uid);
            if (peerUid.equals(remoteUid)) {
                // videoOrVoice ensures view_voice changes only when the remote frame rate moves between
                // zero and non-zero, and not on every stats update.
                if (objStats.rendererOutputFrameRate <= 0) {
                    if (videoOrVoice) {
                        return;
                    }
                    runOnUiThread(() -> view_voice.setVisibility(View.VISIBLE));
                    videoOrVoice = true;
                } else {
                    if (!videoOrVoice) {
                        return;
                    }
                    runOnUiThread(() -> view_voice.setVisibility(View.GONE));
                    videoOrVoice = false;
                }
            }
        }
    }

    /*返回通知礼物*/
    @Override
    public void onGiftBroadcast(final String message) {
        super.onGiftBroadcast(message);
        LogUtils.logDebug("收到礼物：", message);
        // The message goes to getGiftInfo; only a result of 0 with data posts 20102, and failures
        // are not handled.
        ServerApi.getInstance().getGiftInfo(message, new HttpCallback() {
            @Override
            public void onSuccess(String json) {
                LogUtils.logDebug("礼物状态：", json);
                GiftInfoResult result = JsonUtils.fromJson3(json, GiftInfoResult.class);
                if (result != null && result.getResult() == 0 && result.getData() != null) {
                    handler.obtainMessage(20102, result.getData()).sendToTarget();
                }
            }
        });
    }

    //结束本次通话
    private void endCallWithState(int endReason) {
        // This is the shutdown path for a call that was never connected. The server cancel answers
        // with 20108 on both success and failure. That message only withdraws the RTM invitation
        // after a result of 0, and it always goes on to pokeAndFinish.
        cancelWaitCounter();
        cancelTimeTask();
        // endReason is recorded as given; the callers here pass 1 for user or error cancels, 2 for
        // no answer and 3 for the ring-out timeout.
        recordCallStatus(endReason);
        DialogUtils.showLoading(this);
        ServerApi.getInstance().cancelVideoCall(channelKey, new HttpCallback() {
            @Override
            public void onFailure(Map<String, ?> errorHeader) {
                // Failure still posts 20108, so the page closes either way.
                handler.obtainMessage(20108, "err").sendToTarget();
            }

            @Override
            public void onSuccess(String json) {
                handler.obtainMessage(20108, json).sendToTarget();
            }
        });
    }

    /*多线程实现*/
    @Override
    public void onMessage(Message msg) {
        int chargeValue;
        switch (msg.what) {/*返回值回调*/
            // 10305 follows endVideoCall: chat records are uploaded unless the peer never
            // answered, then the channel is left and finishCall runs.
            case 10305:
                DialogUtils.dismissLoading();
                if (!peerTimedOut) {
                    uploadChatRecords();/*上传聊天记录*/
                }
                leaveChannel2();
                finishCall();
                break;
            case 8:
                img_turntable.startAnimation(rotateAnimation);
                break;
            // 104 comes from a failed join or create request and cancels with state 1.
            case 104:
                endCallWithState(1);
                break;
            // 100010 carries the peer info reply; unless the result is 0 with data, nothing
            // happens and no call is placed.
            case 100010:
                BroadcasterInfoResult result = JsonUtils.fromJson3((String) msg.obj, BroadcasterInfoResult.class);
                if (result != null && result.getResult() == 0) {
                    if (result.getData() != null) {
                        broadcaster = result.getData();
                        showBroadcaster();/*显示主播信息*/
                    }
                }
                break;
            // 100014 closes the session and calls finishCall at once, so the page does not wait
            // for 10305 to close.
            case 100014:
                closeCallSession();
                finishCall();
                showShortToast(getResources().getString(R.string.failed_to_connect));
                break;
            // 20102 shows a received gift; for authorized users its diamonds join diamondCount and
            // the coin view is refreshed with the current call length and charge value.
            case 20102:
                Gifts gift = (Gifts) msg.obj;
                if (gift != null) {
                    showGift(gift.getUid() + ":2", gift, 2, true);
                    MyApplication.getInstance().vibrate();
                    if (authorized) {
                        jingbiLayout.setVisibility(View.VISIBLE);
                        diamondCount += gift.getDiamonds();
                        chargeValue = MyApplication.getBroadcaster().getChargeValues();
                        if (chargeValue > 0) {
                            updateCoins(timeSeconds, chargeValue);
                        }
                    }
                }
                break;
            // 20103 is the channel reply from requestChannel. Result 0 stores the channel in the
            // engine config and preferences, invites the peer over RTM with the own profile as
            // JSON, and starts the ring-out timeout only if none is running.
            case 20103:
                ChannelResult cResult = JsonUtils.fromJson3((String) msg.obj, ChannelResult.class);
                // A reply that cannot be parsed shows a failure toast and leaves the page open.
                if (cResult == null) {
                    showShortToast(getString(R.string.calling_failed));
                    return;
                }
                switch (cResult.getResult()) {
                    case 0:
                        channelKey = cResult.getData().getChannel();/*收到的数据添加到附加信息*/
                        getEngineConfig().mChannel = channelKey;
                        UserManager.getInstance().putString("channel", channelKey);
                        RtmManager.getInstance().sendCallInvitation(channelKey, String.valueOf(remoteUid), JsonUtils.toJson2(MyApplication.getBroadcaster()), inviteCallback);
                        //发送邀请
                        if (waitCounter == null) {
                            waitCounter = new WaitCounter();
                            uiHandler.postDelayed(waitCounter, 1000);
                        }
                        break;
                    // Any result other than 0 or 8 closes through closeCallSession and shows the
                    // server message; Java matches case 8 even though it follows default.
                    default:
                        closeCallSession();
                        showShortToast(cResult.getMessage());
                        break;
                    // A result of 8 means too few diamonds. The recharge prompt is shown only
                    // while the page is in the foreground, and either choice closes the call;
                    // in the background the call is closed at once.
                    case 8:
                        if (sInForeground) {//前台时弹出充值提示
                            DialogUtils.showConfirm(this, R.string.title_charge, R.string.not_enough_diamond,
                                    (dialog, which) -> {
                                        closeCallSession();
                                        startActivityWithData(AccountActivity.class, "0");
                                    }, (dialog, which) -> closeCallSession());
                        } else {
                            closeCallSession();
                        }
                        break;
                }
                break;
            // 20104 is the renewal reply. A missing or non-zero result closes the call; success
            // renews the RTC token with the new key and refreshes the balance and time tip through
            // applyJoinKey.
            case 20104:
                JoinKeyResult JKR = JsonUtils.fromJson3((String) msg.obj, JoinKeyResult.class);
                if (JKR == null || JKR.getResult() != 0) {
                    if (JKR != null) {
                        showShortToast(JKR.getMessage());
                    }
                    closeCallSession();
                } else {
                    getWorkerThread().getRtcEngine().renewToken(JKR.getData().getKey());
                    UserManager.getInstance().putInt("diamond", JKR.getData().getDeposit());
                    applyJoinKey(JKR.getData());
                }
                break;
            // 20105 is a failed renewal request; the timer stops and the call is closed.
            case 20105:
                cancelTimeTask();
                closeCallSession();
                break;
            // 20106 answers requestKey. The key is saved for requestJoinKey, expireAt kept, the
            // RTC channel joined with the own uid, and the refuse button hidden; a bad reply is
            // ignored and the call keeps waiting.
            case 20106:
                JoinKeyResult JKR1 = JsonUtils.fromJson3((String) msg.obj, JoinKeyResult.class);
                if (JKR1 == null || JKR1.getResult() != 0) {
                    return;
                }
                String joinKey = JKR1.getData().getKey();
                UserManager.getInstance().putString("joinKey", joinKey);
                UserManager.getInstance().putInt("diamond", JKR1.getData().getDeposit());
                expireAt = JKR1.getData().getExpireAt();
                getWorkerThread().joinChannel(channelKey, getEngineConfig().mUid);/*通讯频道*/
                refuseLayout.setVisibility(View.GONE);
                break;
            // 20107 is the send gift reply, with the sent gift as JSON in the message data. Result
            // 0 shows the gift, notifies the peer, adds its diamonds to chargeLevel and updates
            // the balance; 8 offers recharging; anything else shows the server message.
            case 20107:
                SendGiftResult giftResult = JsonUtils.fromJson3((String) msg.obj, SendGiftResult.class);
                if (giftResult == null) {
                    showShortToast(getString(R.string.calling_failed));
                    return;
                }
                switch (giftResult.getResult()) {
                    case 0:
                        Gifts value = JsonUtils.fromJson3(msg.getData().getString("gift"), Gifts.class);
                        if (value != null) {
                            LogUtils.logDebug("giftuid:", value.toString());
                            showGift(value.getUid() + ":1", value, 1, true);
                            sendGiftNotice(value, giftResult.getData().getUid());
                            chargeLevel += value.getDiamonds();
                        }
                        deposit = giftResult.getData().getDeposit();
                        MyApplication.getBroadcaster().setDeposit(deposit);
                        banlanceTv.setText(String.valueOf(deposit));
                        MyApplication.getInstance().vibrate();
                        break;
                    default:
                        showShortToast(giftResult.getMessage());
                        break;
                    case 8:
                        DialogUtils.showConfirm(this, R.string.title_charge, R.string.not_enough_diamond_sendgift, (dialog, which) -> startActivityWithData(AccountActivity.class, "0"),
                                (dialog, which) -> {
                                });
                        MyApplication.getInstance().vibrate();
                        break;
                }
                break;
            case 20108:
                DialogUtils.dismissLoading();
                try {
                    BaseResult baseResult = JsonUtils.fromJson3((String) msg.obj, BaseResult.class);
                    if (baseResult != null && baseResult.getResult() == 0) {
                        // channelKey is empty when no channel was obtained, and then there is no
                        // invitation to withdraw.
                        if (!TextUtils.isEmpty(channelKey)) {
                            RtmManager.getInstance().cancelInvitation(channelKey, "" + remoteUid);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                pokeAndFinish();
                break;
            // 20109 answers createVideoCall. A failed reply ends the call by the path matching
            // callConnected; success starts the timer, then renews the token and applies balance
            // and remaining time.
            case 20109:
                JoinKeyResult JKR2 = JsonUtils.fromJson3((String) msg.obj, JoinKeyResult.class);
                if (JKR2 == null || JKR2.getResult() != 0) {
                    if (JKR2 != null) {
                        showShortToast(JKR2.getMessage());
                    }
                    if (callConnected) {
                        closeCallSession();
                    } else {
                        endCallWithState(1);
                    }
                    return;
                }
                startCallTimer();
                getRtcEngine().renewToken(JKR2.getData().getKey());
                UserManager.getInstance().putInt("diamond", JKR2.getData().getDeposit());
                applyJoinKey(JKR2.getData());
                break;
        }
    }

    @Override
    public void onKeyboardShow(int maxY) {
        super.onKeyboardShow(maxY);
    }

    @Override
    public void onKeyboardHide(int barHeight) {
        super.onKeyboardHide(barHeight);
    }

    private void applyJoinKey(JoinKey joinKey) {
        // Shared by the 20104 and 20109 replies. The deposit goes to both balance views and the
        // broadcaster, and the time tip shows when getSustain is 2 or less other than -1: 0, 1 or
        // 2 show it, -1 and 3 do not.
        if (joinKey == null) {
            return;
        }
        String text;
        int chargeValue;
        int duration = joinKey.getSustain();
        deposit = joinKey.getDeposit();
        text = String.valueOf(deposit);
        balanceTv.setText(String.format(getResources().getString(R.string.diamond_count), text));
        MyApplication.getBroadcaster().setDeposit(deposit);
        banlanceTv.setText(text);
        if (duration != -1 && duration <= 2) {
            try {
                text = CommonUtils.formatBroadcastTime(duration);
                text = String.format(getResources().getString(R.string.time_calllive), text);
                claatimeTv.setText(text);
                showCallTimeTip();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {//可能存在为空
            // For authorized users the coin view is refreshed as in the 20102 handling; any
            // exception here is printed and ignored.
            if (authorized) {
                jingbiLayout.setVisibility(View.VISIBLE);
                chargeValue = MyApplication.getBroadcaster().getChargeValues();
                if (chargeValue > 0) {
                    updateCoins(timeSeconds, chargeValue);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onGiftSelected(Gifts gift) {
        super.onGiftSelected(gift);
        // A null selection is ignored; otherwise one of the gift is sent to the peer.
        if (gift == null) {
            return;
        }
        sendGiftToServer(gift, remoteUid, 1);
    }

    //送礼物
    private void sendGiftToServer(final Gifts gift, final String toUid, final int counts) {
        // Gifts are sent only while the Rong IM client is connected; otherwise a connection check
        // starts and a failure toast shows. Success posts 20107 with the reply body and the gift
        // as JSON in the message bundle; no failure handler is set.
        if (RongIMClient.getInstance().getCurrentConnectionStatus() == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED) {
            ServerApi.getInstance().sendGift(String.valueOf(gift.getUid()), toUid, String.valueOf(counts), new HttpCallback() {
                @Override
                public void onSuccess(String json) {
                    Message message = new Message();
                    message.what = 20107;
                    message.obj = json;
                    Bundle bundle = new Bundle();
                    bundle.putString("gift", JsonUtils.toJson2(gift));
                    message.setData(bundle);
                    handler.sendMessage(message);
                }
            });
        } else {
            RongConnectionManager.InstanceHolder.getInstance().checkConnectionStatus();
            showShortToast(getString(R.string.calling_failed));
        }
    }

    @Override
    public void onFirstRemoteVideoDecoded(final int uid, int width, int height, int elapsed) {//解码视频
    }

    //连接成功
    @Override
    public void onJoinChannelSuccess(final String channel, final int uid, final int elapsed) {//频道加入
    }


    /**
     * Ring-out timer: each run reschedules itself one second later and sends uiHandler code 1
     * carrying the current count, which starts at 0. cancelWaitCounter stops it; code 1 ends the
     * call once the count passes 30.
     */
    class WaitCounter implements Runnable {
        /**
         * Runs counted so far; each new WaitCounter starts again from 0.
         */
        private int count = 0;

        @Override
        public void run() {
            uiHandler.postDelayed(this, 1000);
            Message message = uiHandler.obtainMessage(1);
            message.arg1 = count;
            message.sendToTarget();
            count++;
        }
    }
}
