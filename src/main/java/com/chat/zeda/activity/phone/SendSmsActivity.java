/*
 * Collects a country calling code and a phone number, asks the server to send a verification SMS,
 * and then hands off to VerificationActivity. initData fetches the list of country codes. The
 * network callbacks post numbered messages to the handler instead of touching views, and onMessage
 * acts on them: 101 fills the wheel, 104 dismisses the loading dialog and shows an error toast,
 * and 60001 opens verification. The "intend_data" extra read in initViews is passed along as the
 * SMS type and decides where the back button leads.
 */
package com.chat.zeda.activity.phone;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chat.zeda.R;
import com.chat.zeda.activity.LoginActivity;
import com.chat.zeda.base.BaseActivity;
import com.chat.zeda.model.CountyModel;
import com.chat.zeda.net.ServerApi;
import com.chat.zeda.result.BaseResult;
import com.chat.zeda.result.CommonParseArryModel;
import com.chat.zeda.utils.ApiUrls;
import com.chat.zeda.utils.DialogUtils;
import com.chat.zeda.utils.JsonUtils;
import com.chat.zeda.utils.LogUtils;
import com.chat.zeda.utils.PhoneUtils;
import com.google.gson.reflect.TypeToken;
import com.niuniu.web.callback.HttpCallback;
import com.zyyoona7.wheel.WheelView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * <p>描述：发送手机验证码</p>
 */
public class SendSmsActivity extends BaseActivity {

    @BindView(R.id.topbar_tv_title)
    TextView topBarTitleTv;
    @BindView(R.id.txt_county)
    TextView txt_county;
    @BindView(R.id.wheelview)
    WheelView wheelview;
    @BindView(R.id.view_county)
    LinearLayout view_county;
    @BindView(R.id.txt_number)
    EditText txt_number;

    /**
     * Copied from the "intend_data" extra. It is sent to the server as the SMS type, forwarded as
     * "type" to VerificationActivity, and compared with "register" by the back button.
     */
    private String intendData;
    /**
     * Stays 86 until the user confirms a wheel choice; it is used both for validating the number
     * and in the SMS request.
     */
    String countyCode = "86";
    /**
     * countyList and countyNames are filled in the same loop, so wheel position i names element i
     * of countyList.
     */
    List<CountyModel> countyList = new ArrayList<>();
    List<String> countyNames = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sendsms;
    }

    @Override
    protected void initBeforeLayout() {

    }

    @Override
    protected void initData() {
        setTransparentStatusBar();
        // Sends no parameters. The response is parsed as a result code wrapping a list of
        // CountyModel.
        ServerApi.getInstance().getRequest(ApiUrls.countryCodeUrl, null, new HttpCallback() {
            @Override
            public void onSuccess(String data) {
                CommonParseArryModel<CountyModel> setting = JsonUtils.fromJson2(data, new TypeToken<CommonParseArryModel<CountyModel>>() {
                }.getType());
                // A result of 0 means success. A parsed reply with another code shows the server's
                // message, and an unparseable reply shows the generic exception text.
                if (setting != null && setting.getResult() == 0) {

                    List<CountyModel> countys = setting.getData();
                    for (CountyModel item : countys) {
                        countyList.add(item);
                        StringBuffer sb = new StringBuffer();
                        // Builds the wheel label from code and name; for example, code 86 gives
                        // "(+86) " followed by the name.
                        sb.append("(+").append(item.getCode()).append(") ").append(item.getName());

                        countyNames.add(sb.toString());
                    }
                    handler.obtainMessage(101).sendToTarget();
                } else if (setting != null) {
                    handler.obtainMessage(104, setting.getMessage()).sendToTarget();
                } else {
                    handler.obtainMessage(104, getString(R.string.tip_exception)).sendToTarget();
                }
                LogUtils.logDebug("getCountyCode", data);
            }

            @Override
            public void onFailure(Map<String, ?> errors) {

            }
        });
    }

    @Override
    protected void initViews() {
        topBarTitleTv.setText(R.string.UserCenter_Me_BtnLabel_ChangeTelNumber);
        // The picker panel starts hidden and is shown only after a tap on txt_county.
        view_county.setVisibility(View.INVISIBLE);

        intendData = getIntent().getStringExtra("intend_data");
    }

    @Override
    protected void releaseResources() {

    }

    @OnClick({R.id.txt_send, R.id.txt_county, R.id.topbar_iv_left, R.id.txt_confirm, R.id.view_countyc})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_send:
                view_county.setVisibility(View.INVISIBLE);
                String phoneNumber = txt_number.getText().toString();
                // Validation uses the current countyCode, so choosing another country changes
                // which numbers pass.
                if (!TextUtils.isEmpty(phoneNumber) && PhoneUtils.isValidPhone(countyCode, phoneNumber)) {
                    sendSmsCode(phoneNumber);
                } else {
                    showLongToast(getString(R.string.BaseLabel_tip_phone));
                }
                break;
            case R.id.txt_county:
                closeIME(txt_number);
                view_county.setVisibility(View.VISIBLE);
                break;
            case R.id.topbar_iv_left:
                // When the screen was opened for registration, going back also opens LoginActivity
                // before this screen closes.
                if (intendData.equals("register")) {
                    startActivityWithData(LoginActivity.class, "");
                }
                finish();
                break;
            case R.id.view_countyc:
                view_county.setVisibility(View.INVISIBLE);
                break;
            case R.id.txt_confirm:
                // Relies on countyList matching the wheel data; with an empty list (not loaded yet,
                // or the load failed) the code stays as it was.
                if (!countyList.isEmpty()) {
                    countyCode = countyList.get(wheelview.getSelectedItemPosition()).getCode();
                }

                // The label shows the code with a plus, e.g. "+86", even when the list is empty
                // and the default code stays.
                txt_county.setText("+" + countyCode);
                view_county.setVisibility(View.INVISIBLE);
                break;
        }
    }

    private void sendSmsCode(final String phoneNumber) {
        // The loading dialog stays up until message 104 or 60001 dismisses it.
        DialogUtils.showLoading(this);
        ServerApi.getInstance().sendSmsByType(countyCode, phoneNumber, intendData, new HttpCallback() {
            @Override
            public void onSuccess(String data) {
                BaseResult result = JsonUtils.fromJson3(data, BaseResult.class);
                if (result != null && result.getResult() == 0) {
                    handler.sendEmptyMessage(60001);
                } else if (result != null) {
                    handler.obtainMessage(104, result.getMessage()).sendToTarget();
                } else {
                    // With no message object, onMessage falls back to the generic exception text.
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
            case 101:
                // An empty country list closes the screen rather than showing an empty wheel.
                if (countyNames.size() > 0) {

                    wheelview.setData(countyNames);
                } else {
                    finish();
                }
                break;
            case 104:
                DialogUtils.dismissLoading();
                if (msg.obj != null) {
                    showLongToast((String) msg.obj);
                } else {
                    showLongToast(getString(R.string.tip_exception));
                }
                break;
            case 60001:
                DialogUtils.dismissLoading();
                Intent intent = new Intent(this, VerificationActivity.class);
                // Reads the number from the input field at this moment rather than using the value
                // passed to sendSmsCode.
                intent.putExtra("phoneNumber", txt_number.getText().toString());
                intent.putExtra("countyCode", countyCode);
                intent.putExtra("type", intendData);
                startActivity(intent);
                finish();
                break;
        }
    }
}
