/*
 * Shows a payment-success title bar whose back arrow closes the screen, with RechargeSuccesFrg
 * placed in fl_content.
 */
package com.chat.zeda.activity;

import android.widget.TextView;

import com.chat.zeda.R;
import com.chat.zeda.base.BaseActivity;
import com.chat.zeda.fragments.RechargeSuccesFrg;

/**
 * Shown after a top-up: the success title over the hot hosts (RechargeSuccesFrg).
 */
public class RechargeSuccesActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recharge_success;
    }

    @Override
    protected void initBeforeLayout() {
    }

    @Override
    protected void initViews() {
        setTransparentStatusBar();
        ((TextView) findViewById(R.id.top_bar_title_tv)).setText(R.string.pay_success);
        findViewById(R.id.top_bar_back_img).setOnClickListener(v -> finish());
        // replace rather than add: if initViews runs again after the screen is recreated, the
        // restored fragment is swapped out instead of a second one being stacked.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, new RechargeSuccesFrg()).commit();
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void releaseResources() {
    }
}
