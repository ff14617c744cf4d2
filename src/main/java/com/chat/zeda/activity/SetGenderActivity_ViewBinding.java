/*
 * Connects SetGenderActivity's fields and its five click targets to the layout. Every click goes
 * to the activity's onClick, and unbind() clears everything once.
 */
package com.chat.zeda.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.chat.zeda.R;

/**
 * Binds the birthday, the two gender images and the title, and routes the five clicks to onClick.
 */
public class SetGenderActivity_ViewBinding implements Unbinder {
    private SetGenderActivity target;
    /**
     * Kept so unbind() can remove the listeners, each of which holds the activity.
     */
    private View[] clickViews;

    public SetGenderActivity_ViewBinding(final SetGenderActivity target, View source) {
        this.target = target;
        target.img_male = Utils.findRequiredViewAsType(source, R.id.img_male, "field 'img_male'", ImageView.class);
        target.img_female = Utils.findRequiredViewAsType(source, R.id.img_female, "field 'img_female'", ImageView.class);
        target.topBarTitleTv = Utils.findRequiredViewAsType(source, R.id.txt_top_bar_title, "field 'topBarTitleTv'", TextView.class);
        // Order matters: index 2 must stay txt_birthday, because that view is reused as a field
        // below.
        int[] ids = {R.id.update, R.id.img_top_bar_back, R.id.txt_birthday, R.id.male_img, R.id.female_img};
        clickViews = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            clickViews[i] = Utils.findRequiredView(source, ids[i], "method 'onClick'");
            clickViews[i].setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
        }
        // The birthday view is both clickable and a field, so the found view is cast to TextView
        // rather than looked up again.
        target.txt_birthday = Utils.castView(clickViews[2], R.id.txt_birthday, "field 'txt_birthday'", TextView.class);
    }

    @Override
    public void unbind() {
        SetGenderActivity target = this.target;
        // A second unbind() throws, since target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.txt_birthday = null;
        target.img_male = null;
        target.img_female = null;
        target.topBarTitleTv = null;
        for (View view : clickViews) view.setOnClickListener(null);
        clickViews = null;
    }
}
