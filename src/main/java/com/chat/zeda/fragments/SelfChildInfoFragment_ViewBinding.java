/*
 * Connects the eleven clickable rows of SelfChildInfoFragment to its linearLayoutClickEvent
 * method. The constructor looks up each row in the source view, stores it in a field and sets a
 * debouncing listener that passes the tapped view on; the fragment's switch then tells the rows
 * apart by view id. unbind clears every listener and reference, and a second call throws because
 * target is already null.
 */
package com.chat.zeda.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.chat.zeda.R;

public class SelfChildInfoFragment_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared first in unbind; its null value is what marks the
     * bindings as released.
     */
    private SelfChildInfoFragment target;

    /**
     * Each row view is kept only so unbind can remove its listener and drop the reference.
     */
    private View viewLinearCharge;

    private View viewLinearInviteCode;

    private View viewLinearInvite;

    private View viewLinearAccount;

    private View viewLinearIncome;

    private View viewLinearSetting;

    private View viewLinearPreferTime;

    private View viewLinearLeaderboard;

    private View viewLinearCopyInfo;

    private View viewLinearRebind;

    private View viewLinearVip;

    public SelfChildInfoFragment_ViewBinding(final SelfChildInfoFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws with this description if the id is absent from the source
        // layout, so every one of these ids must exist there.
        view = Utils.findRequiredView(source, R.id.linear_charge, "method 'linearLayoutClickEvent'");
        viewLinearCharge = view;
        // A DebouncingOnClickListener ignores a click that arrives before the previous one has
        // been handled, so a quick double tap opens one screen, not two.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.linearLayoutClickEvent(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.linear_iv_input_code, "method 'linearLayoutClickEvent'");
        viewLinearInviteCode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.linearLayoutClickEvent(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.linear_invite, "method 'linearLayoutClickEvent'");
        viewLinearInvite = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.linearLayoutClickEvent(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.linear_account, "method 'linearLayoutClickEvent'");
        viewLinearAccount = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.linearLayoutClickEvent(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.linear_income, "method 'linearLayoutClickEvent'");
        viewLinearIncome = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.linearLayoutClickEvent(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.linear_setting, "method 'linearLayoutClickEvent'");
        viewLinearSetting = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.linearLayoutClickEvent(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.linear_prefer_time, "method 'linearLayoutClickEvent'");
        viewLinearPreferTime = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.linearLayoutClickEvent(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.linear_leaderboard, "method 'linearLayoutClickEvent'");
        viewLinearLeaderboard = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.linearLayoutClickEvent(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.linear_copy_info, "method 'linearLayoutClickEvent'");
        viewLinearCopyInfo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.linearLayoutClickEvent(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.linear_rebind, "method 'linearLayoutClickEvent'");
        viewLinearRebind = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.linearLayoutClickEvent(clicked);
            }
        });
        // The VIP row is bound last, but order does not matter since each row has its own
        // listener.
        view = Utils.findRequiredView(source, R.id.linear_vip, "method 'linearLayoutClickEvent'");
        viewLinearVip = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.linearLayoutClickEvent(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        // Guards against a second unbind, which would otherwise reach null view fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target = null;

        // Removing each listener drops the anonymous class that holds target, so the views no
        // longer reach the fragment.
        viewLinearCharge.setOnClickListener(null);
        viewLinearCharge = null;
        viewLinearInviteCode.setOnClickListener(null);
        viewLinearInviteCode = null;
        viewLinearInvite.setOnClickListener(null);
        viewLinearInvite = null;
        viewLinearAccount.setOnClickListener(null);
        viewLinearAccount = null;
        viewLinearIncome.setOnClickListener(null);
        viewLinearIncome = null;
        viewLinearSetting.setOnClickListener(null);
        viewLinearSetting = null;
        viewLinearPreferTime.setOnClickListener(null);
        viewLinearPreferTime = null;
        viewLinearLeaderboard.setOnClickListener(null);
        viewLinearLeaderboard = null;
        viewLinearCopyInfo.setOnClickListener(null);
        viewLinearCopyInfo = null;
        viewLinearRebind.setOnClickListener(null);
        viewLinearRebind = null;
        viewLinearVip.setOnClickListener(null);
        viewLinearVip = null;
    }
}
