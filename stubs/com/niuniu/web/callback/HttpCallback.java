// Stand-in for the com.niuniu.web HTTP client library: the answer callback, called on the main looper.
package com.niuniu.web.callback;

import java.util.Map;

public class HttpCallback {
    private DataCallback webHandler;

    public void setWebHandler(DataCallback webHandler) {
        this.webHandler = webHandler;
    }

    /** A 2xx answer's body. */
    public void onSuccess(String body) {
        if (webHandler != null) webHandler.handleText(body);
    }

    /** Transport failure or non-2xx status: {code, message} (code -1 when no answer came). */
    public void onFailure(Map<String, ?> info) {
        if (webHandler != null) webHandler.handleNone();
    }
}
