/*
 * Wraps a plain Dialog that shows a spinning logo and an optional message. create must run before
 * show, since show and dismiss skip the dialog while it is null, and each create call builds a new
 * Dialog and animation that replace the previous ones.
 */
package com.chat.zeda.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chat.zeda.R;

public class LoadingDialog {
	private Context context;
	private Dialog dialog;
	private TextView messageView;

	Animation loadingAnimation;

	public LoadingDialog(Context context) {
		this.context = context;
	}

	public LoadingDialog create(CharSequence str, boolean wantCancel,
			boolean touchOutside) {

		View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_loading, null);
		dialog = new Dialog(context, R.style.dialog);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(touchOutside);
		dialog.setCancelable(wantCancel);
		// A transparent window background leaves only the inflated layout visible.
		dialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);

		ImageView imageView = view
				.findViewById(R.id.iv_loading_logo);
		messageView = view.findViewById(R.id.tv_loading_text);

		loadingAnimation = AnimationUtils.loadAnimation(context,
				R.anim.anim_dialog_loading);
		imageView.startAnimation(loadingAnimation);

		// A null or empty message hides the text view instead of leaving a blank line.
		if (str == null || str.length() == 0) {
			messageView.setVisibility(View.GONE);
		} else {
			messageView.setText(str);
		}

		dialog.getWindow().getAttributes().gravity = Gravity.CENTER;

		return this;
	}

	public void show() {
		// Any exception from show is printed and swallowed, so callers never see it fail.
		try {
			if (dialog != null) {
				dialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void dismiss() {
		try {
			if (dialog != null) {
				dialog.dismiss();
			}
			loadingAnimation.cancel();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
