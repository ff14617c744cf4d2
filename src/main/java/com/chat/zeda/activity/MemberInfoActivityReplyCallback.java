package com.chat.zeda.activity;

import com.chat.zeda.R;
import com.chat.zeda.result.BaseResult;
import com.chat.zeda.utils.JsonUtils;
import com.niuniu.web.callback.HttpCallback;

import java.util.Map;

/**
 * Report callback for MemberInfoActivity. The thank-you toast shows when the kind is picked, so
 * only a refused or failed report is told.
 */
class MemberInfoActivityReplyCallback extends HttpCallback {

    final MemberInfoActivity activity;

    MemberInfoActivityReplyCallback(MemberInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String resp) {
        BaseResult result = JsonUtils.fromJson3(resp, BaseResult.class);
        // Only a parsed refusal shows the server's message. An unparsed body shows nothing.
        if (result != null && result.getResult() != 0) activity.showShortToast(result.getMessage());
    }

    @Override
    public void onFailure(Map<String, ?> data) {
        // Network failure is the one case with a fixed message.
        activity.showShortToast(activity.getString(R.string.api_request_fail));
    }
}
