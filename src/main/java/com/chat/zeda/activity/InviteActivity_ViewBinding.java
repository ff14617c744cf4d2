/*
 * Binds InviteActivity's views from the root view and routes clicks on the back image, the right
 * image and the invite text to the activity's OnClickEvent. Clickable views are looked up as plain
 * views, cast separately, and kept in this object's own fields. unbind needs those fields to
 * detach the listeners after the activity's fields are cleared. A lookup throws when an id is
 * absent or the view has the wrong type, and a second unbind throws as well.
 */
package com.chat.zeda.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.chat.zeda.R;

public class InviteActivity_ViewBinding implements Unbinder {
    private InviteActivity target;
    /**
     * Each of these three fields holds a view whose click listener this binding set, kept so
     * unbind can remove it.
     */
    private View topBarBackView;
    private View topBarRightView;
    private View inviteView;

    public InviteActivity_ViewBinding(final InviteActivity inviteActivity, View view) {
        this.target = inviteActivity;
        inviteActivity.topBarTitleTv = Utils.findRequiredViewAsType(view, R.id.top_bar_title_tv, "field 'topBarTitleTv'", TextView.class);
        // The description names both the field and the method, so the error for a missing view
        // says which binding needs it.
        View findRequiredView = Utils.findRequiredView(view, R.id.top_bar_back_img, "field 'topBarBackImg' and method 'OnClickEvent'");
        inviteActivity.topBarBackImg = Utils.castView(findRequiredView, R.id.top_bar_back_img, "field 'topBarBackImg'", ImageView.class);
        this.topBarBackView = findRequiredView;
        // DebouncingOnClickListener ignores a second click that arrives before the first has
        // finished being processed on the main thread, so a quick double tap calls OnClickEvent
        // once.
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {

            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick( View view2) {
                inviteActivity.OnClickEvent(view2);
            }
        });
        View findRequiredView2 = Utils.findRequiredView(view, R.id.top_bar_right_img, "field 'topBarRightImg' and method 'OnClickEvent'");
        inviteActivity.topBarRightImg = Utils.castView(findRequiredView2, R.id.top_bar_right_img, "field 'topBarRightImg'", ImageView.class);
        this.topBarRightView = findRequiredView2;
        findRequiredView2.setOnClickListener(new DebouncingOnClickListener() {

            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick( View view2) {
                inviteActivity.OnClickEvent(view2);
            }
        });
        // webview and wholeLayout have no click handling, so they are set directly on the
        // activity.
        inviteActivity.webview = Utils.findRequiredViewAsType(view, R.id.webview, "field 'webview'", WebView.class);
        inviteActivity.wholeLayout = Utils.findRequiredViewAsType(view, R.id.whole_layout, "field 'wholeLayout'", RelativeLayout.class);
        View findRequiredView3 = Utils.findRequiredView(view, R.id.invite_tv, "field 'inviteTv' and method 'OnClickEvent'");
        inviteActivity.inviteTv = Utils.castView(findRequiredView3, R.id.invite_tv, "field 'inviteTv'", TextView.class);
        this.inviteView = findRequiredView3;
        findRequiredView3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                inviteActivity.OnClickEvent(view2);
            }
        });
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        InviteActivity inviteActivity = this.target;
        if (inviteActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            inviteActivity.topBarTitleTv = null;
            inviteActivity.topBarBackImg = null;
            inviteActivity.topBarRightImg = null;
            inviteActivity.webview = null;
            inviteActivity.wholeLayout = null;
            inviteActivity.inviteTv = null;
            // Each listener is removed before its view reference is dropped, so the views stop
            // calling into the activity after unbind.
            this.topBarBackView.setOnClickListener(null);
            this.topBarBackView = null;
            this.topBarRightView.setOnClickListener(null);
            this.topBarRightView = null;
            this.inviteView.setOnClickListener(null);
            this.inviteView = null;
        }
    }
}
