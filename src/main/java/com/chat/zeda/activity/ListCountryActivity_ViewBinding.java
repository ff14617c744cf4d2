/*
 * Binds the country list screen onto ListCountryActivity. It wires the back image to
 * backKeyPress() through a debouncing click listener. unbind() nulls the view fields and detaches
 * that listener. It may run only once.
 */
package com.chat.zeda.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.chat.zeda.R;

public class ListCountryActivity_ViewBinding implements Unbinder {
  private ListCountryActivity activity;

  /**
   * The back view is kept so unbind() can remove the click listener that captures the activity.
   */
  private View backView;

  public ListCountryActivity_ViewBinding(final ListCountryActivity activity, View source) {
    this.activity = activity;

    View view;
    activity.topBarTitleTv = Utils.findRequiredViewAsType(source, R.id.top_bar_title_tv, "field 'topBarTitleTv'", TextView.class);
    // A single plain lookup serves both the field and the click binding, and the cast happens
    // separately below.
    view = Utils.findRequiredView(source, R.id.top_bar_back_img, "field 'topBarBackImg' and method 'backKeyPress'");
    activity.topBarBackImg = Utils.castView(view, R.id.top_bar_back_img, "field 'topBarBackImg'", ImageView.class);
    backView = view;
    // DebouncingOnClickListener drops extra taps that arrive right after one is handled, so
    // finish() is not requested over and over.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.backKeyPress();
      }
    });
    activity.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
  }

  @Override
  public void unbind() {
    ListCountryActivity activity = this.activity;
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    activity.topBarTitleTv = null;
    activity.topBarBackImg = null;
    activity.listview = null;

    // Removing the listener drops its reference to the activity along with the view.
    backView.setOnClickListener(null);
    backView = null;
  }
}
