/*
 * Defines a RelativeLayout base for message views. Each subclass must implement setContent to
 * render the MessageContent it is handed.
 */
package com.chat.zeda.rongcloud.ui.message;

import android.content.Context;
import android.widget.RelativeLayout;

import io.rong.imlib.model.MessageContent;

public abstract class BaseMsgView extends RelativeLayout {
    public BaseMsgView(Context context) {
        super(context);
    }

    public abstract void setContent(MessageContent content);
}
