/*
 * Runs a prize wheel game inside a dialog. On creation it fetches the wheel's slots and cost from
 * the server, and each play request returns whether and what was won. Both HTTP callbacks hand
 * their results to messageHandler by message code, so view updates happen on the thread that built
 * the dialog. A play checks the local deposit, plays the enter animation and sends the request; on
 * reply the wheel rotates to the matching slot, and the rotation's end handler shows the prize and
 * reports wins to the TurntableListener. The isLoading flag, shared by all these steps, blocks
 * closing and replaying until a load or a spin has finished.
 */
package com.chat.zeda.dialog;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.airbnb.lottie.LottieAnimationView;
import com.chat.zeda.R;
import com.chat.zeda.adapter.BaseListAdapter;
import com.chat.zeda.adapter.CommonViewHolder;
import com.chat.zeda.activity.AccountActivity;
import com.chat.zeda.base.MyApplication;
import com.chat.zeda.entity.GamePlay;
import com.chat.zeda.entity.Gifts;
import com.chat.zeda.entity.Turntable;
import com.chat.zeda.im.ChatManager;
import com.chat.zeda.net.ServerApi;
import com.chat.zeda.result.CommonParseModel;
import com.chat.zeda.utils.ApiUrls;
import com.chat.zeda.utils.DialogUtils;
import com.chat.zeda.utils.GlideUtils;
import com.chat.zeda.utils.JsonUtils;
import com.chat.zeda.utils.LogUtils;
import com.google.gson.reflect.TypeToken;
import com.niuniu.web.callback.HttpCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TurntableDialog extends AlertDialog implements View.OnClickListener {
    /**
     * Starts true, so close, back and play do nothing until loadTurntable succeeds. It is set true
     * again for each play and cleared only when the load succeeds or a spin animation ends.
     */
    private boolean isLoading = true;
    /**
     * Gift log id from the latest winning play, or -1 when the current spin won nothing; showPrize
     * reads it to decide whether to record and report a win.
     */
    private int winLogId = -1;
    /**
     * Game code passed unchanged to each play request, together with the wheel's gsid.
     */
    private String gameCode;

    private Context context;
    private LottieAnimationView lottieView;

    private TextView valueText;
    private TextView depositText;
    private ImageView wheelImage;

    private RelativeLayout dismissLayout;

    private RelativeLayout closeLayout;
    private ImageView infoButton;
    private CardView infoCard;

    private ListView giftListView;
    private BaseListAdapter<Gifts> giftAdapter;
    /**
     * Static, so gifts won are kept across every TurntableDialog instance in the process and
     * appear again in the list of the next dialog opened.
     */
    private static List<Gifts> giftList = new ArrayList<>();

    private RelativeLayout prizeLayout;
    private TextView descriptionText;
    private ImageView prizeImage;

    /**
     * Wheel data from the load request; null until the load succeeds. The play button reads it
     * only after that load has cleared isLoading, and the 1001 and 1002 cases only arrive after a
     * play.
     */
    private Turntable turntable;

    private TurntableListener listener;

    private Animation enterAnim, prizeInAnim, prizeOutAnim, spinAnim;

    /**
     * The Activity is kept as the context, so the recharge path can start AccountActivity and
     * toasts and strings resolve from it.
     */
    public TurntableDialog(Activity context, String code, TurntableListener listener) {
        super(context);
        this.context = context;
        this.gameCode = code;
        this.listener = listener;
        // A transparent window background leaves only the layout's own drawing visible around the
        // wheel.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    @Override
    public void onClick(View view) {
        // The close and play buttons first hide an open info card, so a tap there only hides the
        // card and the button's own action needs a second tap.
        switch (view.getId()) {
            case R.id.closeButton:
                if (infoCard.getVisibility() == View.VISIBLE) {
                    infoCard.setVisibility(View.GONE);
                } else {
                    if (!isLoading) {
                        dismiss();
                    }
                }
                break;
            case R.id.infoButton:
                if (infoCard.getVisibility() != View.VISIBLE) {
                    infoCard.setVisibility(View.VISIBLE);
                } else {
                    infoCard.setVisibility(View.GONE);
                }
                break;
            case R.id.playButton:
                if (infoCard.getVisibility() == View.VISIBLE) {
                    infoCard.setVisibility(View.GONE);
                } else {
                    if (!isLoading) {
                        // Local balance check against the wheel's cost. With too little deposit
                        // the user is offered a recharge, and either choice dismisses this dialog.
                        if (MyApplication.getBroadcaster().getDeposit() < turntable.getGameValue()) {
                            DialogUtils.showConfirm(context, R.string.balance_insufficient_tip, R.string.recharge, (dialog, which) -> {
                                context.startActivity(new Intent(context, AccountActivity.class));
                                dismiss();
                            }, (dialog, which) -> dismiss());
                            return;
                        }
                        // Set before the request, so a second tap, the close button or the back
                        // key cannot act while the spin is pending.
                        isLoading = true;
                        enterAnim.reset();
                        wheelImage.startAnimation(enterAnim);

                        // Any earlier spin animation is cancelled before the new request; spinTo
                        // later builds a fresh one.
                        if (spinAnim != null) {
                            spinAnim.cancel();
                        }

                        playGame();
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_turntable);
        // Outside touches are ignored, so the dialog is only closed through the close button or
        // the back key, which respect the loading lock.
        setCanceledOnTouchOutside(false);

        initViews();
    }

    /**
     * Back closes the dialog only while nothing is loading or spinning.
     */
    @Override
    public void onBackPressed() {
        if (!isLoading) {
            super.onBackPressed();
        }
    }

    /**
     * Notifies the listener, then sends the play request. Each callback turns its outcome into
     * message 1001 carrying the GamePlay, or 1002 carrying the server message when there is one.
     */
    private void playGame() {
        listener.onGameStart();
        ServerApi.getInstance().playGame(turntable.getGsid(), gameCode, new HttpCallback() {
            @Override
            public void onFailure(Map<String, ?> map) {
                LogUtils.logDebug("gameplay_err", map.toString());

                Message message = new Message();
                message.what = 1002;
                messageHandler.sendMessage(message);
            }

            @Override
            public void onSuccess(String response) {
                LogUtils.logDebug("gameplay", response);
                CommonParseModel<GamePlay> resultModel = JsonUtils.fromJson2(response, new TypeToken<CommonParseModel<GamePlay>>() {
                }.getType());
                Message message = new Message();
                // A result code of 0 means the play went through; any other code, or a response
                // that does not parse, takes the failure path.
                if (resultModel != null && resultModel.getResult() == 0) {
                    message.what = 1001;
                    message.obj = resultModel.data;
                } else if (resultModel != null && resultModel.getMessage() != null) {
                    message.what = 1002;
                    message.obj = resultModel.getMessage();
                } else {
                    message.what = 1002;
                }
                messageHandler.sendMessage(message);
            }
        });
    }

    /**
     * Fetches the wheel's slots once, from initViews. Success stores turntable and clears
     * isLoading before the 101 message is sent; failure sends 911, which closes the dialog.
     */
    private void loadTurntable() {
        ServerApi.getInstance().getRequest(ApiUrls.turntableCommodityUrl, null, new HttpCallback() {
            @Override
            public void onFailure(Map<String, ?> map) {
                LogUtils.logDebug("Turntable_Err", map.toString());

                Message message = new Message();
                message.what = 911;
                messageHandler.sendMessage(message);
            }

            @Override
            public void onSuccess(String response) {
                LogUtils.logDebug("Turntable", response);
                CommonParseModel<Turntable> resultModel = JsonUtils.fromJson2(response, new TypeToken<CommonParseModel<Turntable>>() {
                }.getType());
                Message message = new Message();
                if (resultModel != null && resultModel.getResult() == 0) {
                    turntable = resultModel.data;
                    message.what = 101;
                    // Cleared in the callback itself, before the handler has drawn the wheel image
                    // and cost.
                    isLoading = false;
                } else if (resultModel != null) {
                    message.what = 911;
                    message.obj = resultModel.getMessage();
                } else {
                    message.what = 911;
                }
                messageHandler.sendMessage(message);
            }
        });
    }

    // 101: turntable loaded, 911: loading failed, 1001: play result, 1002: play failed
    @SuppressLint("HandlerLeak")
    Handler messageHandler = new Handler() {
        // Runs on the looper of the thread that created the dialog, because the Handler is built
        // without a looper argument while the dialog is being constructed.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 101:
                    GlideUtils.loadPlaceholderImage(turntable.getGameIcon(), wheelImage, R.drawable.wheel);
                    // The value text comes from the game_value string resource, with the cost as
                    // its argument.
                    valueText.setText(context.getString(R.string.game_value, turntable.getGameValue()));
                    break;
                case 911:
                    if (msg.obj != null) {
                        Toast.makeText(context, (String) msg.obj, Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(context, context.getString(R.string.server_data_err_msg), Toast.LENGTH_LONG).show();
                    }
                    // Without wheel data the dialog cannot be played, so a failed load closes it
                    // after the toast.
                    dismiss();
                    break;
                case 104:
                    if (msg.obj != null) {
                        Toast.makeText(context, (String) msg.obj, Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(context, context.getString(R.string.server_data_err_msg), Toast.LENGTH_LONG).show();
                    }
                    break;
                case 1001:
                    // The cost is subtracted from the locally held deposit as soon as the server
                    // confirms the play.
                    MyApplication.getBroadcaster().setDeposit(MyApplication.getBroadcaster().getDeposit() - turntable.getGameValue());
                    depositText.setText(String.valueOf(MyApplication.getBroadcaster().getDeposit()));
                    GamePlay play = (GamePlay) msg.obj;
                    // Trace: for slots with gameType [1, 0, 2] and gids [5, 6, 7], a win of gid 7
                    // stops at index 2 with winLogId set, while a losing play stops at index 1,
                    // the first gameType 0.
                    int stopPosition = 0;
                    winLogId = -1;
                    // Stop on the won gift, or on the first "no prize" slot when nothing was won
                    for (Turntable.CommoditiesBean commodity : turntable.getCommodities()) {
                        if (play.isIsWinning()) {
                            if (commodity.getGid() == play.getGid()) {
                                winLogId = play.getGiftLogId();
                                break;
                            }
                        } else {
                            if (commodity.getGameType() == 0) {
                                break;
                            }
                        }
                        stopPosition++;
                    }
                    // A won gift missing from the wheel stops on the first "no prize" slot, as a
                    // losing play does.
                    if (stopPosition == turntable.getCommodities().size()) {
                        stopPosition = 0;
                        // If no slot has gameType 0 either, the loop stops at the last index, so
                        // for a non-empty list stopPosition stays inside it.
                        while (stopPosition < turntable.getCommodities().size() - 1 && turntable.getCommodities().get(stopPosition).getGameType() != 0) {
                            stopPosition++;
                        }
                    }

                    int finalStopPosition = stopPosition;
                    // The 2000 ms delay lets the enter animation started by the play button run
                    // before the spin replaces it.
                    new Handler().postDelayed(() -> spinTo(finalStopPosition), 2000);
                    break;
                case 1002:
                    if (msg.obj != null) {
                        Toast.makeText(context, (String) msg.obj, Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(context, context.getString(R.string.server_data_err_msg), Toast.LENGTH_LONG).show();
                    }

                    // On failure the wheel still spins, to the first "no prize" slot, so that
                    // spinTo's end handler clears isLoading and the dialog can be used again.
                    // Nothing was won, so showPrize must not report an earlier play's gift.
                    winLogId = -1;
                    int noPrizePosition = 0;
                    for (Turntable.CommoditiesBean commodity : turntable.getCommodities()) {
                        if (commodity.getGameType() == 0) {
                            break;
                        }
                        noPrizePosition++;
                    }
                    int finalNoPrizePosition = noPrizePosition;
                    // Only a short delay here, because there is no result to wait on before
                    // spinning to the no-prize slot.
                    new Handler().postDelayed(() -> spinTo(finalNoPrizePosition), 100);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Binds the views and listeners, then calls loadTurntable last, once every view the 101 and
     * 911 handlers touch is bound.
     */
    private void initViews() {
        closeLayout = findViewById(R.id.closeButton);
        closeLayout.setOnClickListener(this);

        lottieView = findViewById(R.id.lottieView);
        valueText = findViewById(R.id.valueText);
        depositText = findViewById(R.id.depositText);
        wheelImage = findViewById(R.id.wheelImage);

        dismissLayout = findViewById(R.id.dismisslayout);

        infoCard = findViewById(R.id.infoCard);
        infoButton = findViewById(R.id.infoButton);
        giftListView = findViewById(R.id.giftListView);

        prizeImage = findViewById(R.id.prizeImage);

        dismissLayout.setOnClickListener(this);

        LinearLayout resultLayout = findViewById(R.id.resultLayout);
        prizeLayout = findViewById(R.id.prizeLayout);
        descriptionText = findViewById(R.id.descriptionText);
        // Shows the locally held deposit before any wheel data arrives.
        depositText.setText(String.valueOf(MyApplication.getBroadcaster().getDeposit()));

        findViewById(R.id.playButton).setOnClickListener(this);
        infoButton.setOnClickListener(this);

        // Adapter over the static giftList; showPrize appends to that list and then calls
        // notifyDataSetChanged.
        giftAdapter = new BaseListAdapter<Gifts>(context, giftList, R.layout.item_gift_win) {
            @Override
            public void bindItem(CommonViewHolder holder, Gifts item, int position) {
                GlideUtils.loadImage(item.getIcon(), holder.findView(R.id.giftImage));
                holder.setText(R.id.nameText, item.getName());
                holder.setText(R.id.diamondText, String.valueOf(item.getDiamonds()));
            }
        };

        giftListView.setAdapter(giftAdapter);


        // The Lottie view is hidden again whenever an animation ends or is cancelled, so
        // playLottie only has to make it visible.
        lottieView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                lottieView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                lottieView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        enterAnim = AnimationUtils.loadAnimation(context, R.anim.wheel_enter);

        enterAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        prizeInAnim = AnimationUtils.loadAnimation(context, R.anim.prize_in);
        prizeOutAnim = AnimationUtils.loadAnimation(context, R.anim.prize_out);

        // The prize layout is hidden only once the out animation has finished, so the image can
        // animate out first.
        prizeOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                prizeLayout.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        loadTurntable();
    }

    /**
     * Called from the spin's end handler with the index the wheel stopped on. A gameType 2 slot is
     * handled as diamonds: its value is added to the local deposit and no prize image is shown.
     * Any other type shows its icon, and the out animation starts 2000 ms later in every case.
     */
    private void showPrize(int position) {
        LogUtils.logDebug("showPrize", turntable.getCommodities().get(position).toString());
        if (turntable.getCommodities().get(position).getGameType() == 2) {
            MyApplication.getBroadcaster().setDeposit(MyApplication.getBroadcaster().getDeposit() +
                    turntable.getCommodities().get(position).getValue());
            depositText.setText(String.valueOf(MyApplication.getBroadcaster().getDeposit()));
        }

        ChatManager.refreshUserInfo();

        if (turntable.getCommodities().get(position).getGameType() != 2) {
            LogUtils.logMessage("" + turntable.getCommodities().get(position).getIcon());
            GlideUtils.loadImage(turntable.getCommodities().get(position).getIcon(), prizeImage);
            prizeLayout.setVisibility(View.VISIBLE);
            prizeImage.startAnimation(prizeInAnim);
        }
        new Handler().postDelayed(() -> {
            prizeImage.startAnimation(prizeOutAnim);
        }, 2000);


        // The description is shown for every stop, including no-prize slots.
        descriptionText.setText(turntable.getCommodities().get(position).getDescription());

        LogUtils.logDebug("giftLogId", winLogId + "");

        // Only a real win adds to the shared gift list. onPrizeWon is reported only for non-diamond
        // prizes, together with the server's gift log id.
        if (winLogId != -1) {
            // The recorded gift takes its diamonds from the slot's value and its icon and name
            // from the same slot.
            Gifts gifts = new Gifts();
            gifts.setDiamonds(turntable.getCommodities().get(position).getValue());
            gifts.setIcon(turntable.getCommodities().get(position).getIcon());
            gifts.setName(turntable.getCommodities().get(position).getName());

            if (turntable.getCommodities().get(position).getGameType() != 2) {
                playLottie("win.json");
                listener.onPrizeWon(gifts, winLogId);
            } else {
                playLottie("diamond.json");
            }

            giftList.add(gifts);
            giftAdapter.notifyDataSetChanged();
        }
    }

    /**
     * With a file name, setAnimation loads that Lottie animation from the app's assets before it
     * plays.
     */
    private void playLottie(String name) {
        lottieView.setVisibility(View.VISIBLE);
        lottieView.setAnimation(name);
        lottieView.playAnimation();
    }

    /**
     * Rotates the wheel about its centre by the slot's sort value, not by its list index. The
     * angle is one full turn plus one degree plus the slot's share of the circle: with 8 slots and
     * sort 3, 360 / 8 = 45, giving 45 * 3 + 361 = 496 degrees. The division is integer, so 7 slots
     * give 51 degrees per slot.
     */
    private void spinTo(int position) {
        int prizePosition = turntable.getCommodities().get(position).getSort();
        // One full turn plus the offset of the target slot
        int angle = 360 / turntable.getCommodities().size() * prizePosition + (360 + 1);

        spinAnim = new RotateAnimation(0, angle, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        spinAnim.setDuration(3000);
        spinAnim.setRepeatCount(0);
        // Fill-after keeps the wheel at its final angle once the decelerating 3000 ms spin stops.
        spinAnim.setFillAfter(true);
        spinAnim.setInterpolator(new DecelerateInterpolator());
        spinAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The end of the spin is where a play finishes: isLoading is cleared so close,
                // back and play work again, and then the prize is shown.
                isLoading = false;
                showPrize(position);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        wheelImage.startAnimation(spinAnim);
        // The enter animation is cancelled once the spin has replaced it on the wheel image.
        enterAnim.cancel();
    }

    /**
     * Callbacks to the host: onGameStart before each play request, and onPrizeWon for each win
     * whose slot is not gameType 2, along with the server's gift log id.
     */
    public interface TurntableListener {
        void onGameStart();

        void onPrizeWon(Gifts gifts, int giftLogId);
    }
}
