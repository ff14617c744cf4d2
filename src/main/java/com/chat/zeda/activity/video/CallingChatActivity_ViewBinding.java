/*
 * Wires a CallingChatActivity's views and clicks to the layout it is shown in, on top of the
 * bindings its base class sets up. The constructor calls the base binding first, then stores
 * refuseLayout and avatarImg on the activity and gives nine views a debouncing click listener that
 * forwards to the activity's single btnClickListener. unbind undoes the same work in the same
 * order and finishes by calling the base unbind.
 */
package com.chat.zeda.activity.video;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.chat.zeda.R;

/**
 * Each view field is kept only so unbind can detach its listener later; the activity itself never
 * reads them.
 */
public class CallingChatActivity_ViewBinding extends VideoChatBaseActivity_ViewBinding {
  private CallingChatActivity target;

  private View avatarImgView;

  private View view2131296689;

  private View view2131296587;

  private View view2131296831;

  private View view2131296420;

  private View switchImgView;

  private View view2131296541;

  private View view2131296937;

  private View view2131296612;

  public CallingChatActivity_ViewBinding(CallingChatActivity target, View source) {
    // The base binding must run first so the fields it owns are set before this class adds its
    // own. Utils.findRequiredView throws if an id is missing from source, so every id below must
    // exist in the layout.
    super(target, source);

    this.target = target;

    View view;
    target.refuseLayout = Utils.findRequiredViewAsType(source, R.id.refuseLayout, "field 'refuseLayout'", LinearLayout.class);
    // avatarImg is both a field and a click target, so it is found once as a plain View and then
    // cast to ImageView.
    view = Utils.findRequiredView(source, R.id.avatarImg, "field 'avatarImg' and method 'btnClickListener'");
    target.avatarImg = Utils.castView(view, R.id.avatarImg, "field 'avatarImg'", ImageView.class);
    avatarImgView = view;
    // DebouncingOnClickListener drops a click that arrives right after another, so fast repeat
    // taps reach btnClickListener once. Every button here shares that one method, which must tell
    // them apart by the id of v.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClickListener(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.refuseBtn, "method 'btnClickListener'");
    view2131296689 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClickListener(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_hangup, "method 'btnClickListener'");
    view2131296587 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClickListener(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.giftLayout, "method 'btnClickListener'");
    view2131296831 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClickListener(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.video_pay_money, "method 'btnClickListener'");
    view2131296420 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClickListener(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.switch_img, "method 'btnClickListener'");
    switchImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClickListener(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.addMoneyBtn, "method 'btnClickListener'");
    view2131296541 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClickListener(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.moreBtn, "method 'btnClickListener'");
    view2131296937 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClickListener(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.turntableBtn, "method 'btnClickListener'");
    view2131296612 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClickListener(v);
      }
    });
  }

  @Override
  public void unbind() {
    CallingChatActivity target = this.target;
    // A second unbind fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refuseLayout = null;
    target.avatarImg = null;

    avatarImgView.setOnClickListener(null);
    avatarImgView = null;
    view2131296689.setOnClickListener(null);
    view2131296689 = null;
    view2131296587.setOnClickListener(null);
    view2131296587 = null;
    view2131296831.setOnClickListener(null);
    view2131296831 = null;
    view2131296420.setOnClickListener(null);
    view2131296420 = null;
    switchImgView.setOnClickListener(null);
    switchImgView = null;
    view2131296541.setOnClickListener(null);
    view2131296541 = null;
    view2131296937.setOnClickListener(null);
    view2131296937 = null;
    view2131296612.setOnClickListener(null);
    view2131296612 = null;

    // The base bindings are released last, after this class has detached its own listeners.
    super.unbind();
  }
}
