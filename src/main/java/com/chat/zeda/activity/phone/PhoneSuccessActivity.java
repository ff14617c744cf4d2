/*
 * Confirms a bound phone number by titling the screen with that message. onClick closes the screen
 * whichever view calls it.
 */
package com.chat.zeda.activity.phone;

import android.view.View;
import android.widget.TextView;

import com.chat.zeda.R;
import com.chat.zeda.base.BaseActivity;

/**
 * <p>描述：手机绑定成功</p>
 */
public class PhoneSuccessActivity extends BaseActivity {

    TextView topBarTitleTv;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_phone_success;
    }

    @Override
    protected void initBeforeLayout() {
    }

    @Override
    protected void initViews() {
        topBarTitleTv.setText(R.string.phone_bound);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void releaseResources() {
    }

    public void onClick(View view) {
        finish();
    }
}
