/*
 * Connects IndexFrg's click handlers by id: searchIcon to onViewClick, and findLayout and
 * accountLayout to onSelect. Each goes through ButterKnife's DebouncingOnClickListener, which
 * suppresses rapid repeat clicks. The views are kept so unbind can detach their listeners.
 */
package com.chat.zeda.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.chat.zeda.R;

public class IndexFrg_ViewBinding implements Unbinder {
    private IndexFrg target;

    /**
     * These views are held only so unbind can remove their listeners.
     */
    private View searchIconView;
    private View findLayoutView;
    private View accountLayoutView;

    /**
     * target is final because the anonymous listeners capture it.
     */
    public IndexFrg_ViewBinding(final IndexFrg target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.searchIcon, "method 'onViewClick'");
        this.searchIconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.findLayout, "method 'onSelect'");
        this.findLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSelect(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.accountLayout, "method 'onSelect'");
        this.accountLayoutView = view;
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
        // A second unbind finds the target cleared and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;

            // Each listener is removed before its view is released, so later clicks no longer
            // reach the fragment.
            this.searchIconView.setOnClickListener(null);
            this.searchIconView = null;

            this.findLayoutView.setOnClickListener(null);
            this.findLayoutView = null;

            this.accountLayoutView.setOnClickListener(null);
            this.accountLayoutView = null;
        }
    }
}
