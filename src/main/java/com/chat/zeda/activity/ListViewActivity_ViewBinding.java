/*
 * Binds the province/city picker's title, back image and list onto ListViewActivity. The back
 * image calls backKeyPress() through a debouncing click listener. unbind() nulls the view fields
 * and detaches that listener, and throws if called a second time.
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

public class ListViewActivity_ViewBinding implements Unbinder {
  private ListViewActivity activity;

  /**
   * Held only so unbind() can remove the click listener after the activity reference is gone.
   */
  private View backView;

  public ListViewActivity_ViewBinding(final ListViewActivity activity, View source) {
    this.activity = activity;

    View view;
    activity.topBarTitleTv = Utils.findRequiredViewAsType(source, R.id.top_bar_title_tv, "field 'topBarTitleTv'", TextView.class);
    // The description names both the field and the method, so a missing view reports both uses.
    view = Utils.findRequiredView(source, R.id.top_bar_back_img, "field 'topBarBackImg' and method 'backKeyPress'");
    activity.topBarBackImg = Utils.castView(view, R.id.top_bar_back_img, "field 'topBarBackImg'", ImageView.class);
    backView = view;
    // The debouncing listener ignores a tap that comes right after another handled one, so back is
    // not repeated.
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
    ListViewActivity activity = this.activity;
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    activity.topBarTitleTv = null;
    activity.topBarBackImg = null;
    activity.listview = null;

    // Clearing the listener releases the activity captured by the anonymous click handler.
    backView.setOnClickListener(null);
    backView = null;
  }
}
