/*
 * Forwards a broadcast whose action is "close" to a single registered CloseListener; with no
 * listener set, the broadcast is ignored.
 */
package com.chat.zeda.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CloseVideoAuthenCast extends BroadcastReceiver {
    private CloseListener listener;

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();
        if (action.equals("close") && null != listener) {
            listener.onClose();
        }
    }

    /**
     * Replaces any earlier listener; passing null stops forwarding.
     */
    public void setCloseListener(CloseListener listener) {
        this.listener = listener;
    }

    public interface CloseListener {
        void onClose();
    }
}
