/*
 * Plays the other user in a video call, through the backend's HTTP API as that user's session, RTM
 * call invitations and an RTC engine. act runs one verb at a time from a test. The RTM call
 * listener methods record what arrives: an incoming invitation, or the acceptance of one this user
 * placed. channel and peer are set by "call" or "accept" and reused by "cancel", "callgift" and
 * the hang-up branch, so those verbs only make sense after one of the first two.
 */
package com.chat.zeda;

import android.net.Uri;

import com.chat.zeda.im.ChatManager;
import com.chat.zeda.rongcloud.ui.message.GiftMessage;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtm.LocalInvitation;
import io.agora.rtm.RemoteInvitation;
import io.agora.rtm.RtmCallEventListener;
import io.agora.rtm.RtmClient;
import io.rong.imlib.RongHub;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

/**
 * Another user's side of video calls, as their app would do it: their backend session, RTM client
 * (Others') and RTC engine. Steps (Others.act): "online" (signed in to RTM, so calls can ring), "call UID"
 * places a call (on acceptance it joins the channel), "accept", "refuse" an incoming call,
 * "cancel" the placed one, "hangup", "callgift GIFT" (sends the gift with that id to the other side and
 * tells them over RongCloud, as the call screens do).
 */
class CallPeer implements RtmCallEventListener {
    /**
     * The verbs act recognises; "hangup" has no case of its own and falls to the default branch.
     */
    static final List<String> STEPS = Arrays.asList("online", "call", "accept", "refuse", "cancel", "hangup", "callgift");
    private final Others others;
    private final Map<String, String> session;
    private final int uid;
    private final RtmClient rtm;
    private final RtcEngine rtc = RtcEngine.create(null, "", new IRtcEngineEventHandler() {
    });
    /**
     * Written by RTM listener callbacks and read by act, so volatile makes each write visible to
     * the other thread.
     */
    private volatile LocalInvitation placed;
    private volatile RemoteInvitation incoming;
    volatile String channel, peer;

    CallPeer(Others others, Map<String, String> session, RtmClient rtm) {
        this.others = others;
        this.session = session;
        this.rtm = rtm;
        uid = Integer.parseInt(session.get("uid"));
        // Registering here means invitations are recorded from construction on, before any verb
        // runs.
        rtm.getRtmCallManager().setEventListener(this);
    }

    void act(String verb, String arg) throws IOException {
        switch (verb) {
            // Nothing to do: being constructed with a signed-in RTM client is what lets calls
            // ring.
            case "online":
                break;
            case "call":
                // The backend opens the call and names its channel in data.channel; that name
                // becomes the invitation's channel id, so both sides join the same one.
                channel = post("chat/video/call", "uid=" + arg).getAsJsonObject("data").get("channel").getAsString();
                peer = arg;
                placed = rtm.getRtmCallManager().createLocalInvitation(arg);
                placed.setChannelId(channel);
                // The invitation carries this user's own account data (the "data" object
                // re-serialised as JSON) as its content.
                placed.setContent(JsonParser.parseString(others.get(session, "/api/v3.1.0/account")).getAsJsonObject().get("data").toString());
                rtm.getRtmCallManager().sendLocalInvitation(placed, null);
                break;
            case "accept":
                // Throws IllegalStateException when nothing is ringing, for example after the
                // caller cancelled, which clears incoming.
                channel = incoming().getChannelId();
                peer = incoming.getCallerId();
                // The backend hears of the join before the invitation is accepted and the RTC
                // channel is joined.
                post("chat/video/join/new", "channel=" + channel);
                rtm.getRtmCallManager().acceptRemoteInvitation(incoming, null);
                rtc.joinChannel(null, channel, "", uid);
                break;
            case "refuse":
                // Fails through incoming() when no call is ringing, before anything is posted.
                post("chat/video/refuse", "channel=" + incoming().getChannelId());
                rtm.getRtmCallManager().refuseRemoteInvitation(incoming, null);
                break;
            case "cancel":
                post("chat/video/cancel", "channel=" + channel);
                rtm.getRtmCallManager().cancelLocalInvitation(placed, null);
                break;
            case "callgift":
                // arg is the gift id and the receiver is the current call's peer; the uid in the
                // answer's data identifies the send and is then used to fetch the gift's name and
                // icon.
                String logId = post("gift/send", "uid=" + arg + "&receiverId=" + peer + "&quantity=1").getAsJsonObject("data").get("uid").getAsString();
                JsonObject gift = JsonParser.parseString(others.get(session, "/api/gift?uid=" + logId)).getAsJsonObject().getAsJsonObject("data");
                GiftMessage notice = new GiftMessage();
                notice.setContent(gift.get("name").getAsString());
                notice.setImageUrl(gift.get("icon").getAsString());
                notice.setGiftId(Integer.parseInt(logId));
                notice.setSendTime(String.valueOf(System.currentTimeMillis()));
                // RongCloud ids here are the user id with the server locale as prefix, for both
                // sender and receiver.
                String prefix = ChatManager.getServerLocale();
                notice.setUserInfo(new UserInfo(prefix + uid, String.valueOf(uid), Uri.parse("")));
                RongHub.send(prefix + uid, prefix + peer, Conversation.ConversationType.PRIVATE, notice);
                break;
            default:
                // Reached by "hangup" and by any verb not listed above: ends the call on the
                // backend, then leaves the RTC channel.
                post("chat/video/end", "channel=" + channel);
                rtc.leaveChannel();
        }
    }

    private RemoteInvitation incoming() {
        // Lets "accept" and "refuse" fail as a step with a clear message instead of a
        // NullPointerException further down.
        if (incoming == null) throw new IllegalStateException(uid + " has no incoming call");
        return incoming;
    }

    /** A form POST as this user; a non-zero result fails the step with the server's message. */
    private JsonObject post(String path, String form) throws IOException {
        JsonObject answer = JsonParser.parseString(others.post(session, "/api/" + path, form)).getAsJsonObject();
        // A refused step throws here, so a test can expect it: for instance calling a host who is
        // already in a call.
        if (answer.get("result").getAsInt() != 0) throw new IllegalStateException(path + ": " + answer.get("message").getAsString());
        return answer;
    }

    @Override
    public void onLocalInvitationAccepted(LocalInvitation invitation, String response) {
        // Mirrors the callee's "accept": the backend join is posted first, then the RTC channel
        // named by the earlier "call" is joined.
        try {
            post("chat/video/join/new", "channel=" + channel);
            rtc.joinChannel(null, channel, "", uid);
        } catch (IOException | RuntimeException e) {
            System.out.println("as " + uid + ": " + e.getMessage());
        }
    }

    @Override
    public void onRemoteInvitationReceived(RemoteInvitation invitation) {
        // Only the latest invitation is kept; a newer one replaces it.
        incoming = invitation;
    }

    @Override
    public void onLocalInvitationRefused(LocalInvitation invitation, String response) {
        System.out.println("as " + uid + ": the call was refused");
    }

    @Override
    public void onLocalInvitationFailure(LocalInvitation invitation, int errorCode) {
        System.out.println("as " + uid + ": the call could not ring (" + errorCode + ")");
    }

    @Override
    public void onRemoteInvitationCanceled(RemoteInvitation invitation) {
        // Afterwards "accept" and "refuse" throw, since no call is ringing.
        incoming = null;
    }
}
