/*
 * HTTP callback that holds a VideoChatBaseActivity. A successful response shows the
 * report_submitted string as a short toast through that activity, while a failure is ignored
 * without feedback.
 */
package com.chat.zeda.activity.video;

import com.chat.zeda.R;
import com.niuniu.web.callback.HttpCallback;

import java.util.Map;

class VideoChatCallback extends HttpCallback {

    final VideoChatBaseActivity activity;

    VideoChatCallback(VideoChatBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String resp) {
        activity.showShortToast(activity.getResources().getString(R.string.report_submitted));
    }

    @Override
    public void onFailure(Map<String, ?> data) {

    }
}
