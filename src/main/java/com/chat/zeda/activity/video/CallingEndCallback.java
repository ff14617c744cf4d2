/*
 * HTTP callback that holds a CallingEnd screen. On success it shows the report_submitted string as
 * a short toast on that screen. On failure it does nothing, so the user sees no message.
 */
package com.chat.zeda.activity.video;

import com.chat.zeda.R;
import com.niuniu.web.callback.HttpCallback;

import java.util.Map;

class CallingEndCallback extends HttpCallback {

    final CallingEnd endActivity;

    CallingEndCallback(CallingEnd endActivity) {
        this.endActivity = endActivity;
    }

    @Override
    public void onSuccess(String resp) {
        endActivity.showShortToast(endActivity.getResources().getString(R.string.report_submitted));
    }

    @Override
    public void onFailure(Map<String, ?> data) {

    }
}
