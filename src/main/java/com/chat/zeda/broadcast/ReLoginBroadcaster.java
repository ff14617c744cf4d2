/*
 * Ends the session when the token-expiry action arrives. It clears stored session data, finishes
 * every tracked activity, shows the intent's text and logs out of RtmManager and the Facebook SDK.
 * It then starts ConvertActivity in a fresh task. The text extra is read for every broadcast,
 * before the action check.
 */
package com.chat.zeda.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.chat.zeda.activity.ConvertActivity;
import com.chat.zeda.base.MyApplication;
import com.chat.zeda.rtc.RtmManager;
import com.chat.zeda.utils.UserManager;
import com.facebook.AccessToken;
import com.facebook.login.LoginManager;

public class ReLoginBroadcaster extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        String intend_data = intent.getStringExtra("intend_data");
        if ("com.miumiu.yizhiliao.token".equals(action)) {
            //token过期
            UserManager.getInstance().clearSession();
            MyApplication.getInstance().finishAllActivities();
            Toast.makeText(context, intend_data, Toast.LENGTH_SHORT).show();
            RtmManager.getInstance().logout();
            //退出Facebook
            try {
                // Any exception from the Facebook logout is printed and swallowed, so the restart
                // below still runs.
                LoginManager.getInstance().logOut();
                AccessToken.setCurrentAccessToken(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Intent home = new Intent(context, ConvertActivity.class);
            // NEW_TASK is needed from a receiver context; CLEAR_TASK drops every screen left.
            home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(home);
        }
    }
}
