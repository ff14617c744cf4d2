/*
 * Bridges the RongCloud IM client and the app's screens through static state: the client stored by
 * connect, the context set in init, and a list of Handlers. init registers the content types and
 * the receive listener. The listener sorts incoming messages by conversation type, stores most of
 * them through MessageController and the DAOs, and posts android.os.Message codes to every
 * Handler. sendMessage prefixes the peer uid with a five-character locale code, which
 * stripIdPrefix removes again on receipt, and on success updates the local record found by
 * buildMessageKey. init clears imClient, so it must run before connect, and sendMessage relies on
 * the client that connect stored.
 */
package com.chat.zeda.im;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.chat.zeda.R;
import com.chat.zeda.base.MyApplication;
import com.chat.zeda.dao.ChatRecordDao;
import com.chat.zeda.dao.SimpleBroadcasterDao;
import com.chat.zeda.entity.ChatRecord;
import com.chat.zeda.entity.MessageBase;
import com.chat.zeda.entity.SimpleBroadcaster;
import com.chat.zeda.model.SystemMsg;
import com.chat.zeda.net.ServerApi;
import com.chat.zeda.result.BroadcasterInfoResult;
import com.chat.zeda.rongcloud.ui.message.CallStatusMessage;
import com.chat.zeda.rongcloud.ui.message.GameMessage;
import com.chat.zeda.rongcloud.ui.message.GiftMessage;
import com.chat.zeda.rongcloud.ui.message.TipsMessage;
import com.chat.zeda.rongcloud.ui.message.VideoMessage;
import com.chat.zeda.utils.BlockList;
import com.chat.zeda.utils.JsonUtils;
import com.chat.zeda.utils.LogUtils;
import com.chat.zeda.utils.MessageController;
import com.chat.zeda.utils.UserManager;
import com.niuniu.web.callback.HttpCallback;

import io.rong.imlib.AnnotationNotFoundException;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class ChatManager {
    /**
     * Client returned by connect; init and logoutRongCloud reset it to null, and sendMessage and
     * logoutRongCloud read it.
     */
    public static RongIMClient imClient;
    /**
     * Set in init; the listener uses it for the gift string and the gift broadcast, and
     * sendMessage uses it for its own broadcast.
     */
    private static Context appContext;
    /**
     * Only setCurrentUser assigns it, so it is null until that is called.
     */
    private static UserInfo currentUser;
    private static CopyOnWriteArrayList<Handler> handlers;
    /**
     * Conversation id prefixes, indexed by the stored serverCountry. Each is five characters, the
     * exact length stripIdPrefix removes. Entries 0 and 1 are the same.
     */
    public static final String[] localeCodes = {"id-id", "id-id", "ar-sa", "us-oa"};
    /**
     * 融云的消息回调
     */
    private static RongIMClient.OnReceiveMessageListener messageListener = new RongIMClient.OnReceiveMessageListener() {
        // Routes by conversation type: chatroom messages go to handlers as code 0 (3 for gifts),
        // system and private messages are stored and announced as code 5, and other conversation
        // types are ignored; every path returns false.
        @Override
        public boolean onReceived(Message message, int left) {
            LogUtils.logDebug("rongmsg", "msgtype:" + 0 + message.toString());
            if (message.getConversationType() == Conversation.ConversationType.CHATROOM) {
                saveBroadcaster(message);
                // Gift messages have their sender id rewritten in place and go out as code 3 only,
                // never also as code 0.
                if (message.getContent().getClass() == GiftMessage.class) {
                    String uid = ((GiftMessage) message.getContent()).getUserInfo().getUserId();
                    // Drops the first five characters whenever the id contains "-", e.g. "id-id42"
                    // becomes "42".
                    if (uid.contains("-")) {
                        uid = uid.substring(5);
                    }
                    ((GiftMessage) message.getContent()).getUserInfo().setUserId(uid);
                    dispatchMessage(3, message.getContent());
                    return false;
                }
                dispatchMessage(0, message.getContent());
            } else if (message.getConversationType() == Conversation.ConversationType.SYSTEM) {
                if (message.getContent().getClass() == TextMessage.class) {
                    TextMessage textMessage = (TextMessage) message.getContent();
                    LogUtils.logDebug("rongmsg", "融云系统消息" + textMessage.getContent());
                    // A null result means the text was not SystemMsg JSON, and the raw text is
                    // then saved as it is.
                    SystemMsg msg = JsonUtils.fromJson3(textMessage.getContent(), SystemMsg.class);
                    if (msg != null) {
                        // Content type 10 saves, refreshes the account and dispatches 10 with the
                        // whole Message. Type 20 saves, dispatches 7 with the TextMessage extra
                        // and refreshes. Type 11 and any other type only save.
                        switch (msg.getContentType()) {
                            case 10:
                                // Keyed with buildMessageKey in received mode (0) and filed under
                                // the sender id with its locale prefix removed.
                                MessageController.saveTextMessageWithId(msg.getContent(), ChatManager.buildMessageKey(0, message), stripIdPrefix(message.getTargetId()));
                                refreshUserInfo();
                                dispatchMessage(10, message);
                                break;
                            case 11:
                                MessageController.saveTextMessageWithId(msg.getContent(), ChatManager.buildMessageKey(0, message), stripIdPrefix(message.getTargetId()));
                                break;
                            case 20:
                                MessageController.saveTextMessageWithId(msg.getContent(), ChatManager.buildMessageKey(0, message), stripIdPrefix(message.getTargetId()));
                                dispatchMessage(7, textMessage.getExtra());
                                refreshUserInfo();
                                break;
                            default:
                                MessageController.saveTextMessageWithId(msg.getContent(), ChatManager.buildMessageKey(0, message), stripIdPrefix(message.getTargetId()));
                        }
                    } else {
                        MessageController.saveTextMessageWithId(textMessage.getContent(), ChatManager.buildMessageKey(0, message), stripIdPrefix(message.getTargetId()));
                    }
                }
                // Sent for every system message, text or not, after any type-specific code such as
                // 10 or 7.
                dispatchMessage(5, message);
            } else if (message.getConversationType() == Conversation.ConversationType.PRIVATE) {
                // Messages from a blocked sender are dropped before anything is saved or
                // dispatched.
                if (message.getTargetId() != null && BlockList.getInstance().isBlocked(stripIdPrefix(message.getTargetId())))
                    return false;
                // Same sender caching as saveBroadcaster; a failure here is printed and does not
                // stop the message from being stored.
                try {
                    SimpleBroadcaster broadcaster = null;
                    if (message.getContent().getUserInfo() != null) {
                        broadcaster = new SimpleBroadcaster();
                        broadcaster.setUid(stripIdPrefix(message.getContent().getUserInfo().getUserId()));
                        broadcaster.setNickname(message.getContent().getUserInfo().getName());
                        // A sender without a portrait is saved with none.
                        broadcaster.setPortrait(message.getContent().getUserInfo().getPortraitUri() == null ? null : message.getContent().getUserInfo().getPortraitUri().toString());
                        SimpleBroadcasterDao.getInstance().save(broadcaster);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Stays null for game messages and for any unhandled type, RichContentMessage
                // included, so those never produce code 5.
                ChatRecord record = null;
                //聊天消息
                if (message.getContent().getClass() == TextMessage.class) {
                    TextMessage textMessage = (TextMessage) message.getContent();
                    LogUtils.logDebug("rongmsg", "融云文本消息" + textMessage.getContent());
                    record = MessageController.saveTextMessageWithId(textMessage.getContent(), ChatManager.buildMessageKey(0, message), stripIdPrefix(message.getTargetId()));
                }
                //礼物消息
                else if (message.getContent().getClass() == GiftMessage.class) {
                    GiftMessage giftMessage = (GiftMessage) message.getContent();
                    LogUtils.logDebug("rongmsg", "融云礼物消息|" + giftMessage.getContent());
                    // The gift text is formatted from R.string.gift_msg with the gift content,
                    // keyed in received mode, then stored through saveAndSendRecord.
                    MessageBase base = MessageController.createImageGiftMessage(
                            appContext.getString(R.string.gift_msg, giftMessage.getContent()),
                            giftMessage.getImageUrl(), ChatManager.buildMessageKey(0, message));
                    record = MessageController.saveAndSendRecord(stripIdPrefix(message.getTargetId()), base, 0, false);
                    // Only a stored gift triggers the gift_broadcast intent, which carries the
                    // gift id as a string under intend_data.
                    if (record != null) {
                        Intent intent = new Intent();
                        intent.putExtra("intend_data", String.valueOf(giftMessage.getGiftId()));
                        intent.setAction("gift_broadcast");
                        appContext.sendBroadcast(intent);
                    }
                }
                //图片消息
                else if (message.getContent().getClass() == ImageMessage.class) {
                    record = MessageController.saveImageRecord(((ImageMessage) message.getContent()).getRemoteUri().toString(),
                            ChatManager.buildMessageKey(0, message), stripIdPrefix(message.getTargetId()));
                }
                //视频消息
                else if (message.getContent().getClass() == VideoMessage.class) {
                    VideoMessage videmsg = (VideoMessage) message.getContent();
                    record = MessageController.saveVideoRecord(videmsg, ChatManager.buildMessageKey(0, message), stripIdPrefix(message.getTargetId()));
                } else if (message.getContent().getClass() == TipsMessage.class) {
                    TipsMessage tipsMessage = (TipsMessage) message.getContent();
                    // Tips flagged as video call status are dropped with no record and no
                    // dispatch.
                    if (tipsMessage.isSendVideoCallStatus()) return false;
                    LogUtils.logDebug("提醒消息", tipsMessage.getContent());
                    LogUtils.logDebug("提醒消息 msgid", ChatManager.buildMessageKey(0, message));
                    record = MessageController.saveTipsRecord(ChatManager.buildMessageKey(0, message), stripIdPrefix(message.getTargetId()), tipsMessage.getContent());
                } else if (message.getContent().getClass() == GameMessage.class) {
                    // Game messages reach handlers as code 8 and get no local record.
                    dispatchMessage(8, message);
                } else if (message.getContent().getClass() == CallStatusMessage.class) {
                    CallStatusMessage callmsg = (CallStatusMessage) message.getContent();
                    record = MessageController.saveCallStatusRecord(ChatManager.buildMessageKey(0, message), stripIdPrefix(message.getTargetId()), callmsg.getDuration(), callmsg.getCallStatus());
                }
                // Code 5 carries the full Message and fires only when a record came back.
                if (record != null) {
                    dispatchMessage(5, message);
                }
            }
            return false;
        }
    };


    /**
     * Results reach handlers later as code 6 with a null payload, and only when the fetch
     * succeeds.
     */
    public static void refreshUserInfo() {
        fetchUserInfo();
    }

    /**
     * Removes the five-character prefix added by sendMessage, e.g. "ar-sa77" gives "77". Ids
     * without "-", or of five characters or fewer, pass through unchanged; a null id throws
     * NullPointerException.
     */
    private static String stripIdPrefix(String id) {
        return id.contains("-") && id.length() > 5 ? id.substring(5) : id;
    }

    /**
     * Only result 0 with non-null data is saved through MyApplication.saveBroadcaster and
     * announced as code 6. An empty body does nothing, and a parse failure only logs.
     */
    private static void fetchUserInfo() {
        ServerApi.getInstance().fetchAccount(new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                LogUtils.logDebug("loginRongCloud", result);
                if (!TextUtils.isEmpty(result)) {
                    BroadcasterInfoResult data = JsonUtils.fromJson3(result, BroadcasterInfoResult.class);
                    if (data != null && data.getResult() == 0 && data.getData() != null) {
                        LogUtils.logDebug("刷新用户信息", result);
                        MyApplication.saveBroadcaster(data.getData());
                        dispatchMessage(6, null);
                    } else {
                        LogUtils.logDebug("loginRongCloud", "解析失败");
                    }
                }
            }
        });
    }

    /**
     * The stored serverCountry must be 0 to 3; any other value makes the array lookup throw
     * ArrayIndexOutOfBoundsException.
     */
    public static String getServerLocale() {
        int serverCountry = UserManager.getInstance().getInt("serverCountry");
        return localeCodes[serverCountry];
    }

    /**
     * Posts event 1002 with no payload to every handler, the same code a rejected token produces
     * in notifyLoginChange.
     */
    public static void notifyChatRefresh() {
        dispatchEvent(1002);
    }

    /**
     * Does nothing when no client is stored; otherwise it logs out and clears imClient until
     * connect stores a new one.
     */
    public static void logoutRongCloud() {
        if (ChatManager.imClient != null) {
            ChatManager.imClient.getInstance().logout();
            ChatManager.imClient = null;
        }
    }


    /**
     * Caches the chatroom sender's uid (prefix stripped), nickname and portrait. Messages without
     * user info are skipped, and any exception is printed and swallowed.
     */
    private static void saveBroadcaster(Message message) {
        if (message.getContent().getUserInfo() != null) {
            try {
                SimpleBroadcaster broadcaster = new SimpleBroadcaster();
                broadcaster.setUid(stripIdPrefix(message.getContent().getUserInfo().getUserId()));
                broadcaster.setNickname(message.getContent().getUserInfo().getName());
                broadcaster.setPortrait(message.getContent().getUserInfo().getPortraitUri() == null ? null : message.getContent().getUserInfo().getPortraitUri().toString());
                SimpleBroadcasterDao.getInstance().save(broadcaster);
                LogUtils.logDebug("收到私聊", "保存用户信息" + broadcaster.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static UserInfo getCurrentUser() {
        return ChatManager.currentUser;
    }

    /**
     * 生成本地消息id：前缀 + "_" + 原消息标识
     *
     * @param model   0 表示收到的消息，前缀为发送者id；其他值表示发送的消息，前缀为自己的用户id
     * @param message 融云消息
     * @return 消息id，未知消息类型返回空串
     */
    public static String buildMessageKey(int model, Message message) {
        // Example: model 0 with target id "id-id123" and a TextMessage whose extra is "abc" yields
        // "123_abc"; without the extra it yields "123_" plus the sent time.
        String targetId = "";
        if (model == 0) {
            if (message.getTargetId() != null) {
                targetId = stripIdPrefix(message.getTargetId()) + "_";
            } else {
                if (message.getContent().getUserInfo() != null) {
                    targetId = stripIdPrefix(message.getContent().getUserInfo().getUserId()) + "_";
                } else {
                    // This fallback has no underscore, so a text whose extra is "abc" gives
                    // "0abc".
                    targetId = "0";
                }
            }

        } else {
            // sendMessage rebuilds the key with model 1 from the sent Message to look up its local
            // record.
            targetId = UserManager.getInstance().getUserId() + "_";
        }
        // Text and rich content prefer their extra, tips and call status their own send time, and
        // all four fall back to the Message sent time when that is null. Gift and video always use
        // their own send time.
        if (message.getContent().getClass() == TextMessage.class) {
            if (((TextMessage) message.getContent()).getExtra() != null) {
                return targetId + ((TextMessage) message.getContent()).getExtra();
            }
            return targetId + message.getSentTime();
        } else if (message.getContent().getClass() == GiftMessage.class) {
            return targetId + ((GiftMessage) message.getContent()).getSendTime();
        } else if (message.getContent().getClass() == ImageMessage.class) {
            // The image extra is appended even when null, and Java string concatenation writes it
            // as "null".
            return targetId + ((ImageMessage) message.getContent()).getExtra();
        } else if (message.getContent().getClass() == VideoMessage.class) {
            return targetId + ((VideoMessage) message.getContent()).getSendTime();
        } else if (message.getContent().getClass() == RichContentMessage.class) {
            if (((RichContentMessage) message.getContent()).getExtra() != null) {
                return targetId + ((RichContentMessage) message.getContent()).getExtra();
            }
            return targetId + message.getSentTime();
        } else if (message.getContent().getClass() == TipsMessage.class) {
            if (((TipsMessage) message.getContent()).getSendTime() != null) {
                return targetId + ((TipsMessage) message.getContent()).getSendTime();
            }
            return targetId + message.getSentTime();
        } else if (message.getContent().getClass() == CallStatusMessage.class) {
            CallStatusMessage callStatusMessage = (CallStatusMessage) message
                    .getContent();
            if (callStatusMessage.getSendTime() != null) {
                return targetId + callStatusMessage.getSendTime();
            }
            return targetId + message.getSentTime();
        }


        return "";
    }

    /**
     * Connects RongCloud with the stored token: 1000 when connected, 1002 for a token it refuses,
     * 1003 with the error code for any other failure.
     */
    public static void notifyLoginChange(String rongCloudToken) {
        // Each call replaces imClient through connect. On error the ErrorCode travels as the
        // message obj, while 1000 and 1002 carry none.
        connect(rongCloudToken, new RongIMClient.ConnectCallback() {
            @Override
            public void onSuccess(String userId) {
                dispatchEvent(1000);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                dispatchMessage(1003, errorCode);
            }

            @Override
            public void onTokenIncorrect() {
                dispatchEvent(1002);
            }
        });
    }

    /**
     * Removing a handler that was never added has no effect.
     */
    public static void removeHandler(Handler handler) {
        // handlers is a copy-on-write list, so screens may add and remove while the IM thread
        // dispatches.
        handlers.remove(handler);
    }

    /**
     * Builds a fresh android.os.Message for each handler, since one Message can be queued only
     * once; every handler gets the same obj reference.
     */
    private static void dispatchMessage(int what, Object obj) {
        for (Handler item : handlers) {
            android.os.Message msg = android.os.Message.obtain();
            msg.what = what;
            msg.obj = obj;
            item.sendMessage(msg);
        }
    }

    /**
     * Prefixes the uid with the server locale, e.g. "id-id" + "123" sends to "id-id123", the form
     * stripIdPrefix undoes on receipt.
     */
    public static void sendMessage(String uid, MessageContent messageContent) {
        String target = getServerLocale() + uid;
        imClient.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, target, messageContent, null, null, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {
                LogUtils.logDebug("rongSendMsg", "消息保存成功");
            }

            @Override
            public void onSuccess(Message message) {
                LogUtils.logDebug("rongSendMsg", "消息发送成功" + message.toString());
                // Looks up the record under the sent-mode key; unmatched messages and robot-tagged
                // records are left untouched.
                ChatRecord record = ChatRecordDao.getInstance().findByMessageId(ChatManager.buildMessageKey(1, message));
                if (record != null) {
                    String extra = record.getExtra();
                    if (extra != null && extra.equals("tag_chat_robot")) {
                        return;
                    }
                    // Sets send state 0 and read state 1, saves the record, then broadcasts
                    // send_message_OUT with uid, msgid and state 0.
                    record.setSendState(0);
                    record.setReadState(1);
                    ChatRecordDao.getInstance().update(record);
                    Intent intent = new Intent();
                    intent.setAction("send_message_OUT");
                    intent.putExtra("uid", record.getUid());
                    intent.putExtra("msgid", record.getMessageID());
                    intent.putExtra("state", 0);
                    appContext.sendBroadcast(intent);
                }
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                // Failures are only logged, and the local record keeps the send state it had.
                LogUtils.logDebug("rongSendMsg", "消息发送失败" + errorCode);
            }
        });
    }

    public static void init(Context context) {
        // Clears any old client; connect must be called again before sendMessage can use
        // imClient.
        ChatManager.imClient = null;
        // Set before the listener is registered, so the first incoming gift already has a context
        // for its string and broadcast.
        appContext = context;

        RongIMClient.init(context, "YOUR_RONG_APP_KEY");
        // Registers the eight content types that the listener or buildMessageKey test for.
        registerMessageType(VideoMessage.class);
        registerMessageType(TextMessage.class);
        registerMessageType(GiftMessage.class);
        registerMessageType(ImageMessage.class);
        registerMessageType(TipsMessage.class);
        registerMessageType(GameMessage.class);
        registerMessageType(CallStatusMessage.class);
        registerMessageType(RichContentMessage.class);

        RongIMClient.setOnReceiveMessageListener(messageListener);
    }

    public static void setCurrentUser(UserInfo userInfo) {
        ChatManager.currentUser = userInfo;
    }

    /**
     * A type missing its annotation is only printed and stays unregistered; init carries on with
     * the remaining types.
     */
    public static void registerMessageType(Class<? extends MessageContent> messageType) {
        try {
            RongIMClient.registerMessageType(messageType);
        } catch (AnnotationNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void connect(String rongCloudToken, RongIMClient.ConnectCallback connectCallback) {
        // The returned client is stored for sendMessage and logoutRongCloud.
        imClient = RongIMClient.connect(rongCloudToken, connectCallback);
    }

    /**
     * addIfAbsent ignores a handler already present, so each handler gets one copy of every
     * dispatch.
     */
    public static void addHandler(Handler handler) {
        handlers.addIfAbsent(handler);
    }

    private static Map<String, String> mapData = new HashMap<String, String>();


    /**
     * Like dispatchMessage but with obj left null, for plain status events such as 1000 and 1002.
     */
    private static void dispatchEvent(int what) {
        for (Handler item : handlers) {
            android.os.Message msg = android.os.Message.obtain();
            msg.what = what;
            item.sendMessage(msg);
        }
    }

    static {
        // Created at class load, so addHandler and dispatching work even before init runs.
        handlers = new CopyOnWriteArrayList<Handler>();
        // 在类加载所在的线程上创建 Handler，该线程需已有 Looper
        new Handler();
    }

}
