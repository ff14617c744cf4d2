/*
 * Binder for RemoteVideoCallActy. The constructor looks up six views by id into the activity's
 * fields and wires the answer and cancel buttons to its onClick through debouncing listeners.
 * unbind reverses this, nulling the fields and detaching both listeners. The target reference
 * works as a once-only guard, so a second unbind throws.
 */
package com.chat.zeda.activity.video;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.chat.zeda.R;

public class RemoteVideoCallActy_ViewBinding implements Unbinder {

    /**
     * Non-null from construction until unbind. It is nulled first, so a repeated unbind fails
     * fast.
     */
    private RemoteVideoCallActy target;

    /**
     * Button views are kept only so that unbind can remove their click listeners.
     */
    private View callEndView;
    private View callCancelView;

    public RemoteVideoCallActy_ViewBinding(RemoteVideoCallActy target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType fails when the id is absent from the layout or has another type.
        // The quoted string names the field in that error.
        target.avatarImg = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'avatarImg'", ImageView.class);
        target.nameTv = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'nameTv'", TextView.class);
        target.avatarimgBg = Utils.findRequiredViewAsType(source, R.id.iv_avatar_bg, "field 'avatarimgBg'", ImageView.class);
        target.priceTv = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'priceTv'", TextView.class);
        target.ly_diamond = Utils.findRequiredViewAsType(source, R.id.ly_diamond, "field 'ly_diamond'", LinearLayout.class);
        target.img_level = Utils.findRequiredViewAsType(source, R.id.img_level, "field 'img_level'", ImageView.class);

        view = Utils.findRequiredView(source, R.id.btn_call_end, "method 'onClick'");
        callEndView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_call_cancel, "method 'onClick'");
        callCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        RemoteVideoCallActy target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.avatarImg = null;
        target.nameTv = null;
        target.avatarimgBg = null;
        target.priceTv = null;
        target.ly_diamond = null;
        target.img_level = null;

        callEndView.setOnClickListener(null);
        callEndView = null;
        callCancelView.setOnClickListener(null);
        callCancelView = null;
    }
}
