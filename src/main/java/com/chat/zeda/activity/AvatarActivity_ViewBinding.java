/*
 * Binds AvatarActivity's fields to views found by id in the layout root, with ButterKnife's
 * required lookups throwing when a view is missing or of another type. The back image, camera row
 * and gallery row each get a debounced listener that forwards the clicked view to
 * target.OnclickListener, whose switch on view id picks the action. unbind nulls all six fields,
 * removes the three listeners and throws IllegalStateException when called twice.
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

public class AvatarActivity_ViewBinding implements Unbinder {
  private AvatarActivity target;

  /**
   * Held apart from the activity's fields so unbind can still remove the listeners after nulling
   * those fields.
   */
  private View viewTopBarBackImg;

  private View viewCameraLayout;

  private View viewGalleryLayout;

  public AvatarActivity_ViewBinding(final AvatarActivity target, View source) {
    this.target = target;

    View view;
    target.topBarTitleTv = Utils.findRequiredViewAsType(source, R.id.top_bar_title_tv, "field 'topBarTitleTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.top_bar_back_img, "field 'topBarBackImg' and method 'OnclickListener'");
    target.topBarBackImg = Utils.castView(view, R.id.top_bar_back_img, "field 'topBarBackImg'", ImageView.class);
    viewTopBarBackImg = view;
    // DebouncingOnClickListener drops clicks that come in rapid succession, so a quick double tap
    // triggers one action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnclickListener(p0);
      }
    });
    // toptopLayout and avatarImg get no listener; only the back image and the two rows are
    // clickable.
    target.toptopLayout = Utils.findRequiredViewAsType(source, R.id.toptop_layout, "field 'toptopLayout'", LinearLayout.class);
    target.avatarImg = Utils.findRequiredViewAsType(source, R.id.avatar_img, "field 'avatarImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.camera_layout, "field 'cameraLayout' and method 'OnclickListener'");
    target.cameraLayout = Utils.castView(view, R.id.camera_layout, "field 'cameraLayout'", LinearLayout.class);
    viewCameraLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnclickListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.gallery_layout, "field 'galleryLayout' and method 'OnclickListener'");
    target.galleryLayout = Utils.castView(view, R.id.gallery_layout, "field 'galleryLayout'", LinearLayout.class);
    viewGalleryLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnclickListener(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AvatarActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBarTitleTv = null;
    target.topBarBackImg = null;
    target.toptopLayout = null;
    target.avatarImg = null;
    target.cameraLayout = null;
    target.galleryLayout = null;

    // Removing the listeners drops the references to the activity held by the anonymous click
    // handlers.
    viewTopBarBackImg.setOnClickListener(null);
    viewTopBarBackImg = null;
    viewCameraLayout.setOnClickListener(null);
    viewCameraLayout = null;
    viewGalleryLayout.setOnClickListener(null);
    viewGalleryLayout = null;
  }
}
