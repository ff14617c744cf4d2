/*
 * Opens DialogActivity when the account-forbid action arrives, and passes the intent's text extra
 * on to it under the same key.
 */
package com.chat.zeda.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.chat.zeda.activity.DialogActivity;

public class MyBroadcaster extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.miumiu.yizhiliao.account.forbid".equals(action)) {
            //账号被禁，打开提示对话框
            String data = intent.getStringExtra("intend_data");
            Intent dialog = new Intent(context, DialogActivity.class);
            // A receiver's context is not an activity, so startActivity needs the new-task flag to
            // launch from it.
            dialog.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            dialog.putExtra("intend_data", data);
            context.startActivity(dialog);
        }
    }
}
