package com.chat.zeda.activity;

import com.chat.zeda.R;
import com.chat.zeda.result.BaseResult;
import com.chat.zeda.utils.JsonUtils;
import com.niuniu.web.callback.HttpCallback;

import java.util.Map;

/**
 * Block callback for MemberInfoActivity: once the server takes the block the profile closes; a
 * failure does nothing (the user stays on the local block list).
 */
class MemberInfoActivityCallback extends HttpCallback {

    final MemberInfoActivity activity;

    MemberInfoActivityCallback(MemberInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String resp) {
        BaseResult result = JsonUtils.fromJson3(resp, BaseResult.class);
        // Only result 0 closes the profile. Another code or an unparsed body is as silent as a
        // network failure.
        if (result != null && result.getResult() == 0) {
            activity.showShortToast(activity.getString(R.string.commit_success));
            activity.finish();
        }
    }

    @Override
    public void onFailure(Map<String, ?> data) {
    }
}
