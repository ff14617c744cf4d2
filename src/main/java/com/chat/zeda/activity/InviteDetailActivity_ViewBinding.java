/*
 * Binds the invite-detail screen's views onto its activity's fields and clears them again. The
 * constructor finds each view by id under the given root and assigns it. Lookup fails at once if
 * any id is missing or has the wrong type. unbind() then nulls every field so the activity no
 * longer holds the views. It may run only once per binding instance.
 */
package com.chat.zeda.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.chat.zeda.R;
import com.chat.zeda.view.SwipyRefreshLayout;

public class InviteDetailActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields were filled. It is set to null by unbind(), which marks this binding as
   * used up.
   */
  private InviteDetailActivity activity;

  public InviteDetailActivity_ViewBinding(InviteDetailActivity activity, View view) {
    this.activity = activity;
    // The description strings appear only in the error ButterKnife raises when a required view is
    // absent or cannot be cast.
    activity.topBarTitleTv = Utils.findRequiredViewAsType(view, R.id.top_bar_title_tv, "field 'topBarTitleTv'", TextView.class);
    activity.topBarBackImg = Utils.findRequiredViewAsType(view, R.id.top_bar_back_img, "field 'topBarBackImg'", ImageView.class);
    activity.topBarRightImg = Utils.findRequiredViewAsType(view, R.id.top_bar_right_img, "field 'topBarRightImg'", ImageView.class);
    activity.topBarRightTv = Utils.findRequiredViewAsType(view, R.id.top_bar_right_tv, "field 'topBarRightTv'", TextView.class);
    activity.swipeTarget = Utils.findRequiredViewAsType(view, R.id.swipe_target, "field 'swipeTarget'", ListView.class);
    activity.emptyImg = Utils.findRequiredViewAsType(view, R.id.empty_img, "field 'emptyImg'", ImageView.class);
    activity.emptyLayout = Utils.findRequiredViewAsType(view, R.id.empty_layout, "field 'emptyLayout'", RelativeLayout.class);
    activity.swipyRefreshLayout = Utils.findRequiredViewAsType(view, R.id.swipe_layout, "field 'swipyRefreshLayout'", SwipyRefreshLayout.class);
  }

  @Override
  public void unbind() {
    InviteDetailActivity activity = this.activity;
    // A second unbind() call lands here because the first call nulled the reference.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    activity.topBarTitleTv = null;
    activity.topBarBackImg = null;
    activity.topBarRightImg = null;
    activity.topBarRightTv = null;
    activity.swipeTarget = null;
    activity.emptyImg = null;
    activity.emptyLayout = null;
    activity.swipyRefreshLayout = null;
  }
}
