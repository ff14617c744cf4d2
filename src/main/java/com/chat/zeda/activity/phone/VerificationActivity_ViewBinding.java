/*
 * Binds a VerificationActivity to its layout. The constructor fills the title and code-input
 * fields, and sends clicks on the resend button and the back arrow to the activity's onClick
 * through debouncing listeners. unbind clears those fields and detaches both listeners; calling it
 * a second time throws.
 */
package com.chat.zeda.activity.phone;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.chat.zeda.R;

public class VerificationActivity_ViewBinding implements Unbinder {
    private VerificationActivity target;

    /**
     * Kept only so that unbind can remove the listeners installed on these views.
     */
    private View btnResendView;
    private View topbarLeftView;

    public VerificationActivity_ViewBinding(final VerificationActivity target, View source) {
        this.target = target;

        View view;
        target.topBarTitleTv = Utils.findRequiredViewAsType(source, R.id.topbar_tv_title, "field 'topBarTitleTv'", TextView.class);
        target.txt_code = Utils.findRequiredViewAsType(source, R.id.txt_code, "field 'txt_code'", EditText.class);
        // The btnResend id is bound to onClick, which submits the entered code rather than asking
        // for a new one.
        view = Utils.findRequiredView(source, R.id.btnResend, "method 'onClick'");
        btnResendView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.topbar_iv_left, "method 'onClick'");
        topbarLeftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        VerificationActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Setting target to null first makes a repeated unbind fail at the check above.
        this.target = null;

        target.topBarTitleTv = null;
        target.txt_code = null;

        btnResendView.setOnClickListener(null);
        btnResendView = null;
        topbarLeftView.setOnClickListener(null);
        topbarLeftView = null;
    }
}
