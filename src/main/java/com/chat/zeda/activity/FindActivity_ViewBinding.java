/*
 * Looks up FindActivity's title text and top layout in source and sends clicks on the back image
 * to onBackClick. unbind clears those fields and the listener, and throws if called twice.
 */
package com.chat.zeda.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.chat.zeda.R;

public class FindActivity_ViewBinding implements Unbinder {
    private FindActivity target;

    private View backView;

    public FindActivity_ViewBinding(final FindActivity target, View source) {
        this.target = target;

        View view;
        target.topTitleTv = Utils.findRequiredViewAsType(source, R.id.top_bar_title_tv, "field 'topTitleTv'", TextView.class);
        target.toptopLayout = Utils.findRequiredViewAsType(source, R.id.toptop_layout, "field 'toptopLayout'", LinearLayout.class);

        // The back image gets no field, only a click handler, so its view is kept in backView for
        // unbind.
        view = Utils.findRequiredView(source, R.id.top_bar_back_img, "method 'onBackClick'");
        backView = view;
        // Debouncing stops a double tap from calling onBackClick, and so finish, twice in quick
        // succession.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackClick();
            }
        });
    }

    @Override
    public void unbind() {
        FindActivity target = this.target;
        // Once target is nulled below, any later call to unbind fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.topTitleTv = null;
        target.toptopLayout = null;

        backView.setOnClickListener(null);
        backView = null;
    }
}
