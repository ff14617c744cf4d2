/*
 * Sets up app-wide services in onCreate and holds state shared across screens: the Broadcaster
 * account, the RTC worker thread, the language setting and a list of activities. The language
 * comes from the stored "language" index once one has been applied, otherwise from the device
 * locale, and is applied by updating one shared Configuration; it is applied again on every
 * configuration change. Gift data is cached as raw JSON in UserManager under a key built from
 * serverCountry, and is fetched from the server when that cache holds none. getInstance returns
 * the object set at the start of onCreate.
 */
package com.chat.zeda.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import androidx.multidex.MultiDexApplication;

import com.chat.zeda.R;
import com.chat.zeda.activity.ConvertActivity;
import com.chat.zeda.dao.ChatRecordDao;
import com.chat.zeda.dao.SimpleBroadcasterDao;
import com.chat.zeda.entity.Broadcaster;
import com.chat.zeda.entity.Gifts;
import com.chat.zeda.im.ChatManager;
import com.chat.zeda.model.SimpleInfoManager;
import com.chat.zeda.net.ServerApi;
import com.chat.zeda.result.GiftsResult;
import com.chat.zeda.rtc.RtmManager;
import com.chat.zeda.utils.AppConstants;
import com.chat.zeda.utils.DeviceInfo;
import com.chat.zeda.utils.ActivityStackManager;
import com.chat.zeda.utils.CommonUtils;
import com.chat.zeda.utils.CrashHandler;
import com.chat.zeda.utils.FileUtils;
import com.chat.zeda.utils.JsonUtils;
import com.chat.zeda.utils.LogUtils;
import com.chat.zeda.utils.SoundPlayer;
import com.chat.zeda.utils.UserManager;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import f.c.a.f_2;

import io.agora.openvcall.model.CurrentUserSettings;
import io.agora.openvcall.model.WorkerThread;
import io.branch.referral.Branch;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class MyApplication extends MultiDexApplication {
    /**
     * Final and static, so every screen shares one settings object.
     */
    public static final CurrentUserSettings currentUserSettings = new CurrentUserSettings();
    /**
     * Assigned outside this class; BaseActivity skips Google sign-out while it is null.
     */
    public static GoogleSignInClient googleSignInClient;
    public static String gcmSenderId = "YOUR_GCM_SENDER_ID";
    public static String supportEmail = "contact@mail.example";
    /**
     * Set to the current time in milliseconds on each saveBroadcaster, including when
     * getBroadcaster reloads the file.
     */
    public static long startTimestamp;
    public static int appLaunchCount = 1;
    private static MyApplication instance;
    private static Broadcaster broadcaster;
    private Vibrator vibrator;
    SoundPlayer soundPlayer;
    private Resources resources;
    private Configuration configuration;
    /**
     * Null until initWorkerThread; read and written only through the synchronized methods.
     */
    private WorkerThread workerThread;
    private List<Activity> activityStack = new ArrayList<>();
    private List<HashMap<String, String>> cachedItems = new ArrayList<>();
    private f_2 appComponent;

    public MyApplication() {
        Thread.UncaughtExceptionHandler defaultUncaughtExceptionHandler = new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                if (!CommonUtils.isDebuggable(MyApplication.this)) {
                    ActivityStackManager.getInstance().finishAll();
                    restartApp();
                    ChatManager.init(MyApplication.this);
                }
            }
        };
    }

    /**
     * Updates the in-memory copy and the account file together, so a later process reads back the
     * same account.
     */
    public static void saveBroadcaster(Broadcaster broadcaster) {
        startTimestamp = new Date().getTime();
        MyApplication.broadcaster = broadcaster;
        FileUtils.writeFile("account", JsonUtils.toJson2(broadcaster), Context.MODE_PRIVATE);
    }


    /**
     * @return the singleton instance of this class.
     */

    public static MyApplication getInstance() {
        return instance;
    }

    public static Broadcaster getBroadcaster() {
        // The file is read only while the in-memory copy is null. An empty file, or JSON that
        // parses to null, returns null, and the next call reads the file again. A successful read
        // is written back through saveBroadcaster.
        if (broadcaster == null) {
            String jsonString = FileUtils.readFile("account");
            if (!TextUtils.isEmpty(jsonString)) {
                broadcaster = JsonUtils.fromJson3(jsonString, Broadcaster.class);
                if (broadcaster != null)
                    saveBroadcaster(broadcaster);
            }
        }
        return broadcaster;
    }

    private void initLanguage() {
        // changeLanguage stores "select_language" as false, so once a language has been applied
        // this first branch reapplies the stored index on later starts.
        if (!UserManager.getInstance().getBooleanOrTrue("select_language")) {
            int savedIndex = UserManager.getInstance().getInt("language");
            changeLanguage(savedIndex);
            if (savedIndex > 3) {
                UMConfigure.init(this, getString(R.string.dummy_setting), "zeda201", 0, "");
            } else {
                UMConfigure.init(this, getString(R.string.dummy_setting), "zeda201", 0, "");
            }
            RtmManager.getInstance().init(getApplicationContext());
        } else {
            UMConfigure.init(this, getString(R.string.dummy_setting), "zeda201", 0, "");
            String locale = Locale.getDefault().getLanguage();
            LogUtils.logDebug("select2", "--init->" + locale);
            // Only in, id, ms and ar set serverCountry and an index; e.g. device language "ms"
            // stores country 1 and applies index 1, while "fr" leaves both as they were.
            switch (locale.toLowerCase()) {
                case "in":
                case "id":
                case "ms":
                    UserManager.getInstance().putInt("serverCountry", 1);
                    changeLanguage(1);
                    break;

                case "ar":
                    UserManager.getInstance().putInt("serverCountry", 2);
                    changeLanguage(2);//阿语
                    break;
            }
            DisplayMetrics dm = resources.getDisplayMetrics();

            // This reads the index just stored by changeLanguage, and the matching setLocale
            // writes the same index back; a tag other than the three listed makes this switch do
            // nothing.
            String savedLan = getLanguageCode();
            LogUtils.logDebug("select", "--initMyapp->" + savedLan);
            switch (savedLan) {
                case "id-id":
                    setLocale(AppConstants.indonesianLocale, 1);
                    break;
                case "ar-sa":
                    setLocale(AppConstants.arabicLocale, 2);
                    break;
                case "en-us":
                    setLocale(Locale.ENGLISH, 3);
                    break;
            }
            // Applies any setLocale change above to the app resources.
            resources.updateConfiguration(configuration, dm);
        }
    }

    private f_2 createAppComponent() {
        return new f_2(this);
    }


    private void reinitLanguage() {
        initLanguage();
    }

    public void clearSessionData() {
        ChatRecordDao.getInstance().deleteAll();
        SimpleBroadcasterDao.getInstance().deleteAll();
    }

    /**
     * Asynchronous; the raw response is stored only when result is 0 and data is present, so a
     * failed fetch keeps any earlier cache. serverCountry is read when the response arrives, not
     * when the fetch starts.
     */
    public void fetchGiftList() {
        ServerApi.getInstance().fetchGifts(new com.niuniu.web.callback.ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                LogUtils.logDebug("gift3", "response：" + response);
                GiftsResult giftsResult = JsonUtils.fromJson3(response, GiftsResult.class);
                if (giftsResult != null && giftsResult.getResult() == 0) {
                    if (giftsResult.getData() != null) {
                        LogUtils.logDebug("gift3", "size：" + giftsResult);
                        UserManager.getInstance().putString("GIFT_LIST_" + UserManager.getInstance().getInt("serverCountry") + "58release", response);
                    }
                }
            }
        });
    }

    /**
     * Returns the list itself, so changes by callers alter the shared state.
     */
    public List<HashMap<String, String>> getCachedItems() {
        return cachedItems;
    }


    public List<Gifts> getGiftList() {
        // Parses the cache for the current serverCountry on each call. When it is missing,
        // unsuccessful or has no gifts, a fetch starts and null is returned, so callers must
        // handle null; the fetch only fills the cache for a later call.
        String response = UserManager.getInstance().getString("GIFT_LIST_" + UserManager.getInstance().getInt("serverCountry") + "58release");
        GiftsResult giftsResult = JsonUtils.fromJson3(response, GiftsResult.class);
        if (giftsResult != null && giftsResult.getResult() == 0) {
            if (giftsResult.getData() != null) {
                if (giftsResult.getData().getGifts().size() > 0) {
                    LogUtils.logDebug("gift2", "size：" + giftsResult.getData().getGifts().size());
                    return giftsResult.getData().getGifts();
                }
            }
        }
        fetchGiftList();
        return null;
    }

    public String getLanguageCode() {
        String languageCode = AppConstants.localeTags[0];
        int language = UserManager.getInstance().getIntOrNegative("language");
        // Values of 0 or less, or not below the array length, fall back to localeTags[0]; e.g.
        // with four tags, 2 gives localeTags[2] and 7 gives localeTags[0].
        if (language > 0 && language < AppConstants.localeTags.length) {
            languageCode = AppConstants.localeTags[language];
        }
        return languageCode;
    }


    public SoundPlayer getSoundPlayer() {
        return soundPlayer;
    }

    public synchronized WorkerThread getWorkerThread() {
        return workerThread;
    }


    public synchronized void initWorkerThread() {
        // The lock is held through waitForReady, so a second caller waits and then finds the
        // thread already set; at most one worker thread is created.
        if (workerThread == null) {
            workerThread = new WorkerThread(getApplicationContext());
            workerThread.start();
            workerThread.waitForReady();
        }
    }


    public boolean isArabic() {
        DisplayMetrics dm = resources.getDisplayMetrics();
        // Checks whether the current locale string contains "ar", ignoring case; e.g. "ar_SA"
        // gives true.
        if (getResources().getConfiguration().locale.toString().toLowerCase().contains("ar")) {
            return true;
        }
        return false;
    }


    public void restartApp() {
        // Starts ConvertActivity in a new task, then kills the process; System.exit follows in
        // case the kill returns.
        Intent intent = new Intent(MyApplication.this, ConvertActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    public void vibrate() {
        // Durations in ms alternate, starting with a wait, 260 ms in all; -1 plays the pattern
        // once without repeating.
        long[] pattern = {10, 100, 50, 100}; // 停止 開啟 停止 開啟
        vibrator.vibrate(pattern, -1);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // initLanguage runs again on every configuration change, including ones that do not touch
        // the locale.
        reinitLanguage();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so getInstance works for everything below.
        instance = this;
        soundPlayer = new SoundPlayer(this);
        // Must precede initLanguage, which reads stored settings through UserManager.
        UserManager.getInstance().init(this);
        DeviceInfo.getInstance().initScreenMetrics(this);
        // initLanguage, changeLanguage and setLocale change this Configuration, so both fields
        // must be set before initLanguage.
        resources = getApplicationContext().getResources();
        configuration = resources.getConfiguration();
        initLanguage();
        CrashHandler.getInstance().init(this);
        FacebookSdk.sdkInitialize(getApplicationContext());
        // Facebook

        AppEventsLogger.activateApp(this);

        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
        MobclickAgent.a(false);
        FileUtils.createDir(CommonUtils.appDir);
        FileUtils.createDir(CommonUtils.avatarDir);
        FileUtils.createDir(CommonUtils.chatDir);
        FileUtils.createDir(CommonUtils.videoDir);
        FileUtils.createDir(CommonUtils.giftDir);
        FileUtils.createDir(CommonUtils.crashDir);
        FileUtils.createDir(CommonUtils.captureDir);

        SimpleInfoManager.getInstance().init(this);
        // The DAOs are initialised here before clearSessionData can use them.
        ChatRecordDao.getInstance().init(getApplicationContext());
        SimpleBroadcasterDao.getInstance().init(getApplicationContext());

        Set<String> category = new HashSet<String>();
        category.add("test");

        ChatManager.init(this);
        vibrator = (Vibrator) getApplicationContext()
                .getSystemService(Context.VIBRATOR_SERVICE);

        Branch.enableLogging();
        Branch.getAutoInstance(this);
    }

    public static f_2 getAppComponent(Context context) {
        // Built on first call and kept on the application, so later calls return the same object.
        MyApplication application = (MyApplication) context.getApplicationContext();
        f_2 _appComponent = application.appComponent;
        if (_appComponent == null){
            _appComponent = application.createAppComponent();
            application.appComponent = _appComponent;
        }
        return _appComponent;
    }

    public void changeLanguage(int index) {
        DisplayMetrics dm = resources.getDisplayMetrics();
        // 0, negative or out-of-range indexes fall back to English; e.g. 1 selects
        // supportedLocales[1]. The index is stored even when it fell back.
        if (index > 0 && index < AppConstants.supportedLocales.length) {
            configuration.locale = AppConstants.supportedLocales[index];
        } else {
            configuration.locale = Locale.ENGLISH;
        }
        resources.updateConfiguration(configuration, dm);
        UserManager.getInstance().putBoolean("select_language", false);
        UserManager.getInstance().putInt("language", index);
    }


    public void addActivity(Activity activity) {
        if (activity != null) {
            activityStack.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }


    public void finishAllActivities() {
        // Activities already finishing are skipped; the list is emptied afterwards either way.
        if (activityStack.size() > 0) {
            for (int i = 0; i < activityStack.size(); i++) {
                if (!activityStack.get(i).isFinishing()) {
                    activityStack.get(i).finish();
                }
            }
            activityStack.clear();
        }
    }

    private void setLocale(Locale locale, int index) {
        // Only changes the shared Configuration; the caller must apply it with
        // updateConfiguration, as initLanguage does.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.setLocale(locale);
        } else {
            configuration.locale = locale;
        }
        UserManager.getInstance().putInt("language", index);
    }
}
