/*
 * Serves as the base for the app's activities. onCreate runs the subclass hooks in a fixed order:
 * initBeforeLayout, then setContentView with getLayoutId, view binding, initViews and initData. It
 * also registers the activity with ActivityStackManager, and onDestroy calls releaseResources and
 * unregisters it. Half a second after onPostCreate it asks for microphone, camera and storage
 * permission one at a time, chaining each next request through onRequestPermissionsResult and
 * finishing the activity on a denial. Camera access is what makes MyApplication start the shared
 * worker thread that the RTC accessors read.
 */
package com.chat.zeda.base;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

import com.chat.zeda.activity.LoginActivity;
import com.chat.zeda.entity.Params;
import com.chat.zeda.handler.MessageListener;
import com.chat.zeda.handler.WeakHandler;
import com.chat.zeda.im.ChatManager;
import com.chat.zeda.rtc.RtmManager;
import com.chat.zeda.server.RongConnectionManager;
import com.chat.zeda.utils.ActivityStackManager;
import com.chat.zeda.utils.FileUtils;
import com.chat.zeda.utils.LocaleContextWrapper;
import com.chat.zeda.utils.LogUtils;
import com.chat.zeda.utils.UserManager;
import com.facebook.AccessToken;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.umeng.analytics.MobclickAgent;

import io.agora.openvcall.model.CurrentUserSettings;
import io.agora.openvcall.model.EngineConfig;
import io.agora.openvcall.model.MyEngineEventHandler;
import io.agora.openvcall.model.WorkerThread;
import io.agora.rtc.RtcEngine;
import io.branch.referral.util.BRANCH_STANDARD_EVENT;
import io.branch.referral.util.BranchEvent;
import io.branch.referral.util.CurrencyType;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Currency;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseActivity extends FragmentActivity implements MessageListener {
    /**
     * Handles messages forwarded by onMessage; it is created in onCreate, so a message arriving
     * earlier would find it null.
     */
    protected WeakHandler<BaseActivity> handler;
    private HandlerThread handlerThread;
    /**
     * Created in attachBaseContext if still null, since that runs before onCreate; onCreate then
     * replaces it with a new instance.
     */
    LocaleContextWrapper contextWrapper;

    /**
     * When true, trackResume and trackPause skip the per-page start and end calls and report only
     * the activity-level resume and pause.
     */
    public boolean pageTracked = false;


    /**
     * Pairs with trackPause: both use the simple class name as the page name, so each page start
     * here is closed by the page end on pause.
     */
    private void trackResume() {
        if (!pageTracked) {
            MobclickAgent.onPageStart(this.getClass().getSimpleName());
        }
        MobclickAgent.onResume(this);
    }


    /**
     * Because && short-circuits, it stops at the first permission not yet held and requests only
     * that one; the rest follow from onRequestPermissionsResult. It returns true only when all
     * three are already held. Example: microphone held, camera not: the camera is requested with
     * code 3 and storage waits for case 3. The codes 2, 3 and 4 must match the cases there.
     */
    private boolean checkPermissions() {
        return requestPermission(Manifest.permission.RECORD_AUDIO, 2)
                && requestPermission(Manifest.permission.CAMERA, 3)
                && requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 4);
    }

    private void trackPause() {
        if (!pageTracked) {
            MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        }
        MobclickAgent.onPause(this);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // This runs before onCreate, so the wrapper may not exist yet; every resource lookup of
        // the activity then goes through the context returned by wrap.
        if (contextWrapper == null)
            contextWrapper = new LocaleContextWrapper();
        super.attachBaseContext(contextWrapper.wrap(newBase));
    }

    public void showShortToast(final String message) {
        // runOnUiThread runs the toast at once on the UI thread and posts it from any other
        // thread, so any thread may call this.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(BaseActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Hides the keyboard for the window holding v and then drops v's focus; closeIMEWithoutFocus
     * below does the same but leaves the focus in place.
     */
    public final void closeIME(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        v.clearFocus();
    }

    public final void closeIMEWithoutFocus(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * This and getEventHandler read the worker thread, which stays null until
     * MyApplication.initWorkerThread has run after camera access is held; calling them before that
     * throws a NullPointerException.
     */
    protected final EngineConfig getEngineConfig() {
        return MyApplication.getInstance().getWorkerThread().getEngineConfig();
    }


    protected final MyEngineEventHandler getEventHandler() {
        return ((MyApplication) getApplication()).getWorkerThread().eventHandler();
    }



    public final void showLongToast(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
            }
        });
    }


    protected void setTransparentStatusBar() {
        Window window = getWindow();
        // Acts only on API 23 and above; older devices keep their status bar. The translucent flag
        // is added and then cleared again, so the end state is a transparent status bar with dark
        // icons over content laid out beneath it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //佈局延伸到狀態欄下，狀態欄圖示爲深色
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            //需要設置這個flag才能設置狀態欄顏色
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //取消設置Window半透明的Flag
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //設置狀態欄爲透明
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * Google sign-out runs only when an account is signed in and the shared client exists. signOut
     * finishes asynchronously, and revokeAccess is started right after without waiting. Exceptions
     * are logged and swallowed, so the Facebook step still runs; there the current token is also
     * cleared.
     */
    public void signOutThirdParty() {
        if (GoogleSignIn.getLastSignedInAccount(this) != null) {
            if (MyApplication.googleSignInClient != null) {
                try {
                    MyApplication.googleSignInClient.signOut()
                            .addOnCompleteListener(this, new OnCompleteListener<Void>() {
                                @Override
                                public void onComplete(Task<Void> task) {
                                    LogUtils.logDebug("GoogleSignInApi:", "退出成功");
                                }
                            });
                    MyApplication.googleSignInClient.revokeAccess();
                } catch (Exception e) {
                    LogUtils.logDebug("GoogleSignInApi:", e.getMessage());
                    e.printStackTrace();
                }
            }
        }

        if (AccessToken.getCurrentAccessToken() != null) {
            try {
                LoginManager.getInstance().logOut();
                AccessToken.setCurrentAccessToken(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void setupLollipopFeatures() {
    }

    /**
     * The extra goes under the key "intend_data", which the started activity must read; a null
     * extra starts the activity with none.
     */
    public void startActivityWithData(Class<? extends FragmentActivity> cls, String extra) {
        Intent intent = new Intent(this, cls);
        if (extra != null) {
            intent.putExtra("intend_data", extra);
        }
        startActivity(intent);
    }


    /**
     * Shares the "intend_data" key with startActivityWithData, so the receiver must know whether a
     * String or a Serializable was put.
     */
    public void startActivityWithObject(Class<? extends FragmentActivity> cls, Serializable extra) {
        Intent intent = new Intent(this, cls);
        if (extra != null) {
            intent.putExtra("intend_data", extra);
        }
        startActivity(intent);
    }


    @Override
    public void onMessage(Message msg) {
        handler.handleMessage(msg);
    }

    protected abstract int getLayoutId();

    /**
     * Runs before setContentView, so window features may still be requested here; views are not
     * bound yet.
     */
    protected abstract void initBeforeLayout();

    protected abstract void initViews();

    protected abstract void initData();

    /**
     * Called first in onDestroy, while the activity is still registered and its thread still runs.
     */
    protected abstract void releaseResources();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede setContentView; Android throws once content has been added to the window.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        initBeforeLayout();
        setContentView(getLayoutId());
        ActivityStackManager.getInstance().push(this);
        contextWrapper = new LocaleContextWrapper();
        // Must follow setContentView, since the bound views are looked up in the inflated layout.
        ButterKnife.bind(this);
        setupLollipopFeatures();
        final View rootView = findViewById(android.R.id.content);
        // The listener removes itself on its first call, so onLayoutReady fires once, after the
        // first layout pass when view sizes are known.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                onLayoutReady();
            }
        });
        this.handler = new WeakHandler<BaseActivity>(this);
        // Starts a thread whose handler is not kept; the thread is quit in onDestroy.
        handlerThread = new HandlerThread(this.getClass().getName());
        handlerThread.start();
        new WeakHandler<BaseActivity>(this, handlerThread.getLooper());
        initViews();
        initData();
    }



    public void onLayoutReady() {
    }


    @Override
    protected void onDestroy() {
        releaseResources();
        ActivityStackManager.getInstance().removeActivity(BaseActivity.this);
        MyApplication.getInstance().removeActivity(this);
        // Stops the looper started in onCreate; messages still queued on it are dropped.
        handlerThread.quit();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        trackPause();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        onPostCreateHook();


        // new Handler() binds to the main looper because onPostCreate runs on the UI thread. If
        // the activity is finishing 500 ms later, both the permission check and onPostDelayed are
        // skipped.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                checkPermissions();
                onPostDelayed();
            }
        }, 500);
    }

    public void onPostCreateHook() {
    }



    /**
     * Runs right after checkPermissions whatever it returned, so permissions may still be pending
     * here.
     */
    public void onPostDelayed() {
    }

    /**
     * Continues the chain from checkPermissions. A denial, or an empty result array as given when
     * the request is interrupted, finishes the activity. Example: a microphone grant under code 2
     * leads to the camera request with code 3, whose grant leads to storage with code 4.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // A camera already granted gets no answer, so storage is asked for here.
                    if (requestPermission(Manifest.permission.CAMERA, 3)) {
                        requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 4);
                    }
                } else {
                    finish();
                }
                break;
            }
            case 3: {
                // The worker thread is started here on a camera grant, because requestPermission
                // starts it only when the camera was already held at check time.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 4);
                    ((MyApplication) getApplication()).initWorkerThread();
                } else {
                    finish();
                }
                break;
            }
            case 4: {
                // Last link of the chain: only a denial acts, by finishing the activity.
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    finish();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        trackResume();
        RongConnectionManager.InstanceHolder.getInstance().checkConnectionStatus();
    }

    protected RtcEngine getRtcEngine() {
        // enableLastmileTest is called on every call of this accessor, before the engine is
        // returned; the worker thread must already exist.
        MyApplication.getInstance().getWorkerThread().getRtcEngine().enableLastmileTest();
        return MyApplication.getInstance().getWorkerThread().getRtcEngine();
    }

    protected CurrentUserSettings getCurrentUserSettings() {
        return MyApplication.currentUserSettings;
    }


    protected final WorkerThread getWorkerThread() {
        return MyApplication.getInstance().getWorkerThread();
    }


    public String paramsToJson(List<Params> params) {
        // Builds a flat object with one key per Params; a repeated key keeps its last value, since
        // put replaces it. If put throws, earlier entries are kept and later ones skipped; an
        // empty list gives "{}".
        JSONObject object = new JSONObject();
        try {
            for (Params param : params) {
                object.put(param.getKey(), param.getValues());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    public void setFullscreen(boolean fullscreen) {
        // Does nothing when false. requestWindowFeature throws after content is set, so a true
        // call must come before setContentView, for instance from initBeforeLayout.
        if (fullscreen) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Returns true only when the permission is already held. Otherwise it shows the system request
     * and returns false, and the answer arrives in onRequestPermissionsResult under requestCode. A
     * camera permission already held starts the shared worker thread.
     */
    public boolean requestPermission(String permission, final int requestCode) {
        boolean granted = true;
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
            granted = false;
        } else {
            if (Manifest.permission.CAMERA.equals(permission)) {
                ((MyApplication) getApplication()).initWorkerThread();
            }
        }
        return granted;
    }


    public void showKeyboard(final EditText editText) {
        // The show request is posted to the main looper rather than made at once, and only when
        // the view actually gained focus.
        editText.requestFocus();
        if (editText.hasFocus()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(editText, InputMethodManager.SHOW_FORCED);
                }
            });
        }
    }

    /**
     * The session and stored account are wiped before the SDK logouts; the account file is
     * overwritten with "". LoginActivity starts in a new task, so no signed-in screen stays below it.
     */
    protected void logout(Context context) {
        UserManager.getInstance().clearSession();
        FileUtils.writeFile("account", "", Context.MODE_PRIVATE);
        if (RtmManager.getInstance().isLoggedIn()){
            RtmManager.getInstance().logout();
        }
        ChatManager.logoutRongCloud();

        // Same Google and Facebook sign-out steps as signOutThirdParty.
        if (GoogleSignIn.getLastSignedInAccount(this) != null) {
            if (MyApplication.googleSignInClient != null) {
                try {
                    MyApplication.googleSignInClient.signOut()
                            .addOnCompleteListener(this, new OnCompleteListener<Void>() {
                                @Override
                                public void onComplete(Task<Void> task) {
                                    LogUtils.logDebug("GoogleSignInApi:", "退出成功");
                                }
                            });
                    MyApplication.googleSignInClient.revokeAccess();
                } catch (Exception e) {
                    LogUtils.logDebug("GoogleSignInApi:", e.getMessage());
                    e.printStackTrace();
                }
            }
        }



        if (AccessToken.getCurrentAccessToken() != null) {
            try {
                LoginManager.getInstance().logOut();
                AccessToken.setCurrentAccessToken(null);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        Intent intent = new Intent(context, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }


    /**
     * 支付事件上报
     *
     * @param productId    产品ID
     * @param productType  产品类型
     * @param amount       费用
     * @param currencyCode 货币代码
     */
    public void reportPurchase(String productId, String productType, int amount, String currencyCode) {
        // 获取货币类型
        CurrencyType currency = CurrencyType.USD;
        // A null code throws NullPointerException and a code that is not ISO 4217 throws
        // IllegalArgumentException, before any event is sent.
        java.util.Currency c = java.util.Currency.getInstance(currencyCode);
        // Only IDR is mapped for Branch; any other code is sent to Branch as USD, while Facebook
        // gets the Currency built above.
        if (currencyCode.equals("IDR")) {
            currency = CurrencyType.IDR;
        }


        // Facebook
        AppEventsLogger logger = AppEventsLogger.newLogger(this);
        Bundle fbParams = new Bundle();
        fbParams.putString("fb_content_id", productId);
        fbParams.putString("fb_content_type", productType);
        fbParams.putInt("fb_num_items", 1);
        fbParams.putInt("fb_payment_info_available", 1);
        logger.logPurchase(BigDecimal.valueOf(amount), c, fbParams);
        LogUtils.logMessage("支付事件上报成功");

        // Branch
        BranchEvent event = new BranchEvent(BRANCH_STANDARD_EVENT.PURCHASE);
        event.setCurrency(currency);
        event.setDescription(productId);
        // Branch receives the same amount widened to double, e.g. 5 becomes 5.0.
        event.setRevenue(amount);
        event.logEvent(this.getApplicationContext());
    }
}
