/*
 * Signs a user in with a Google account, a Facebook token or a phone number and password, and
 * starts the phone sign-up and password-reset flows. Reset and the agreement page need no consent.
 * Sign-up and every sign-in first require the agreement checkbox, which the dialog can tick before
 * the tap is replayed. All sign-ins share signInCallback. It stores the session tokens and fetches
 * the account, then either sends a new account to set its gender or logs in to RTM and opens the
 * main screen.
 */
package com.chat.zeda.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.chat.zeda.R;
import com.chat.zeda.activity.phone.SendSmsActivity;
import com.chat.zeda.base.BaseActivity;
import com.chat.zeda.base.MyApplication;
import com.chat.zeda.entity.ApiKeyEntity;
import com.chat.zeda.model.GoogleModel;
import com.chat.zeda.model.RegisterModel;
import com.chat.zeda.net.ServerApi;
import com.chat.zeda.notify.listener.ActionListener;
import com.chat.zeda.result.ApiKeyResult;
import com.chat.zeda.result.BroadcasterInfoResult;
import com.chat.zeda.rtc.RtmManager;
import com.chat.zeda.utils.ApiUrls;
import com.chat.zeda.utils.CommonUtils;
import com.chat.zeda.utils.DialogUtils;
import com.chat.zeda.utils.JsonUtils;
import com.chat.zeda.utils.PhoneUtils;
import com.chat.zeda.utils.UserManager;
import com.chat.zeda.view.AgreementDialog;
import com.facebook.AccessToken;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.niuniu.web.callback.HttpCallback;

import java.util.Map;

/**
 * Sign in with Google, Facebook or a phone number and password, or sign up with a phone number.
 * A sign-in needs the user agreement accepted.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Made visible by the use_phone_number tap; the phone fields inside it are read only on
     * phone_login.
     */
    private View phoneLayout;
    private EditText codeEdit, numberEdit, passwordEdit;
    private CheckBox agreeBox;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initBeforeLayout() {
    }

    @Override
    protected void initViews() {
        phoneLayout = findViewById(R.id.phone_layout);
        codeEdit = findViewById(R.id.txt_county);
        numberEdit = findViewById(R.id.txt_number);
        passwordEdit = findViewById(R.id.txt_password);
        agreeBox = findViewById(R.id.check_agree);
        // Restores consent given on an earlier run, so a returning user is not asked again.
        agreeBox.setChecked(UserManager.getInstance().getBoolean("agree_login"));
        // All seven controls share onClick, which tells them apart by view id.
        for (int id : new int[]{R.id.google_login, R.id.facebook_login, R.id.use_phone_number, R.id.phone_login,
                R.id.forgot_password, R.id.sign_up, R.id.agreement}) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void releaseResources() {
    }

    @Override
    public void onClick(final View view) {
        int id = view.getId();
        // Branch order matters: the phone form, agreement page and password reset come before the
        // consent check, so they work unchecked, while every branch after it needs consent.
        if (id == R.id.use_phone_number) {
            phoneLayout.setVisibility(View.VISIBLE);
        } else if (id == R.id.agreement) {
            Intent intent = new Intent(this, AgreementWebActy.class);
            intent.putExtra("web_url", ApiUrls.getUgcpUrl());
            intent.putExtra("web_title", getString(R.string.company_protocol));
            startActivity(intent);
        } else if (id == R.id.forgot_password) {
            startActivityWithData(SendSmsActivity.class, "changePassword");
        } else if (!agreeBox.isChecked()) {
            // Asks for the agreement first, then goes on with the tapped way.
            new AgreementDialog(this).showAgreement(time -> {
                UserManager.getInstance().putBoolean("agree_login", true);
                agreeBox.setChecked(true);
                onClick(view);
            });
        } else if (id == R.id.sign_up) {
            // Sign-up closes this screen; the SMS screen is started with "register" where reset
            // uses "changePassword".
            startActivityWithData(SendSmsActivity.class, "register");
            finish();
        } else if (id == R.id.google_login) {
            // Only an account already signed in on the device is used; with none, a toast shows
            // and no request is sent.
            GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);
            if (account == null) {
                showLongToast(getString(R.string.no_google_account));
                return;
            }
            // Kept app-wide, so other code can reach the Google client later.
            MyApplication.googleSignInClient = GoogleSignIn.getClient(this, GoogleSignInOptions.DEFAULT_SIGN_IN);
            GoogleModel model = new GoogleModel();
            model.setUserID(account.getId());
            model.setId_token(account.getIdToken());
            DialogUtils.showLoading(this);
            // Google goes through register with the account id as user id and "google" as the
            // kind. The answer is read by the same callback as the other sign-ins, so an existing
            // account simply signs in.
            ServerApi.getInstance().register(new RegisterModel(account.getId(), "google", model.getToken(), null, null, null, null), signInCallback(this));
        } else if (id == R.id.facebook_login) {
            // As with Google, only an existing Facebook session is used; with none, nothing is
            // sent.
            AccessToken token = AccessToken.getCurrentAccessToken();
            if (token == null) {
                showLongToast(getString(R.string.no_facebook_account));
                return;
            }
            DialogUtils.showLoading(this);
            ServerApi.getInstance().loginByToken("facebook", token.getToken(), signInCallback(this));
        } else if (id == R.id.phone_login) {
            // A leading plus is stripped from the country code before checking, so "+44" becomes
            // "44".
            String code = codeEdit.getText().toString().replace("+", ""), number = numberEdit.getText().toString();
            if (!PhoneUtils.isValidPhone(code, number)) {
                showLongToast(getString(R.string.BaseLabel_tip_phone));
            } else if (TextUtils.isEmpty(passwordEdit.getText())) {
                showLongToast(getString(R.string.set_your_password));
            } else {
                DialogUtils.showLoading(this);
                ServerApi.getInstance().loginByPhone(code, number, passwordEdit.getText().toString(), signInCallback(this));
            }
        }
    }

    /**
     * The answer of a sign-in or a sign-up: stores the session and the account, then a new account
     * sets its gender and birthday (with the apikey in intend_data), any other signs in to RTM and
     * opens the main screen. A refusal shows its message and stays.
     */
    public static HttpCallback signInCallback(final BaseActivity activity) {
        return new HttpCallback() {
            @Override
            public void onSuccess(String body) {
                ApiKeyResult result = JsonUtils.fromJson3(body, ApiKeyResult.class);
                // A refusal, an unparsable body or missing data ends here: loading closes and the
                // server message, or tip_exception when parsing failed, is shown.
                if (result == null || result.getResult() != 0 || result.getData() == null) {
                    DialogUtils.dismissLoading();
                    activity.showLongToast(result != null ? result.getMessage() : activity.getString(R.string.tip_exception));
                    return;
                }
                final ApiKeyEntity data = result.getData();
                final UserManager settings = UserManager.getInstance();
                // The appkey is only pending at this point; it is saved as "apikey" and the
                // pending value cleared once RTM pairs, so a sign-in that fails later leaves no
                // saved apikey.
                CommonUtils.pendingToken = data.getAppkey();
                settings.putString("my_userid", String.valueOf(data.getUid()));
                settings.putString("RTMtoken", data.getRTMToken());
                settings.putString("RCtoken", data.getRCToken().getToken());
                // A second request loads the full account; the loading dialog stays up until it
                // answers.
                ServerApi.getInstance().fetchAccount(new HttpCallback() {
                    @Override
                    public void onSuccess(String body) {
                        DialogUtils.dismissLoading();
                        BroadcasterInfoResult account = JsonUtils.fromJson3(body, BroadcasterInfoResult.class);
                        if (account == null || account.getResult() != 0 || account.getData() == null) {
                            activity.showLongToast(account != null ? account.getMessage() : activity.getString(R.string.tip_exception));
                            return;
                        }
                        MyApplication.saveBroadcaster(account.getData());
                        // A new account stops here: it goes to SetGenderActivity with the appkey
                        // as data, without RTM login or saving "apikey".
                        if (data.isNewCreated()) {
                            activity.startActivityWithData(SetGenderActivity.class, data.getAppkey());
                            activity.finish();
                            return;
                        }
                        // init must come before the listener is set and login is called, because
                        // login reports through that listener.
                        RtmManager.getInstance().init(activity);
                        RtmManager.getInstance().setLoginListener(new ActionListener() {
                            @Override
                            public void onPair(String userId, String token) {
                                // The pairing callback is moved to the UI thread before it saves
                                // the apikey, starts MainActivity and finishes the activity.
                                activity.runOnUiThread(() -> {
                                    settings.putString("apikey", data.getAppkey());
                                    CommonUtils.pendingToken = "";
                                    activity.startActivityWithData(MainActivity.class, null);
                                    activity.finish();
                                });
                            }

                            @Override
                            public void onFailure(int error) {
                                // An RTM failure only shows the code, and the user stays on this
                                // screen.
                                activity.showLongToast("Agora login error：" + error);
                            }

                            @Override
                            public void onCode(int code) {
                                activity.showLongToast("Agora Logout：" + code);
                            }
                        });
                        // Logs in with the uid saved just above and the RTM token from the sign-in
                        // answer.
                        RtmManager.getInstance().login(settings.getString("my_userid"), data.getRTMToken());
                    }

                    @Override
                    public void onFailure(Map<String, ?> info) {
                        DialogUtils.dismissLoading();
                        activity.showLongToast(activity.getString(R.string.net_error));
                    }
                });
            }

            @Override
            public void onFailure(Map<String, ?> info) {
                // A transport failure of the first request closes loading and shows the network
                // error, the same as for the account request.
                DialogUtils.dismissLoading();
                activity.showLongToast(activity.getString(R.string.net_error));
            }
        };
    }
}
