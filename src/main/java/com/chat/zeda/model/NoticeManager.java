/*
 * Posts status-bar notifications that open MainActivity. The static sendNotification builds a
 * complete notification on the "zeda" channel. An instance instead keeps a
 * NotificationCompat.Builder made in its constructor, posts it with sendNotification(), and
 * cancels by id with calcleId. Both posting paths use notification id 1, so each new post replaces
 * the one before.
 */
package com.chat.zeda.model;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.chat.zeda.R;
import com.chat.zeda.activity.MainActivity;

public class NoticeManager {
    private Context context;
    private NotificationManager mNotificationManager;
    private NotificationCompat.Builder mBuilder;

    public NoticeManager(Context context) {
        this.context = context;
        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Created without a channel id and holding only the auto-cancel setting made here;
        // sendNotification() posts it as it stands.
        mBuilder = new NotificationCompat.Builder(context);
        mBuilder.setAutoCancel(true);
    }

    /**
     * Wraps a MainActivity intent that carries the extra "aa" set to "flat", with request code 1
     * and the caller's flags.
     */
    private PendingIntent getDefalutIntent(int flags) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("aa", "flat");
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 1, intent, flags);
        return pendingIntent;
    }


    public static void sendNotification(Context context, String content) {

        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from Android O onward. Creating "zeda" again on each
        // call is allowed, and the existing channel keeps its settings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mNotificationManager.createNotificationChannel(new NotificationChannel("zeda", context.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH));
        }
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, "zeda");
        //PendingIntent是执行Activity的意图,点了通知栏上的按钮,知道要跳转就要用这个,其实Intent也能完成跳转 ,Intent是Activity之间的通信，从A调到B，只有加上下列标签，才能从A调到B NEW_TASK
        PendingIntent otherIntent = PendingIntent.getActivity(context, 1, new Intent(context, MainActivity.class), 16 | PendingIntent.FLAG_IMMUTABLE);
        mBuilder.setContentTitle(context.getString(R.string.app_name))                //设置通知的标题
                .setContentText(content)             //消息的详细内容
                .setContentIntent(otherIntent)          //需要执行的action
                .setTicker(content)              //顶部通知提示
                .setWhen(System.currentTimeMillis())                    //通知显示的时间
                .setNumber(0)//上面小数字
                .setAutoCancel(true)//点击自动消失
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setSmallIcon(R.mipmap.ic_launcher);                             //设置顶部小图标
        Notification notification = mBuilder.build();
        // Id 1 is shared with the instance sendNotification, so calcleId(1) removes whichever of
        // the two is showing.
        mNotificationManager.notify(1, notification);               //这个1是通知的id，一般我们想更新同一条通知，就用同样的id
    }

    public void calcleId(int id) {
        mNotificationManager.cancel(id);
    }


    public void sendNotification( ) {

        mNotificationManager.notify(1, mBuilder.build());

    }


}
