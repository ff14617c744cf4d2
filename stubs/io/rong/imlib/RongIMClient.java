// Stand-in for RongCloud IM's client: the process's one client connects to the in-process RongHub with a token and sends messages through it.
package io.rong.imlib;

import android.content.Context;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RongIMClient {
    private static final RongIMClient instance = new RongIMClient();
    static final Map<String, Class<? extends MessageContent>> types = new ConcurrentHashMap<>();
    static volatile OnReceiveMessageListener receiver;
    volatile String uid;
    volatile ConnectionStatusListener.ConnectionStatus status = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;

    private RongIMClient() {
    }

    public static RongIMClient getInstance() {
        return instance;
    }

    /** Nothing to set up: the hub is in this process. */
    public static void init(Context context, String appKey) {
    }

    /** Received contents are rebuilt only for registered types, through their byte[] constructor. */
    public static void registerMessageType(Class<? extends MessageContent> type) throws AnnotationNotFoundException {
        MessageTag tag = type.getAnnotation(MessageTag.class);
        if (tag == null) {
            throw new AnnotationNotFoundException(type.getName() + " has no MessageTag");
        }
        types.put(tag.value(), type);
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiver = listener;
    }

    /**
     * Only onSuccess or onTokenIncorrect is ever called here; onError never comes, unlike
     * RongCloud, which reports connection failures through it.
     */
    public static RongIMClient connect(String token, ConnectCallback callback) {
        RongHub.connect(instance, token, callback);
        return instance;
    }

    public ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return status;
    }

    public void logout() {
        uid = null;
        status = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
    }

    /**
     * pushContent and pushData are ignored here; RongCloud uses them for the push notification an
     * offline receiver gets.
     */
    public void sendMessage(Conversation.ConversationType type, String targetId, MessageContent content,
                            String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        RongHub.send(this, type, targetId, content, callback);
    }

    public interface ConnectCallback {
        void onSuccess(String userId);

        void onError(ErrorCode errorCode);

        void onTokenIncorrect();
    }

    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }

    public interface ConnectionStatusListener {
        enum ConnectionStatus {
            NETWORK_UNAVAILABLE, CONNECTED, CONNECTING, DISCONNECTED, KICKED_OFFLINE_BY_OTHER_CLIENT, TOKEN_INCORRECT, CONN_USER_BLOCKED;

            public int getValue() {
                return ordinal() - 1;
            }
        }
    }

    public enum ErrorCode {
        NOT_CONNECTED;

        public int getValue() {
            return 30001 + ordinal();
        }
    }
}
