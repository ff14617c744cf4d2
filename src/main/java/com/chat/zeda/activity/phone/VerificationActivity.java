/*
 * Takes the code the user received by SMS, checks it with the server, and then continues according
 * to the "type" extra from SendSmsActivity. A six-character code is sent by verifyCode; success
 * posts 101 and failure posts 104. For type "bind", 101 triggers bindPhone. Its success posts
 * 60002, which stores "code-number" as the phone and opens PhoneSuccessActivity. Any other type
 * opens PhoneChangeNumberActivity with the same three extras. The network callbacks communicate
 * only through handler messages, which onMessage handles.
 */
package com.chat.zeda.activity.phone;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chat.zeda.R;
import com.chat.zeda.base.BaseActivity;
import com.chat.zeda.base.MyApplication;
import com.chat.zeda.net.ServerApi;
import com.chat.zeda.result.BaseResult;
import com.chat.zeda.utils.DialogUtils;
import com.chat.zeda.utils.JsonUtils;
import com.niuniu.web.callback.HttpCallback;

import java.util.Map;

/**
 * <p>描述：验证码输入</p>
 */
public class VerificationActivity extends BaseActivity {

    @BindView(R.id.topbar_tv_title)
    TextView topBarTitleTv;

    /**
     * initViews replaces all three with the intent extras, so the empty defaults only hold before
     * that.
     */
    String countyCode = "", phoneNumber = "", type = "";
    @BindView(R.id.txt_code)
    EditText txt_code;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_verification;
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

        countyCode = getIntent().getStringExtra("countyCode");
        phoneNumber = getIntent().getStringExtra("phoneNumber");
        type = getIntent().getStringExtra("type");
    }

    @Override
    protected void releaseResources() {

    }

    @OnClick({R.id.btnResend, R.id.topbar_iv_left})
    public void onClick(View view) {
        if (view.getId() == R.id.topbar_iv_left) {
            finish();
        } else if (view.getId() == R.id.btnResend) {
            // Only input of exactly 6 characters is sent; any other length is ignored without a
            // message.
            if (txt_code.getText().length() == 6) {
                verifyCode(txt_code.getText().toString());
            }
        }
    }

    /**
     * 短信验证码有效确认接口
     */
    private void verifyCode(String code) {
        ServerApi.getInstance().verifySmsCode(countyCode, phoneNumber, code, new HttpCallback() {
            @Override
            public void onSuccess(String data) {
                BaseResult result = JsonUtils.fromJson3(data, BaseResult.class);
                if (result != null && result.getResult() == 0) {
                    handler.sendEmptyMessage(101);
                } else if (result != null) {
                    handler.obtainMessage(104, result.getMessage()).sendToTarget();
                } else {
                    handler.sendEmptyMessage(104);
                }
            }

            @Override
            public void onFailure(Map<String, ?> errors) {
                handler.sendEmptyMessage(104);
            }
        });
    }


    @Override
    public void onMessage(Message msg) {
        switch (msg.what) {
            case 104:
                // Dismisses the loading dialog, then shows the server's message when there is one,
                // or else the generic exception text.
                DialogUtils.dismissLoading();
                if (msg.obj != null) {
                    showLongToast((String) msg.obj);
                } else {
                    showLongToast(getString(R.string.tip_exception));
                }
                break;
            case 101:
                // Any type other than "bind", such as "register" from SendSmsActivity, leads on to
                // PhoneChangeNumberActivity.
                if (!type.equals("bind")) {
                    finish();
                    // finish only schedules the close, so the lines after it still run and start
                    // the next screen.
                    Intent intent = new Intent(this, PhoneChangeNumberActivity.class);
                    intent.putExtra("phoneNumber", phoneNumber);
                    intent.putExtra("countyCode", countyCode);
                    intent.putExtra("type", type);
                    startActivity(intent);
                } else {
                    bindPhone();
                }
                break;
            case 60002:
                finish();
                // Stores the phone as code and number joined by a hyphen; for example, 86 and
                // 12345678 become "86-12345678", the form ReBindActivity displays.
                MyApplication.getBroadcaster().setPhone(countyCode + "-" + phoneNumber);
                startActivityWithData(PhoneSuccessActivity.class, null);
                break;
        }
    }

    /**
     * 手机绑定接口
     */
    private void bindPhone() {
        // Posts 60002 only when the response parses and its result is 0; every other outcome posts
        // 104.
        ServerApi.getInstance().sendSmsCode(countyCode, phoneNumber, new HttpCallback() {
            @Override
            public void onSuccess(String data) {
                BaseResult result = JsonUtils.fromJson3(data, BaseResult.class);
                if (result != null && result.getResult() == 0) {
                    handler.sendEmptyMessage(60002);
                } else if (result != null) {
                    handler.obtainMessage(104, result.getMessage()).sendToTarget();
                } else {
                    handler.sendEmptyMessage(104);
                }
            }

            @Override
            public void onFailure(Map<String, ?> errors) {
                handler.sendEmptyMessage(104);
            }
        });
    }
}
