// Stand-in for Agora RTM's service: the in-process hub that this process's RtmClient stand-ins log into by uid and token.
package io.agora.rtm;

import hub.Threads;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Clients log in with a token that {@link #allow} registered for their uid, send peer messages and
 * call invitations to the client logged in as the peer's uid. Every callback comes on the
 * hub.Threads delivery thread. Error codes: 101 not logged in, 102 peer not logged in, 103 token
 * not issued for this uid, 104 already logged in, 106 invitation no longer pending.
 */
public final class RtmHub {
    static final int NOT_LOGGED_IN = 101, PEER_OFFLINE = 102, REJECTED = 103, ALREADY = 104, NOT_PENDING = 106;
    private static final Map<String, String> tokens = new ConcurrentHashMap<>();
    private static final Map<String, RtmClient> online = new HashMap<>();

    /** The backend stand-in calls this when it issues an RTM token to a user. */
    public static void allow(String uid, String token) {
        tokens.put(token, uid);
    }

    static boolean accepts(String uid, String token) {
        return uid != null && token != null && uid.equals(tokens.get(token));
    }

    static synchronized void login(RtmClient c, String token, String uid, ResultCallback<Void> cb) {
        if (c.state == 2 || c.state == 3) {
            fail(cb, ALREADY);
            return;
        }
        state(c, 2, 1);
        if (!accepts(uid, token)) {
            state(c, 1, 3);
            fail(cb, REJECTED);
            return;
        }
        RtmClient old = online.put(uid, c);
        if (old != null && old != c) {
            old.uid = null;
            state(old, 5, 7);
        }
        c.uid = uid;
        state(c, 3, 2);
        ok(cb);
    }

    static synchronized void logout(RtmClient c, ResultCallback<Void> cb) {
        if (c.state != 3) {
            fail(cb, NOT_LOGGED_IN);
            return;
        }
        online.remove(c.uid);
        c.uid = null;
        state(c, 1, 5);
        ok(cb);
    }

    static synchronized void renew(RtmClient c, String token, ResultCallback<Void> cb) {
        if (c.state != 3) {
            fail(cb, NOT_LOGGED_IN);
        } else if (accepts(c.uid, token)) {
            ok(cb);
        } else {
            fail(cb, REJECTED);
        }
    }

    static synchronized void send(RtmClient c, String peerId, String text, ResultCallback<Void> cb) {
        RtmClient peer = online.get(peerId);
        if (c.state != 3) {
            fail(cb, NOT_LOGGED_IN);
        } else if (peer == null) {
            fail(cb, PEER_OFFLINE);
        } else {
            RtmMessage copy = new RtmMessage();
            copy.setText(text);
            String from = c.uid;
            Threads.deliver(() -> peer.listener.onMessageReceived(copy, from));
            ok(cb);
        }
    }

    /** A message the service sends (Agora's server-side peer messages): to the client logged in as peerId, as from `from`. */
    public static synchronized void push(String from, String peerId, String text) {
        RtmClient peer = online.get(peerId);
        if (peer != null) {
            RtmMessage copy = new RtmMessage();
            copy.setText(text);
            Threads.deliver(() -> peer.listener.onMessageReceived(copy, from));
        }
    }

    static synchronized void invite(RtmClient c, LocalInvitation inv, ResultCallback<Void> cb) {
        if (c.state != 3) {
            fail(cb, NOT_LOGGED_IN);
            return;
        }
        inv.caller = c;
        ok(cb);
        RtmClient callee = online.get(inv.getCalleeId());
        if (callee == null) {
            call(c, l -> l.onLocalInvitationFailure(inv, PEER_OFFLINE));
            return;
        }
        inv.pending = true;
        inv.remote = new RemoteInvitation(inv, callee);
        call(callee, l -> l.onRemoteInvitationReceived(inv.remote));
        call(c, l -> l.onLocalInvitationReceivedByPeer(inv));
    }

    static synchronized void cancel(RtmClient c, LocalInvitation inv, ResultCallback<Void> cb) {
        if (!inv.pending || inv.caller != c) {
            fail(cb, NOT_PENDING);
            return;
        }
        inv.pending = false;
        ok(cb);
        call(c, l -> l.onLocalInvitationCanceled(inv));
        call(inv.remote.callee, l -> l.onRemoteInvitationCanceled(inv.remote));
    }

    static synchronized void answer(RtmClient c, RemoteInvitation inv, boolean accept, ResultCallback<Void> cb) {
        LocalInvitation local = inv.local;
        if (!local.pending || inv.callee != c) {
            fail(cb, NOT_PENDING);
            return;
        }
        local.pending = false;
        ok(cb);
        if (accept) {
            call(c, l -> l.onRemoteInvitationAccepted(inv));
            call(local.caller, l -> l.onLocalInvitationAccepted(local, ""));
        } else {
            call(c, l -> l.onRemoteInvitationRefused(inv));
            call(local.caller, l -> l.onLocalInvitationRefused(local, ""));
        }
    }

    private interface Event {
        void on(RtmCallEventListener listener);
    }

    /** Delivers a call event to the listener the client's call manager has at delivery time. */
    private static void call(RtmClient c, Event e) {
        Threads.deliver(() -> {
            RtmCallEventListener l = c.callManager.listener;
            if (l != null) {
                e.on(l);
            }
        });
    }

    private static void state(RtmClient c, int state, int reason) {
        c.state = state;
        Threads.deliver(() -> c.listener.onConnectionStateChanged(state, reason));
    }

    private static void ok(ResultCallback<Void> cb) {
        if (cb != null) {
            Threads.deliver(() -> cb.onSuccess(null));
        }
    }

    private static void fail(ResultCallback<Void> cb, int code) {
        if (cb != null) {
            Threads.deliver(() -> cb.onFailure(new ErrorInfo(code)));
        }
    }
}
