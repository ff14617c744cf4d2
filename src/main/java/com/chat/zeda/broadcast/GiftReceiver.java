/*
 * Accepts broadcasts and takes no action on any intent it receives.
 */
package com.chat.zeda.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GiftReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
