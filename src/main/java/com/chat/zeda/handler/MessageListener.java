/*
 * Callback that receives each Android Message that WeakHandler forwards.
 */
package com.chat.zeda.handler;

import android.os.Message;

public interface MessageListener {

    void onMessage(Message message);
}
