// Stand-in for the com.niuniu.web HTTP client library: requests through OkHttp, answers on the main looper.
package com.niuniu.web.http;

import android.os.Handler;
import android.os.Looper;

import com.niuniu.web.BaseRequester;
import com.niuniu.web.callback.HttpCallback;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpRequester extends BaseRequester {
    /** Shared by every requester; its dispatcher shows calls in flight. */
    public static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler main = new Handler(Looper.getMainLooper());

    @Override
    public void request(int method, String url, Map<String, String> params, Map<String, String> headers, HttpCallback cb) {
        Request.Builder b = new Request.Builder();
        if (method == 0) {
            StringBuilder q = new StringBuilder(url);
            if (params != null) for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getValue() == null) continue;
                q.append(q.indexOf("?") < 0 ? '?' : '&').append(enc(e.getKey())).append('=').append(enc(e.getValue()));
            }
            url = q.toString();
        } else {
            FormBody.Builder f = new FormBody.Builder();
            if (params != null) for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getValue() != null) f.add(e.getKey(), e.getValue());
            }
            b.post(f.build());
        }
        send(b, url, headers, cb);
    }

    @Override
    public void postJson(String url, String body, Map<String, String> headers, HttpCallback cb) {
        send(new Request.Builder().post(RequestBody.create(body == null ? "" : body, MediaType.get("application/json; charset=utf-8"))), url, headers, cb);
    }

    /** The one setting: system property zeda.server replaces scheme://host[:port] of every URL. */
    static String server(String url) {
        String s = System.getProperty("zeda.server");
        if (s == null || s.isEmpty()) return url;
        return url.replaceFirst("^[A-Za-z][A-Za-z0-9+.-]*://[^/?#]*", s.endsWith("/") ? s.substring(0, s.length() - 1) : s);
    }

    private static void send(Request.Builder b, String url, Map<String, String> headers, final HttpCallback cb) {
        try {
            b.url(server(url));
        } catch (IllegalArgumentException e) {
            fail(cb, -1, e.toString());
            return;
        }
        if (headers != null) for (Map.Entry<String, String> e : headers.entrySet()) {
            if (e.getValue() != null) b.header(e.getKey(), e.getValue());
        }
        CLIENT.newCall(b.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(cb, -1, e.toString());
            }

            @Override
            public void onResponse(Call call, Response r) throws IOException {
                final String body = r.body() == null ? "" : r.body().string();
                r.close();
                if (r.isSuccessful()) main.post(() -> cb.onSuccess(body));
                else fail(cb, r.code(), body);
            }
        });
    }

    private static void fail(final HttpCallback cb, int code, String message) {
        final Map<String, Object> info = new HashMap<>();
        info.put("code", code);
        info.put("message", message);
        main.post(() -> cb.onFailure(info));
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
