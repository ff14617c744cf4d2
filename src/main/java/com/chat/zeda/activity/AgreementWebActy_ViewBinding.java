/*
 * Fills AgreementWebActy's title, back image and WebView fields from the layout by id, throwing if
 * a view is missing or of another type. unbind nulls them and throws on a second call. No
 * listeners are set here, because the back click is wired in the activity's initViews.
 */
package com.chat.zeda.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.chat.zeda.R;

public class AgreementWebActy_ViewBinding implements Unbinder {
  private AgreementWebActy target;

  public AgreementWebActy_ViewBinding(AgreementWebActy target, View source) {
    this.target = target;

    target.topBarTitleTv = Utils.findRequiredViewAsType(source, R.id.top_bar_title_tv, "field 'topBarTitleTv'", TextView.class);
    target.topBarBackImg = Utils.findRequiredViewAsType(source, R.id.top_bar_back_img, "field 'topBarBackImg'", ImageView.class);
    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
  }

  @Override
  public void unbind() {
    AgreementWebActy target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBarTitleTv = null;
    target.topBarBackImg = null;
    target.webview = null;
  }
}
