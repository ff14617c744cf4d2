package com.chat.zeda.activity;

import com.chat.zeda.R;
import com.chat.zeda.result.BaseResult;
import com.chat.zeda.utils.JsonUtils;
import com.niuniu.web.callback.HttpCallback;

import java.util.Map;

/**
 * Answer to blocking the chat partner from the chat's options sheet: on success the chat closes
 * (their messages are dropped from now on), otherwise the server's message shows.
 */
class MessageChatActivityCallback extends HttpCallback {

    final MessageChatActivity activity;

    MessageChatActivityCallback(MessageChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String resp) {
        BaseResult result = JsonUtils.fromJson3(resp, BaseResult.class);
        // On success the toast shows and the chat closes.
        if (result != null && result.getResult() == 0) {
            activity.showShortToast(activity.getString(R.string.commit_success));
            activity.finish();
        } else {
            // Both an unparsed body here and a network failure fall back to the check_account
            // text.
            activity.showShortToast(result != null ? result.getMessage() : activity.getString(R.string.check_account));
        }
    }

    @Override
    public void onFailure(Map<String, ?> data) {
        activity.showShortToast(activity.getString(R.string.check_account));
    }
}
