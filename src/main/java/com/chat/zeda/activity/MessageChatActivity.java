/*
 * Provides shared chat-screen logic for subclasses: loading the other user's profile, checking
 * whether the signed-in user may send, reporting or blocking, sending gifts and starting a paid
 * video call. Network callbacks post raw JSON to the inherited handler. The protected apply and
 * handle methods then parse that JSON, update state and notify subclasses through the abstract
 * hooks. The shared state is targetUid, the loaded broadcaster and the diamond deposit. targetUid
 * is set only by loadBroadcasterInfo, which gifting and calling depend on.
 */
package com.chat.zeda.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.chat.zeda.R;
import com.chat.zeda.activity.video.CallingChatActivity;
import com.chat.zeda.base.BaseActivity;
import com.chat.zeda.base.MyApplication;
import com.chat.zeda.dao.ChatRecordDao;
import com.chat.zeda.dao.SimpleBroadcasterDao;
import com.chat.zeda.dialog.ActionSheetDialog;
import com.chat.zeda.entity.Broadcaster;
import com.chat.zeda.entity.ChatRecord;
import com.chat.zeda.entity.Gifts;
import com.chat.zeda.entity.MessageBase;
import com.chat.zeda.entity.SimpleBroadcaster;
import com.chat.zeda.net.ServerApi;
import com.chat.zeda.result.BroadcasterInfoResult;
import com.chat.zeda.result.SendGiftResult;
import com.chat.zeda.utils.DialogUtils;
import com.chat.zeda.utils.JsonUtils;
import com.chat.zeda.utils.LogUtils;
import com.chat.zeda.utils.MessageController;
import com.chat.zeda.utils.UserManager;
import com.niuniu.web.callback.HttpCallback;

import java.util.Date;
import java.util.List;
import java.util.Map;

public abstract class MessageChatActivity extends BaseActivity {
    /**
     * This is the uid of the other user in the chat. It is the recipient of gifts and messages and
     * is compared against the own id to block self-calls.
     */
    protected String targetUid;
    /**
     * This is the other user's full profile. It stays null until applyBroadcasterInfo parses a
     * successful response.
     */
    protected Broadcaster broadcaster;
    /**
     * This is the own diamond balance. A value of -1 means it is unknown, which makes
     * ensureDepositLoaded fetch the account before a call.
     */
    protected int deposit = -1;
    /**
     * The dialog is kept in a field so the item click listener can dismiss the dialog it belongs
     * to.
     */
    private AlertDialog actionDialog;
    
    protected void showCheckAccountError() {
        showShortToast(getResources().getString(R.string.check_account));
        DialogUtils.dismissLoading();
    }

    /**
     * Returns 0 when sending is allowed, otherwise the code 29 or 30 for the caller to act on. A
     * signed-in profile whose uid is "10000" gets 0 without further checks.
     */
    protected int checkPermissions() {
        Broadcaster self = MyApplication.getBroadcaster();
        if (self != null && self.getUid().equals("10000")) {
            return 0;
        }

        // Sending is allowed if the user has own auth 2, a VIP end time not yet passed (epoch
        // millis compared with now), or isValid 1. The one exception is that 30 is returned when
        // both users have auth 2.
        if (self != null && (self.getAuth() == 2 || self.getVipEndTime() >= new Date().getTime() ||
                self.getIsValid() == 1)) {
            if (broadcaster != null && broadcaster.getAuth() == 2 && self.getAuth() == 2) {
                return 30;
            }

            return 0;
        } else {
            // The counter key is per user, for example "send_msg_count" followed by the uid; the
            // signed-in uid is read from the settings, since the own profile may not be loaded.
            int sendMsgCount = UserManager.getInstance().getInt("send_msg_count" + UserManager.getInstance().getUserId());

            // Other users are capped: 10 or more recorded sends, or 10 or more pending chats,
            // gives 29. For example, a count of 9 still passes.
            if (sendMsgCount >= 10) {
                return 29;
            }

            int msgCount = 0;
            // Pending chats are counted only once the other profile is loaded; otherwise msgCount
            // stays 0 and only the send counter applies.
            if (broadcaster != null) {
                msgCount = ChatRecordDao.getInstance().countPendingChats();
                LogUtils.logDebug("发送消息的数量：", String.valueOf(msgCount));
            }
            if (msgCount >= 10)
                return 29;
        }

        return 0;
    }

    public void showReportDialog() {
        final String[] stringItems = getResources().getStringArray(R.array.user_kind);

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        String title = broadcaster != null ? broadcaster.getNickname() : "";
        builder.setTitle(getResources().getString(R.string.report_usr) + title);

        // Choosing any reason shows the thanks message, dismisses the dialog and sends the chosen
        // label text to the server. The success callback shows the same thanks again, and a
        // failure shows nothing.
        builder.setItems(stringItems, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                showShortToast(getResources().getString(R.string.thanks_report));
                actionDialog.dismiss();

                // Before the other user's profile has loaded, the report names them by targetUid.
                ServerApi.getInstance().reportUser(broadcaster != null ? broadcaster.getUid() : targetUid, stringItems[item], new HttpCallback() {
                    @Override
                    public void onSuccess(String jsonStr) {
                        showShortToast(getResources().getString(R.string.thanks_report));
                    }

                    @Override
                    public void onFailure(Map<String, ?> headers) {

                    }
                });
            }
        });

        // The field is assigned before show, so it is already set by the time a click can reach
        // the listener above.
        actionDialog = builder.create();

        actionDialog.show();

    }

    // 举报、删除用户
    public void showOptionsSheet() {
        ActionSheetDialog dialog = new ActionSheetDialog(this);
        dialog.createView();
        // The back button cannot cancel the sheet, but a touch outside it closes it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(true);

        dialog.addItem("" + getResources().getString(R.string.report_usr),
                ActionSheetDialog.ItemColor.Blue, which -> showReportDialog());

        dialog.addItem("" + getResources().getString(R.string.chat_delete_usr),
                ActionSheetDialog.ItemColor.Blue, which -> {
                    // Blocking needs the loaded profile, so before that this item does nothing.
                    if (broadcaster != null && broadcaster.getUid() != null) {
                        ServerApi.getInstance().blockUser(broadcaster.getUid(), new MessageChatActivityCallback(this));
                    }
                });

        dialog.setTitleColor(Color.BLUE);

        dialog.show();
    }

    /**
     * Parses a profile response. On result 0 it stores the profile, saves a uid, nickname and
     * portrait summary, and calls onBroadcasterChanged. Any other result leaves broadcaster
     * unchanged.
     */
    protected void applyBroadcasterInfo(String jsonStr) {
        BroadcasterInfoResult broadcasterInfo = JsonUtils.fromJson3(jsonStr, BroadcasterInfoResult.class);

        if (broadcasterInfo != null && broadcasterInfo.getResult() == 0) {
            broadcaster = broadcasterInfo.getData();
            // 记录简版人员信息
            SimpleBroadcaster simpleBroadcaster = new SimpleBroadcaster(broadcaster);
            simpleBroadcaster.setUid(broadcaster.getUid());
            simpleBroadcaster.setNickname(broadcaster.getNickname());
            simpleBroadcaster.setPortrait(broadcaster.getPortrait());
            SimpleBroadcasterDao.getInstance().save(simpleBroadcaster);

            onBroadcasterChanged(broadcaster);
        }

        // This runs whether or not the parse succeeded. The cached gift list is passed on only
        // when it has at least one entry.
        if (MyApplication.getInstance().getGiftList() != null && MyApplication.getInstance().getGiftList().size() > 0) {
            onGiftsLoaded(MyApplication.getInstance().getGiftList());
        }

        // 钻石
        if (MyApplication.getBroadcaster() != null) {
            // The deposit here comes from the own cached profile, not from the parsed response.
            deposit = MyApplication.getBroadcaster().getDeposit();
        }
    }

    // 启动视频通话
    private void startVideoCall() {
        // 免费
        int fee = 0;
        // Only auth 2 is charged, at the broadcaster's charge value, and a value of 0 or less in
        // that mode is an error. For example, a charge of 50 with a deposit of 30 gives the top-up
        // prompt. Any other auth has a fee of 0, so any known deposit passes.
        if (broadcaster.getAuth() == 2) {
            // 收费模式
            fee = broadcaster.getChargeValues();
            if (fee <= 0) {
                showShortToast(getString(R.string.calling_charge_error));
                return;
            }
        }

        // 钻石不足
        if (deposit < fee) {
            // Confirming opens AccountActivity with "0"; cancelling does nothing.
            DialogUtils.showConfirm(this, R.string.gift_title, R.string.pro_buy,
                    (dialog, which) -> startActivityWithData(AccountActivity.class, "0"),
                    (dialog, which) -> {
                    });
            return;
        }

        // The callee uid and the whole profile are handed to the call screen as extras.
        Intent intent = new Intent(MessageChatActivity.this,
                CallingChatActivity.class);
        intent.putExtra("remote_user", broadcaster.getUid());
        intent.putExtra("Object_data", broadcaster);
        // 加密模式
        intent.putExtra("tOK_edsx_Mode", "AES-128-XTS");
        intent.putExtra("xdL_encr_key_", "");
        startActivity(intent);
    }

    private void ensureDepositLoaded(Context context) {
        // A value of -1 shows a loading dialog and fetches the account. The call then starts from
        // handleDepositResponse, so this method starts it directly only when the balance is
        // already known.
        if (deposit == -1) {
            DialogUtils.showLoading(context);
            ServerApi.getInstance().fetchAccount(new HttpCallback() {
                @Override
                public void onSuccess(String jsonStr) {
                    handler.obtainMessage(30303, jsonStr).sendToTarget();
                }

                @Override
                public void onFailure(Map<String, ?> headers) {
                    handler.obtainMessage(30305).sendToTarget();
                }
            });
        } else {
            // 钻石余量知道
            startVideoCall();
        }
    }

    public void startCallFlow(Context context) {
        // The profile must be loaded first, because startVideoCall reads broadcaster without a
        // null check.
        if (broadcaster == null) {
            showShortToast(getResources().getString(R.string.calling_charge_error));
            return;
        }

        // This blocks calling oneself by comparing the signed-in id with targetUid. getUserId must
        // not return null here.
        if(UserManager.getInstance().getUserId().equals(targetUid)) {
            showShortToast(getResources().getString(R.string.no_video_self));
            return;
        }

        ensureDepositLoaded(context);
    }

    public void openAccountPage(String broadcasterId) {
        Intent intent = new Intent(this, AccountActivity.class);
        intent.putExtra("broadcaster", broadcasterId);
        startActivity(intent);
    }

    public void loadBroadcasterInfo(String broadcasterId) {
        // targetUid is set before the request, so it holds even if the request fails.
        targetUid = broadcasterId;

        ServerApi.getInstance().getBroadcasterInfo(broadcasterId, new HttpCallback() {
            @Override
            public void onSuccess(String jsonStr) {
                LogUtils.logDebug("gift", "gift4" + jsonStr);
                handler.obtainMessage(30302, jsonStr).sendToTarget();
            }

            @Override
            public void onFailure(Map<String, ?> headers) {
                // On failure, code 104 is posted with the check-account text instead of JSON.
                handler.obtainMessage(104, getString(R.string.check_account)).sendToTarget();
            }
        });
    }

    public void sendGift(final Gifts gift) {
        // Sends a count of "1" of the gift, identified by its uid, to targetUid. The gift is
        // serialised into the message Bundle so handleSendGiftResult can rebuild it on the handler
        // side.
        ServerApi.getInstance().sendGift(String.valueOf(gift.getUid()), targetUid, "1", new HttpCallback() {
            @Override
            public void onSuccess(String jsonStr) {
                Message msg = new Message();
                msg.what = 30304;
                msg.obj = jsonStr;
                Bundle bundle = new Bundle();
                bundle.putString("gift", JsonUtils.toJson2(gift));
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
        });
    }

    protected void handleDepositResponse(String jsonStr) {
        // The loading dialog shown by ensureDepositLoaded is dismissed first, whatever the
        // outcome.
        DialogUtils.dismissLoading();
        BroadcasterInfoResult broadcasterInfo = JsonUtils.fromJson3(jsonStr, BroadcasterInfoResult.class);
        if (broadcasterInfo != null && broadcasterInfo.getResult() == 0) {
            // The fetched balance and profile replace the cached ones before the call starts, so
            // later calls skip the fetch.
            deposit = broadcasterInfo.getData().getDeposit();
            MyApplication.saveBroadcaster(broadcasterInfo.getData());
            // 钻石余量知道
            startVideoCall();
            onBroadcasterLoaded(broadcasterInfo.getData());
        } else {
            showShortToast(getString(R.string.app_internal_error));
        }
    }
    protected void handleSendGiftResult(Message msg) {
        SendGiftResult sendGiftResult = JsonUtils.fromJson3((String) msg.obj, SendGiftResult.class);
        if (sendGiftResult != null) {
            // Result 0 is success and 8 means too few diamonds. Any other result shows the
            // server's message.
            switch (sendGiftResult.getResult()) {
                case 0:
                    Gifts gift = JsonUtils.fromJson3(msg.getData().getString("gift"), Gifts.class);
                    if (null != gift) {
                        // The own record uses the sender text, built from the gift name and
                        // diamond cost, and takes the server's timestamp.
                        MessageBase messageBase = MessageController.createGiftMessage(
                                getString(R.string.gift_sent_successfully,
                                        gift.getName(), gift.getDiamonds()),
                                gift.getIcon(),
                                sendGiftResult.getData().getTime());
                        ChatRecord chatRecord = MessageController.saveMessageRecord
                                (targetUid, messageBase, false);
                        onChatRecordLoaded(chatRecord);

                        // After the own record is saved, the same message gets the recipient text,
                        // which shows ten times the diamond cost. For example, a 5-diamond gift
                        // reads as 50 for the receiver.
                        messageBase.setContent(getString(R.string.ta_received_gift, gift.getName(), gift.getDiamonds() * 10));
                        MessageController.sendMessage(targetUid, messageBase);
                    }
                    // The new balance from the server updates the field, the cached own profile
                    // and the subclass display, in that order.
                    deposit = sendGiftResult.getData().getDeposit();
                    MyApplication.getBroadcaster().setDeposit(deposit);
                    onDepositUpdated(String.valueOf(deposit));
                    break;

                case 8:
                    // 钻石不足
                    DialogUtils.showConfirm(
                            this,
                            R.string.gift_title,
                            R.string.insufficient_diamonds,
                            (dialog, which) -> startActivityWithData(AccountActivity.class, "0"),
                            (dialog, which) -> {
                            });
                    break;

                default:
                    showShortToast(sendGiftResult.getMessage());
                    break;
            }
        } else {
            // A response that cannot be parsed is reported with the check-account message.
            showShortToast(getString(R.string.check_account));
        }
    }

    public abstract void onBroadcasterChanged(Broadcaster broadcaster);
    protected abstract void onChatRecordLoaded(ChatRecord chatRecord);
    public abstract void onBroadcasterLoaded(Broadcaster broadcaster);
    public abstract void onGiftsLoaded(List<Gifts> giftList);
    public abstract void onDepositUpdated(String depositUpdated);
    public void parseRequestTimes() {
        try {
            String lastGiftTime = UserManager.getInstance().getString("request_gift_time");
            String lastChargeTime = UserManager.getInstance().getString("request_charge_time");
            if (!TextUtils.isEmpty(lastGiftTime)) {
                long lastRequestTime = Long.valueOf(lastGiftTime);
            }
            if (!TextUtils.isEmpty(lastChargeTime)) {
                long lastRequestTime = Long.valueOf(lastChargeTime);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void releaseResources() {

    }

    /*
     * 布局之前的初始化
     */
    @Override
    protected void initBeforeLayout() {

    }

    /*
     * 获取布局ID
     */
    @Override
    protected int getLayoutId() {
        return 0;
    }

    /*
     * 初始化view
     */
    @Override
    protected void initViews() {

    }

    /*
     * 获取数据
     */
    @Override
    protected void initData() {

    }

}
