/*
 * Binds a SendSmsActivity to its layout. The constructor assigns the title, country label, wheel
 * picker, picker panel and number field to the activity. It also hooks five views to the
 * activity's onClick through debouncing listeners, and onClick tells them apart by view id. The
 * country label is both a field and a click target, so it is looked up once and then cast. unbind
 * clears the five activity fields and the five listeners, and may run only once.
 */
package com.chat.zeda.activity.phone;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.chat.zeda.R;
import com.zyyoona7.wheel.WheelView;

public class SendSmsActivity_ViewBinding implements Unbinder {
    private SendSmsActivity target;

    /**
     * Each clickable view is kept so unbind can remove its listener; until then each listener
     * keeps a reference to the activity.
     */
    private View txtCountyView;
    private View topbarLeftView;
    private View txtConfirmView;
    private View txtSendView;
    private View viewCountycView;

    public SendSmsActivity_ViewBinding(final SendSmsActivity target, View source) {
        this.target = target;

        target.topBarTitleTv = Utils.findRequiredViewAsType(source, R.id.topbar_tv_title, "field 'topBarTitleTv'", TextView.class);
        View view;
        // findRequiredView throws if the id is missing, and castView then checks the type, so the
        // same view can be both stored and clicked.
        view = Utils.findRequiredView(source, R.id.txt_county, "field 'txt_county' and method 'onClick'");
        target.txt_county = Utils.castView(view, R.id.txt_county, "field 'txt_county'", TextView.class);
        txtCountyView = view;
        // DebouncingOnClickListener ignores a second click that arrives before the main thread has
        // handled the first one.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.wheelview = Utils.findRequiredViewAsType(source, R.id.wheelview, "field 'wheelview'", WheelView.class);
        target.view_county = Utils.findRequiredViewAsType(source, R.id.view_county, "field 'view_county'", LinearLayout.class);
        target.txt_number = Utils.findRequiredViewAsType(source, R.id.txt_number, "field 'txt_number'", EditText.class);
        view = Utils.findRequiredView(source, R.id.topbar_iv_left, "method 'onClick'");
        topbarLeftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.txt_confirm, "method 'onClick'");
        txtConfirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.txt_send, "method 'onClick'");
        txtSendView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.view_countyc, "method 'onClick'");
        viewCountycView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        SendSmsActivity target = this.target;
        // A second call throws, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.topBarTitleTv = null;
        target.txt_county = null;
        target.wheelview = null;
        target.view_county = null;
        target.txt_number = null;

        // Each listener is removed before its reference is dropped, so the view stops forwarding
        // clicks to the activity.
        txtCountyView.setOnClickListener(null);
        txtCountyView = null;
        topbarLeftView.setOnClickListener(null);
        topbarLeftView = null;
        txtConfirmView.setOnClickListener(null);
        txtConfirmView = null;
        txtSendView.setOnClickListener(null);
        txtSendView = null;
        viewCountycView.setOnClickListener(null);
        viewCountycView = null;
    }
}
