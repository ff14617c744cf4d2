/*
 * Dialog click listener for CallingChatActivity: a click cancels the activity's wait counter and
 * then closes the call session, in that order.
 */
package com.chat.zeda.activity.video;

import android.content.DialogInterface;

class CallingChatDialogListener implements DialogInterface.OnClickListener {

    final CallingChatActivity activity;

    CallingChatDialogListener(CallingChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.cancelWaitCounter();
        activity.closeCallSession();
    }
}
