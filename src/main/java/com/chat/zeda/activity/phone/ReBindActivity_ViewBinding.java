/*
 * Binds a ReBindActivity to its layout. The constructor fills the activity's title and phone
 * TextView fields from the source view and attaches a debouncing click listener to each of the two
 * buttons. Each listener forwards to onClick, which tells the buttons apart by view id. unbind may
 * run only once; it clears the activity's fields and detaches both listeners.
 */
package com.chat.zeda.activity.phone;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.chat.zeda.R;

public class ReBindActivity_ViewBinding implements Unbinder {
    private ReBindActivity target;

    private View btnCommunicationView;
    private View topbarLeftView;

    public ReBindActivity_ViewBinding(final ReBindActivity target, View source) {
        this.target = target;

        target.topBarTitleTv = Utils.findRequiredViewAsType(source, R.id.topbar_tv_title, "field 'topBarTitleTv'", TextView.class);
        // findRequiredViewAsType throws if the id is absent or the view has another type, so a
        // layout without a TextView txt_phone fails here at bind time rather than later in
        // initViews.
        target.txt_phone = Utils.findRequiredViewAsType(source, R.id.txt_phone, "field 'txt_phone'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.BtnCommunication, "method 'onClick'");
        btnCommunicationView = view;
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
        ReBindActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.topBarTitleTv = null;
        target.txt_phone = null;

        btnCommunicationView.setOnClickListener(null);
        btnCommunicationView = null;
        topbarLeftView.setOnClickListener(null);
        topbarLeftView = null;
    }
}
