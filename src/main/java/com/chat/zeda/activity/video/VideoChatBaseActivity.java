package com.chat.zeda.activity.video;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.chat.zeda.R;
import com.chat.zeda.activity.AccountActivity;
import com.chat.zeda.base.BaseActivity;
import com.chat.zeda.base.MyApplication;
import com.chat.zeda.dialog.ActionSheetDialog;
import com.chat.zeda.entity.Broadcaster;
import com.chat.zeda.entity.Gifts;
import com.chat.zeda.model.gift.GiftManager;
import com.chat.zeda.net.ServerApi;
import com.chat.zeda.utils.CommonUtils;
import com.chat.zeda.utils.DensityUtils;
import com.chat.zeda.utils.FileUtils;
import com.chat.zeda.utils.LogUtils;
import com.chat.zeda.utils.MessageController;
import com.niuniu.web.callback.HttpCallback;

import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the two call screens (CallingChatActivity places a call, VideoChatAnchorActivity answers
 * one): the views they share, the video views, the gift panel and gift notices, the in-call menu
 * and a clock counting the seconds since the screen opened.
 */
public abstract class VideoChatBaseActivity extends BaseActivity {
    LinearLayout view_voice, llgiftcontent, giftWholeLayout, jingbiLayout, face_dots_container;
    FrameLayout bigContainer, smallContainer;
    TextView nameTv, timeTv, balanceTv, claatimeTv, warnTv, jingbiTv, banlanceTv, giftChargeTv;
    ImageView img_turntable, mohuImg, switchImg;
    LottieAnimationView big_gift_view;
    RelativeLayout chargeLayout, giftbottomLayout;
    ViewPager toolbox_pagers_face;

    Broadcaster broadcaster;
    /**
     * savePath is set by saveSnapshot and stays null until a snapshot is written.
     */
    String remoteUid, channelKey, calltime, savePath;
    /** timeSeconds: seconds since the call connected; lastMinutes: minutes renewed. */
    int timeSeconds, lastMinutes;
    /** The call's summary from chat/video/end: gift and video diamonds. */
    int candyGift, candyVideo;
    /** elapsedSeconds counts from the screen's start; connectedAt holds its value when the call connected. */
    int elapsedSeconds, connectedAt, chargeLevel, diamondCount, coinBalance;
    /** authorized: this user is a host and earns from the call. */
    boolean authorized, videoOrVoice;
    CountDownTimer clockTimer, viewTimeoutTimer;
    /**
     * giftlists grows with every showGift call, including repeats whose line is replaced.
     */
    final List<Gifts> pendingGifts = new ArrayList<>(), giftlists = new ArrayList<>();
    Animation rotateAnimation;
    View snapshotView;
    private GiftManager giftManager;

    /** Hides or shows the own camera picture to the viewer of this screen. */
    View.OnClickListener blurToggleListener = v -> {
        v.setSelected(!v.isSelected());
        ("LOCAL".equals(smallContainer.getTag()) ? smallContainer : bigContainer).setAlpha(v.isSelected() ? 0.1f : 1f);
    };

    /** A gift the peer sent: RtmManager and ChatManager broadcast its log id. */
    private final BroadcastReceiver giftReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The log id arrives in "intend_data".
            onGiftBroadcast(intent.getStringExtra("intend_data"));
        }
    };

    @Override
    protected void initBeforeLayout() {
        ((MyApplication) getApplication()).initWorkerThread();
    }

    @Override
    protected void initViews() {
        // MyApplication.getBroadcaster() must be set before a call screen opens; it is read here
        // and again below.
        authorized = MyApplication.getBroadcaster().getAuth() == Broadcaster.USER_IS_SHOW;
        // Snapshots default to the big container.
        snapshotView = bigContainer;
        rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(1000);
        // A repeat count of 2 gives three one-second turns about the view's centre, 3 s in all.
        rotateAnimation.setRepeatCount(2);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        // The timer runs 24 hours with one tick a second and does nothing when it ends.
        // elapsedSeconds counts ticks, so after a day it stops growing.
        clockTimer = new CountDownTimer(24 * 3600 * 1000L, 1000) {
            @Override
            public void onTick(long left) {
                elapsedSeconds++;
                // the gift panel fills once the app knows the gift list (asking fetches it)
                if (giftManager.giftsList.isEmpty() && MyApplication.getInstance().getGiftList() != null) {
                    giftManager.setGiftsData(MyApplication.getInstance().getGiftList());
                }
            }

            @Override
            public void onFinish() {
            }
        }.start();
        // This must stay paired with unregisterReceiver in releaseResources; unregistering a
        // receiver that was never registered throws IllegalArgumentException.
        registerReceiver(giftReceiver, new IntentFilter("gift_broadcast"));
        giftManager = new GiftManager(this);
        giftManager.setLayoutResource(toolbox_pagers_face, face_dots_container, banlanceTv, giftChargeTv);
        giftManager.setiGridViewClickListener(this::onGiftSelected);
        banlanceTv.setText(String.valueOf(MyApplication.getBroadcaster().getDeposit()));
        // The "0" is passed to AccountActivity as it stands.
        giftChargeTv.setOnClickListener(v -> startActivityWithData(AccountActivity.class, "0"));
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void releaseResources() {
        // The subclass hook runs first, while the receiver and timers are still live.
        releaseViews();
        unregisterReceiver(giftReceiver);
        clockTimer.cancel();
        // viewTimeoutTimer exists only after showCallTimeTip has run once.
        if (viewTimeoutTimer != null) {
            viewTimeoutTimer.cancel();
        }
        giftManager.release();
    }

    protected void releaseViews() {
    }

    /** Resets the gifts shown during the call. */
    void initCallViews() {
        llgiftcontent.removeAllViews();
        timeTv.setVisibility(View.GONE);
    }

    /** Keeps the screen on during the call. */
    void keepScreenOn() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /** Microphone, then camera (BaseActivity goes on from the answer and closes the screen on a refusal). */
    void requestCallPermissions() {
        // The camera is asked only when the microphone request returns true. Codes 2 and 3 tell
        // the two answers apart.
        if (requestPermission(Manifest.permission.RECORD_AUDIO, 2)) {
            requestPermission(Manifest.permission.CAMERA, 3);
        }
    }

    /** Back closes the gift panel; the screens end a call through their own confirmation. */
    @Override
    public void onBackPressed() {
        // super is never called, so Back never closes a call screen; with the panel closed it does
        // nothing.
        if (giftbottomLayout.getVisibility() == View.VISIBLE) {
            giftbottomLayout.setVisibility(View.GONE);
            setTopMargin(2);
        }
    }

    /** A gift picked in the panel: the panel closes, the screen sends it. */
    public void onGiftSelected(Gifts gift) {
        giftbottomLayout.setVisibility(View.GONE);
        setTopMargin(2);
    }

    /** A gift from the peer arrived (its log id); the screens fetch and show it. */
    public void onGiftBroadcast(String logId) {
    }

    public void onKeyboardShow(int maxY) {
    }

    public void onKeyboardHide(int barHeight) {
    }

    /** Called when the peer was blocked from the in-call menu. */
    public void onPeerBlocked() {
    }

    /** 2: during the call the gift list sits under the top bar; 3: the gift panel is open and it moves to the top. */
    void setTopMargin(int state) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) giftWholeLayout.getLayoutParams();
        // Any state other than 3 gives 60 dp.
        lp.topMargin = state == 3 ? 0 : DensityUtils.dp2px(this, 60);
        giftWholeLayout.setLayoutParams(lp);
    }

    void setupLocalView(FrameLayout container) {
        SurfaceView view = RtcEngine.CreateRendererView(this);
        // Only the small container's surface is a media overlay, so it draws above the big one.
        view.setZOrderMediaOverlay(container == smallContainer);
        container.addView(view, new FrameLayout.LayoutParams(-1, -1));
        // In Agora's VideoCanvas, uid 0 means the local user. RENDER_MODE_HIDDEN fills the view
        // and crops the overflow.
        getRtcEngine().setupLocalVideo(new VideoCanvas(view, VideoCanvas.RENDER_MODE_HIDDEN, 0));
    }

    void setupRemoteView(FrameLayout container, String uid) {
        SurfaceView view = RtcEngine.CreateRendererView(this);
        view.setZOrderMediaOverlay(container == smallContainer);
        container.addView(view, new FrameLayout.LayoutParams(-1, -1));
        // uid must be a decimal int; a null or non-numeric value makes Integer.parseInt throw
        // NumberFormatException.
        getRtcEngine().setupRemoteVideo(new VideoCanvas(view, VideoCanvas.RENDER_MODE_HIDDEN, Integer.parseInt(uid)));
    }

    String peer() {
        return remoteUid;
    }

    /** Lists a gift sent (type 1) or received (type 2); a repeat of the same key replaces its line. */
    void showGift(String key, Gifts gift, int type, boolean animate) {
        giftlists.add(gift);
        TextView line = llgiftcontent.findViewWithTag(key);
        if (line == null) {
            line = new TextView(this);
            line.setTag(key);
            line.setTextColor(Color.WHITE);
        } else {
            // The old line is removed and re-added at index 0, so the newest gift always sits on
            // top.
            llgiftcontent.removeView(line);
        }
        line.setText(type == 1 ? getString(R.string.gift_sent_successfully, gift.getName(), String.valueOf(gift.getDiamonds()))
                : getString(R.string.recv_gift_message, gift.getName()));
        llgiftcontent.addView(line, 0);
        giftWholeLayout.setVisibility(View.VISIBLE);
        if (animate) {
            big_gift_view.setAnimation("diamond.json");
            big_gift_view.playAnimation();
        }
    }

    /** Tells the peer about a gift by its log id: over RongCloud, and over RTM for when RongCloud is down. */
    void sendGiftNotice(Gifts gift, String logId) {
        // logId must parse as an int, or NumberFormatException is thrown.
        sendGiftNotice(gift, Integer.parseInt(logId));
    }

    void sendGiftNotice(Gifts gift, int logId) {
        // Both messages carry the same time and log id.
        long now = System.currentTimeMillis();
        MessageController.sendMessage(peer(), MessageController.createGiftMessageWithCount(gift.getName(), gift.getIcon(), now, logId));
        MessageController.sendMessage(peer(), MessageController.createSystemMessage(logId, now));
    }

    /** Slides a notice across the screen; the warning tells the price of a minute. */
    void startTransAnimation(View view) {
        if (view == warnTv) {
            Broadcaster host = authorized ? MyApplication.getBroadcaster() : broadcaster;
            // The price shows 0 when no host is known.
            warnTv.setText(getString(R.string.perminute, host == null ? 0 : host.getChargeValues()));
        }
        view.setVisibility(View.VISIBLE);
        // The notice moves from one parent width right of its place to one width left, over 5 s.
        // It stays VISIBLE afterwards.
        Animation slide = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1f, Animation.RELATIVE_TO_PARENT, -1f, 0, 0, 0, 0);
        slide.setDuration(5000);
        view.startAnimation(slide);
    }

    /** A host's earnings so far: each begun minute at the price, and the gifts received. */
    void updateCoins(int seconds, int charge) {
        // A minute counts as begun from second 0. For example, 125 s at a charge of 10 with 30
        // diamonds gives (2 + 1) * 10 + 30 = 60.
        coinBalance = (seconds / 60 + 1) * charge + diamondCount;
        jingbiTv.setText(String.valueOf(coinBalance));
    }

    /** Shows the remaining call time for a few seconds. */
    void showCallTimeTip() {
        claatimeTv.setVisibility(View.VISIBLE);
        if (viewTimeoutTimer != null) {
            viewTimeoutTimer.cancel();
        }
        // A 5 s window with one tick. Cancelling the previous timer restarts the window, so
        // repeated calls keep the tip up for 5 s after the last one.
        viewTimeoutTimer = new CountDownTimer(5000, 5000) {
            @Override
            public void onTick(long left) {
            }

            @Override
            public void onFinish() {
                claatimeTv.setVisibility(View.GONE);
            }
        }.start();
    }

    /** Records the placed call's outcome in the chat: 4 connected (with its length), 1 cancelled, 2 refused, 3 unanswered. */
    void recordCallStatus(int state) {
        // The call length is sent only for state 4; other states send an empty string.
        MessageController.sendCallStatus(remoteUid, state == 4 ? CommonUtils.formatHms(timeSeconds) : "", state, true);
    }

    void clearCallState() {
        MyApplication.getInstance().getSoundPlayer().setCallState(0);
    }

    void reportCallTime(String channel, int seconds) {
        LogUtils.logDebug("call", channel + " lasted " + seconds + " s");
    }

    void saveChatRecord(String channel, int seconds) {
        reportCallTime(channel, seconds);
    }

    void uploadChatRecords() {
        saveChatRecord(channelKey, timeSeconds);
    }

    void reportHttpError(String url, String error, String where) {
        LogUtils.logDebug("http", where + ": " + url + " " + error);
    }

    /** A host's picture of the call, kept for the upload after it (savePath). */
    void saveSnapshot(View view) {
        // A zero width means the view has not been laid out. Nothing is written then, and savePath
        // keeps its old value.
        if (view == null || view.getWidth() == 0) {
            return;
        }
        // ARGB_8888 takes 4 bytes a pixel, so a 1080 x 1920 view needs about 8.3 MB.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The file is named after the channel key in the cache directory, so a second snapshot in
        // the same channel overwrites the first.
        savePath = getCacheDir() + "/" + channelKey + ".png";
        FileUtils.writeBytes(savePath, CommonUtils.bitmapToPngBytes(bitmap));
    }

    /** The in-call menu: report the peer, or block them (which ends the call). */
    void showBroadcasterMenu() {
        ActionSheetDialog dialog = new ActionSheetDialog(this);
        dialog.createView();
        dialog.setCanceledOnTouchOutside(true);
        dialog.addItem(getString(R.string.report_usr), ActionSheetDialog.ItemColor.Blue, which -> {
            String[] reasons = getResources().getStringArray(R.array.reasons_array);
            new android.app.AlertDialog.Builder(this).setTitle(R.string.banner_complain)
                    .setItems(reasons, (d, i) -> ServerApi.getInstance().reportUser(peer(), reasons[i], new VideoChatCallback(this))).show();
        });
        dialog.addItem(getString(R.string.call_block), ActionSheetDialog.ItemColor.Blue, which ->
                ServerApi.getInstance().blockUser(peer(), new HttpCallback() {
                    @Override
                    public void onSuccess(String json) {
                        // Only a successful block reaches onPeerBlocked.
                        onPeerBlocked();
                    }
                }));
        dialog.show();
    }
}
