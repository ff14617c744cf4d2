/*
 * Binds SelectVideoActivity's grid and empty view fields and routes clicks on the back and confirm
 * views to its onClick. The two click views are kept only so unbind can detach their listeners.
 * unbind clears the fields and throws if the bindings were already cleared.
 */
package com.chat.zeda.activity;

import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.chat.zeda.R;

public class SelectVideoActivity_ViewBinding implements Unbinder {
    private SelectVideoActivity target;

    private View backView;
    private View confirmView;

    public SelectVideoActivity_ViewBinding(final SelectVideoActivity target, View source) {
        this.target = target;

        View view;
        target.gridview = Utils.findRequiredViewAsType(source, R.id.gridview, "field 'gridview'", GridView.class);
        target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", RelativeLayout.class);
        // The back and confirm views have no fields on the activity; they are found only to attach
        // the click listener.
        view = Utils.findRequiredView(source, R.id.back_img, "method 'onClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.confirm_tv, "method 'onClick'");
        confirmView = view;
        // The debouncing listener ignores a second click until the first is handled, so a double
        // tap on confirm runs onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        SelectVideoActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.gridview = null;
        target.emptyLayout = null;

        backView.setOnClickListener(null);
        backView = null;
        confirmView.setOnClickListener(null);
        confirmView = null;
    }
}
