/*
 * Binds InviteCodeActivity's title, back image, code field and submit button from the root view,
 * and sends clicks on the back image and the submit button to onClickEvent. The two clickable
 * views are also held here so unbind can remove their listeners. unbind leaves the binding spent,
 * and calling it again throws.
 */
package com.chat.zeda.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.chat.zeda.R;

public class InviteCodeActivity_ViewBinding implements Unbinder {
    private InviteCodeActivity target;
    /**
     * These fields hold the views that carry this binding's click listeners, kept for unbind.
     */
    private View topBarBackView;
    private View commitView;

    public InviteCodeActivity_ViewBinding(final InviteCodeActivity inviteCodeActivity, View view) {
        this.target = inviteCodeActivity;
        inviteCodeActivity.topBarTitleTv = Utils.findRequiredViewAsType(view, R.id.top_bar_title_tv, "field 'topBarTitleTv'", TextView.class);
        View findRequiredView = Utils.findRequiredView(view, R.id.top_bar_back_img, "field 'topBarBackImg' and method 'onClickEvent'");
        inviteCodeActivity.topBarBackImg = Utils.castView(findRequiredView, R.id.top_bar_back_img, "field 'topBarBackImg'", ImageView.class);
        this.topBarBackView = findRequiredView;
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {

            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick( View view2) {
                inviteCodeActivity.onClickEvent(view2);
            }
        });
        // The edit field is only stored here; its text is read when the submit button is clicked.
        inviteCodeActivity.etInviteCode = Utils.findRequiredViewAsType(view, R.id.et_invite_code, "field 'etInviteCode'", EditText.class);
        View findRequiredView2 = Utils.findRequiredView(view, R.id.commit_tv, "field 'commitTv' and method 'onClickEvent'");
        inviteCodeActivity.commitTv = Utils.castView(findRequiredView2, R.id.commit_tv, "field 'commitTv'", TextView.class);
        this.commitView = findRequiredView2;
        findRequiredView2.setOnClickListener(new DebouncingOnClickListener() {

            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick( View view2) {
                inviteCodeActivity.onClickEvent(view2);
            }
        });
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        InviteCodeActivity inviteCodeActivity = this.target;
        if (inviteCodeActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // target is cleared first, so a repeated unbind hits the null check above and throws.
            this.target = null;
            inviteCodeActivity.topBarTitleTv = null;
            inviteCodeActivity.topBarBackImg = null;
            inviteCodeActivity.etInviteCode = null;
            inviteCodeActivity.commitTv = null;
            this.topBarBackView.setOnClickListener(null);
            this.topBarBackView = null;
            this.commitView.setOnClickListener(null);
            this.commitView = null;
        }
    }
}
