/*
 * Handles the server's channel reply in the automatic-call chain. It reuses the helper and isNew
 * from AibBroadcasterCallback and the broadcaster it parsed.
 */
package com.chat.zeda.server;

import com.chat.zeda.base.MyApplication;
import com.chat.zeda.result.BroadcasterInfoResult;
import com.chat.zeda.result.ChannelResult;
import com.chat.zeda.rtc.RtmManager;
import com.chat.zeda.utils.JsonUtils;
import com.chat.zeda.utils.LogUtils;
import com.chat.zeda.utils.UserManager;
import com.niuniu.web.callback.HttpCallback;

class AibChannelCallback extends HttpCallback {
    final AibBroadcasterCallback broadcasterCallback;
    final BroadcasterInfoResult broadcasterInfo;

    AibChannelCallback(AibBroadcasterCallback broadcasterCallback, BroadcasterInfoResult broadcasterInfo) {
        this.broadcasterCallback = broadcasterCallback;
        this.broadcasterInfo = broadcasterInfo;
    }

    @Override
    public void onSuccess(String channelResult) {
        LogUtils.logDebug(broadcasterCallback.helper.TAG, "Channel=" + channelResult);
        ChannelResult result = JsonUtils.fromJson3(channelResult, ChannelResult.class);

        // A null parse result ends the chain without opening any screen.
        if (result != null) {
            String channel;
            // Result 0 saves the channel under "channel" and sends an RTM call invitation to the
            // broadcaster's uid, carrying the current user as JSON. The call screen opens only
            // after that invitation succeeds, in AibJoinCallback.
            if (result.getResult() == 0) {
                channel = result.getData().getChannel();
                UserManager.getInstance().putString("channel", channel);
                RtmManager.getInstance().sendCallInvitation(channel, String.valueOf(broadcasterInfo.getData().getUid()),
                        JsonUtils.toJson2(MyApplication.getBroadcaster()), new AibJoinCallback(this, channel));
            } else { // fail
                // Any other result still opens the call screen, with no channel, which
                // startAibCall turns into "0".
                broadcasterCallback.helper.startAibCall(broadcasterCallback.isNew, null,broadcasterInfo.getData());
            }
        }


    }
}
