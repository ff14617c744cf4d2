/*
 * Handles the server's reply to an automatic-call request. It parses the broadcaster to call, and
 * then either opens the call screen at once with no channel, or asks the server for a video
 * channel and passes control on to AibChannelCallback.
 */
package com.chat.zeda.server;

import com.chat.zeda.base.MyApplication;
import com.chat.zeda.net.ServerApi;
import com.chat.zeda.result.BroadcasterInfoResult;
import com.chat.zeda.utils.JsonUtils;
import com.chat.zeda.utils.LogUtils;
import com.niuniu.web.callback.HttpCallback;

import java.util.Map;

class AibBroadcasterCallback extends HttpCallback {
    final AibCallHelper helper;

    AibBroadcasterCallback(AibCallHelper helper, final int isNew) {
        this.helper = helper;
        this.isNew = isNew;
    }

    /**
     * 1 when the user's deposit was above 0 at request time, otherwise 0.
     */
    final int isNew;

    @Override
    public void onFailure(Map<String, ?> headers) {
        LogUtils.logDebug(helper.TAG, "失败" + headers.toString());
    }

    @Override
    public void onSuccess(String user) {
        super.onSuccess(user);
        LogUtils.logDebug(helper.TAG, "user=" + user);
        BroadcasterInfoResult broadcasterInfo = JsonUtils.fromJson3(user, BroadcasterInfoResult.class);
        // An empty or unparseable reply ends the chain without a call screen.
        if (broadcasterInfo == null || broadcasterInfo.getData() == null) {
            return;
        }

        // Example: isNew 0 with a deposit of 0 and a charge of 20 gives 0 < 20, so the call screen
        // opens with channel "0". A user with isNew 1 always goes on to request a channel.
        if (isNew != 1 && MyApplication.getBroadcaster().getDeposit() < broadcasterInfo.getData().getCharge()) {
            helper.startAibCall(isNew, null,broadcasterInfo.getData());
        } else {
            ServerApi.getInstance().callVideo(String.valueOf(broadcasterInfo.getData().getUid()),new AibChannelCallback(this, broadcasterInfo));
        }

    }
}
