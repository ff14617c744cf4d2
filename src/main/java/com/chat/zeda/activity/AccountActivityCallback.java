package com.chat.zeda.activity;

import com.chat.zeda.R;
import com.niuniu.web.callback.HttpCallback;

import java.util.Map;

/**
 * Payment-problem report callback for AccountActivity. A success shows a toast, and a failure does nothing.
 */
class AccountActivityCallback extends HttpCallback {

    final AccountActivity activity;

    AccountActivityCallback(AccountActivity activity) {
        this.activity = activity;
    }

    /**
     * The body is not read, so any answer that reaches onSuccess counts as a submitted report.
     */
    @Override
    public void onSuccess(String resp) {
        activity.showShortToast(activity.getResources().getString(R.string.report_submitted));
    }

    @Override
    public void onFailure(Map<String, ?> data) {

    }
}
