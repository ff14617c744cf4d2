/*
 * Collects gender and birthday during sign-up and submits them, then logs in to the RTM service
 * and opens the main screen. Clicks on the two gender images and the birthday text set gender and
 * birthCalendar. The update button calls submitProfile, whose server reply comes back as handler
 * message 101 or 104. On 101, loginSavedUser reads the stored user id and token, and loginAgora
 * starts the login. openMainScreen then saves the apiKey from the launching intent and finishes
 * this screen.
 */
package com.chat.zeda.activity;

import android.app.DatePickerDialog;
import android.os.Message;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chat.zeda.R;
import com.chat.zeda.base.BaseActivity;
import com.chat.zeda.net.ServerApi;
import com.chat.zeda.notify.listener.ActionListener;
import com.chat.zeda.result.BaseResult;
import com.chat.zeda.rtc.RtmManager;
import com.chat.zeda.utils.CommonUtils;
import com.chat.zeda.utils.DialogUtils;
import com.chat.zeda.utils.JsonUtils;
import com.chat.zeda.utils.UserManager;
import com.niuniu.web.callback.HttpCallback;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

public class SetGenderActivity extends BaseActivity {


    @BindView(R.id.txt_birthday)
    TextView txt_birthday;

    @BindView(R.id.img_male)
    ImageView img_male;

    @BindView(R.id.img_female)
    ImageView img_female;
    @BindView(R.id.txt_top_bar_title)
    TextView topBarTitleTv;


    /**
     * Comes in under "intend_data" and is saved as "apikey" only once the main screen is opened,
     * so leaving this screen earlier leaves it unsaved.
     */
    String apiKey = "";

    /**
     * Sent as-is to updateProfileBasic: "0" after the female image is tapped, "1" after the male
     * image.
     */
    String gender = "0";   //默认是女

    @Override
    protected void initBeforeLayout() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_gender;
    }


    @Override
    protected void initViews() {
        topBarTitleTv.setText("Your Profile");

        apiKey = getIntent().getStringExtra("intend_data");

        // Only the year is set, so the default keeps today's month, day and time of day in the
        // year 2000; that full instant is what submitProfile sends.
        birthCalendar.set(Calendar.YEAR, 2000);
        txt_birthday.setText(dateFormat.format(birthCalendar.getTime()));
    }

    @OnClick({R.id.update, R.id.img_top_bar_back, R.id.txt_birthday,R.id.male_img,R.id.female_img})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.update://更新信息、登录
            {
                submitProfile();
            }


            break;
            case R.id.img_top_bar_back:
                finish();
                break;
            case R.id.txt_birthday:
                showBirthdayPicker();
                break;
            case R.id.male_img:
                gender = "1";
                img_male.setImageResource(R.mipmap.ic_man_check);
                img_female.setImageResource(R.mipmap.ic_woman);
                break;

            case R.id.female_img:
                gender = "0";
                img_female.setImageResource(R.mipmap.ic_woman_check);
                img_male.setImageResource(R.mipmap.ic_man);
                break;
        }
    }

    @Override
    protected void initData() {

    }

    /**
     * Saves the key, clears CommonUtils.pendingToken, and finishes so Back from the main screen
     * does not return here.
     */
    private void openMainScreen() {
        UserManager.getInstance().putString("apikey", apiKey);
        CommonUtils.pendingToken = "";

        startActivityWithData(MainActivity.class, null);

        finish();
    }

    /**
     * Uses the user id and RTM token already stored under "my_userid" and "RTMtoken"; this screen
     * does not fetch them.
     */
    private void loginSavedUser() {
        String userId = UserManager.getInstance().getString("my_userid");
        String RTMtoken = UserManager.getInstance().getString("RTMtoken");

        UserManager.getInstance().getString("jpushAlias");

        loginAgora(userId, RTMtoken);
    }

    private void finishSignUp() {
        openMainScreen();
    }

    Calendar birthCalendar = Calendar.getInstance(Locale.CHINA);
    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");


    DatePickerDialog.OnDateSetListener birthDateListener = (DatePicker datePicker, int year,
                                                            int monthOfYear, int dayOfMonth) -> {
        birthCalendar.set(Calendar.YEAR, year);
        birthCalendar.set(Calendar.MONTH, monthOfYear);
        birthCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        txt_birthday.setText(dateFormat.format(birthCalendar.getTime()));
    };


    /**
     * Always opens on the year 2000 with the calendar's month and day, so a year picked earlier is
     * not preselected.
     */
    private void showBirthdayPicker() {
        new DatePickerDialog(this, birthDateListener, 2000, birthCalendar.get(Calendar.MONTH),
                birthCalendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    @Override
    public void onMessage(Message msg) {
        // 101 follows a successful profile save and 104 any failure; 104 shows the server message
        // when one is attached, or else the network-error text.
        switch (msg.what) {
            case 101:
                loginSavedUser();
                break;
            case 104:
                DialogUtils.dismissLoading();
                if (null != msg.obj) {
                    showLongToast((String) msg.obj);
                } else {
                    showLongToast(getString(R.string.net_error));
                }
                break;
        }
    }

    private void submitProfile() {

        DialogUtils.showLoading(SetGenderActivity.this);
        // The birthday goes out as epoch milliseconds, the form the profile screens read back.
        ServerApi.getInstance().updateProfileBasic(gender, String.valueOf(birthCalendar.getTimeInMillis()), new HttpCallback() {
            @Override
            public void onFailure(Map<String, ?> headers) {
                handler.sendEmptyMessage(104);
            }

            @Override
            public void onSuccess(String body) {
                // Only result 0 counts as success; a reply that fails to parse leaves result null
                // and is reported like a network failure.
                BaseResult result = JsonUtils.fromJson3(body, BaseResult.class);
                if (result != null && result.getResult() == 0) {
                    handler.sendEmptyMessage(101);
                } else {
                    if (null != result) {
                        handler.obtainMessage(104, result.getMessage()).sendToTarget();
                    } else {
                        handler.sendEmptyMessage(104);
                    }
                }
            }
        });
    }

    private void loginAgora(String my_userid, String RTMtoken) {
        // The manager is initialized with this activity before login; the listener then reports
        // login errors and logout codes as toasts.
        RtmManager.getInstance().init(this);

        RtmManager.getInstance().login(my_userid, RTMtoken);

        RtmManager.getInstance().setLoginListener(new ActionListener() {
            @Override
            public void onPair(String userid, String channelName) {
            }

            @Override
            public void onFailure(int error) {
                showLongToast("Agora login error：" + error);
            }

            @Override
            public void onCode(int code) {
                showLongToast("Agora Logout：" + code);
            }
        });

        // Navigation runs right away; the RTM login goes on in the background.
        finishSignUp();
    }

    @Override
    protected void releaseResources() {

    }
}
