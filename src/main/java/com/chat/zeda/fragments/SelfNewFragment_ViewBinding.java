/*
 * Connects SelfNewFragment's annotated fields to views in an inflated layout and routes avatar and
 * edit taps to its onClick. Each lookup uses Butterknife's required-view helpers, which throw when
 * the id is missing or the view has the wrong type. The two clickable views are kept so unbind can
 * remove their listeners after clearing every bound field.
 */
package com.chat.zeda.fragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.chat.zeda.R;
import com.chat.zeda.view.SwipyRefreshLayout;
import com.google.android.material.tabs.TabLayout;

public class SelfNewFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the binding as cleared.
   */
  private SelfNewFragment target;

  /**
   * Held only so unbind can detach the click listeners from these two views.
   */
  private View avatarView;
  private View editView;

  public SelfNewFragment_ViewBinding(final SelfNewFragment target, View source) {
    this.target = target;

    View view;
    // The same lookup fills both the field and the local view, so one view carries the field and
    // the click listener.
    target.avatarImg = Utils.castView(view = Utils.findRequiredView(source, R.id.avatar, "field 'avatarImg' and method 'onClick'"), R.id.avatar, "field 'avatarImg'", ImageView.class);
    avatarView = view;
    // The debouncing listener drops repeat clicks that arrive before it re-enables itself, so a
    // double tap opens only one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The remaining fields have no click handler and are looked up and type-checked in one call.
    target.memeTv = Utils.findRequiredViewAsType(source, R.id.meme_name, "field 'memeTv'", TextView.class);
    target.memeIDTv = Utils.findRequiredViewAsType(source, R.id.meme_id, "field 'memeIDTv'", TextView.class);
    target.fragmentviewPager = Utils.findRequiredViewAsType(source, R.id.fragmentviewPager, "field 'fragmentviewPager'", ViewPager.class);
    target.editImg = Utils.castView(view = Utils.findRequiredView(source, R.id.eidt, "field 'editImg' and method 'onClick'"), R.id.eidt, "field 'editImg'", ImageView.class);
    editView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.viewpagerLayout = Utils.findRequiredViewAsType(source, R.id.viewpager_layout, "field 'viewpagerLayout'", LinearLayout.class);
    target.whoLayout = Utils.findRequiredViewAsType(source, R.id.who_viewed, "field 'whoLayout'", FrameLayout.class);
    target.imagebg = Utils.findRequiredViewAsType(source, R.id.imagebg, "field 'imagebg'", ImageView.class);
    target.img_level = Utils.findRequiredViewAsType(source, R.id.img_level, "field 'img_level'", ImageView.class);
    target.swipyRefreshLayout = Utils.findRequiredViewAsType(source, R.id.rsl, "field 'swipyRefreshLayout'", SwipyRefreshLayout.class);
    target.ly_top_button = Utils.findRequiredViewAsType(source, R.id.ly_top_button, "field 'ly_top_button'", RelativeLayout.class);
    target.img_package = Utils.findRequiredViewAsType(source, R.id.img_package, "field 'img_package'", ImageView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tabLayout'", TabLayout.class);
  }

  @Override
  public void unbind() {
    SelfNewFragment target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatarImg = null;
    target.memeTv = null;
    target.memeIDTv = null;
    target.fragmentviewPager = null;
    target.editImg = null;
    target.viewpagerLayout = null;
    target.whoLayout = null;
    target.imagebg = null;
    target.img_level = null;
    target.swipyRefreshLayout = null;
    target.ly_top_button = null;
    target.img_package = null;
    target.tabLayout = null;

    // Removing the listeners stops these views keeping a reference to the fragment after
    // unbinding.
    avatarView.setOnClickListener(null);
    avatarView = null;
    editView.setOnClickListener(null);
    editView = null;
  }
}
