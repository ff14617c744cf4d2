/*
 * Wires a PhoneSuccessActivity to its inflated layout. The constructor looks up the title TextView
 * and the two clickable views in the source view, and stores the title in the activity. Both
 * clicks go to the activity's onClick through debouncing listeners. unbind reverses this once: it
 * clears the activity field and detaches the listeners, so the views stop referring back to the
 * activity.
 */
package com.chat.zeda.activity.phone;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.chat.zeda.R;

public class PhoneSuccessActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null value marks the binding as already cleared, so a second unbind
     * throws.
     */
    private PhoneSuccessActivity target;

    private View btnCommunicationView;
    private View topbarLeftView;

    public PhoneSuccessActivity_ViewBinding(final PhoneSuccessActivity target, View source) {
        this.target = target;

        target.topBarTitleTv = Utils.findRequiredViewAsType(source, R.id.topbar_tv_title, "field 'topBarTitleTv'", TextView.class);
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
        PhoneSuccessActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.topBarTitleTv = null;

        btnCommunicationView.setOnClickListener(null);
        btnCommunicationView = null;
        topbarLeftView.setOnClickListener(null);
        topbarLeftView = null;
    }
}
