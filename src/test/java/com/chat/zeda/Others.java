package com.chat.zeda;

import com.chat.zeda.base.MyApplication;
import com.chat.zeda.entity.Broadcaster;
import com.chat.zeda.result.BroadcasterInfoResult;
import com.chat.zeda.utils.JsonUtils;
import com.chat.zeda.utils.UserManager;
import com.niuniu.web.http.HttpRequester;

import java.io.IOException;
import java.util.Map;

import backend.BackendServer;
import okhttp3.Request;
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

    /** Acts as user uid: STEP is what that user does. */
    public void act(String uid, String step) throws Exception {
        String[] words = step.trim().split("\\s+", 2);
        if (CallPeer.STEPS.contains(words[0])) {
            if (!calls.containsKey(uid)) calls.put(uid, new CallPeer(this, BackendServer.session(uid)));
            calls.get(uid).act(words[0], words.length > 1 ? words[1] : "");
            return;
        }
        throw new IllegalArgumentException("unknown step for another user: " + step);
    }

    /** The other users' sides of video calls. */
    final Map<String, CallPeer> calls = new java.util.HashMap<>();

    String post(Map<String, String> session, String path, String form) throws IOException {
        Request request = new Request.Builder().url(server + path).header("appkey", session.get("appkey"))
                .post(okhttp3.RequestBody.create(form, okhttp3.MediaType.get("application/x-www-form-urlencoded"))).build();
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
