package com.chat.zeda;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;

import com.chat.zeda.base.MyApplication;
import com.chat.zeda.entity.Broadcaster;
import com.chat.zeda.entity.Gifts;
import com.chat.zeda.entity.Message;
import com.chat.zeda.entity.MessageBase;
import com.chat.zeda.im.ChatManager;
import com.chat.zeda.result.BroadcasterInfoResult;
import com.chat.zeda.rtc.RtmManager;
import com.chat.zeda.result.SendGiftResult;
import com.chat.zeda.result.ShareResult;
import com.chat.zeda.rongcloud.ui.message.GiftMessage;
import com.chat.zeda.rongcloud.ui.message.VideoMessage;
import com.chat.zeda.utils.JsonUtils;
import com.chat.zeda.utils.MessageController;
import com.chat.zeda.utils.UserManager;
import com.google.gson.JsonObject;
import com.niuniu.web.http.HttpRequester;
import com.tjbaobao.gitee.billing.GoogleBilling;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;
import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmClientListener;
import io.agora.rtm.RtmMessage;
import io.rong.imlib.RongHub;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Other people for the start runner and the tests: signs users in through the backend stand-in
 * and acts as them through the stand-ins of the services the app talks to.
 */
public class Others {
    /**
     * Image bytes the photo step uploads as image/png.
     */
    private static final byte[] PNG = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");
    private final String server;
    /**
     * One Other per uid, made on first use and kept from then on.
     */
    private final Map<String, Other> people = new HashMap<>();

    public Others(String server) {
        this.server = server;
    }

    /** Another user's app: their session and profile, their RTM client, and what reached them over RTM. */
    private static final class Other {
        Map<String, String> session;
        Broadcaster me;
        RtmClient rtm;
        /**
         * received() skips this many RongCloud messages.
         */
        int rcSeen; // what reached them over RongCloud before (an earlier test's)
        /**
         * Synchronized because the RTM listener adds from its own callback thread while received()
         * copies the list.
         */
        final List<String> rtmInbox = Collections.synchronizedList(new ArrayList<>());
    }

    /** Stores a signed-in session of this user in the app, as a sign-in does. */
    public Broadcaster signIn(String uid) throws IOException {
        Map<String, String> session = BackendServer.session(uid);
        // The keys the app reads for its session and for the RTM and RongCloud logins.
        UserManager.getInstance().putString("apikey", session.get("appkey"));
        UserManager.getInstance().putString("my_userid", session.get("uid"));
        UserManager.getInstance().putString("RTMtoken", session.get("RTMToken"));
        UserManager.getInstance().putString("RCtoken", session.get("RCToken"));
        Broadcaster account = JsonUtils.fromJson3(get(session, "/api/v3.1.0/account"), BroadcasterInfoResult.class).getData();
        MyApplication.saveBroadcaster(account);
        // A device that has signed in has run the first start: its server and language are chosen,
        // so the app sets up its RTM client when it starts.
        UserManager.getInstance().putBoolean("select_language", false);
        UserManager.getInstance().putInt("serverCountry", 2);
        UserManager.getInstance().putInt("language", 2);
        RtmManager.getInstance().init(RuntimeEnvironment.getApplication());
        return account;
    }

    /** Text a person types: {sms} is the code of the last SMS sent, as their phone shows it. */
    public String text(String typed) {
        // Only the exact text "{sms}" is replaced; anything else is typed as given.
        return typed.equals("{sms}") ? BackendServer.lastSms() : typed;
    }

    /**
     * Acts as user uid: STEP is what that user does. The server's notices to the signed-in device
     * (its push): "ban HOURS REASON" (account forbidden), "expire" (sign in again). "pay": pays
     * uid's web top-up waiting for payment (the pay site), else completes the next Google Play
     * payment sheet (the store charges and signs the purchase);
     * "redeem INVITER": enters INVITER's invite code. Towards the app's signed-in user, as uid's
     * own app would: "say TEXT" (a text), "gift GIFT_ID" (pays for one gift, then its message),
     * "photo" (uploads a picture, then its message), "video" (one of uid's own videos); "read"
     * prints what uid received. Video calls: "online", "call UID", "accept", "refuse", "cancel",
     * "hangup", "callgift GIFT_ID" (CallPeer).
     */
    public void act(String uid, String step) throws IOException {
        // At most three words, so a ban reason keeps its spaces in words[2]: "ban 24 spam and
        // more" gives "ban", "24", "spam and more".
        String[] words = step.split("\\s+", 3);
        Context app = RuntimeEnvironment.getApplication();
        // Call steps come first. A uid's CallPeer is made once with its session and RTM client;
        // the step's argument is "" when absent.
        if (CallPeer.STEPS.contains(words[0])) {
            if (!calls.containsKey(uid)) calls.put(uid, new CallPeer(this, other(uid).session, other(uid).rtm));
            calls.get(uid).act(words[0], words.length > 1 ? words[1] : "");
            return;
        }
        switch (words[0]) {
            case "ban":
                JsonObject data = new JsonObject(), notice = new JsonObject();
                // Hours must be a number; a missing or non-numeric value throws here.
                data.addProperty("durationInHours", Integer.parseInt(words[1]));
                data.addProperty("reason", words.length > 2 ? words[2] : "");
                notice.addProperty("message", "Account suspended");
                // The app's notice carries data as a JSON string nested inside the JSON.
                notice.addProperty("data", data.toString());
                app.sendBroadcast(new Intent("com.miumiu.yizhiliao.account.forbid").putExtra("intend_data", notice.toString()));
                return;
            case "expire":
                app.sendBroadcast(new Intent("com.miumiu.yizhiliao.token").putExtra("intend_data", "Please sign in again"));
                return;
            case "unlock": { // unlock HOST: pays for HOST's first locked video
                Map<String, String> session = BackendServer.session(uid);
                for (JsonElement e : JsonParser.parseString(get(session, "/api/account/media?type=video&uid=" + words[1])).getAsJsonObject().getAsJsonArray("data")) {
                    JsonObject m = e.getAsJsonObject();
                    // The first video that is locked and not yet paid for. If there is none,
                    // nothing is paid.
                    if (m.get("locked").getAsBoolean() && !m.get("pay").getAsBoolean()) {
                        post(session, "/api/payMediaLocked", "mid=" + m.get("uid").getAsString());
                        return;
                    }
                }
                return;
            }
            case "say":
            case "gift":
            case "photo":
            case "video":
                // Everything after the step word, so "say hi there" gives "hi there"; "photo" and
                // "video" get "".
                chat(other(uid), words[0], step.trim().substring(words[0].length()).trim());
                return;
            case "read":
                System.out.println(uid + " received: " + received(uid));
                return;
            case "pay": // on the pay site when uid's web top-up waits for it, else in the store
                // payWeb is false when uid has no web top-up waiting; then one store approval is
                // queued for the next payment sheet.
                if (!BackendServer.payWeb(uid)) GoogleBilling.approveNext(BackendServer::playSign);
                return;
            case "redeem":
                System.out.println(redeem(uid, words[1]));
                return;
        }
        // Reached by any step not handled above, including an empty one.
        throw new IllegalArgumentException("unknown step for another user: " + step);
    }

    /** The other users' sides of video calls. */
    final Map<String, CallPeer> calls = new java.util.HashMap<>();

    /** One message from o to the app's user, as o's app sends it (see act). */
    private void chat(Other o, String what, String arg) throws IOException {
        // One timestamp names the message id, the upload path and the send time, so they agree.
        long time = System.currentTimeMillis();
        switch (what) {
            case "say":
                TextMessage text = TextMessage.obtain(arg);
                text.setExtra(String.valueOf(time));
                send(o, 1, arg, "", time, text);
                break;
            case "gift":
                String answer = post(o.session, "/api/gift/send", "uid=" + arg + "&receiverId=" + me() + "&quantity=1");
                SendGiftResult result = JsonUtils.fromJson3(answer, SendGiftResult.class);
                // The gift must be paid before its message exists; a refused payment throws rather
                // than sending a gift that was never bought.
                if (result == null || result.getResult() != 0) throw new IllegalStateException("gift/send: " + answer);
                Gifts gift = JsonUtils.fromJson3(JsonParser.parseString(get(o.session, "/api/gift?uid=" + result.getData().getUid())).getAsJsonObject().get("data").toString(), Gifts.class);
                // The text shows ten times the gift's diamonds: 5 diamonds read 50.
                String content = RuntimeEnvironment.getApplication().getString(R.string.ta_received_gift, gift.getName(), gift.getDiamonds() * 10);
                GiftMessage giftMessage = new GiftMessage();
                giftMessage.setContent(content);
                giftMessage.setImageUrl(gift.getIcon());
                giftMessage.setSendTime(String.valueOf(result.getData().getTime()));
                send(o, 8, content, gift.getIcon(), result.getData().getTime(), giftMessage);
                break;
            case "photo":
                JsonObject key = JsonParser.parseString(post(o.session, "/api/storage/upload/apply", "")).getAsJsonObject().getAsJsonObject("data");
                // bucket/path/media/<time>.png, also the URL the message carries.
                String path = key.get("bucket").getAsString() + "/" + key.get("path").getAsString() + "/media/" + time + ".png";
                HttpRequester.CLIENT.newCall(new Request.Builder().url(server + "/" + path).header("x-oss-security-token", key.get("token").getAsString())
                        .put(RequestBody.create(PNG, MediaType.get("image/png"))).build()).execute().close();
                ImageMessage image = new ImageMessage();
                image.setMediaUrl(Uri.parse(server + "/" + path));
                image.setExtra(String.valueOf(time));
                send(o, 2, server + "/" + path, "", time, image);
                break;
            case "video":
                // The first of uid's videos; a uid with no video makes get(0) throw.
                JsonObject media = JsonParser.parseString(get(o.session, "/api/account/media?type=video")).getAsJsonObject().getAsJsonArray("data").get(0).getAsJsonObject();
                VideoMessage video = new VideoMessage();
                video.setContent("[Video]");
                video.setCoverImage(media.get("cover").getAsString());
                video.setLink(media.get("url").getAsString());
                video.setVideoId(media.get("uid").getAsString());
                video.setSendTime(String.valueOf(time));
                video.setLocked(media.get("locked").getAsBoolean() ? "1" : "0");
                video.setLockedDiamonds(media.get("diamonds").getAsString());
                send(o, 14, media.toString(), "", time, video);
                break;
        }
    }

    /** The texts uid received since acting as them began, over RTM (as "rtm: ...") and RongCloud (as "rc: ..."). */
    public List<String> received(String uid) {
        List<String> texts = new ArrayList<>();
        // Copied first, since the listener may add while this loop runs.
        for (String json : new ArrayList<>(other(uid).rtmInbox)) {
            Message m = JsonUtils.fromJson3(json, Message.class);
            // A text that does not parse as a message is shown raw.
            texts.add("rtm: " + (m == null || m.getMessage() == null ? json : m.getMessage().getContent()));
        }
        List<io.rong.imlib.model.Message> rcInbox = RongHub.inbox(rc(uid));
        // Messages from before this Other was made belong to earlier tests and are skipped.
        for (io.rong.imlib.model.Message m : rcInbox.subList(other(uid).rcSeen, rcInbox.size())) {
            MessageContent c = m.getContent();
            texts.add("rc: " + (c instanceof TextMessage ? ((TextMessage) c).getContent() : c instanceof ImageMessage ? ((ImageMessage) c).getRemoteUri()
                    : c instanceof GiftMessage ? ((GiftMessage) c).getContent() : c instanceof VideoMessage ? ((VideoMessage) c).getLink() : c.getClass().getSimpleName()));
        }
        return texts;
    }

    /** Sends as MessageController.sendMessage does: the message's JSON over RTM, then the RongCloud content. */
    private void send(Other o, int type, String content, String image, long time, MessageContent rcContent) {
        // The id is the sender's uid and the time, as the app forms it.
        MessageBase base = MessageController.createMessageBase(type, o.me.getUid() + "_" + time, content, time, image);
        base.setIsRongCloud("have");
        // For images the RTM text is the image label, so the URL passed in only reaches the
        // RongCloud content.
        if (type == 2) base.setContent(RuntimeEnvironment.getApplication().getString(R.string.group_message_type_image));
        RtmMessage rtm = o.rtm.createMessage();
        rtm.setText(JsonUtils.toJson2(new Message(base)));
        // No callback: the send is not awaited and a failure goes unnoticed.
        o.rtm.sendMessageToPeer(me(), rtm, null);
        rcContent.setUserInfo(new UserInfo(rc(o.me.getUid()), o.me.getNickname(), Uri.parse(String.valueOf(o.me.getPortrait()))));
        // RongCloud after RTM, in the order the app sends.
        RongHub.send(rc(o.me.getUid()), rc(me()), Conversation.ConversationType.PRIVATE, rcContent);
    }

    /** This user's app, signed in and logged in to RTM on first use. */
    private Other other(String uid) {
        Other o = people.get(uid);
        if (o != null) return o;
        try {
            Other made = new Other();
            made.session = BackendServer.session(uid);
            // Counted before anything is sent as this user, so its own sends are not skipped.
            made.rcSeen = RongHub.inbox(rc(uid)).size();
            made.me = JsonUtils.fromJson3(get(made.session, "/api/v3.1.0/account"), BroadcasterInfoResult.class).getData();
            made.rtm = RtmClient.createInstance(null, "", new RtmClientListener() {
                @Override
                public void onMessageReceived(RtmMessage message, String peerId) {
                    made.rtmInbox.add(message.getText());
                }
            });
            CountDownLatch in = new CountDownLatch(1);
            // Login failure is only printed. This user is still kept, and received() then shows
            // nothing from RTM.
            made.rtm.login(made.session.get("RTMToken"), made.session.get("uid"), new ResultCallback<Void>() {
                @Override
                public void onSuccess(Void v) {
                    in.countDown();
                }

                @Override
                public void onFailure(ErrorInfo e) {
                    System.out.println("RTM login of " + uid + " failed: " + e.getErrorCode());
                    in.countDown();
                }
            });
            // The result of await is ignored, so a login that takes over 5 seconds goes on
            // unfinished.
            in.await(5, TimeUnit.SECONDS);
            // Stored only when setup completes; an exception leaves no entry, so the next use
            // tries again.
            people.put(uid, made);
            return made;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The app's signed-in user. */
    private static String me() {
        return UserManager.getInstance().getString("my_userid");
    }

    /** A RongCloud user id: the region of the app's server before the uid. */
    private static String rc(String uid) {
        // The same uid gets a different RongCloud id under each server region.
        return ChatManager.getServerLocale() + uid;
    }

    String post(Map<String, String> session, String path, String form) throws IOException {
        // The appkey header makes the request as the session's user.
        Request request = new Request.Builder().url(server + path).header("appkey", session.get("appkey"))
                .post(RequestBody.create(form, MediaType.get("application/x-www-form-urlencoded"))).build();
        try (Response response = HttpRequester.CLIENT.newCall(request).execute()) {
            // The body is read inside try-with-resources, so the response is closed even when
            // reading fails.
            return response.body().string();
        }
    }

    /** User uid (a new one for "") activates inviter's share code; the server's answer. */
    public String redeem(String uid, String inviter) throws IOException {
        // The inviter's code is fetched first, as uid would be told it, then posted by uid as
        // JSON.
        String code = JsonUtils.fromJson3(get(BackendServer.session(inviter), "/api/account/share"), ShareResult.class).getData().getCode();
        Request request = new Request.Builder().url(server + "/api/account/share/activate").header("appkey", BackendServer.session(uid).get("appkey"))
                .post(RequestBody.create("{\"code\":\"" + code + "\"}", MediaType.get("application/json"))).build();
        try (Response response = HttpRequester.CLIENT.newCall(request).execute()) {
            return response.body().string();
        }
    }

    String get(Map<String, String> session, String path) throws IOException {
        Request request = new Request.Builder().url(server + path).header("appkey", session.get("appkey")).build();
        try (Response response = HttpRequester.CLIENT.newCall(request).execute()) {
            return response.body().string();
        }
    }
}
