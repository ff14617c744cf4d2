package com.chat.zeda.activity;

import com.chat.zeda.R;
import com.niuniu.web.callback.HttpCallback;

import java.util.Map;

/**
 * Payment-problem report callback for PaySelectActivity. A success shows a toast, and a failure does nothing.
 */
class PaySelectActivityCallback extends HttpCallback {

    final PaySelectActivity activity;

    PaySelectActivityCallback(PaySelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String resp) {
        // The body is not read, so any answer that reaches onSuccess counts as a submitted report.
        activity.showShortToast(activity.getResources().getString(R.string.report_submitted));
    }

    @Override
    public void onFailure(Map<String, ?> data) {

    }
}
