/*
 * Process-wide helper for screen and lock state: isLocked asks the KeyguardManager whether input
 * is restricted, and wakeScreen briefly lifts the keyguard and pulses a wake lock to turn the
 * screen on. Both read the Context given to init, so init must run before either one, or they
 * throw a NullPointerException.
 */
package com.chat.zeda.model;

import android.app.KeyguardManager;
import android.content.Context;

import com.chat.zeda.utils.ResourceHandle;

public class PowerManager {

    private static PowerManager instance = new PowerManager();
    private Context context;

    private ResourceHandle powerUtil;

    /**
     * The instance is created when the class loads, so every caller shares one object and the
     * Context last passed to init.
     */
    public static PowerManager getInstance() {
        if (instance == null) {
            instance = new PowerManager();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context;
    }

    /**
     * Returns true while the keyguard restricts input, that is while the device is locked.
     */
    public boolean isLocked() {
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return km.inKeyguardRestrictedInputMode();
    }

    public void wakeScreen() {
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        KeyguardManager.KeyguardLock kl = km.newKeyguardLock("memechat");
        kl.disableKeyguard();
        android.os.PowerManager pm = (android.os.PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // ACQUIRE_CAUSES_WAKEUP turns the screen on at acquire. The lock is released at once, so
        // the screen then follows its normal timeout, and the keyguard disabled above is restored
        // right after.
        android.os.PowerManager.WakeLock wl = pm.newWakeLock(
                android.os.PowerManager.ACQUIRE_CAUSES_WAKEUP |
                        android.os.PowerManager.SCREEN_DIM_WAKE_LOCK, "memechat");
        wl.acquire();
        wl.release();
        kl.reenableKeyguard();
    }

    /**
     * powerUtil is never assigned here, so both of these calls do nothing while no lock is held.
     */
    public void releasePower() {
        if (powerUtil != null) {
            powerUtil.isAvailable();
        }
    }

    public void releaseWake() {
        if (powerUtil != null) {
            powerUtil.release();
        }
    }

}
