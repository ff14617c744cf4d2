/*
 * Connects a CallingEnd activity to its layout. The constructor looks up fourteen views and stores
 * them on the activity's fields, then sends clicks on the submit and report views to the
 * activity's onClick. unbind reverses this by clearing those fields and detaching both listeners,
 * and it may run only once.
 */
package com.chat.zeda.activity.video;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.chat.zeda.R;

public class CallingEnd_ViewBinding implements Unbinder {
  private CallingEnd target;

  /**
   * Kept only so unbind can remove the click listener it set.
   */
  private View submitView;

  private View reportView;

  public CallingEnd_ViewBinding(final CallingEnd target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is not of the given class;
    // the quoted text names the field in that error.
    target.avatarImg = Utils.findRequiredViewAsType(source, R.id.avatarImg, "field 'avatarImg'", ImageView.class);
    target.avatarimgbg = Utils.findRequiredViewAsType(source, R.id.avatarimgbg, "field 'avatarimgbg'", ImageView.class);
    target.ly_user = Utils.findRequiredViewAsType(source, R.id.ly_user, "field 'ly_user'", LinearLayout.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_calltime = Utils.findRequiredViewAsType(source, R.id.tv_calltime, "field 'tv_calltime'", TextView.class);
    target.ly_candy = Utils.findRequiredViewAsType(source, R.id.ly_candy, "field 'ly_candy'", LinearLayout.class);
    target.ly_diamond = Utils.findRequiredViewAsType(source, R.id.ly_diamond, "field 'ly_diamond'", LinearLayout.class);
    target.tv_diamond = Utils.findRequiredViewAsType(source, R.id.tv_diamond, "field 'tv_diamond'", TextView.class);
    target.tv_callcandy = Utils.findRequiredViewAsType(source, R.id.tv_callcandy, "field 'tv_callcandy'", TextView.class);
    target.tv_giftcandy = Utils.findRequiredViewAsType(source, R.id.tv_giftcandy, "field 'tv_giftcandy'", TextView.class);
    target.tv_acount = Utils.findRequiredViewAsType(source, R.id.tv_acount, "field 'tv_acount'", TextView.class);
    target.img_acount = Utils.findRequiredViewAsType(source, R.id.img_acount, "field 'img_acount'", ImageView.class);
    target.txt_myid = Utils.findRequiredViewAsType(source, R.id.txt_myid, "field 'txt_myid'", TextView.class);
    target.txt_uid = Utils.findRequiredViewAsType(source, R.id.txt_uid, "field 'txt_uid'", TextView.class);
    view = Utils.findRequiredView(source, R.id.txt_dialog_submit, "method 'onClick'");
    submitView = view;
    // The debouncing listener ignores a tap that follows another too quickly, so one submit does
    // not run twice. Both views share onClick, which tells them apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_report, "method 'onClick'");
    reportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CallingEnd target = this.target;
    // Calling unbind twice throws, since the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatarImg = null;
    target.avatarimgbg = null;
    target.ly_user = null;
    target.tv_name = null;
    target.tv_calltime = null;
    target.ly_candy = null;
    target.ly_diamond = null;
    target.tv_diamond = null;
    target.tv_callcandy = null;
    target.tv_giftcandy = null;
    target.tv_acount = null;
    target.img_acount = null;
    target.txt_myid = null;
    target.txt_uid = null;

    // Listeners are removed so the views no longer hold the activity through the anonymous classes
    // that captured target.
    submitView.setOnClickListener(null);
    submitView = null;
    reportView.setOnClickListener(null);
    reportView = null;
  }
}
