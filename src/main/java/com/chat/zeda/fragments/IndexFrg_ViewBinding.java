package com.chat.zeda.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.chat.zeda.R;

/**
 * Wires IndexFrg click handlers; every listener debounces, so rapid repeat taps are ignored.
 */
public class IndexFrg_ViewBinding implements Unbinder {
    private IndexFrg target;

    private View view;
    private View view2;
    private View view3;

    public IndexFrg_ViewBinding(final IndexFrg target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.searchIcon, "method 'onViewClick'");
        this.view = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.findLayout, "method 'onSelect'");
        this.view2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSelect(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.accountLayout, "method 'onSelect'");
        this.view3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSelect(v);
            }
        });
    }

    @Override
    public void unbind() {
        IndexFrg target = this.target;
        // Unbinding twice is an error; the first call clears target, so a repeat throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;

            // Listeners are removed before the views are released so no click reaches the unbound
            // fragment.
            this.view.setOnClickListener(null);
            this.view = null;

            this.view2.setOnClickListener(null);
            this.view2 = null;

            this.view3.setOnClickListener(null);
            this.view3 = null;
        }
    }
}
