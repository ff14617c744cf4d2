/*
 * Forwards each message handled on its Looper to a MessageListener held only weakly, so the
 * handler does not keep the listener reachable; once the listener is collected, messages are
 * dropped.
 */
package com.chat.zeda.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 使用弱引用 handler
 */
public class WeakHandler<T extends MessageListener> extends Handler {

    private final WeakReference<T> target;

    /**
     * Uses Handler's no-argument constructor, which binds to the current thread's Looper.
     */
    public WeakHandler(T listener) {

        target = new WeakReference<>(listener);
    }

    public WeakHandler(T listener, Looper looper) {
        super(looper);

        target = new WeakReference<>(listener);
    }


    @Override
    public void handleMessage(Message msg) {
        T t = target.get();
        if (t != null) {
            t.onMessage(msg);
        }
    }
}
