// Stand-in for the RongCloud IM service: the in-process hub that this process's RongIMClient stand-in connects to with a token.
package io.rong.imlib;

import hub.Threads;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The one RongIMClient connects as the uid its token was issued for ({@link #allow}). A sent
 * content travels as its encode() bytes and is rebuilt from them for the receiver; callbacks come on
 * the hub.Threads delivery thread. A test acts as another uid with {@link #send} and reads what a uid
 * received with {@link #inbox}.
 */
public final class RongHub {
    private static final Map<String, String> tokens = new ConcurrentHashMap<>();
    private static final Map<String, List<Message>> inboxes = new ConcurrentHashMap<>();

    /** The backend stand-in calls this when it issues a RongCloud token to a user. */
    public static void allow(String uid, String token) {
        tokens.put(token, uid);
    }

    static String userOf(String token) {
        return token == null ? null : tokens.get(token);
    }

    /** Sends a content from uid {@code from} to uid {@code to}, as that user's own client would. */
    public static void send(String from, String to, Conversation.ConversationType type, MessageContent content) {
        Threads.deliver(() -> deliver(from, to, type, content));
    }

    /** Everything delivered to uid so far, as its receiver got it. */
    public static List<Message> inbox(String uid) {
        List<Message> list = inboxes.getOrDefault(uid, Collections.emptyList());
        synchronized (list) {
            return new ArrayList<>(list);
        }
    }

    static void connect(RongIMClient c, String token, RongIMClient.ConnectCallback cb) {
        String uid = userOf(token);
        c.status = RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTING;
        Threads.deliver(() -> {
            if (uid == null) {
                c.uid = null;
                c.status = RongIMClient.ConnectionStatusListener.ConnectionStatus.TOKEN_INCORRECT;
                cb.onTokenIncorrect();
            } else {
                c.uid = uid;
                c.status = RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED;
                cb.onSuccess(uid);
            }
        });
    }

    static void send(RongIMClient c, Conversation.ConversationType type, String to, MessageContent content,
                     IRongCallback.ISendMessageCallback cb) {
        Message sent = new Message(type, to, content, System.currentTimeMillis());
        String from = c.status == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED ? c.uid : null;
        Threads.deliver(() -> {
            cb.onAttached(sent);
            if (from == null) {
                cb.onError(sent, RongIMClient.ErrorCode.NOT_CONNECTED);
            } else {
                deliver(from, to, type, content);
                cb.onSuccess(sent);
            }
        });
    }

    /** Runs on the delivery thread: rebuilds the content from its bytes and hands it to uid to. */
    private static void deliver(String from, String to, Conversation.ConversationType type, MessageContent content) {
        MessageTag tag = content.getClass().getAnnotation(MessageTag.class);
        Class<? extends MessageContent> cls = tag == null ? null : RongIMClient.types.get(tag.value());
        if (cls == null) {
            System.err.println("RongHub: unregistered message type " + content.getClass().getName());
            return;
        }
        Message received;
        try {
            received = new Message(type, from, cls.getConstructor(byte[].class).newInstance((Object) content.encode()), System.currentTimeMillis());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        inboxes.computeIfAbsent(to, k -> Collections.synchronizedList(new ArrayList<>())).add(received);
        RongIMClient c = RongIMClient.getInstance();
        RongIMClient.OnReceiveMessageListener receiver = RongIMClient.receiver;
        if (to.equals(c.uid) && c.status == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED && receiver != null) {
            receiver.onReceived(received, 0);
        }
    }
}
