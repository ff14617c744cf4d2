/*
 * Handles a re-login broadcast. When the intent carries text, it is shown as a toast. The receiver
 * then logs in to RtmManager again with the user id and token kept in UserManager, and attaches a
 * listener for that login.
 */
package com.chat.zeda.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.chat.zeda.notify.listener.ActionListener;
import com.chat.zeda.rtc.RtmManager;
import com.chat.zeda.utils.LogUtils;
import com.chat.zeda.utils.UserManager;

public class AgoraLoginReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.miumiu.yizhiliao.agora.login".equals(action)) {
            String intend_data = intent.getStringExtra("intend_data");
            // Missing or empty text only skips the toast; the login still goes ahead.
            if (!TextUtils.isEmpty(intend_data)) {
                Toast.makeText(context, intend_data, Toast.LENGTH_SHORT).show();
            }
            String myId = UserManager.getInstance().getString("my_userid");
            String rtmToken = UserManager.getInstance().getString("RTMtoken");
            RtmManager.getInstance().login(myId, rtmToken);
            // onCode and onFailure both write the received code to the debug log under this
            // receiver's tag.
            RtmManager.getInstance().setLoginListener(new ActionListener() {
                @Override
                public void onPair(String userId, String token) {

                }

                @Override
                public void onCode(int code) {
                    LogUtils.logDebug("AgoraLoginReceiver", "声网重新登录Agora login error：" + code);
                }

                @Override
                public void onFailure(int code) {
                    LogUtils.logDebug("AgoraLoginReceiver", "声网重新登录Agora login error：" + code);
                }
            });
        }
    }
}
