/*
 * Binds the anchor call screen on top of VideoChatBaseActivity_ViewBinding. super binds the shared
 * views first; then two more fields are filled and seven buttons are each wired through a
 * debouncing listener. unbind clears this class's fields and listeners first and calls
 * super.unbind last, so base fields stay set until the subclass teardown is done.
 */
package com.chat.zeda.activity.video;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.chat.zeda.R;

/**
 * Adds the anchor call controls on top of the base bindings: the buttons of btnClickListener.
 */
public class VideoChatAnchorActivity_ViewBinding extends VideoChatBaseActivity_ViewBinding {

    /**
     * A separate reference typed as VideoChatAnchorActivity, because the base class keeps its own
     * target private. Nulling it in unbind guards against a second call.
     */
    private VideoChatAnchorActivity target3;

    /**
     * These views are stored only to detach their listeners in unbind. Field names do not always
     * match the ids; for example, hangUpView holds btn_hide_cemare and smallContainerView holds
     * btn_hide_preview.
     */
    private View smallContainerView;
    private View hangUpView;
    private View payDepositView;
    private View showGiftView;
    private View menuView;
    private View switchView;
    private View turntableView;

    public VideoChatAnchorActivity_ViewBinding(VideoChatAnchorActivity target, View source) {
        // super binds the shared name, container, gift and balance views into the same activity
        // before the anchor-only lookups below run.
        super(target, source);

        this.target3 = target;

        View view;
        target.ly_loding = Utils.findRequiredViewAsType(source, R.id.ly_loding, "field 'ly_loding'", LinearLayout.class);
        target.txt_callingtime = Utils.findRequiredViewAsType(source, R.id.txt_callingtime, "field 'txt_callingtime'", TextView.class);

        // All seven buttons share one handler method, which receives the clicked view.
        view = Utils.findRequiredView(source, R.id.btn_hide_preview, "method 'btnClickListener'");
        smallContainerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.btnClickListener(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_hide_cemare, "method 'btnClickListener'");
        hangUpView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.btnClickListener(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_pay_deposit, "method 'btnClickListener'");
        payDepositView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.btnClickListener(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_show_liwu, "method 'btnClickListener'");
        showGiftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.btnClickListener(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_hide_console, "method 'btnClickListener'");
        menuView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.btnClickListener(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_switch_camera, "method 'btnClickListener'");
        switchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.btnClickListener(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_turntable, "method 'btnClickListener'");
        turntableView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.btnClickListener(v);
            }
        });
    }

    @Override
    public void unbind() {
        // target3 is checked and nulled before anything else, so a repeated unbind throws before
        // any listener is touched.
        VideoChatAnchorActivity target3 = this.target3;
        if (target3 == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target3 = null;

        target3.ly_loding = null;
        target3.txt_callingtime = null;

        smallContainerView.setOnClickListener(null);
        smallContainerView = null;
        hangUpView.setOnClickListener(null);
        hangUpView = null;
        payDepositView.setOnClickListener(null);
        payDepositView = null;
        showGiftView.setOnClickListener(null);
        showGiftView = null;
        menuView.setOnClickListener(null);
        menuView = null;
        switchView.setOnClickListener(null);
        switchView = null;
        turntableView.setOnClickListener(null);
        turntableView = null;

        // Base bindings are cleared last, after the anchor-only fields and listeners.
        super.unbind();
    }
}
