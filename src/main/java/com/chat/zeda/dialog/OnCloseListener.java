/*
 * Callback for the match dialog's close icon, which leaves dismissal to it.
 */
package com.chat.zeda.dialog;

public interface OnCloseListener {
	public void onCloseClick();
}
