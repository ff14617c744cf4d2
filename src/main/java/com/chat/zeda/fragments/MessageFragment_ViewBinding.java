/*
 * Butterknife binder that routes clicks on the rightIv view to MessageFragment.rightClick through
 * a debouncing listener, which ignores rapid repeat clicks. The view is kept so unbind can remove
 * the listener; a second unbind throws IllegalStateException.
 */
package com.chat.zeda.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.chat.zeda.R;

public class MessageFragment_ViewBinding implements Unbinder {
  private MessageFragment target;

  private View rightIvView;

  public MessageFragment_ViewBinding(final MessageFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.rightIv, "method 'rightClick'");
    rightIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.rightClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    MessageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Removing the listener drops the anonymous listener's reference to the fragment.
    rightIvView.setOnClickListener(null);
    rightIvView = null;
  }
}
