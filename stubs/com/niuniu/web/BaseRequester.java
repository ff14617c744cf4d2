// Stand-in for the com.niuniu.web HTTP client library: the requester the app's BaseApi holds.
package com.niuniu.web;

import com.niuniu.web.callback.HttpCallback;

import java.util.Map;

public abstract class BaseRequester {
    /** method 0 = GET (params in the query), 1 = POST form; params may be null. */
    public abstract void request(int method, String url, Map<String, String> params, Map<String, String> headers, HttpCallback cb);

    public abstract void postJson(String url, String body, Map<String, String> headers, HttpCallback cb);
}
