/*
 * Runs a match screen: a ripple animation plays while a refresh loop asks the server for
 * broadcasters every 15 s. Each result feeds a queue that a 950 ms timer drains one entry at a
 * time into free avatar slots inside tuxiangLayout. The Timer thread and the request callback do
 * not touch views; they send numbered messages to uiHandler or the base handler, whose cases move
 * slots between idleLayouts and animatingLayouts. When the last queued avatar finishes appearing,
 * an expand ticker waits four ticks and opens a dialog for the flagged broadcaster. The dialog's
 * 3-2-1-0 countdown places a call unless the user closes or taps it, or the deposit is too low.
 * onPause and onDestroyView stop the timer and refresh loop, and onResume restarts them.
 */
package com.chat.zeda.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

import butterknife.BindView;

import com.chat.zeda.R;
import com.chat.zeda.activity.AccountActivity;
import com.chat.zeda.activity.MemberInfoActivity;
import com.chat.zeda.activity.video.CallingChatActivity;
import com.chat.zeda.activity.video.RemoteVideoCallActy;
import com.chat.zeda.activity.video.VideoChatAnchorActivity;
import com.chat.zeda.base.BaseFragment;
import com.chat.zeda.base.MyApplication;
import com.chat.zeda.dialog.MatchBroadcasterDialog;
import com.chat.zeda.entity.Charges;
import com.chat.zeda.entity.MatchBroadcaster;
import com.chat.zeda.model.LocationManager;
import com.chat.zeda.net.ServerApi;
import com.chat.zeda.result.MatchResult;
import com.chat.zeda.utils.ApiUrls;
import com.chat.zeda.utils.DeviceInfo;
import com.chat.zeda.utils.GlideUtils;
import com.chat.zeda.utils.JsonUtils;
import com.chat.zeda.utils.LogUtils;
import com.chat.zeda.view.WaveView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.niuniu.web.callback.HttpCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class FindFragment extends BaseFragment {

    @BindView(R.id.ll_whole)
    LinearLayout wholeLayout;

    @BindView(R.id.ripple)
    RelativeLayout rippleLayout;

    @BindView(R.id.iv_ripple)
    WaveView rippleImageView;

    @BindView(R.id.tuXiangLayout)
    RelativeLayout tuxiangLayout;

    @BindView(R.id.ll_rippleBottom)
    LinearLayout rippleBottomLayout;

    private List<RelativeLayout> allLayouts = new ArrayList<>();
    /**
     * Free slots, refilled by collectLayouts with every child of tuxiangLayout; message 1 takes
     * one out by index and message 4 puts the oldest shown one back.
     */
    private List<RelativeLayout> idleLayouts = new ArrayList<>();
    private ExpandRunnable expandTask;
    private CountdownRunnable countdownTask;
    /**
     * Queue the match timer drains from the front, one broadcaster per 950 ms tick; each match
     * result is appended to whatever is still queued.
     */
    private List<MatchBroadcaster> pendingBroadcasters = new ArrayList<>();
    /**
     * Copy of the queue taken when a result arrives, before anything is drained; selectedIndex and
     * the dialog index into this list, not the queue.
     */
    private List<MatchBroadcaster> broadcasters = new ArrayList<>();

    /**
     * One map per avatar put on screen, keyed broadcaster, position and lastone; the timer drops
     * the oldest once three are held, so it never holds more than three.
     */
    private List<HashMap<String, Object>> shownItems = new ArrayList<>();
    /**
     * Slots currently showing an avatar, oldest first; message 4 always recycles index 0.
     */
    private List<RelativeLayout> animatingLayouts = new ArrayList<>();
    /**
     * Charge table from the latest match result, searched by uid in getChargeText.
     */
    private List<Charges> charges = new ArrayList<>();
    private MatchBroadcasterDialog matchDialog;
    /**
     * -1 while the latest match result flags no entry selected; showMatchDialog then opens no
     * dialog.
     */
    private int selectedIndex = -1;
    /**
     * Cleared only by releaseResources in onDestroyView; while false the refresh loop stops
     * requesting and a finished pop-in animation starts no expand ticker.
     */
    public boolean matching = true;
    /**
     * Set by onPause and by tapping an avatar; the next restartMatching then asks with "false"
     * instead of "true". Example: after a pause, onResume's first refresh sends "false" and the
     * one 15 s later sends "true".
     */
    private boolean paused = false;
    /**
     * Border colours; randomColor picks one for each avatar shown.
     */
    private String[] colors = {"#F6BF33", "#A753EA", "#6AE7BD", "#40B2F2", "#E84969"};
    /**
     * Non-null while the drain task is scheduled; startMatchTimer only creates one when it is
     * null, and stopMatching cancels and nulls it.
     */
    private Timer timer;

    /**
     * Bound to the looper of the thread that creates the fragment; it only drives refreshRunnable.
     */
    private Handler refreshHandler = new Handler(Looper.myLooper());

    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            // Reposts itself first, so the 15 s loop keeps going even when matching is off. onPause
            // and onDestroyView remove it.
            refreshHandler.postDelayed(this, 15000);
            LogUtils.logDebug("开始匹配", "----------");
            if (matching)
                restartMatching();
        }
    };

    /**
     * The first countdown tick arrives after 1 s. From there CountdownRunnable reposts itself
     * every second until cancelCountdown. A countdown still running is cancelled first.
     */
    private void startCountdown() {
        cancelCountdown();
        countdownTask = new CountdownRunnable();
        uiHandler.postDelayed(countdownTask, 1000);
    }

    /**
     * Stops the expand ticker and the dialog countdown but leaves the match timer and refresh loop
     * running.
     */
    private void stopTimers() {
        cancelExpand();
        cancelCountdown();
    }

    /**
     * The instance stays set after removal; startCountdown replaces it anyway.
     */
    private void cancelCountdown() {
        if (countdownTask != null) {
            uiHandler.removeCallbacks(countdownTask);
        }
    }

    /**
     * Opens the dialog for the flagged broadcaster and starts its countdown; reached from the
     * fourth expand tick.
     */
    private void showMatchDialog() {
        if (broadcasters.size() == 0 || selectedIndex < 0)
            return;
        // Depends on selectedIndex being inside broadcasters, which selectBroadcaster set from the
        // same list.
        selectedBroadcaster = broadcasters.get(selectedIndex);
        // Display name of the charge, or "0" when its uid is not in charges.
        String minChargeText = getChargeText(selectedBroadcaster.getCharge(), true);
        // Reset before startCountdown, so the ticks carry 3, 2, 1 and 0, one second apart.
        countdown = 3;
        matchDialog.show();
        matchDialog.setHint(false);
        matchDialog.bind(selectedBroadcaster, minChargeText);
        // Tapping the card abandons the countdown and opens AccountActivity; the match timer keeps
        // running.
        matchDialog.setOnCardClickListener(() -> {
            matchDialog.dismiss();
            stopTimers();
            startActivity(new Intent(getActivity(), AccountActivity.class));
        });
        // Closing clears all matching state at once, makes every child of tuxiangLayout free again
        // and asks the server again with "false".
        matchDialog.setOnCloseListener(() -> {
            matchDialog.dismiss();
            shownItems.clear();
            pendingBroadcasters.clear();
            broadcasters.clear();
            clearAnimatingLayouts();
            collectLayouts();
            cancelCountdown();
            requestMatch("false");
        });
        startCountdown();
    }

    /**
     * Shows the ripple area, has LocationManager read province data, sets up the layout listener
     * and starts the wave; startRippleOnce makes this run once per fragment instance.
     */
    private void startRipple() {
        rippleLayout.setVisibility(View.VISIBLE);
        LocationManager.getInstance().readProvinceData();
        setupLayoutListener();
        setupRippleAnimation();
    }

    /**
     * Each refresh starts from empty state: the queue, snapshot and shown items are cleared and
     * every slot is free again before the new request.
     */
    private void restartMatching() {
        stopMatching();
        collectLayouts();
        requestMatch(paused ? "false" : "true");
    }

    private void checkEmpty() {
        if (broadcasters.size() == 0) {
        }
    }
    /**
     * Broadcaster bound to the open dialog; its uid is the one called when the countdown reaches
     * zero.
     */
    MatchBroadcaster selectedBroadcaster;

    private void setupRippleAnimation() {
        rippleImageView.setDuration(13000);
        rippleImageView.setStyle(Paint.Style.STROKE);
        rippleImageView.setColor(ContextCompat.getColor(Objects.requireNonNull(getContext()),
                R.color.app_main_color));
        rippleImageView.setSpeed(1300);
        rippleImageView.setInterpolator(new LinearOutSlowInInterpolator());
        rippleImageView.start();
    }

    /**
     * Expand ticker: each run sends message 2 with expandIndex and then bumps it. With expandIndex
     * reset to 1, ticks 1 to 4 arrive at 1 to 4 s, and tick 4 opens the dialog.
     */
    private class ExpandRunnable implements Runnable {

        @Override
        public void run() {
            // The next run is posted before the message is sent, so case 2 must remove expandTask
            // to stop the loop.
            uiHandler.postDelayed(this, 1000);
            Message msg = uiHandler.obtainMessage(2);
            msg.arg1 = expandIndex;
            msg.sendToTarget();
            expandIndex++;
        }
    }

    /**
     * Tick counter for ExpandRunnable; the last avatar's animation end resets it to 1 before
     * startExpand.
     */
    int expandIndex=1;

    /**
     * The instance is kept after case 2 removes its callbacks, so later calls reuse it; only
     * cancelExpand drops it.
     */
    private void startExpand() {
        if (expandTask == null) {
            expandTask = new ExpandRunnable();
        }
        uiHandler.postDelayed(expandTask, 1000);
    }

    /**
     * Built with no looper argument, so it runs on the looper of the thread creating the fragment;
     * the timer and the two runnables send it messages 1 to 4.
     */
    @SuppressLint("HandlerLeak")
    private Handler uiHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {

                // move a free slot to the animating list and show the next broadcaster in it
                case 1:
                    // Slot index the timer drew from idleLayouts as it was then.
                    int index = msg.arg1;
                    int shownItemIndex = msg.arg2;
                    RelativeLayout item = idleLayouts.get(index);

                    // The slot is fetched before removing by index, since removal shifts later
                    // entries down.
                    animatingLayouts.add(item);
                    idleLayouts.remove(index);
                    showBroadcaster(item, shownItemIndex);
                    break;

                // expand tick: open the match dialog on the fourth tick
                case 2:

                    // Fourth tick, about four seconds after the last avatar finished appearing.
                    if (msg.arg1 == 4) {

                        // A new thread is used only to post showMatchDialog back onto the
                        // activity's UI thread.
                        new Thread(new Runnable() {

                            @Override
                            public void run() {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showMatchDialog();
                                    }
                                });
                            }
                        }).start();

                        // The runnable already reposted itself for the next second, so removing
                        // its callbacks here ends the ticker.
                        if (expandTask != null) {
                            uiHandler.removeCallbacks(expandTask);
                        }
                    }
                    break;

                // dialog countdown tick: call the selected broadcaster when it reaches zero
                case 3:

                    int count = msg.arg1;
                    // Every tick, zero included, updates the dialog before any check.
                    matchDialog.showStatus(count, true);
                    // If a call screen is already in front, the countdown and expand ticker stop
                    // and no second call is placed.
                    if (RemoteVideoCallActy.resumed || VideoChatAnchorActivity.resumed || CallingChatActivity.sInForeground) {
                        stopTimers();
                        return;
                    }
                    if (count == 0) {
                        matchDialog.setHint(true);
                        // At zero the countdown stops whether or not a call follows.
                        cancelCountdown();
                        // Rules out an index past the end when broadcasters was cleared during the
                        // countdown, or none selected by a newer result.
                        if (selectedIndex >= 0 && broadcasters.size() > selectedIndex) {
                            MatchBroadcaster broadcaster = broadcasters.get(selectedIndex);
                            // Charge value for the entry, or "0" when its charge uid is not in
                            // charges.
                            String text = getChargeText(broadcaster.getCharge(), false);
                            // A call goes ahead only when the app's broadcaster is unset or its
                            // deposit covers the charge; the value must parse as an integer.
                            // Example: deposit 30 and value "50" shows status 0 with false and
                            // places no call, while deposit 50 passes.
                            if (MyApplication.getBroadcaster() != null && MyApplication.getBroadcaster().getDeposit() < Integer.valueOf(text)) {

                                matchDialog.showStatus(0, false);
                                return;
                            }
                            // Clears the timer and lists before leaving for the call screen.
                            stopMatching();
                            Intent intent = new Intent(getActivity(), CallingChatActivity.class);
                            // The uid is sent as a string and comes from selectedBroadcaster, set
                            // when the dialog opened.
                            intent.putExtra("remote_user", "" + selectedBroadcaster.getUid());
                            intent.putExtra("tOK_edsx_Mode", "AES-128-XTS");
                            intent.putExtra("xdL_encr_key_", "");
                            startActivity(intent);
                            matchDialog.dismiss();
                        }
                    }
                    break;

                // hide the oldest shown slot and return it to the free list
                case 4:

                    // Nothing shown means nothing to recycle.
                    if (animatingLayouts.size() == 0) {
                        return;
                    }
                    RelativeLayout layout = animatingLayouts.get(0);
                    layout.setVisibility(View.INVISIBLE);
                    ((ImageView) layout.findViewById(R.id.cover)).setImageResource(R.drawable.circle_white_transparent);
                    idleLayouts.add(animatingLayouts.get(0));
                    animatingLayouts.remove(0);
                    break;
            }
        }
    };

    /**
     * Dialog countdown, self-reposting like ExpandRunnable: sends message 3 with countdown, then
     * decrements it.
     */
    class CountdownRunnable implements Runnable {

        @Override
        public void run() {
            uiHandler.postDelayed(this, 1000);
            Message msg = uiHandler.obtainMessage(3);
            msg.arg1 = countdown;
            msg.sendToTarget();
            countdown--;
        }
    }

    /**
     * Set to 3 by showMatchDialog; after the zero tick it has dropped to -1.
     */
    int countdown = 3;

    /**
     * Unlike cancelCountdown, this also drops the instance.
     */
    private void cancelExpand() {
        if (expandTask != null) {
            uiHandler.removeCallbacks(expandTask);
            expandTask = null;
        }
    }

    @Override
    public void onClick(View button) {

    }

    @Override
    protected int getLayoutId() {

        return R.layout.fragment_find;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {

        // Created once per view; onPause dismisses it if it is showing.
        matchDialog = new MatchBroadcasterDialog(getActivity(), R.style.alertDialogStyle);
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
        // Stops the timer and clears the lists, ends the refresh loop, then clears matching so
        // nothing restarts.
        stopMatching();
        refreshHandler.removeCallbacks(refreshRunnable);
        releaseResources();
    }

    @Override
    public void onPause() {

        super.onPause();
        LogUtils.logDebug("find", "onPause");
        stopMatching();
        refreshHandler.removeCallbacks(refreshRunnable);
        paused = true;

        if (matchDialog.isShowing()) {

            matchDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Delayed 500 ms; thanks to rippleStarted, only the first resume starts the ripple and
            // layout listener.
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startRippleOnce();
                }
            }, 500);
        }catch (Exception e){
            e.printStackTrace();
        }
        // Runs restartMatching right away, then every 15 s until onPause removes it.
        refreshHandler.post(refreshRunnable);
    }

    @Override
    public void setUserVisibleHint(boolean bVisible) {
        super.setUserVisibleHint(bVisible);
        getUserVisibleHint();
    }

    /**
     * The flag goes into the match URL unchanged; the response is sent as message 101 on the base
     * handler for onMessage's case 101.
     */
    private void requestMatch(String doRandomMatch) {

        LogUtils.logDebug("find", "--->>" + doRandomMatch);
        ServerApi.getInstance().getRequest(ApiUrls.getMatchUrl(doRandomMatch), null, new HttpCallback() {
            @Override
            public void onSuccess(String response) {

                LogUtils.logDebug("find", "匹配--->>" + response);
                handler.obtainMessage(101, response).sendToTarget();
            }
        });
        // Reset as soon as the request is sent, not when it answers, so only one request after a
        // pause uses "false".
        paused = false;
    }

    /**
     * Drains the queue on the Timer thread every 950 ms, starting at once. If a timer already runs
     * it schedules nothing, so newer results only extend the queue being drained.
     */
    private void startMatchTimer() {

        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {

                if (pendingBroadcasters.size() > 0) {

                    // Holds at most three shown entries: the oldest is dropped here and its slot
                    // recycled by message 4.
                    if (shownItems.size() >= 3) {
                        shownItems.remove(0);
                        uiHandler.obtainMessage(4).sendToTarget();
                    }

                    HashMap<String, Object> item = new HashMap<>();
                    item.put("broadcaster", pendingBroadcasters.get(0));

                    // The position is drawn from 0 to idleLayouts size minus 2. Example: 6 free
                    // slots give total 5 and a position from 0 to 4.
                    int total = idleLayouts.size() - 1;
                    int random = new Random().nextInt(total);
                    item.put("position", random);
                    // True for the entry taken when only one is left queued; its slot's animation
                    // end starts the expand ticker.
                    item.put("lastone", pendingBroadcasters.size() == 1);
                    shownItems.add(item);
                    if (pendingBroadcasters != null && pendingBroadcasters.size() > 0) {

                        pendingBroadcasters.remove(0);
                    }

                    // Index of the entry just added, so case 1 shows this entry.
                    int shownItemIndex = shownItems.size() - 1;
                    Message msg = uiHandler.obtainMessage(1);
                    msg.arg1 = random;
                    msg.arg2 = shownItemIndex;
                    msg.sendToTarget();
                    LogUtils.logDebug("find", "max-size" + total);
                } else {

                    LogUtils.logDebug("find", "沒有了--》");
                }
            }
        };

        if (timer == null) {
            timer = new Timer();
            timer.schedule(timerTask, 0, 950);
        }
    }

    /**
     * Hides the shown slots and forgets them without returning them to idleLayouts; collectLayouts
     * restores those.
     */
    private void clearAnimatingLayouts() {

        for (int i = 0; i < animatingLayouts.size(); i++) {

            animatingLayouts.get(i).setVisibility(View.INVISIBLE);
        }
        animatingLayouts.clear();
    }

    private void releaseResources() {

        matching = false;
        cancelExpand();
        cancelCountdown();
    }

    /**
     * The index comes from nextInt over the array length, so the first-colour fallback only serves
     * the catch.
     */
    private String randomColor() {

        try {

            Random random = new Random();
            int i = random.nextInt(colors.length);
            return colors[i];
        } catch (Exception e) {

            e.printStackTrace();
        }

        return colors[0];
    }

    @Override
    public void onMessage(Message message) {

        switch (message.what) {

            case 101:

                // Only result 0 is used; any other code shows the server message, and a null parse
                // does nothing.
                MatchResult model = JsonUtils.fromJson3((String) message.obj, MatchResult.class);
                if (model != null && model.getResult() == 0) {

                    List<MatchBroadcaster> result = model.getData().getBroadcasters();
                    charges = model.getData().getCharges();
                    if (result.size() > 0) {

                        pendingBroadcasters.addAll(result);
                    }

                    broadcasters.clear();
                    // The snapshot holds the whole queue, leftovers included, in queue order,
                    // which is what selectBroadcaster scans.
                    broadcasters.addAll(pendingBroadcasters);
                    // Slots still showing from an earlier round are hidden before the new round
                    // starts.
                    clearAnimatingLayouts();
                    selectBroadcaster();
                    checkEmpty();
                    startMatchTimer();
                } else if (model != null) {
                    showToast(model.getMessage());
                }

                break;

            case 104:

                clearAnimatingLayouts();
                break;
        }
    }

    /**
     * Fills one slot with the entry at the given shownItems index: a tap opens the profile and
     * ends matching, and a 1 s fade and scale from zero reveals it.
     */
    private void showBroadcaster(View layout, final int index) {
        ImageView cover = layout.findViewById(R.id.cover);
        ImageView photoLayout = layout.findViewById(R.id.iv_border);
        // Can be empty if stopMatching ran between the timer tick and this message.
        if (shownItems.size() <= 0) {
            return;
        }

        HashMap<String, Object> data = shownItems.get(index);
        final MatchBroadcaster broadcaster = (MatchBroadcaster) data.get("broadcaster");
        final boolean lastOne = (boolean) data.get("lastone");

        cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping an avatar marks paused, stops the countdown and, through endMatch, the
                // timer and tickers, and tells the server before opening the profile.
                paused = true;
                cancelCountdown();
                endMatch();
                startActivityWithData(MemberInfoActivity.class, "" + broadcaster.getUid());
            }
        });

        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator alphaAnimator = null, scaleXAnimator = null, scaleYAnimator = null;

        alphaAnimator = ObjectAnimator.ofFloat(layout, "alpha", 0f, 1f);
        scaleXAnimator = ObjectAnimator.ofFloat(layout, "scaleX", 0f, 1f);
        scaleYAnimator = ObjectAnimator.ofFloat(layout, "scaleY", 0f, 1f);
        animatorSet.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }

            @Override
            public void onAnimationStart(Animator animator) {
                // The listener can fire after the fragment is detached; then the slot is left
                // untouched.
                if (!isAdded()) {
                    return;
                }
                layout.setVisibility(View.VISIBLE);
                if (!isAdded()) {
                    return;
                }
                if (!TextUtils.isEmpty(broadcaster.getPortrait())) {

                    GlideUtils.loadCircleImage(broadcaster.getPortrait(), cover);
                }
                // border of image
                int color = Color.parseColor(randomColor());
                // One-pixel antialiased oval outline in a random palette colour, set behind the
                // portrait.
                ShapeDrawable drawable = new ShapeDrawable(new OvalShape());
                drawable.getPaint().setStrokeWidth(1.0f);
                drawable.getPaint().setColor(color);
                drawable.getPaint().setStyle(Paint.Style.STROKE);
                drawable.getPaint().setAntiAlias(true);
                photoLayout.setBackground(drawable);
            }

            @Override
            public void onAnimationEnd(Animator animator) {


                // After onDestroyView, no expand ticker starts.
                if (!matching) {
                    return;
                }

                try {
                    // Only the last queued broadcaster's slot starts expand, once.
                    if (lastOne) {
                        expandIndex = 1;
                        startExpand();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // All three run together for 1 s with deceleration, from invisible and zero size to full.
        animatorSet.setDuration(1000L);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.playTogether(alphaAnimator, scaleXAnimator, scaleYAnimator);
        animatorSet.start();
    }

    /**
     * Keeps the first entry flagged selected. selectedIndex is -1 when none is flagged.
     */
    private void selectBroadcaster() {
        selectedIndex = -1;

        if (broadcasters != null && broadcasters.size() != 0) {

            for (int i = 0; i < broadcasters.size(); i++) {
                if (broadcasters.get(i).isSelected()) {
                    selectedIndex = i;
                    return;
                }
            }
        }
    }

    /**
     * Linear search of charges by uid: returns the name when isName is set, else the value, and
     * "0" when charges is empty or no uid matches.
     */
    public String getChargeText(int chargeUid, boolean isName) {

        if (charges != null && charges.size() > 0) {

            for (Charges charge : charges) {

                if (charge.getUid() == chargeUid) {

                    if (isName) {
                        return charge.getName();
                    } else {
                        return charge.getValue();
                    }
                }
            }
        }
        return "0";
    }

    /**
     * Stops the timer and lists, stops the tickers if the ripple is showing, and sends action "1"
     * to the server with a callback that ignores the reply.
     */
    public void endMatch() {

        LogUtils.logDebug("结束匹配的url", "结束");
        stopMatching();
        stopRipple();
        ServerApi.getInstance().doAction("1", new HttpCallback() {});
    }

    /**
     * Only cancels the expand ticker and countdown; the wave view and ripple layout are left as
     * they are.
     */
    public void stopRipple() {

        if (rippleLayout.getVisibility() == View.VISIBLE) {
            stopTimers();
        }
    }

    /**
     * Never reset, so the ripple starts at most once per fragment instance.
     */
    private boolean rippleStarted = false;

    /**
     * Message 104 clears the shown slots later on the handler's thread, while the three lists are
     * cleared right here.
     */
    public void stopMatching() {

        if (timer != null) {
            LogUtils.logDebug("find", "釋放定時器");
            timer.cancel();
            timer = null;
        }
        handler.sendEmptyMessage(104);
        shownItems.clear();
        pendingBroadcasters.clear();
        broadcasters.clear();
    }

    public void startRippleOnce() {
        if (!rippleStarted) {
            startRipple();
            rippleStarted = true;
        }
    }

    /**
     * Makes the pre-draw adjustment one-shot even though the listener stays registered.
     */
    private boolean layoutAdjusted = false;

    private void setupLayoutListener() {

        ViewTreeObserver observer = wholeLayout.getViewTreeObserver();
        observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {

                if (!layoutAdjusted) {
                    int height = DeviceInfo.getInstance().screenHeight;
                    RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) rippleBottomLayout.getLayoutParams();
                    // Places the bottom panel at two thirds of the screen height. Example: a
                    // 1920-pixel screen gives a top margin of 1280.
                    rlp.topMargin = 2 * height / 3;
                    rippleBottomLayout.setLayoutParams(rlp);
                    rippleBottomLayout.setVisibility(View.VISIBLE);
                    layoutAdjusted = true;
                }
                // Returning true lets every frame draw.
                return true;
            }
        });
    }

    /**
     * Every child of tuxiangLayout becomes a free slot in child order; each child must be a
     * RelativeLayout or the cast throws.
     */
    private void collectLayouts() {

        idleLayouts.clear();
        allLayouts.clear();
        for (int i = 0; i < tuxiangLayout.getChildCount(); i++) {

            idleLayouts.add((RelativeLayout) tuxiangLayout.getChildAt(i));
            allLayouts.addAll(idleLayouts);
        }
    }
}
