/*
 * Connects FindFragment's five bound view fields to views found by id in the inflated root, and
 * nulls them again on unbind.
 */
package com.chat.zeda.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.chat.zeda.R;
import com.chat.zeda.view.WaveView;

public class FindFragment_ViewBinding implements Unbinder {
    private FindFragment target;

    /**
     * Each lookup throws if the id is missing from source or the view has another type.
     */
    public FindFragment_ViewBinding(FindFragment target, View source) {
        this.target = target;

        target.wholeLayout = Utils.findRequiredViewAsType(source, R.id.ll_whole, "field 'wholeLayout'", LinearLayout.class);
        target.rippleLayout = Utils.findRequiredViewAsType(source, R.id.ripple, "field 'rippleLayout'", RelativeLayout.class);
        target.rippleImageView = Utils.findRequiredViewAsType(source, R.id.iv_ripple, "field 'rippleImageView'", WaveView.class);
        target.tuxiangLayout = Utils.findRequiredViewAsType(source, R.id.tuXiangLayout, "field 'tuxiangLayout'", RelativeLayout.class);
        target.rippleBottomLayout = Utils.findRequiredViewAsType(source, R.id.ll_rippleBottom, "field 'rippleBottomLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        FindFragment target = this.target;
        // A second unbind throws; the target reference is cleared before its fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.wholeLayout = null;
        target.rippleLayout = null;
        target.rippleImageView = null;
        target.tuxiangLayout = null;
        target.rippleBottomLayout = null;
    }
}
