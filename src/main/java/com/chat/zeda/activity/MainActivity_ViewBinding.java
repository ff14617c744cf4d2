/*
 * Binds MainActivity's views from a source view tree and routes clicks on three tab containers to
 * the activity's onClick. The constructor finds each required view by id and sets it on the
 * target, and keeps its own reference to each clickable tab so that unbind can detach the
 * listeners. unbind may run only once, because it clears target before anything else.
 */
package com.chat.zeda.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.chat.zeda.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * Held only so unbind can remove this view's click listener; main_tabs on the target refers to
   * the same view as well.
   */
  private View viewTabRecording;

  private View viewTabMessage;

  private View viewTabProfile;

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.unReadLayout = Utils.findRequiredViewAsType(source, R.id.rtv_unread_layout, "field 'unReadLayout'", FrameLayout.class);
    target.unreadView = Utils.findRequiredViewAsType(source, R.id.rtv_unread_view, "field 'unreadView'", TextView.class);
    target.main_framelayout = Utils.findRequiredViewAsType(source, R.id.main_framelayout, "field 'main_framelayout'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.rl_tab_recording, "method 'onClick'");
    viewTabRecording = view;
    // The debouncing listener passes the clicked view to target.onClick, so onClick tells the
    // three tabs apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_tab_message, "method 'onClick'");
    viewTabMessage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_tab_profile, "method 'onClick'");
    viewTabProfile = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The same three tab ids are looked up again as RelativeLayout, in the order recording,
    // message, profile; arrayFilteringNull leaves out any null entry.
    target.main_tabs = Utils.arrayFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.rl_tab_recording, "field 'main_tabs'", RelativeLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.rl_tab_message, "field 'main_tabs'", RelativeLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.rl_tab_profile, "field 'main_tabs'", RelativeLayout.class));
    // The images follow the same order as main_tabs, so index i in one array matches index i in
    // the other.
    target.main_images = Utils.arrayFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.img_tab_recording, "field 'main_images'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.img_tab_message, "field 'main_images'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.img_tab_profile, "field 'main_images'", ImageView.class));
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.unReadLayout = null;
    target.unreadView = null;
    target.main_framelayout = null;
    target.main_tabs = null;
    target.main_images = null;

    // Detaching the listeners stops the click wrappers from keeping the old activity reachable
    // after its fields are cleared.
    viewTabRecording.setOnClickListener(null);
    viewTabRecording = null;
    viewTabMessage.setOnClickListener(null);
    viewTabMessage = null;
    viewTabProfile.setOnClickListener(null);
    viewTabProfile = null;
  }
}
