/*
 * Connects AboutActivity's three view fields to the views with matching ids under the given root,
 * and clears them again on unbind.
 */
package com.chat.zeda.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.chat.zeda.R;

public class AboutActivity_ViewBinding implements Unbinder {

    private AboutActivity target;

    public AboutActivity_ViewBinding(AboutActivity target, View source) {
        this.target = target;
        // Each lookup fails with the quoted field name if the id is missing or the view has
        // another type.
        target.topBarTitleTv = Utils.findRequiredViewAsType(source, R.id.top_bar_title_tv, "field 'topBarTitleTv'", TextView.class);
        target.topBarBackImg = Utils.findRequiredViewAsType(source, R.id.top_bar_back_img, "field 'topBarBackImg'", ImageView.class);
        target.vername = Utils.findRequiredViewAsType(source, R.id.vername, "field 'vername'", TextView.class);
    }

    @Override
    public void unbind() {
        AboutActivity target = this.target;
        // A second unbind throws, because the first call already nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.topBarTitleTv = null;
        target.topBarBackImg = null;
        target.vername = null;
    }
}
