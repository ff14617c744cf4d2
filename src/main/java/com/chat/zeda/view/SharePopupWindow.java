/*
 * Shares an invite. setShareCode both stores the code and shows it. The share button dismisses the
 * popup, then sends plain text built from the code and ApiUrls.getShareUrl through a chooser. Call
 * setShareCode before the popup is used, so that the text has a code.
 */
package com.chat.zeda.view;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chat.zeda.R;
import com.chat.zeda.utils.ApiUrls;

/**
 * Bottom popup of the invite page: shows the user's invite code and shares the invite link through
 * the system share sheet.
 */
public class SharePopupWindow extends PopupWindow {
    /**
     * This stays null until setShareCode is called.
     */
    private String shareCode;

    public SharePopupWindow(Activity activity) {
        super(LayoutInflater.from(activity).inflate(R.layout.popup_share, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        getContentView().findViewById(R.id.tv_share).setOnClickListener(v -> {
            // The popup is dismissed before the chooser opens, so it is not left showing behind
            // the chooser.
            dismiss();
            Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT,
                    activity.getString(R.string.share_invite_text, shareCode, ApiUrls.getShareUrl(shareCode)));
            activity.startActivity(Intent.createChooser(send, activity.getString(R.string.invite_member)));
        });
        getContentView().findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
    }

    /**
     * The same code feeds the shared text and the visible label.
     */
    public void setShareCode(String code) {
        shareCode = code;
        ((TextView) getContentView().findViewById(R.id.tv_code)).setText(code);
    }
}
