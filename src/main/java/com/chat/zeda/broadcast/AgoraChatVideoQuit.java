/*
 * Reacts to one broadcast action by reading the saved channel name from UserManager and asking
 * ServerApi to end the video call on that channel.
 */
package com.chat.zeda.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.chat.zeda.net.ServerApi;
import com.chat.zeda.utils.UserManager;
import com.niuniu.web.callback.HttpCallback;

import java.util.Map;

public class AgoraChatVideoQuit extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();
        if ("com.miumiu.yizhiliao.agora.net.error".equals(action)) {
            // The channel is read when the broadcast arrives, so it is whatever value was last
            // stored under this key.
            String channel = UserManager.getInstance().getString("channel");

            ServerApi.getInstance().endVideoCall(channel, new HttpCallback() {
                @Override
                public void onFailure(Map<String, ?> map) {
                }

                @Override
                public void onSuccess(String response) {

                }
            });
        }
    }
}
