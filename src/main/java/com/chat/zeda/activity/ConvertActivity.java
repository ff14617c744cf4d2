package com.chat.zeda.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.chat.zeda.R;
import com.chat.zeda.base.MyApplication;
import com.chat.zeda.entity.Broadcaster;
import com.chat.zeda.im.ChatManager;
import com.chat.zeda.model.ConfigManager;
import com.chat.zeda.notify.listener.ActionListener;
import com.chat.zeda.rtc.RtmManager;
import com.chat.zeda.utils.DeviceInfo;
import com.chat.zeda.utils.FileUtils;
import com.chat.zeda.utils.JsonUtils;
import com.chat.zeda.utils.LogUtils;
import com.chat.zeda.utils.CommonUtils;
import com.chat.zeda.utils.UserManager;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;

import java.util.List;

import org.json.JSONObject;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class ConvertActivity extends FragmentActivity implements EasyPermissions.PermissionCallbacks, Handler.Callback {

    private ConfigManager configManager;
    private Handler handler = new Handler(this);

    private boolean connecting = false;
    private String apiKey;
    private Branch.BranchReferralInitListener branchCallback = new Branch.BranchReferralInitListener() {
        @Override
        public void onInitFinished(JSONObject referringParams, BranchError error) {

        }
    };
    private TextView versionText;

    /**
     * The api key is persisted only once startup reaches the main screen.
     */
    private void openMain() {
        UserManager.getInstance().putString("apikey", apiKey);
        CommonUtils.pendingToken = "";
        startActivityWithData(MainActivity.class, null);
        this.finish();
    }

    private void loadLocalAccount() {
        // Runs on the UI thread because it may start an activity or finish this one.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                apiKey = UserManager.getInstance().getString("apikey");
                // No stored api key means no session, so login is shown.
                if (apiKey.equals("")) {
                    redirectToLogin();
                    return;
                }

                String json = FileUtils.readFile("account");
                // A missing or unparsable account file leaves the saved broadcaster unchanged.
                // Startup still continues.
                if (!TextUtils.isEmpty(json)) {
                    Broadcaster account = JsonUtils.fromJson3(json, Broadcaster.class);
                    if (account != null) {
                        MyApplication.saveBroadcaster(account);
                    }
                }
                loginWithStoredToken();
            }
        });
    }

    private void goToLogin() {
        Intent intent = getIntent();
        UserManager.getInstance().clearSession();
        Intent loginIntent = new Intent(this, LoginActivity.class);
        String args = intent.getStringExtra("args");
        // The original extras, including "args", are forwarded only when args is "Login".
        // getExtras() is non-null here because "args" was read from it.
        if (args != null && !args.equals("")) {
            if (args.equals("Login")) {
                loginIntent.putExtras(intent.getExtras());
            }
        }
        startActivity(loginIntent);
        finish();
    }

    private void redirectToLogin() {
        goToLogin();
    }

    private void setupCallbacks() {
        // Registered before any login so that 1000, 1002 and 1003 from ChatManager reach
        // handleMessage.
        ChatManager.addHandler(handler);
        agoraListener = new ActionListener() {
            @Override
            public void onPair(String userId, String usercode) {
                LogUtils.logMessage("agora登陆成功");
                connectRongCloud();
            }

            @Override
            public void onFailure(int status) {
                LogUtils.logMessage("onLoginFailed" + status);
                // Only statuses 103 and 105 abort to login. Any other RTM failure still goes on to
                // the chat connection.
                if (status == 103 || status == 105) {
                    redirectToLogin();
                } else {
                    connectRongCloud();
                }
            }

            @Override
            public void onCode(int status) {
                redirectToLogin();
            }
        };
    }

    //设置服务器地址
    private void setupLanguage() {
        configManager = new ConfigManager();
        // Example: on a fresh install the flag reads true. setServerLanguage(2) stores false and
        // serverCountry=2, so the re-read gives false.
        boolean select = UserManager.getInstance().getBooleanOrTrue("select_language");
        if (select) {
            setServerLanguage(2);
            select = UserManager.getInstance().getBooleanOrTrue("select_language");
        }
        LogUtils.logDebug("select1", "--init->" + select);
        if (!select && (UserManager.getInstance().getInt("language") == 2)) {
            configManager.setServerConfig(2);
            UserManager.getInstance().putInt("serverCountry", 2);
        }
    }

    private void initFlow() {
        // setupLanguage assigns configManager first, so a null configManager means this flow has
        // not started yet.
        setupLanguage();
        setupCallbacks();
        loadLocalAccount();
    }

    private void loginWithStoredToken() {
        String userId = UserManager.getInstance().getString("my_userid");
        String token = UserManager.getInstance().getString("RTMtoken");
        UserManager.getInstance().getString("jpushAlias");
        //缓存无 token
        if (token == null || TextUtils.isEmpty(token)) {
            UserManager.getInstance().clearSession();
            redirectToLogin();
            return;
        }
        //声网未登录，重连登录
        if (!RtmManager.getInstance().isLoggedIn()) {
            loginRtm(userId, token);
        } else {
            LogUtils.logMessage("rongconnect");
            connectRongCloud();
        }
    }

    private void connectRongCloud() {
        // connecting is never reset here, so each instance asks ChatManager to connect at most
        // once.
        if (!connecting) {
            connecting = true;
            ChatManager.notifyLoginChange(UserManager.getInstance().getString("RCtoken"));
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        LogUtils.logMessage("ronghandleMessage: ===>" + msg.toString());
        switch (msg.what) {
            case 1000:
                openMain();
                break;
            case 1003:
                showErrorOnUi("rongcloud login error" + msg.obj);
                redirectToLogin();
                break;
            case 1002:
                showErrorOnUi("rongcloud login error token");
                redirectToLogin();
                break;
        }
        // Returning false leaves the message unconsumed by this callback.
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back from the app settings the permission denial sent the user to: go on as after a denial.
        if (requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE && configManager == null) {
            initFlow();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_convert);
        versionText = findViewById(R.id.version_text);
        versionText.setText("V " + DeviceInfo.getInstance().getVersionName());
        // From Android M on, startup waits for the permission result. onPermissionsGranted or
        // onPermissionsDenied then starts initFlow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_FINE_LOCATION};
            if (EasyPermissions.hasPermissions(this, perms)) {
                initFlow();
            } else {
                EasyPermissions.requestPermissions(this, "Need authorization", 0, perms);
            }
        } else {
            initFlow();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The RTM listener and handler are cleared only if this instance set up callbacks.
        // Removing the chat handler stops posts to a destroyed activity.
        if (agoraListener != null) {
            agoraListener = null;
            RtmManager.getInstance().setLoginListener(null);
            RtmManager.getInstance().clearHandler();
        }
        ChatManager.removeHandler(handler);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent comes first so reInit and later getIntent() calls see the new link data.
        setIntent(intent);
        Branch.InitSessionBuilder branch = Branch.sessionBuilder(this);
        branch.withCallback(this.branchCallback);
        branch.reInit();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
    }

    @Override
    public void onStart() {
        super.onStart();
        Branch.InitSessionBuilder branch = Branch.sessionBuilder(this);
        branch.withCallback(this.branchCallback);
        branch.withData(getIntent() != null ? getIntent().getData() : null);
        branch.init();
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        initFlow();
    }

    private void showErrorOnUi(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToast(msg);
            }
        });
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            // A permanent denial shows the app settings screen. onActivityResult continues startup
            // on return.
            new AppSettingsDialog.Builder(this).build().show();
        } else if (configManager == null) { // none granted, so onPermissionsGranted did not start the flow
            initFlow();
        }
    }

    ActionListener agoraListener;

    private void loginRtm(String userId, String token) {
        RtmManager.getInstance().setLoginListener(agoraListener);
        RtmManager.getInstance().login(userId, token);
    }

    public void showToast(String s) {
        Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
    }

    /**
     * A null intend_data adds no extra, so the receiver reads null for that key.
     */
    public void startActivityWithData(Class<? extends FragmentActivity> activity, String intend_data) {
        Intent intent = new Intent(this, activity);
        if (intend_data != null) {
            intent.putExtra("intend_data", intend_data);
        }
        startActivity(intent);
    }

    private void setServerLanguage(int index) {
        LogUtils.logDebug("lang", "" + UserManager.getInstance().getInt("language"));
        // Stores select_language=false, which stops setupLanguage from calling this again on later
        // launches.
        UserManager.getInstance().putInt("serverCountry", index);
        UserManager.getInstance().putBoolean("select_language", false);
        ConfigManager configManager = new ConfigManager();
        configManager.setServerConfig(index);
        CommonUtils.changeLanguage(2);
    }
}
