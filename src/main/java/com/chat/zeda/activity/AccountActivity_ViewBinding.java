/*
 * Wires AccountActivity's view fields to the views with matching ids under the given root and
 * attaches click listeners that call backKeyPress or onClick. The three clickable views are kept
 * in fields so unbind can detach their listeners. unbind also nulls every view field on the
 * activity, and it may run only once per binding.
 */
package com.chat.zeda.activity;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.chat.zeda.R;

public class AccountActivity_ViewBinding implements Unbinder {

    private AccountActivity target;

    /**
     * Kept only so unbind can detach its listener; topRightView and payView serve the same
     * purpose.
     */
    private View backView;

    private View topRightView;

    private View payView;

    public AccountActivity_ViewBinding(AccountActivity target, View source) {
        this.target = target;
        target.balanceTv = Utils.findRequiredViewAsType(source, R.id.balance_tv, "field 'balanceTv'", TextView.class);
        target.gridview = Utils.findRequiredViewAsType(source, R.id.gridview, "field 'gridview'", GridView.class);
        target.topBarTitleTv = Utils.findRequiredViewAsType(source, R.id.top_bar_title_tv, "field 'topBarTitleTv'", TextView.class);
        View view;
        // One lookup serves both the field and the click binding, so the same view gets the
        // ImageView cast and the listener.
        view = Utils.findRequiredView(source, R.id.top_bar_back_img, "field 'topBarBackImg' and method 'backKeyPress'");
        target.topBarBackImg = Utils.castView(view, R.id.top_bar_back_img, "field 'topBarBackImg'", ImageView.class);
        backView = view;
        // ButterKnife's DebouncingOnClickListener drops rapid repeat clicks before calling
        // doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.backKeyPress();
            }
        });
        target.vipDescTv = Utils.findRequiredViewAsType(source, R.id.vip_desc_tv, "field 'vipDescTv'", TextView.class);
        target.vipImg = Utils.findRequiredViewAsType(source, R.id.vip_img, "field 'vipImg'", ImageView.class);
        target.topBarRightTv = Utils.findRequiredViewAsType(source, R.id.top_bar_right_tv, "field 'topBarRightTv'", TextView.class);
        target.topbarLayout = Utils.findRequiredViewAsType(source, R.id.topbarLayout, "field 'topbarLayout'", RelativeLayout.class);
        target.img_package = Utils.findRequiredViewAsType(source, R.id.img_package, "field 'img_package'", ImageView.class);
        target.img_order_err = Utils.findRequiredViewAsType(source, R.id.img_order_err, "field 'img_order_err'", ImageView.class);
        // top_right_img and add_pay_fl share onClick, which tells them apart by view id.
        view = Utils.findRequiredView(source, R.id.top_right_img, "field 'topRightImg' and method 'onClick'");
        target.topRightImg = Utils.castView(view, R.id.top_right_img, "field 'topRightImg'", ImageView.class);
        topRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // add_pay_fl has no field on the activity; it is bound only for its click.
        view = Utils.findRequiredView(source, R.id.add_pay_fl, "method 'onClick'");
        payView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        AccountActivity target = this.target;
        // A second unbind throws, because target was already nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.balanceTv = null;
        target.gridview = null;
        target.topBarTitleTv = null;
        target.topBarBackImg = null;
        target.vipDescTv = null;
        target.vipImg = null;
        target.topBarRightTv = null;
        target.topbarLayout = null;
        target.img_package = null;
        target.img_order_err = null;
        target.topRightImg = null;

        // The listeners are removed so these views stop holding the activity through the anonymous
        // listener classes.
        backView.setOnClickListener(null);
        backView = null;
        topRightView.setOnClickListener(null);
        topRightView = null;
        payView.setOnClickListener(null);
        payView = null;
    }
}
