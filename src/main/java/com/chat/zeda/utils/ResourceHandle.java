package com.chat.zeda.utils;

import android.os.PowerManager;

/**
 * A wake lock held for the app, released once.
 */
public class ResourceHandle {
    private final PowerManager.WakeLock lock;

    public ResourceHandle(PowerManager.WakeLock lock) {
        this.lock = lock;
    }

    /** Whether the lock is still held. */
    public boolean isAvailable() {
        return lock.isHeld();
    }

    public void release() {
        // Checked first, since releasing a lock that is no longer held throws.
        if (lock.isHeld()) lock.release();
    }
}
