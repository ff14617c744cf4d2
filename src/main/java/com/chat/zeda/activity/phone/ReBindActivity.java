/*
 * Shows the phone number held by the application's broadcaster object and lets the user start
 * changing it. The back arrow closes the screen; the other button opens SendSmsActivity with the
 * data "bind" and then closes this one.
 */
package com.chat.zeda.activity.phone;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chat.zeda.R;
import com.chat.zeda.base.BaseActivity;
import com.chat.zeda.base.MyApplication;

/**
 * <p>描述：电话号码与当前信息</p>
 */
public class ReBindActivity extends BaseActivity {

    @BindView(R.id.topbar_tv_title)
    TextView topBarTitleTv;
    @BindView(R.id.txt_phone)
    TextView txt_phone;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rebind;
    }

    @Override
    protected void initBeforeLayout() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {
        topBarTitleTv.setText(R.string.UserCenter_Me_BtnLabel_ChangeTelNumber);

        // Displays whatever getPhone returns. VerificationActivity stores it as the code and
        // number joined by a hyphen, for example "86-12345678".
        txt_phone.setText(MyApplication.getBroadcaster().getPhone());
    }

    @Override
    protected void releaseResources() {

    }

    @OnClick({R.id.BtnCommunication,R.id.topbar_iv_left})
    public void onClick(View view) {
        if (view.getId() == R.id.topbar_iv_left) {
            finish();
        } else if (view.getId() == R.id.BtnCommunication) {
            startActivityWithData(SendSmsActivity.class, "bind");
            finish();
        }
    }
}
