/*
 * Callback fired when the match dialog's retry area is tapped.
 */
package com.chat.zeda.dialog;

public interface OnCardClickListener {
	public void onCardClick();
}
