/*
 * Takes a verified country code and phone number from the intent and lets the user set a password
 * for them. With type "register", confirm registers the number and signs in through
 * LoginActivity's shared callback. Any other type changes the password and closes the screen on
 * success. The back arrow sends a registration back to login.
 */
package com.chat.zeda.activity.phone;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chat.zeda.R;
import com.chat.zeda.activity.LoginActivity;
import com.chat.zeda.base.BaseActivity;
import com.chat.zeda.net.ServerApi;
import com.chat.zeda.result.BaseResult;
import com.chat.zeda.utils.DialogUtils;
import com.chat.zeda.utils.JsonUtils;
import com.niuniu.web.callback.HttpCallback;

import java.util.Map;

/**
 * <p>描述：验证过的手机号设置密码：注册（type "register"）或重设密码</p>
 */
public class PhoneChangeNumberActivity extends BaseActivity implements View.OnClickListener {
    private EditText passwordEdit;
    /**
     * Read once from the intent in initViews; countyCode is shown after a "+" and is sent with the
     * number on each request.
     */
    private String countyCode, phoneNumber, type;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_phone_change;
    }

    @Override
    protected void initBeforeLayout() {
    }

    @Override
    protected void initViews() {
        countyCode = getIntent().getStringExtra("countyCode");
        phoneNumber = getIntent().getStringExtra("phoneNumber");
        type = getIntent().getStringExtra("type");
        ((TextView) findViewById(R.id.topbar_tv_title)).setText("register".equals(type) ? R.string.sigh_up_with_phone_number : R.string.reset_password);
        ((TextView) findViewById(R.id.txt_phone)).setText("+" + countyCode + " " + phoneNumber);
        passwordEdit = findViewById(R.id.txt_password);
        findViewById(R.id.topbar_iv_left).setOnClickListener(this);
        findViewById(R.id.txt_confirm).setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void releaseResources() {
    }

    @Override
    public void onClick(View view) {
        String password = passwordEdit.getText().toString();
        if (view.getId() == R.id.topbar_iv_left) {
            // As in SendSmsActivity: a registration goes back to login.
            if ("register".equals(type)) startActivityWithData(LoginActivity.class, "");
            finish();
        } else if (TextUtils.isEmpty(password)) {
            showLongToast(getString(R.string.set_your_password));
        } else if ("register".equals(type)) {
            DialogUtils.showLoading(this);
            // Loading is opened here, and the shared sign-in callback takes over the reply.
            ServerApi.getInstance().registerByPhone(countyCode, phoneNumber, password, LoginActivity.signInCallback(this));
        } else {
            DialogUtils.showLoading(this);
            ServerApi.getInstance().changePassword(countyCode, phoneNumber, password, new HttpCallback() {
                @Override
                public void onSuccess(String data) {
                    // Dismissed first in both callbacks, so the dialog closes whatever the
                    // outcome.
                    DialogUtils.dismissLoading();
                    BaseResult result = JsonUtils.fromJson3(data, BaseResult.class);
                    // Only result 0 counts as changed. Otherwise the server's message is shown, or
                    // a generic one when the body can't be parsed, and the screen stays open for a
                    // retry.
                    if (result != null && result.getResult() == 0) {
                        showLongToast(getString(R.string.password_changed));
                        finish();
                    } else {
                        showLongToast(result != null ? result.getMessage() : getString(R.string.tip_exception));
                    }
                }

                @Override
                public void onFailure(Map<String, ?> errors) {
                    DialogUtils.dismissLoading();
                    showLongToast(getString(R.string.net_error));
                }
            });
        }
    }
}
