/*
 * Connects EditSaveActivity's annotated fields to views in source and routes clicks on the back
 * image, the top-bar right text and save_tv to SaveOnClickListener. The constructor fills the
 * fields, and unbind clears them and the listeners. unbind may be called only once.
 */
package com.chat.zeda.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.chat.zeda.R;

public class EditSaveActivity_ViewBinding implements Unbinder {
    private EditSaveActivity target;

    /**
     * Kept so unbind can detach the click listeners.
     */
    private View backImgView;
    private View rightTvView;
    private View saveTvView;

    public EditSaveActivity_ViewBinding(final EditSaveActivity target, View source) {
        this.target = target;

        View view;
        target.topBarTitleTv = Utils.findRequiredViewAsType(source, R.id.top_bar_title_tv, "field 'topBarTitleTv'", TextView.class);
        // One lookup serves both the field and the click handler; findRequiredView fails if the id
        // is absent, and the message string names what needed it.
        view = Utils.findRequiredView(source, R.id.top_bar_back_img, "field 'topBarBackImg' and method 'SaveOnClickListener'");
        target.topBarBackImg = Utils.castView(view, R.id.top_bar_back_img, "field 'topBarBackImg'", ImageView.class);
        backImgView = view;
        // Debouncing wrapper, so rapid repeated taps do not each reach SaveOnClickListener.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.SaveOnClickListener(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.top_bar_right_tv, "field 'topBarRightTv' and method 'SaveOnClickListener'");
        target.topBarRightTv = Utils.castView(view, R.id.top_bar_right_tv, "field 'topBarRightTv'", TextView.class);
        rightTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.SaveOnClickListener(v);
            }
        });
        target.contentEdit = Utils.findRequiredViewAsType(source, R.id.content_edit, "field 'contentEdit'", EditText.class);
        view = Utils.findRequiredView(source, R.id.save_tv, "field 'saveTv' and method 'SaveOnClickListener'");
        target.saveTv = Utils.castView(view, R.id.save_tv, "field 'saveTv'", TextView.class);
        saveTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.SaveOnClickListener(v);
            }
        });
        target.contentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'contentLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        EditSaveActivity target = this.target;
        // The target is nulled first, so a second call reaches this check and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.topBarTitleTv = null;
        target.topBarBackImg = null;
        target.topBarRightTv = null;
        target.contentEdit = null;
        target.saveTv = null;
        target.contentLayout = null;

        // Listeners are removed so the views no longer hold the activity through the click
        // lambdas.
        backImgView.setOnClickListener(null);
        backImgView = null;
        rightTvView.setOnClickListener(null);
        rightTvView = null;
        saveTvView.setOnClickListener(null);
        saveTvView = null;
    }
}
