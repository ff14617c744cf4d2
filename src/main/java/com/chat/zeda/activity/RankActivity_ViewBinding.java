/*
 * Connects RankActivity's layout to its fields and click handler. The constructor looks up each
 * view by id and assigns img_number_one, txt_nickname and listview on the activity. It routes
 * clicks on the header image, the header name and the back button to RankActivity.onClick. The
 * three clickable views are kept so unbind can detach their listeners, and unbind can run only
 * once.
 */
package com.chat.zeda.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.chat.zeda.R;

public class RankActivity_ViewBinding implements Unbinder {
    private RankActivity target;

    private View imgNumberOneView;
    private View backView;
    private View txtNicknameView;

    public RankActivity_ViewBinding(final RankActivity target, View source) {
        this.target = target;

        View view;
        // The description string names the field and method in the error raised when the id is
        // missing from the layout.
        view = Utils.findRequiredView(source, R.id.img_number_one, "field 'img_number_one' and method 'onClick'");
        target.img_number_one = Utils.castView(view, R.id.img_number_one, "field 'img_number_one'", ImageView.class);
        imgNumberOneView = view;
        // The debouncing listener ignores further clicks until the main thread has handled the
        // current one, so a rapid double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.txt_nickname, "field 'txt_nickname' and method 'onClick'");
        target.txt_nickname = Utils.castView(view, R.id.txt_nickname, "field 'txt_nickname'", TextView.class);
        txtNicknameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
        view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        RankActivity target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.img_number_one = null;
        target.txt_nickname = null;
        target.listview = null;

        imgNumberOneView.setOnClickListener(null);
        imgNumberOneView = null;
        txtNicknameView.setOnClickListener(null);
        txtNicknameView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
