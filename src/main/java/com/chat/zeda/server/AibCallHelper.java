/*
 * Decides whether to place an automatic call and opens the call screen. The heartbeat calls
 * isAibDue and then handleCallAttempt, which checks the user's state, an attempt counter and the
 * open call screens before requestAibConnection starts a chain of callbacks. That chain runs from
 * AibBroadcasterCallback through AibChannelCallback to AibJoinCallback, and every successful
 * branch ends in startAibCall. The day stored under "sp_is_run_ai_b" feeds isAibDue.
 */
package com.chat.zeda.server;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.chat.zeda.activity.video.CallingChatActivity;
import com.chat.zeda.activity.video.RemoteVideoCallActy;
import com.chat.zeda.activity.video.VideoChatAnchorActivity;
import com.chat.zeda.base.MyApplication;
import com.chat.zeda.entity.Broadcaster;
import com.chat.zeda.net.ServerApi;
import com.chat.zeda.utils.LogUtils;
import com.chat.zeda.utils.UserManager;
import com.niuniu.web.callback.HttpCallback;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

public class AibCallHelper {
    String TAG = "AIBService";
    private Context context;
    /**
     * Starts at -1 so the first attempt counts as 0 and is blocked. Attempts 1 to 3 may go
     * through, and from 4 on every attempt is blocked for the life of this helper.
     */
    private int callCount = -1;

    public AibCallHelper(Context context) {
        this.context = context;
    }

    /**
     * 辅助字符串转换
     *
     * @param format 格式
     * @param millis 时间毫秒数
     * @return 结果
     */
    private String formatDate(String format, Long millis) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.US);
        return dateFormat.format(new Date(millis));
    }

    /**
     * A day in yyyyMMdd form, read as a number, grows as the days go on, so later days compare as
     * larger.
     */
    private Long getTodayDate() {
        String today = formatDate("yyyyMMdd", System.currentTimeMillis());
        return Long.parseLong(today);
    }

    private void requestAibConnection() {
        // A user with any positive deposit is sent as isNew 1.
        int isNew = MyApplication.getBroadcaster().getDeposit() > 0 ? 1 : 0;
        LogUtils.logDebug(TAG, "isNew = " + isNew);
        ServerApi.getInstance().callAib(isNew, new AibBroadcasterCallback(this, isNew));
    }

    /**
     * True on any day later than the stored one and false on the stored day itself.
     */
    public boolean isAibDue() {
        long sendTime = UserManager.getInstance().getLong("sp_is_run_ai_b");
        Long now = getTodayDate();
        LogUtils.logMessage("sendTime====>" + sendTime + "now====>" + now);
        return now - sendTime > 0;
    }

    /**
     * Only for users whose auth equals USER_IS_SHOW; the startup reply is just logged.
     */
    public void logBroadcasterInfo() {
        if (MyApplication.getBroadcaster() != null && MyApplication.getBroadcaster().getAuth() == Broadcaster.USER_IS_SHOW) {
            ServerApi.getInstance().fetchStartup(new HttpCallback() {
                @Override
                public void onFailure(Map<String, ?> headers) {
                    LogUtils.logDebug(TAG, "失败" + headers.toString());
                }

                @Override
                public void onSuccess(String user) {
                    LogUtils.logDebug(TAG, "user=" + user);
                }
            });
        }
    }

    public void handleCallAttempt() {
        if (MyApplication.getBroadcaster() == null) {
            LogUtils.logDebug(TAG, "获取不到个人信息");
            return;
        }

        // Users with USER_IS_SHOW auth or do-not-disturb on are never called.
        if (MyApplication.getBroadcaster().getAuth() == Broadcaster.USER_IS_SHOW
                || MyApplication.getBroadcaster().isDND()) {
            LogUtils.logDebug(TAG, "主播or 开了免打扰");
            return;
        }

        callCount++;
        LogUtils.logDebug(TAG, "count=" + callCount);

        // Checked after incrementing, so blocked attempts still use up the count.
        if (callCount == 0 || callCount > 3) {
            LogUtils.logDebug(TAG, "次数拦截");
            return;
        }

        // Skips the call while any of the three call screens is showing.
        if (RemoteVideoCallActy.resumed ||
                VideoChatAnchorActivity.resumed ||
                CallingChatActivity.sInForeground) {
            LogUtils.logDebug(TAG, "已经在接听 or 视频通话");
            return;
        }

        requestAibConnection();
    }

    final void startAibCall(int isNew, String channel, Broadcaster broadcaster) {
        LogUtils.logDebug(TAG, "channelid=" + channel);

        // Without a context or broadcaster, nothing is stored and no screen opens.
        if (context == null || broadcaster == null) return;

        // Only isNew 1 calls record today, which makes isAibDue false for the rest of the day;
        // isNew 0 calls leave the stored day unchanged.
        if (isNew == 1) UserManager.getInstance().putLong("sp_is_run_ai_b", getTodayDate());

        Intent i = new Intent(context, RemoteVideoCallActy.class);
        // NEW_TASK is needed because the context can be a Service rather than an Activity.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (channel != null) {
            i.putExtra("channel", channel);
        } else i.putExtra("channel", "0");
        i.putExtra("aib", "aib");
        i.putExtra("accountId", broadcaster.getUid());
        Bundle bundle = new Bundle();
        bundle.putSerializable("Object_data", broadcaster);
        i.putExtras(bundle);
        context.startActivity(i);
        LogUtils.logDebug(TAG, "成功=" + channel);

    }
}
