/*
 * Binds a FollowFrg's list, pull-to-refresh layout, empty-state text and empty-state container
 * from an inflated view, and clears them again. The constructor looks up each view by id with
 * ButterKnife's required-view helper, which throws if a view is missing or has another type.
 * unbind nulls the same four fields.
 */
package com.chat.zeda.fragments;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.chat.zeda.R;
import com.chat.zeda.view.SwipyRefreshLayout;

public class FollowFrg_ViewBinding implements Unbinder {
    private FollowFrg target;

    public FollowFrg_ViewBinding(FollowFrg target, View source) {
        this.target = target;

        // The quoted text names the field in the exception thrown when this id is missing or the
        // view has the wrong type.
        target.listview = Utils.findRequiredViewAsType(source, R.id.list, "field 'listview'", ListView.class);
        target.swipyRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipy_refresh_layout, "field 'swipyRefreshLayout'", SwipyRefreshLayout.class);
        target.emptyTv = Utils.findRequiredViewAsType(source, R.id.emptyTv, "field 'emptyTv'", TextView.class);
        target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.emptyLayout, "field 'emptyLayout'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        FollowFrg target = this.target;
        // A second unbind finds the target already cleared and throws, so the owner must call it
        // once per binding.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.listview = null;
            target.swipyRefreshLayout = null;
            target.emptyTv = null;
            target.emptyLayout = null;
        }
    }
}
