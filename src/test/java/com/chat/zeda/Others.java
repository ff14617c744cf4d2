package com.chat.zeda;

import android.content.Context;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.chat.zeda.base.MyApplication;
import com.chat.zeda.entity.Broadcaster;
import com.chat.zeda.result.BroadcasterInfoResult;
import com.chat.zeda.rtc.RtmManager;
import com.chat.zeda.result.ShareResult;
import com.chat.zeda.utils.JsonUtils;
import com.chat.zeda.utils.UserManager;
import com.google.gson.JsonObject;
import com.niuniu.web.http.HttpRequester;
import com.tjbaobao.gitee.billing.GoogleBilling;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.Map;

import backend.BackendServer;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Other people for the start runner and the tests: signs users in through the backend stand-in
 * and acts as them through the stand-ins of the services the app talks to.
 */
public class Others {
    private final String server;

    public Others(String server) {
        this.server = server;
    }

    /** Stores a signed-in session of this user in the app, as a sign-in does. */
    public Broadcaster signIn(String uid) throws IOException {
        Map<String, String> session = BackendServer.session(uid);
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
        return typed.equals("{sms}") ? BackendServer.lastSms() : typed;
    }

    /**
     * Acts as user uid: STEP is what that user does. The server's notices to the signed-in device
     * (its push): "ban HOURS REASON" (account forbidden), "expire" (sign in again). "pay":
     * completes the next Google Play payment sheet (the store charges and signs the purchase);
     * "redeem INVITER": enters INVITER's invite code. Video calls: "online", "call UID", "accept",
     * "refuse", "cancel", "hangup" (CallPeer).
     */
    public void act(String uid, String step) throws IOException {
        String[] words = step.split("\\s+", 3);
        Context app = RuntimeEnvironment.getApplication();
        if (CallPeer.STEPS.contains(words[0])) {
            if (!calls.containsKey(uid)) calls.put(uid, new CallPeer(this, BackendServer.session(uid)));
            calls.get(uid).act(words[0], words.length > 1 ? words[1] : "");
            return;
        }
        switch (words[0]) {
            case "ban":
                JsonObject data = new JsonObject(), notice = new JsonObject();
                data.addProperty("durationInHours", Integer.parseInt(words[1]));
                data.addProperty("reason", words.length > 2 ? words[2] : "");
                notice.addProperty("message", "Account suspended");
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
                    if (m.get("locked").getAsBoolean() && !m.get("pay").getAsBoolean()) {
                        post(session, "/api/payMediaLocked", "mid=" + m.get("uid").getAsString());
                        return;
                    }
                }
                return;
            }
            case "pay":
                GoogleBilling.approveNext(BackendServer::playSign);
                return;
            case "redeem":
                System.out.println(redeem(uid, words[1]));
                return;
        }
        throw new IllegalArgumentException("unknown step for another user: " + step);
    }

    /** The other users' sides of video calls. */
    final Map<String, CallPeer> calls = new java.util.HashMap<>();

    String post(Map<String, String> session, String path, String form) throws IOException {
        Request request = new Request.Builder().url(server + path).header("appkey", session.get("appkey"))
                .post(RequestBody.create(form, MediaType.get("application/x-www-form-urlencoded"))).build();
        try (Response response = HttpRequester.CLIENT.newCall(request).execute()) {
            return response.body().string();
        }
    }

    /** User uid (a new one for "") activates inviter's share code; the server's answer. */
    public String redeem(String uid, String inviter) throws IOException {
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
