/*
 * Connects SelfInfoActivity's annotated fields to views found in its layout and wires click
 * handling for the back image and the six profile rows. The constructor looks up each view and
 * assigns it to the activity field. For each clickable view it also keeps the view in a private
 * field and sets a debounced listener that forwards to backKeyPress or LinearLayoutclickListener.
 * unbind reverses this: it clears the target, nulls every bound field and detaches each listener,
 * so the activity holds no view references afterwards.
 */
package com.chat.zeda.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.chat.zeda.R;

public class SelfInfoActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a non-null value marks the bindings as live.
   */
  private SelfInfoActivity target;

  /**
   * Clickable views are kept here so unbind can remove their listeners after the activity fields
   * are cleared.
   */
  private View backImgView;

  private View nickNameView;

  private View birthView;

  private View locationView;

  private View remarkView;

  private View sexView;

  private View hangyeView;

  public SelfInfoActivity_ViewBinding(final SelfInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException, naming the quoted field, when the id is
    // missing from the layout or the view has another type.
    target.topBarTitleTv = Utils.findRequiredViewAsType(source, R.id.txt_top_bar_title, "field 'topBarTitleTv'", TextView.class);
    // The description names both the field and the method, so the error for a missing view reports
    // both.
    view = Utils.findRequiredView(source, R.id.img_top_bar_back, "field 'topBarBackImg' and method 'backKeyPress'");
    target.topBarBackImg = Utils.castView(view, R.id.img_top_bar_back, "field 'topBarBackImg'", ImageView.class);
    backImgView = view;
    // DebouncingOnClickListener ignores clicks that follow the first one too quickly, so a double
    // tap runs the action once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.backKeyPress();
      }
    });
    target.selfnameTv = Utils.findRequiredViewAsType(source, R.id.self_name_tv, "field 'selfnameTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.nick_linear, "field 'nickNameLayout' and method 'LinearLayoutclickListener'");
    target.nickNameLayout = Utils.castView(view, R.id.nick_linear, "field 'nickNameLayout'", LinearLayout.class);
    nickNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked row itself is passed on, so the activity's switch on view.getId() picks the
        // action.
        target.LinearLayoutclickListener(v);
      }
    });
    target.selfIDTv = Utils.findRequiredViewAsType(source, R.id.self_id_tv, "field 'selfIDTv'", TextView.class);
    target.selfsexTv = Utils.findRequiredViewAsType(source, R.id.self_sex_tv, "field 'selfsexTv'", TextView.class);
    target.selfBirthTv = Utils.findRequiredViewAsType(source, R.id.self_birth_tv, "field 'selfBirthTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.birth_linear, "field 'birthLayout' and method 'LinearLayoutclickListener'");
    target.birthLayout = Utils.castView(view, R.id.birth_linear, "field 'birthLayout'", LinearLayout.class);
    birthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.LinearLayoutclickListener(v);
      }
    });
    target.selfAddressTv = Utils.findRequiredViewAsType(source, R.id.self_address_tv, "field 'selfAddressTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.location_linear, "field 'locationLayout' and method 'LinearLayoutclickListener'");
    target.locationLayout = Utils.castView(view, R.id.location_linear, "field 'locationLayout'", LinearLayout.class);
    locationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.LinearLayoutclickListener(v);
      }
    });
    target.selfRemarkTv = Utils.findRequiredViewAsType(source, R.id.self_remark_tv, "field 'selfRemarkTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.remark_linear, "field 'remarkLayout' and method 'LinearLayoutclickListener'");
    target.remarkLayout = Utils.castView(view, R.id.remark_linear, "field 'remarkLayout'", LinearLayout.class);
    remarkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.LinearLayoutclickListener(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.sex_linear, "field 'sexLayout' and method 'LinearLayoutclickListener'");
    target.sexLayout = Utils.castView(view, R.id.sex_linear, "field 'sexLayout'", LinearLayout.class);
    sexView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.LinearLayoutclickListener(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.hangye_linear, "field 'hangyeLayout' and method 'LinearLayoutclickListener'");
    target.hangyeLayout = Utils.castView(view, R.id.hangye_linear, "field 'hangyeLayout'", LinearLayout.class);
    hangyeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.LinearLayoutclickListener(v);
      }
    });
    target.hangyeTv = Utils.findRequiredViewAsType(source, R.id.self_hangye_tv, "field 'hangyeTv'", TextView.class);
  }

  @Override
  public void unbind() {
    SelfInfoActivity target = this.target;
    // A second call throws, because the first call nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBarTitleTv = null;
    target.topBarBackImg = null;
    target.selfnameTv = null;
    target.nickNameLayout = null;
    target.selfIDTv = null;
    target.selfsexTv = null;
    target.selfBirthTv = null;
    target.birthLayout = null;
    target.selfAddressTv = null;
    target.locationLayout = null;
    target.selfRemarkTv = null;
    target.remarkLayout = null;
    target.sexLayout = null;
    target.hangyeLayout = null;
    target.hangyeTv = null;

    // Removing the listeners drops their references to the binding and, through the captured
    // target, to the activity.
    backImgView.setOnClickListener(null);
    backImgView = null;
    nickNameView.setOnClickListener(null);
    nickNameView = null;
    birthView.setOnClickListener(null);
    birthView = null;
    locationView.setOnClickListener(null);
    locationView = null;
    remarkView.setOnClickListener(null);
    remarkView = null;
    sexView.setOnClickListener(null);
    sexView = null;
    hangyeView.setOnClickListener(null);
    hangyeView = null;
  }
}
