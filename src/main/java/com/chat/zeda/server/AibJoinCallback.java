/*
 * Last step of the automatic-call chain. Once the RTM invitation succeeds, it opens the call
 * screen with the new channel.
 */
package com.chat.zeda.server;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;

class AibJoinCallback implements ResultCallback<Void> {
    final AibChannelCallback channelCallback;
    final String channel;

    AibJoinCallback(AibChannelCallback channelCallback, String channel) {
        this.channelCallback = channelCallback;
        this.channel = channel;
    }

    @Override
    public void onSuccess(Void aVoid) {
        channelCallback.broadcasterCallback.helper.startAibCall(channelCallback.broadcasterCallback.isNew, channel,
                channelCallback.broadcasterInfo.getData());
    }

    /**
     * A failed invitation opens no call screen and ends the chain.
     */
    @Override
    public void onFailure(ErrorInfo errorInfo) {
    }
}
