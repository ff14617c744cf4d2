// Stand-in for the com.niuniu.web HTTP client library: a request callback.
package com.niuniu.web.callback;

public abstract class RequestCallback extends HttpCallback {
}
