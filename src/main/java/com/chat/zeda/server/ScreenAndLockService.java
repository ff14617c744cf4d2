package com.chat.zeda.server;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.PowerManager;

/**
 * While started, keeps the screen on and the keyguard off; onDestroy undoes both.
 */
public class ScreenAndLockService extends Service {

    private PowerManager.WakeLock wakeLock;//锁屏唤醒
    private KeyguardManager.KeyguardLock keyguardLock;//锁屏
    private PowerManager powerManager;
    KeyguardManager keyguardManager;

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (wakeLock != null) {
            // Released and nulled so the lock is not held after the service stops.
            wakeLock.release();
            wakeLock = null;
        }
        if (keyguardLock != null) {
            keyguardLock.reenableKeyguard();
        }

    }

    @SuppressLint("InvalidWakeLockTag")
    @Override
    public void onStart(Intent intent, int startId) {
        //点亮屏幕
        // A second start releases the locks of the first, so only the locks in the fields are held.
        if (wakeLock != null) {
            wakeLock.release();
        }
        if (keyguardLock != null) {
            keyguardLock.reenableKeyguard();
        }
        wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "Tag");
        // Acquired without a timeout, so it is held until onDestroy or the next onStart.
        wakeLock.acquire();
        keyguardLock = keyguardManager.newKeyguardLock("");
        keyguardLock.disableKeyguard();
    }
}
