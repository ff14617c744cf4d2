/*
 * Lets one holder register a ReceiveMoneyListener and calls it for every non-null broadcast,
 * whatever its action; clearListener detaches it so later broadcasts do nothing.
 */
package com.chat.zeda.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NoEnouthMoneyReceiver extends BroadcastReceiver {

    private ReceiveMoneyListener listener;

    public void setListener(ReceiveMoneyListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (null != intent && null != listener) {
            listener.onReceiveMoney();
        }

    }

    /**
     * Call when the holder goes away so the receiver no longer keeps a reference to it.
     */
    public void clearListener() {
        listener = null;
    }

    public interface ReceiveMoneyListener {
        void onReceiveMoney();
    }
}
