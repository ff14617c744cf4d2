/*
 * Binds the language screen's title, back button and list onto LanguageActivity's fields.
 * Construction fails if any id is missing. unbind() nulls all three fields and may be called only
 * once.
 */
package com.chat.zeda.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.chat.zeda.R;

public class LanguageActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(). A second call therefore throws instead of clearing again.
   */
  private LanguageActivity activity;

  public LanguageActivity_ViewBinding(LanguageActivity activity, View view) {
    this.activity = activity;
    activity.topBarTitleTv = Utils.findRequiredViewAsType(view, R.id.top_bar_title_tv, "field 'topBarTitleTv'", TextView.class);
    activity.topBarBackImg = Utils.findRequiredViewAsType(view, R.id.top_bar_back_img, "field 'topBarBackImg'", ImageView.class);
    // The list is typed as ListView, so a layout whose select_listview is another widget fails
    // here.
    activity.selectlistview = Utils.findRequiredViewAsType(view, R.id.select_listview, "field 'selectlistview'", ListView.class);
  }

  @Override
  public void unbind() {
    LanguageActivity activity = this.activity;
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    activity.topBarTitleTv = null;
    activity.topBarBackImg = null;
    activity.selectlistview = null;
  }
}
