/*
 * Wraps one shared Agora RTM client that logs in, exchanges text messages with peers and runs the
 * call-invitation handshake. init stores the context, creates the client with a listener and then
 * registers the call listener. The client listener parses each incoming message as JSON and sends
 * it down one of several paths: saved chat records, tip records, broadcasts or a notification.
 * Outgoing and incoming invitations are kept in localInvitation and remoteInvitation; cancel,
 * refuse and accept act only when the channel and peer id match the stored one. Results reach the
 * UI through the Handler, the two listeners and broadcast intents.
 */
package com.chat.zeda.rtc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.chat.zeda.R;
import com.chat.zeda.activity.video.CallingChatActivity;
import com.chat.zeda.activity.video.RemoteVideoCallActy;
import com.chat.zeda.activity.video.VideoChatAnchorActivity;
import com.chat.zeda.dao.ChatRecordDao;
import com.chat.zeda.entity.Broadcaster;
import com.chat.zeda.entity.ChatRecord;
import com.chat.zeda.entity.Message;
import com.chat.zeda.entity.MessageBase;
import com.chat.zeda.model.NoticeManager;
import com.chat.zeda.im.ChatManager;
import com.chat.zeda.model.RTMTokenModel;
import com.chat.zeda.net.ServerApi;
import com.chat.zeda.notify.listener.ActionListener;
import com.chat.zeda.notify.listener.PairListener;
import com.chat.zeda.result.BroadcasterInfoResult;
import com.chat.zeda.utils.ApiUrls;
import com.chat.zeda.utils.BlockList;
import com.chat.zeda.utils.CommonUtils;
import com.chat.zeda.utils.JsonUtils;
import com.chat.zeda.utils.LogUtils;
import com.chat.zeda.utils.MessageController;
import com.chat.zeda.utils.UserManager;
import com.google.gson.JsonSyntaxException;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.LocalInvitation;
import io.agora.rtm.RemoteInvitation;
import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmCallEventListener;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmClientListener;
import io.agora.rtm.RtmMessage;
import io.rong.imlib.RongIMClient;

import com.niuniu.web.callback.HttpCallback;

import java.util.Map;

public class RtmManager {

    /**
     * Static flag that is true while a broadcaster lookup request is in flight. While it is set,
     * onRemoteInvitationReceived refuses new invitations. Only that listener starts a lookup, so
     * at most one lookup at a time can open the call screen.
     */
    private static boolean lookingUp;

    /**
     * Package-private accessor that the call listener reads in its busy check.
     */
    static boolean isLookingUp() {
        return lookingUp;
    }

    private RtmClient rtmClient;
    private Context context;
    /**
     * Latest incoming invitation. Each received invitation replaces it, and an accept or refuse
     * that matches it clears it.
     */
    private RemoteInvitation remoteInvitation;
    /**
     * Told the result of login, and of logout only when logout fails.
     */
    public ActionListener loginListener;

    /**
     * Given the channel and caller id when a caller withdraws an incoming invitation.
     */
    public PairListener callListener;
    /**
     * Read from UserManager under "AGORA_APPID" only when the client is first created.
     */
    private static String appId = "";
    /**
     * Follows the connection-state callback. sendMessage checks it to choose between sending and
     * marking the record failed.
     */
    private boolean loggedIn = false;
    /**
     * Gets message 100 with the callee id when our invitation is accepted, and message 101 when an
     * invitation is refused.
     */
    private Handler handler;
    /**
     * Last outgoing invitation from sendCallInvitation. A matching cancelInvitation clears it.
     */
    LocalInvitation localInvitation;

    private static RtmManager instance = new RtmManager();

    /**
     * Every caller shares this one instance, so the handler, the listeners and the stored
     * invitations are shared by all screens.
     */
    public static RtmManager getInstance() {
        if (instance == null) {
            instance = new RtmManager();
        }
        return instance;
    }


    /**
     * Creates the client once, and later calls do nothing while rtmClient is set. If
     * createInstance throws, the exception is only printed and rtmClient stays null.
     * registerCallListener, login and logout then do nothing.
     */
    private void initClient() {
        if (rtmClient == null) {
            appId = UserManager.getInstance().getString("AGORA_APPID");
            try {
                rtmClient = RtmClient.createInstance(context, appId, new RtmClientListener() {
                    @Override
                    public void onConnectionStateChanged(int state, int reason) {
                        // Only state 3 sets loggedIn to true. Every other value, including values
                        // not listed, clears it.
                        switch (state) {
                            case 1:
                                loggedIn = false;
                                break;
                            case 2:
                                loggedIn = false;
                                break;
                            case 3:
                                loggedIn = true;
                                break;
                            case 4:
                                loggedIn = false;
                                break;
                            case 5:
                                loggedIn = false;
                                break;

                            default:
                                loggedIn = false;
                                break;
                        }

                    }


                    //来自服务器的单对单消息提醒
                    @Override
                    public void onMessageReceived(RtmMessage rtmMessage, String peerId) {
                        LogUtils.logDebug("agora", "onMessageInstantReceive-->" + rtmMessage.getText() + "===>" + peerId);
                        try {
                            // Text that throws JsonSyntaxException ends in the catch at the bottom
                            // and is only printed. A null result or a missing inner message is
                            // ignored.
                            Message message = JsonUtils.fromJson3(rtmMessage.getText(), Message.class);
                            if (message != null && message.getMessage() != null) {
                                MessageBase messageBase = message.getMessage();
                                // Messages from blocked peers are dropped before any record is
                                // saved or any broadcast is sent.
                                if (BlockList.getInstance().isBlocked(peerId)) {
                                    return;
                                }
                                // A messageID of "-1" takes the event-only path. No chat record is
                                // saved there; the event name chooses which broadcast to send, and
                                // an unknown event sends nothing.
                                if (messageBase.getMessageID().equals("-1")) {
                                    String event = messageBase.getEvent();
                                    if (event == null) {
                                        return;
                                    }
                                    // "call-end" sends action "no_enouth_money" with no extras.
                                    if (event.equals("call-end")) {
                                        Intent intent = new Intent();
                                        intent.setAction("no_enouth_money");
                                        context.sendBroadcast(intent);
                                    } else if (event.equals("gift")) {
                                        // A gift whose request is "-1" is dropped while the RongIM
                                        // client reports CONNECTED. In every other case the
                                        // content goes out in extra "intend_data" on action
                                        // "gift_broadcast".
                                        if (messageBase.getRequest() != null && messageBase.getRequest().equals("-1")) {
                                            if (ChatManager.imClient.getCurrentConnectionStatus() == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED) {
                                                return;
                                            }
                                        }
                                        String content = messageBase.getContent();
                                        Intent intent = new Intent();
                                        intent.putExtra("intend_data", content);
                                        intent.setAction("gift_broadcast");
                                        context.sendBroadcast(intent);

                                    }
                                } else {
                                    // The request field picks the handling. Null means an ordinary
                                    // chat message, "-3" takes the event path and "-4" saves a tip
                                    // record. Any other value is ignored.
                                    String typeDefine = messageBase.getRequest();
                                    if (typeDefine == null) {
                                        // The message is saved through MessageController, and then
                                        // "receive_message" is broadcast.
                                        MessageController.saveAndSendRecord(peerId, messageBase,
                                                0, false);
                                        Intent intent = new Intent();
                                        intent.setAction("receive_message");
                                        context.sendBroadcast(intent);
                                        // The extra broadcast and the system notification happen
                                        // only when the sender differs from CommonUtils.pendingId.
                                        // For example, with pendingId "A", a message from "B"
                                        // posts a notification, and one from "A" does not.
                                        if (!CommonUtils.pendingId.equals(peerId)) {
                                            Intent intent2 = new Intent();
                                            intent2.setAction("main_activity_receive");
                                            context.sendBroadcast(intent2);
                                            NoticeManager.sendNotification(context, messageBase.getContent());
                                        }
                                    } else if (typeDefine.equals("-3")) {
                                        String event = messageBase.getEvent();
                                        if (event == null) {
                                            return;
                                        }
                                        if (event.equals("gift")) {
                                            // The image falls back to an empty string when it is
                                            // null or empty. The stored text is the
                                            // recv_gift_message resource formatted with the
                                            // content, and it keeps the sender's messageID.
                                            String img = "";
                                            if (messageBase.getImage() != null && !TextUtils.isEmpty(messageBase.getImage())) {
                                                img = messageBase.getImage();
                                            }
                                            MessageBase mess = MessageController.createImageGiftMessage(context.getString(R.string.recv_gift_message, messageBase.getContent()), img, messageBase.getMessageID());
                                            MessageController.saveAndSendRecord(peerId, mess,
                                                    0, false);
                                        }
                                        // Both broadcasts go out for every "-3" event, even events
                                        // other than gift, which save nothing. The main-activity
                                        // broadcast still depends on pendingId. This path posts no
                                        // notification.
                                        if (!CommonUtils.pendingId.equals(peerId)) {
                                            Intent intent2 = new Intent();
                                            intent2.setAction("main_activity_receive");
                                            context.sendBroadcast(intent2);
                                        }
                                        Intent intent = new Intent();
                                        intent.setAction("receive_message");
                                        context.sendBroadcast(intent);
                                    } else if (typeDefine.equals("-4")) {
                                        // The system_push resource text is appended to the
                                        // content, and the result is saved as a tip record keyed
                                        // by the messageID. No broadcast is sent.
                                        String content = messageBase.getContent() + context.getResources().getString(R.string.system_push);
                                        MessageController.saveTipsRecord(messageBase.getMessageID(), peerId, content);
                                    }


                                }
                            }

                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                    }


                    @Override
                    public void onTokenExpired() {
                        // Fetches a fresh token. Only a result of 0 with data stores it under
                        // "RTMtoken", the key relogin reads, and passes it to renewToken. A failed
                        // request is ignored, so the token stays expired.
                        ServerApi.getInstance().getRequest(ApiUrls.rtmTokenUrl, null,
                                new HttpCallback() {

                                    @Override
                                    public void onSuccess(String result) {
                                        LogUtils.logDebug("zzzz重新获取融云", "token response received");
                                        RTMTokenModel model = JsonUtils.fromJson3(result, RTMTokenModel.class);
                                        if (model != null) {
                                            if (model.getResult() == 0) {
                                                if (model.getData() != null) {
                                                    UserManager.getInstance().putString("RTMtoken", model.getData().getToken());
                                                    if (rtmClient != null)
                                                        rtmClient.renewToken(model.getData().getToken(), null);
                                                }
                                            }

                                        }

                                    }

                                    @Override
                                    public void onFailure(Map<String, ?> error) {

                                    }
                                });
                    }

                    @Override
                    public void onPeersOnlineStatusChanged(Map<String, Integer> map) {

                    }


                });

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Registers the one call event listener on the client. It returns at once when client creation
     * failed.
     */
    private void registerCallListener() {
        if (rtmClient == null) {
            return;
        }

        rtmClient.getRtmCallManager().setEventListener(new RtmCallEventListener() {
            //收到邀请，邀请回调api
            @Override
            public void onLocalInvitationReceivedByPeer(LocalInvitation localInvitation)
            {

            }

            //对方接受了我发出的邀请
            @Override
            public void onLocalInvitationAccepted(LocalInvitation localInvitation, String s)
            {
                LogUtils.logDebug("agora", "--onInviteAcceptedByPeer->>");
                // With no handler set, the acceptance is dropped.
                if (handler != null) {
                    android.os.Message msg = handler.obtainMessage(100);
                    msg.obj = localInvitation.getCalleeId();
                    msg.sendToTarget();
                }
            }

            //我发送的邀请被拒绝
            @Override
            public void onLocalInvitationRefused(LocalInvitation localInvitation, String s)
            {
                try {
                    if (handler != null) {
                        // A refusal carries no payload; the receiver gets only code 101.
                        handler.obtainMessage(101).sendToTarget();
                    } else {
                        LogUtils.logDebug("agro", "-->>>+ 为空");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            //收到推送取消我邀请
            @Override
            public void onLocalInvitationCanceled(LocalInvitation localInvitation)
            {


            }

            @Override
            public void onLocalInvitationFailure(LocalInvitation localInvitation, int i)
            {


            }

            //我接受了别人的邀请
            @Override
            public void onRemoteInvitationAccepted(RemoteInvitation remoteInvitation)
            {


            }

            //对方取消我的邀请
            @Override
            public void onRemoteInvitationCanceled(RemoteInvitation remoteInvitation)
            {
                // Forwards the withdrawn invitation's channel and caller id. A CallListener turns
                // this into OnCallPeerOffline.
                callListener.onPair(remoteInvitation.getChannelId(), remoteInvitation.getCallerId());

            }

            //收到别人的视频通话申请，邀请回调api
            @Override
            public void onRemoteInvitationReceived(RemoteInvitation invitation)
            {
                LogUtils.logDebug("agora", "我已经收到呼叫了------》》》》" + invitation.toString());
                // The invitation is stored before the busy check, so the refuseInvitation call
                // below matches it.
                remoteInvitation = invitation;

                // The user counts as busy while a lookup is pending or any call screen is resumed
                // or in the foreground. The new invitation is then refused at once.
                if (RtmManager.isLookingUp() || RemoteVideoCallActy.resumed || VideoChatAnchorActivity.resumed || CallingChatActivity.sInForeground) {
                    refuseInvitation(invitation.getChannelId(), invitation.getCallerId());
                    return;
                }
                // Invitations from blocked callers are neither refused nor shown. They stay in
                // remoteInvitation until the next invitation replaces them.
                if (BlockList.getInstance().isBlocked(invitation.getCallerId())) {
                    return;
                }

                // The invitation content may hold Broadcaster JSON, which is used directly only
                // when its uid equals the caller id. For example, content uid "42" from caller
                // "42" opens the screen at once; uid "7" from caller "42" falls through to a
                // server lookup for "42".
                if (!TextUtils.isEmpty(invitation.getContent())) {
                    Broadcaster broadcaster = JsonUtils.fromJson3(invitation.getContent(), Broadcaster.class);
                    if (broadcaster != null && broadcaster.getUid() != null
                            && broadcaster.getUid().equals(invitation.getCallerId())) {
                        startVideoCall(invitation.getChannelId(), broadcaster);
                        return;
                    }
                }
                fetchBroadcasterInfo(invitation.getCallerId(), invitation.getChannelId());
            }


            @Override
            public void onRemoteInvitationRefused(RemoteInvitation remoteInvitation) {

                try {
                    // Sends the same code 101 used when our own invitation is refused.
                    if (handler != null) {
                        handler.obtainMessage(101).sendToTarget();
                    } else {
                        LogUtils.logDebug("agro", "-->>>+ 为空");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            //邀请失败回调API
            @Override
            public void onRemoteInvitationFailure(RemoteInvitation remoteInvitation, int i)
            {

            }
        });
    }


    public void clearLoginListener() {
        if (loginListener != null) {
            loginListener = null;
        }
    }

    /**
     * After this, accept and refuse results have no receiver. Refusals are logged and acceptances
     * are dropped.
     */
    public void clearHandler() {
        if (handler != null) {
            handler = null;
        }

    }

    //退出登录
    public void logout() {
        if (rtmClient != null) {
            // On success only loggedIn is cleared, and the connection-state callback may update it
            // too. On failure the error code goes to loginListener.onCode.
            rtmClient.logout(new ResultCallback<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    loggedIn = false;
                }

                @Override
                public void onFailure(ErrorInfo errorInfo) {
                    if (loginListener != null) {
                        loginListener.onCode(errorInfo.getErrorCode());
                    }
                }
            });

        }
    }


    //使用本地保存的用户id和token重新登录
    public void relogin() {
        // Reads the user id and token saved under "my_userid" and "RTMtoken". onTokenExpired keeps
        // that token current.
        String userId = UserManager.getInstance().getString("my_userid");
        String rtmToken = UserManager.getInstance().getString("RTMtoken");
        getInstance().login(userId, rtmToken);
    }


    private void fetchBroadcasterInfo(final String uid, final String channel) {
        // The flag is set before the request and cleared in both callbacks, so the busy window
        // lasts as long as the request. Only a result of 0 opens the call screen. Any other
        // outcome drops the invitation silently.
        lookingUp = true;
        ServerApi.getInstance().getBroadcasterInfo(uid, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                lookingUp = false;
                Log.e("zzz", "onSuccess: ");
                BroadcasterInfoResult broadcasterInfoResult = JsonUtils.fromJson3(result, BroadcasterInfoResult.class);
                if (broadcasterInfoResult != null) {
                    if (broadcasterInfoResult.getResult() == 0) {
                        LogUtils.logDebug("主播信息：", result);
                        startVideoCall(channel, broadcasterInfoResult.getData());
                    }
                }
            }

            @Override
            public void onFailure(Map<String, ?> error) {
                Log.e("111", "onSuccess: ");
                lookingUp = false;
            }
        });
    }

    //登录RTM
    public void login(final String userId, final String rtmToken) {
        // Does nothing when there is no client. loggedIn is not set here but by the
        // connection-state callback. The listener gets onPair(userId, token) on success and
        // onFailure(code) on failure.
        if (rtmClient != null)
            rtmClient.login(rtmToken, userId, new ResultCallback<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    if (loginListener != null) {
                        loginListener.onPair(userId, rtmToken);
                    }
                }

                @Override
                public void onFailure(ErrorInfo errorInfo) {
                    if (loginListener != null) {
                        loginListener.onFailure(errorInfo.getErrorCode());
                    }
                }
            });

    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    //取消当前的视频邀请
    public void cancelInvitation(String channel, String callerId) {
        // Cancels only when both the channel and the callee id match the stored invitation, and
        // then clears it so that a repeated call does nothing.
        if (localInvitation != null) {
            if (localInvitation.getChannelId().equals(channel) && localInvitation.getCalleeId().equals(callerId)) {
                rtmClient.getRtmCallManager().cancelLocalInvitation(localInvitation, null);
                localInvitation = null;
            }
        }

    }

    //拒绝当前邀请
    public void refuseInvitation(String channel, String callerId) {
        // Refuses only when both the channel and the caller id match the stored incoming
        // invitation, and then clears it.
        if (remoteInvitation != null) {
            if (remoteInvitation.getChannelId().equals(channel) && remoteInvitation.getCallerId().equals(callerId)) {
                rtmClient.getRtmCallManager().refuseRemoteInvitation(remoteInvitation, null);
                remoteInvitation = null;
            }
        }
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public void setLoginListener(ActionListener listener) {
        this.loginListener = listener;
    }

    public void setCallListener(PairListener callListener) {
        this.callListener = callListener;
    }

    /** The peer ended or withdrew the call (a PairListener of channel and peer id). */
    public interface CallListener extends PairListener {
        void OnCallPeerOffline(String channel, String peerId);

        @Override
        default void onPair(String channel, String peerId) {
            OnCallPeerOffline(channel, peerId);
        }
    }

    //初始化client，注册消息回调
    public void init(Context context) {
        // The order matters: createInstance needs the context, and registering the call listener
        // needs the client that initClient creates.
        this.context = context;
        initClient();
        registerCallListener();
    }

    //发送消息
    public void sendMessage(final String uiChatID, String msg, final String messageId) {
        // Sends only when loggedIn is true. Otherwise the else branch marks the record failed and
        // starts relogin.
        if (isLoggedIn()) {
            RtmMessage message = rtmClient.createMessage();
            message.setText(msg);
            rtmClient.sendMessageToPeer(uiChatID, message, new ResultCallback<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    LogUtils.logDebug("agora", "onMessageSendSuccess-->" + messageId);
                    // The record is found by message id. With no record, nothing is updated or
                    // broadcast.
                    ChatRecord chatRecord = ChatRecordDao.getInstance().findByMessageId(messageId);
                    if (chatRecord != null) {
                        String extra = chatRecord.getExtra();
                        // Records tagged "tag_chat_robot" keep their state, and no broadcast is
                        // sent for them.
                        if (extra != null && extra.equals("tag_chat_robot")) {
                            return;
                        }
                        // A successful send sets sendState 0 and readState 1, broadcasts
                        // "send_message_OUT" with state 0 and then saves the record.
                        chatRecord.setSendState(0);
                        chatRecord.setReadState(1);
                        Intent intent = new Intent();
                        intent.setAction("send_message_OUT");
                        intent.putExtra("uid", chatRecord.getUid());
                        intent.putExtra("msgid", chatRecord.getMessageID());
                        intent.putExtra("state", 0);
                        context.sendBroadcast(intent);
                        ChatRecordDao.getInstance().update(chatRecord);
                    }
                }

                @Override
                public void onFailure(ErrorInfo errorInfo) {
                    errorInfo.getErrorCode();
                    LogUtils.logDebug("agora", "onMessageSendError-->" + messageId);
                    ChatRecord chatRecord = ChatRecordDao.getInstance().findByMessageId(messageId);

                    if (chatRecord != null) {
                        // A failed send sets sendState 1 and saves it. The "send_message_OUT"
                        // broadcast with state 1 goes out only when pendingId is not empty.
                        chatRecord.setSendState(1);

                        ChatRecordDao.getInstance().update(chatRecord);

                        if (!CommonUtils.pendingId.equals("")) {
                            Intent intent = new Intent();
                            intent.setAction("send_message_OUT");
                            intent.putExtra("uid", chatRecord.getUid());
                            intent.putExtra("msgid", chatRecord.getMessageID());
                            intent.putExtra("state", 1);
                            context.sendBroadcast(intent);
                        }
                    }
                }
            });
        } else {
            // Not logged in: the record is marked failed, as a failed send is.
            ChatRecord chatRecord = ChatRecordDao.getInstance().findByMessageId(messageId);
            if (chatRecord != null) {
                chatRecord.setSendState(1);
                ChatRecordDao.getInstance().update(chatRecord);
            }
            // The message is not queued for resend; this only tries to log in again with the
            // stored id and token.
            relogin();
        }

    }

    //发起视频邀请
    public void sendCallInvitation(String channel, String uid, String caller, ResultCallback<Void> callback) {
        if (rtmClient != null) {
            // Replaces any earlier localInvitation. The caller string becomes the content, which
            // the receiving path in this class reads as Broadcaster JSON. With no client, the
            // callback is never called.
            localInvitation = rtmClient.getRtmCallManager().createLocalInvitation(uid);
            localInvitation.setContent(caller);
            localInvitation.setChannelId(channel);
            rtmClient.getRtmCallManager().sendLocalInvitation(localInvitation, callback);
        }

    }

    //接受邀请
    public void acceptInvitation(String channel, String callerId) {
        LogUtils.logDebug("abc", "接听电话");
        // Accepts only when both the channel and the caller id match the stored incoming
        // invitation, and then clears it.
        if (remoteInvitation != null) {
            if (remoteInvitation.getChannelId().equals(channel) && remoteInvitation.getCallerId().equals(callerId)) {
                rtmClient.getRtmCallManager().acceptRemoteInvitation(remoteInvitation, null);
                remoteInvitation = null;

            }
        }
    }

    //来电，打开视频通话界面
    private void startVideoCall(String channel, Broadcaster caller) {
        // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a context that may not be an
        // Activity. The screen gets "channel", "accountId" and the Broadcaster as serializable
        // "Object_data".
        Intent i = new Intent(context, RemoteVideoCallActy.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.putExtra("channel", channel);
        i.putExtra("accountId", caller.getUid());
        Bundle bundle = new Bundle();
        bundle.putSerializable("Object_data", caller);
        i.putExtras(bundle);
        context.startActivity(i);

    }

}
