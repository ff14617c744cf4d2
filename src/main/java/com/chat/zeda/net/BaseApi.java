/*
 * Common transport for server calls: each request method attaches a fresh CompositeCallback to the
 * caller's HttpCallback, builds the header map anew from current token and device state, and hands
 * everything to one HttpRequester. Subclasses add endpoint-specific parameters and then call
 * getRequest, postRequest or postRaw.
 */
package com.chat.zeda.net;

import android.text.TextUtils;

import com.chat.zeda.base.MyApplication;
import com.chat.zeda.net.callback.CompositeCallback;
import com.chat.zeda.utils.DeviceInfo;
import com.chat.zeda.utils.CommonUtils;
import com.chat.zeda.utils.UserManager;
import com.niuniu.web.BaseRequester;
import com.niuniu.web.callback.HttpCallback;
import com.niuniu.web.http.HttpRequester;

import java.util.HashMap;
import java.util.Map;

public class BaseApi {
    private BaseRequester httpClient;

    public BaseApi() {
        httpClient = new HttpRequester();
    }


    /**
     * Rebuilt on every request, so a token change in CommonUtils or UserManager applies to the
     * next call without any reset.
     */
    private Map<String, String> buildHeaders() {
        Map<String, String> headers = new HashMap<>();
        String hello = UserManager.getInstance().getString("apikey");
        // A non-empty pendingToken wins over the stored apikey; when pendingToken is null or
        // empty, the stored value is sent instead.
        headers.put("appkey", TextUtils.isEmpty(CommonUtils.pendingToken) ? hello : CommonUtils.pendingToken);
        headers.put("user-Agent", DeviceInfo.getInstance().getUserAgent());
        headers.put("user-Language", MyApplication.getInstance().getLanguageCode());
        headers.put("device-id", DeviceInfo.getInstance().getDeviceId());
        headers.put("device-id-ds",  DeviceInfo.getInstance().getDeviceId());
        headers.put("system", "-1");
        return headers;

    }

    public void postRequest(String url,
                             Map<String, String> params,
                             HttpCallback webHandler) {
        // The caller's callback must be non-null, since setWebHandler is called on it before the
        // request goes out.
        webHandler.setWebHandler(new CompositeCallback());
        // 1 = POST
        httpClient.request(1, url, params, buildHeaders(), webHandler);
    }


    public void getRequest(String url,
                            Map<String, String> params,
                            HttpCallback webHandler) {
        webHandler.setWebHandler(new CompositeCallback());
        // 0 = GET
        httpClient.request(0, url, params, buildHeaders(), webHandler);
    }


    public void postRaw(String url, String body, HttpCallback webHandler) {
        webHandler.setWebHandler(new CompositeCallback());

        httpClient.postJson(url, body, buildHeaders(), webHandler);
    }
}
