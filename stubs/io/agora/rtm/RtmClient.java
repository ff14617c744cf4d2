// Stand-in for Agora RTM's client: logs in to the in-process RtmHub by uid and token and sends peer messages through it.
package io.agora.rtm;

import android.content.Context;

public class RtmClient {
    final RtmClientListener listener;
    final RtmCallManager callManager = new RtmCallManager(this);
    String uid;
    int state = 1;

    private RtmClient(RtmClientListener listener) {
        this.listener = listener;
    }

    /** Any number of clients may exist in a process; each logs in as its own uid. */
    public static RtmClient createInstance(Context context, String appId, RtmClientListener listener) throws Exception {
        return new RtmClient(listener != null ? listener : new RtmClientListener() {
        });
    }

    public void login(String token, String userId, ResultCallback<Void> callback) {
        RtmHub.login(this, token, userId, callback);
    }

    public void logout(ResultCallback<Void> callback) {
        RtmHub.logout(this, callback);
    }

    public void renewToken(String token, ResultCallback<Void> callback) {
        RtmHub.renew(this, token, callback);
    }

    public RtmMessage createMessage() {
        return new RtmMessage();
    }

    public void sendMessageToPeer(String peerId, RtmMessage message, ResultCallback<Void> callback) {
        RtmHub.send(this, peerId, message.getText(), callback);
    }

    public RtmCallManager getRtmCallManager() {
        return callManager;
    }
}
