/*
 * Connects AccountVipActivity's annotated fields and click handler to a layout root. Each view is
 * looked up by id and cast, and ButterKnife's required lookups throw when a view is missing or of
 * another type. The back image and both plan buttons get debounced listeners that forward the
 * clicked view to target.onClick, whose switch on view id picks the action. unbind nulls the
 * fields, detaches the listeners and throws IllegalStateException on a second call.
 */
package com.chat.zeda.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.chat.zeda.R;

public class AccountVipActivity_ViewBinding implements Unbinder {
  private AccountVipActivity target;

  /**
   * Clickable views are kept here so unbind can remove their listeners. The week and month buttons
   * have no field on the activity, so these are their only references.
   */
  private View viewTopBarBackImg;

  private View viewBtnWeek;

  private View viewBtnMonth;

  public AccountVipActivity_ViewBinding(final AccountVipActivity target, View source) {
    this.target = target;

    View view;
    target.topbarLayout = Utils.findRequiredViewAsType(source, R.id.topbar_layout, "field 'topbarLayout'", RelativeLayout.class);
    target.topBarTitleTv = Utils.findRequiredViewAsType(source, R.id.top_bar_title_tv, "field 'topBarTitleTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.top_bar_back_img, "field 'topBarBackImg' and method 'onClick'");
    target.topBarBackImg = Utils.castView(view, R.id.top_bar_back_img, "field 'topBarBackImg'", ImageView.class);
    viewTopBarBackImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.txt_week = Utils.findRequiredViewAsType(source, R.id.txt_week, "field 'txt_week'", TextView.class);
    target.txt_month = Utils.findRequiredViewAsType(source, R.id.txt_month, "field 'txt_month'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_week, "method 'onClick'");
    viewBtnWeek = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_month, "method 'onClick'");
    viewBtnMonth = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AccountVipActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topbarLayout = null;
    target.topBarTitleTv = null;
    target.topBarBackImg = null;
    target.txt_week = null;
    target.txt_month = null;

    // Removing the listeners drops the references to the activity held by the anonymous click
    // handlers.
    viewTopBarBackImg.setOnClickListener(null);
    viewTopBarBackImg = null;
    viewBtnWeek.setOnClickListener(null);
    viewBtnWeek = null;
    viewBtnMonth.setOnClickListener(null);
    viewBtnMonth = null;
  }
}
