/*
 * A service that, from onCreate until onDestroy, runs a heartbeat task every 30 seconds on its
 * handler. Each run with a stored apikey checks the RongCloud and RTM connection, and may attempt
 * an automatic call through AibCallHelper. It also sends a heartbeat request and reports a failed
 * request as a Facebook app event.
 */
package com.chat.zeda.server;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import com.chat.zeda.base.MyApplication;
import com.chat.zeda.net.ServerApi;
import com.chat.zeda.utils.ApiUrls;
import com.chat.zeda.utils.LogUtils;
import com.chat.zeda.utils.UserManager;
import com.facebook.appevents.AppEventsLogger;
import com.niuniu.web.callback.HttpCallback;

import java.util.Map;

public class HeartbeatService extends Service {
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system does not recreate the service after killing it; the heartbeat resumes only
        // when the service is started again.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Clearing any pending run first keeps a single heartbeat task queued.
        handler.removeCallbacks(heartbeatTask);
        handler.post(heartbeatTask);
        aibCallHelper.logBroadcasterInfo();
    }

    /** Places the automatic host calls, one heartbeat after another, within its own limits. */
    private final AibCallHelper aibCallHelper = new AibCallHelper(this);

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the cycle; without this the task would keep reposting itself after destruction.
        handler.removeCallbacks(heartbeatTask);
    }

    private Runnable heartbeatTask = new Runnable() {
        @Override
        public void run() {
            // Rescheduled before the work, so the 30-second cycle continues whatever path the rest
            // of the run takes.
            handler.postDelayed(this, 30 * 1000);
            String apikey = UserManager.getInstance().getString("apikey");
            // With no apikey, a run does nothing but reschedule.
            if (!TextUtils.isEmpty(apikey)) {
            	// 检查融云链接状态
            	RongConnectionManager.InstanceHolder.getInstance().checkConnectionStatus();
                // The helper's own counter and checks still apply after the day check.
                if (aibCallHelper.isAibDue()) {
                    aibCallHelper.handleCallAttempt();
                }
            	// 发送请求
                ServerApi.getInstance().getRequest(ApiUrls.heartbeatUrl, null, new HttpCallback() {
                    @Override
                    public void onFailure(Map<String, ?> headers) {
                    	// Only failures are reported; a successful reply is just logged.
                    	reportHeartbeatError(ApiUrls.heartbeatUrl, "onFailure", "HeartbeatService");
                    }

                    @Override
                    public void onSuccess(String user) {
                    	LogUtils.logMessage("心跳包" + user);
                    }
                });
            }
        }
    };

    /**
     * Logs a "HeartbeatError" event with the URL, tag and response, adding the uid only when the
     * user's profile is loaded.
     */
    public void reportHeartbeatError(String URL, String response, String TAG) {
    	AppEventsLogger eventLogger = AppEventsLogger.newLogger(this);
    	Bundle bundle = new Bundle();
    	bundle.putString("URL", URL);
    	bundle.putString("TAG", TAG);
    	bundle.putString("response", response);
    	if (MyApplication.getBroadcaster() != null) {
    		bundle.putString("uid", MyApplication.getBroadcaster().getUid());
    	}
    	eventLogger.logEvent("HeartbeatError", bundle);
    }

}
