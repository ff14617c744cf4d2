/*
 * Connects a MemberInfoActivity to its layout. The constructor looks up each required view by
 * resource id inside the given root and stores it in the activity's fields. It also routes clicks
 * on six views to the activity's single onClick handler. Those six clickable views are kept here
 * so that unbind can detach their listeners later. Build this once per layout and call unbind only
 * once when the views go away, because a second call throws.
 */
package com.chat.zeda.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.chat.zeda.R;
import com.google.android.material.tabs.TabLayout;

public class MemberInfoActivity_ViewBinding implements Unbinder {
  /**
   * This is the activity being filled in. It becomes null after unbind, which is how a repeated
   * unbind is detected.
   */
  private MemberInfoActivity target;

  /**
   * These clickable views are held only so unbind can remove their listeners. Two of them are also
   * exposed to the activity as fields; the other four only get a click listener.
   */
  private View favourBtnView;

  private View rankingListView;

  private View callView;

  private View chatView;

  private View closeView;

  private View shareView;

  public MemberInfoActivity_ViewBinding(final MemberInfoActivity target, View source) {
    this.target = target;

    View view;
    target.photoViewPager = Utils.findRequiredViewAsType(source, R.id.photo_viewpager, "field 'photoViewPager'", ViewPager.class);
    target.txt_nickname = Utils.findRequiredViewAsType(source, R.id.txt_nick_name, "field 'txt_nickname'", TextView.class);
    target.txt_id = Utils.findRequiredViewAsType(source, R.id.txt_id, "field 'txt_id'", TextView.class);
    target.sexTv = Utils.findRequiredViewAsType(source, R.id.txt_sex, "field 'sexTv'", TextView.class);
    target.indicators = Utils.findRequiredViewAsType(source, R.id.indicator_linearLayout, "field 'indicators'", LinearLayout.class);
    target.priceDescTv = Utils.findRequiredViewAsType(source, R.id.price_desc, "field 'priceDescTv'", TextView.class);
    target.img_user = Utils.findRequiredViewAsType(source, R.id.img_user, "field 'img_user'", ImageView.class);
    target.fragmentviewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'fragmentviewPager'", ViewPager.class);
    // This view is both a field and a click source, so it is looked up untyped first and then cast
    // to its type. The description string is what appears in the error if the id is missing or the
    // view has the wrong type.
    view = Utils.findRequiredView(source, R.id.fl_favour_zone, "field 'mFavourBtn' and method 'onClick'");
    target.mFavourBtn = Utils.castView(view, R.id.fl_favour_zone, "field 'mFavourBtn'", TextView.class);
    favourBtnView = view;
    // Every listener forwards to the same target.onClick, so the activity must tell the views
    // apart by the id of the View it receives. The debouncing base class drops repeat taps that
    // arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottomLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_price, "field 'view_ranking_list' and method 'onClick'");
    target.view_ranking_list = Utils.castView(view, R.id.rl_price, "field 'view_ranking_list'", LinearLayout.class);
    rankingListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tableLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tableLayout'", TabLayout.class);
    target.img_package = Utils.findRequiredViewAsType(source, R.id.img_gift, "field 'img_package'", ImageView.class);
    // The call, chat, close and share views are only click sources and have no activity field.
    view = Utils.findRequiredView(source, R.id.fl_call, "method 'onClick'");
    callView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_chat, "method 'onClick'");
    chatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_close, "method 'onClick'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_share, "method 'onClick'");
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is read into a local before being cleared, so the activity's fields below can
    // still be nulled after this.target is set to null.
    MemberInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields drops its references to the old layout.
    target.photoViewPager = null;
    target.txt_nickname = null;
    target.txt_id = null;
    target.sexTv = null;
    target.indicators = null;
    target.priceDescTv = null;
    target.img_user = null;
    target.fragmentviewPager = null;
    target.mFavourBtn = null;
    target.bottomLayout = null;
    target.view_ranking_list = null;
    target.tableLayout = null;
    target.img_package = null;

    // Each listener is removed before its reference is dropped, so the views no longer call back
    // into the activity.
    favourBtnView.setOnClickListener(null);
    favourBtnView = null;
    rankingListView.setOnClickListener(null);
    rankingListView = null;
    callView.setOnClickListener(null);
    callView = null;
    chatView.setOnClickListener(null);
    chatView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    shareView.setOnClickListener(null);
    shareView = null;
  }
}
