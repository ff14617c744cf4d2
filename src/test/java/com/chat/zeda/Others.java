package com.chat.zeda;

import com.chat.zeda.base.MyApplication;
import com.chat.zeda.entity.Broadcaster;
import com.chat.zeda.result.BroadcasterInfoResult;
import com.chat.zeda.result.ShareResult;
import com.chat.zeda.utils.JsonUtils;
import com.chat.zeda.utils.UserManager;
import com.niuniu.web.http.HttpRequester;
import com.tjbaobao.gitee.billing.GoogleBilling;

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
        return account;
    }

    /**
     * Acts as user uid: STEP is what that user does. "pay": completes the next Google Play payment
     * sheet (the store charges and signs the purchase); "redeem INVITER": enters INVITER's invite code.
     */
    public void act(String uid, String step) throws IOException {
        String[] words = step.split("\\s+");
        if (words[0].equals("pay")) {
            GoogleBilling.approveNext(BackendServer::playSign);
            return;
        }
        if (words[0].equals("redeem")) {
            System.out.println(redeem(uid, words[1]));
            return;
        }
        throw new IllegalArgumentException("unknown step for another user: " + step);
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
