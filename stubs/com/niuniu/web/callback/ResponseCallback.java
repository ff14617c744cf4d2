// Stand-in for the com.niuniu.web HTTP client library: a response callback.
package com.niuniu.web.callback;

public abstract class ResponseCallback extends HttpCallback {
}
